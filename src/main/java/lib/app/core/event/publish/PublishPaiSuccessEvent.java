/*
 * Local circle publish success event: id and share details are fixed at construction, while
 * position, video path and cover path are set later and stay 0 or null if never set.
 */
package lib.app.core.event.publish;

public class PublishPaiSuccessEvent {
    private int id;
    private String shareUrl;
    private String shareImg;
    private String direct;
    private int position;
    private String videoPath;
    private String coverPath;

    public PublishPaiSuccessEvent(int id, String shareUrl, String shareImg, String direct) {
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
