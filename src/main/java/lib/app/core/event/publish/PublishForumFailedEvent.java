/*
 * Event naming a failed forum publish by its index.
 */
package lib.app.core.event.publish;

public class PublishForumFailedEvent {
    private int index;

    public PublishForumFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
