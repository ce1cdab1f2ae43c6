/*
 * A layout that passes the touches it handles itself on to the video view, once one is set.
 */
package com.briratec.kandian.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * The player's frame: touches that no control inside takes reach the video view's gestures.
 */
public class VideoViewContainer extends RelativeLayout {
    private IjkVideoView videoView;

    public VideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A container only reaches this when no child took the event. The video view's result
        // decides whether the container keeps the gesture, and without a video view
        // RelativeLayout's default handling runs.
        return videoView != null ? videoView.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
