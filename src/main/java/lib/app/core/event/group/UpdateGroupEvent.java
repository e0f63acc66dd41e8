package lib.app.core.event.group;

/**
 * Event set once through the constructor, carrying a group update's success flag, message and
 * group id.
 */
public class UpdateGroupEvent {
    private boolean success;
    private String msg;
    private int gid;

    public UpdateGroupEvent(boolean success, String msg, int gid) {
        this.success = success;
        this.msg = msg;
        this.gid = gid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
