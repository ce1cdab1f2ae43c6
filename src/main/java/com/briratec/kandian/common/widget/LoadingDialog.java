/*
 * Builds a new, unshown Dialog on each call; callers set cancelability and call show.
 */
package com.briratec.kandian.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载提示框：无标题、透明背景，中间一个转圈的ProgressBar。
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because the framework rejects feature requests once
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // A transparent window background leaves only the spinner visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
