/*
 * Event naming a failed local circle publish by its index.
 */
package lib.app.core.event.publish;

public class PublishPaiFailedEvent {
    private int index;

    public PublishPaiFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
