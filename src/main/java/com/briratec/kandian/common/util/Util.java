/*
 * Reads the status bar height from the system dimension resource and builds a file URI.
 */
package com.briratec.kandian.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class Util {
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static Uri getUriForFile(Context context, File file) {
        // Gives a file-scheme URI; null input gives null.
        return file == null ? null : Uri.fromFile(file);
    }
}
