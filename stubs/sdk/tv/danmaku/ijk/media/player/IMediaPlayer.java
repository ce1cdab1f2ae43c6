// Stand-in for the ijkplayer SDK (tv.danmaku.ijk.media.player.IMediaPlayer): the player handle the
// Polyv player stand-in hands to its listeners. Only what the app uses.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    /** Told when the player cannot play the source; true means the error was handled. */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
