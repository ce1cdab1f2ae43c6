/*
 * Turns scroll positions into edge callbacks. Both onScrollChanged and the clamped case of
 * onOverScrolled pass the current offset to checkEdges. checkEdges compares that offset with the
 * first child's height and fires a listener method only on entering an edge, using isTop and
 * isBottom as remembered state.
 */
package com.briratec.kandian.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能报告滚动到顶部、底部的ScrollView。每次到达顶部或底部只回调一次，离开后再次到达才会再回调。
 */
public class SmartScrollView extends ScrollView {

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private ISmartScrollChangedListener mListener;
    /**
     * Both flags start false, so the first check at offset 0 reports the top.
     */
    private boolean isTop, isBottom;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkEdges(t);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // 内容不足一屏时不会有onScrollChanged，拖动时只走这里
        if (clampedY) {
            checkEdges(getScrollY());
        }
    }

    private void checkEdges(int scrollY) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        boolean top = scrollY <= 0;
        // The visible height is the view height minus vertical padding. With a height of 800, no
        // padding and a 2000-high child, the bottom is reached at scrollY 1200.
        boolean bottom = scrollY + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
        if (top && !isTop && mListener != null) {
            mListener.onScrolledToTop();
        }
        if (bottom && !isBottom && mListener != null) {
            mListener.onScrolledToBottom();
        }
        // The flags update even with no listener set, so a listener set later does not hear about
        // an edge already reached.
        isTop = top;
        isBottom = bottom;
    }
}
