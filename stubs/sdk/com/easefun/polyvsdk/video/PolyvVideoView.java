// Stand-in for the Polyv player SDK (com.easefun.polyvsdk.video.PolyvVideoView): the listener types
// that IjkVideoView reports to.
package com.easefun.polyvsdk.video;

import com.easefun.polyvsdk.ijk.IjkVideoView;

public final class PolyvVideoView {

    private PolyvVideoView() {
    }

    /** Status of the video: below 60 an error, 60 and up normal. */
    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    /** Why the video cannot play; true means the error was handled. */
    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason);
    }

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    /** A touch gesture on the player: start on its first call, end on its last. */
    public interface Gesture {
        void callback(boolean start, boolean end);
    }

    /** A tap. */
    public interface Click extends Gesture {
    }

    /** Upward drag on the left half. */
    public interface LeftUp extends Gesture {
    }

    public interface LeftDown extends Gesture {
    }

    /** Upward drag on the right half. */
    public interface RightUp extends Gesture {
    }

    public interface RightDown extends Gesture {
    }

    /** Horizontal drag to the left. */
    public interface SwipeLeft extends Gesture {
    }

    public interface SwipeRight extends Gesture {
    }
}
