/*
 * Draws a countdown ring made of a translucent disc, a ring arc and a centred label. The arc
 * shrinks from a full circle to nothing as progress runs from 0 to 1. start() builds a linear
 * animator over secs seconds; its updates write progress and invalidate, so onDraw redraws from
 * that shared field. stop() cancels the animator and leaves the ring where it was, and
 * removeTimer() also drops the listener and the animator.
 */
package com.briratec.kandian.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 启动页右上角的圆形倒计时“跳过”按钮：外圈在secs秒内走完。跳转由调用方自己计时。
 */
public class RoundCountDownBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int secs = 3;
    /**
     * Fraction of the countdown already elapsed, from 0 to 1; written only by the animator's
     * update listener and reset to 0 by start().
     */
    private float progress;
    private ValueAnimator animator;

    public RoundCountDownBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(0x80000000);
        mRingPaint.setColor(0xFFF93F25);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value is read only when start() builds the animator, so a change takes effect at the
     * next start().
     */
    public void setSecs(int secs) {
        this.secs = secs;
    }

    public void start() {
        // Clears any earlier animator first, so two animators never write progress at once.
        removeTimer();
        progress = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        // secs of 3 gives 3000 ms; the 1000L keeps the product a long.
        animator.setDuration(secs * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void removeTimer() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The stroke is 8% of the shorter side. With size 100 the stroke is 8 and r is 46, so the
        // ring's outer edge lands exactly on the disc edge at 50.
        float stroke = size * 0.08f;
        canvas.drawCircle(cx, cy, size / 2f, mBgPaint);
        mRingPaint.setStrokeWidth(stroke);
        float r = size / 2f - stroke / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        // 剩余的时间画成圆弧，从12点方向开始逐渐缩短
        canvas.drawArc(mRect, -90, 360 * (1 - progress), false, mRingPaint);
        mTextPaint.setTextSize(size * 0.3f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // far enough to centre the text vertically on cy.
        canvas.drawText("跳过", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
