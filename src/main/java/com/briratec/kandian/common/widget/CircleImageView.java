/*
 * Draws the normal ImageView content into an offscreen layer, then erases everything outside the
 * largest centred circle, so only a round image reaches the screen.
 */
package com.briratec.kandian.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按ImageView原本的方式画出图片，再把圆以外的部分清掉。
 */
public class CircleImageView extends ImageView {

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // INVERSE_WINDING makes the filled area of the circle path everything outside it, which
        // the CLEAR paint then erases.
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            // No drawable or zero size draws nothing at all.
            return;
        }
        // The offscreen layer confines CLEAR to this view's pixels; drawn straight onto the canvas
        // it would also erase what lies beneath the view.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        mOutside.reset();
        // Radius is half the shorter side: a 200x100 view gets radius 50 centred at (100, 50).
        mOutside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.drawPath(mOutside, mClearPaint);
        canvas.restoreToCount(layer);
    }
}
