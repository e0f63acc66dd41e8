/*
 * Event carrying the message of a failed avatar upload.
 */
package lib.app.core.event.publish;

public class UploadAvatarFailedEvent {
    private String msg;

    public UploadAvatarFailedEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
