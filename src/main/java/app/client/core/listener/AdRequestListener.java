/*
 * Callback interface with start, failure and success notifications, none of which take arguments.
 */
package app.client.core.listener;

public interface AdRequestListener {
    void onStart();

    void onFailure();

    void onSuccess();
}
