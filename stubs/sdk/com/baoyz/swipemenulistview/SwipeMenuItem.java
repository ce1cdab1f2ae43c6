// Stand-in for SwipeMenuListView's SwipeMenuItem (not served): one button of a swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Plain holder of one swipe-menu button's settings; the icon stays the int it was given and is
 * never loaded as a drawable.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
