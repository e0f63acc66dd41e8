/*
 * Marker event with no fields; its type alone carries the meaning.
 */
package lib.app.core.event.pai;

public class PaiStateChangedEvent {
}
