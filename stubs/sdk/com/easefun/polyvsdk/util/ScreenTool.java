// Stand-in for the Polyv player SDK (com.easefun.polyvsdk.util.ScreenTool): screen size and the
// status bar around a full-screen player.
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

public final class ScreenTool {

    private ScreenTool() {
    }

    /**
     * {width, height} of the screen in pixels for the orientation the activity asked for (it may
     * not have turned yet), else as it is now.
     */
    public static int[] getNormalWH(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int small = Math.min(dm.widthPixels, dm.heightPixels);
        int large = Math.max(dm.widthPixels, dm.heightPixels);
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return new int[] {large, small};
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return new int[] {small, large};
            default:
                return new int[] {dm.widthPixels, dm.heightPixels};
        }
    }

    /** In landscape, hides the status bar delayMs after it shows (and once now after delayMs). */
    public static void setHideStatusBarListener(final Activity activity, final long delayMs) {
        final View decor = activity.getWindow().getDecorView();
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (isLandscape(activity)) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        };
        decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decor.removeCallbacks(hide);
                    decor.postDelayed(hide, delayMs);
                }
            }
        });
        decor.postDelayed(hide, delayMs);
    }

    /** Status bar hidden in landscape, shown in portrait. */
    public static void reSetStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                isLandscape(activity) ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
