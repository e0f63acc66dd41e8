package lib.app.core.event.publish;

/**
 * Forum publish success event: tid and index come from the constructor, while fid and title are
 * set later and stay null if never set.
 */
public class PublishForumSuccessEvent {
    private String tid;
    private int index;
    private String fid;
    private String title;

    public PublishForumSuccessEvent(String tid, int index) {
        this.tid = tid;
        this.index = index;
    }

    public String getTid() {
        return tid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
