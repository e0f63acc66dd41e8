// Stand-in for AndroidAutoSize: keeps the system density (no design-size adaptation).
package me.jessyan.autosize;

import android.app.Activity;

public class AutoSize {
    public static void autoConvertDensityOfGlobal(Activity activity) {
    }
}
