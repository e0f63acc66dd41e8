// Stand-in for the skin library's skin package store: one downloaded skin file in the app's files dir.
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;

import java.io.File;

public class SkinApkManager {
    public static String getApkPath(Context context) {
        return new File(context.getFilesDir(), "skin/skin.apk").getAbsolutePath();
    }

    public static void deleteApk(Context context) {
        new File(getApkPath(context)).delete();
    }
}
