// Stand-in for the Polyv player SDK: the type IjkVideoView.setMediaController takes. The app's own
// controller view implements it.
package com.easefun.polyvsdk.ijk;

public interface IjkBaseMediaController {
    /** Hides the controls; the player calls it when it is destroyed. */
    void hide();
}
