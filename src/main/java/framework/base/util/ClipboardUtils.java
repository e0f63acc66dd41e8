/*
 * Reads and writes the system clipboard through the application context, looking up the
 * ClipboardManager again on every call instead of holding one.
 */
package framework.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import lib.core.util.AppUtils;

public class ClipboardUtils {
    private static ClipboardManager manager() {
        return (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String getClipText() {
        ClipData clip = manager().getPrimaryClip();
        // Returns an empty string, never null, when there is no clip, the clip has no items, or
        // the first item has no text; only the first item is ever read.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void setClip(String label, String text) {
        manager().setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
