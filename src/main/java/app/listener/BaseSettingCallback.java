/*
 * ConfigManager calls this with true only when settings data arrived.
 */
package app.listener;

public interface BaseSettingCallback {
    void onBaseSettingReceived(boolean success);
}
