// Stand-in for the Polyv player SDK (com.easefun.polyvsdk.ijk.OnPreparedListener).
package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Told once the path set on an IjkVideoView is ready to play. */
public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
