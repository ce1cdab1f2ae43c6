// Stand-in for the Polyv player SDK's IjkVideoView (an ijkplayer renderer): no decoding. It takes a
// path, "prepares" it on the main looper, keeps play state, position (by SystemClock.uptimeMillis)
// and duration, and reports to the listeners the app sets; brightness is the activity window's,
// volume the music stream's; touch gestures go to the gesture listeners.
package com.easefun.polyvsdk.ijk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements IMediaPlayer {

    /** Why a video cannot play. */
    public static class ErrorReason {
        public enum ErrorType {
            VID_ERROR, USER_TOKEN_ERROR, NOT_PERMISSION, NETWORK_DENIED, CAN_NOT_CHANGE_BITRATE,
            CHANGE_EQUAL_BITRATE, BITRATE_ERROR, NOT_LOCAL_VIDEO, LOCAL_VIEWO_ERROR,
            CAN_NOT_CHANGE_HLS_SPEED, CHANGE_EQUAL_HLS_SPEED, VIDEO_NULL, VIDEO_STATUS_ERROR,
            QUESTION_JSON_ERROR, QUESTION_JSON_PARSE_ERROR, START_ERROR, MP4_LINK_NUM_ERROR,
            M3U8_15X_LINK_NUM_ERROR, HLS_15X_ERROR, HLS_15X_INDEX_EMPTY, HLS_15X_URL_ERROR,
            HLS_SPEED_TYPE_NULL, OUT_FLOW, TIMEOUT_FLOW, LOADING_VIDEO_ERROR
        }

        private final ErrorType type;

        public ErrorReason(ErrorType type) {
            this.type = type;
        }

        public ErrorType getType() {
            return type;
        }
    }

    /** Status reported when a video is ready (60 and up is normal) or cannot play (below 60). */
    private static final int STATUS_OK = 60, STATUS_ERROR = -1;
    /** Duration of a path without a "duration" (ms) query parameter. */
    private static final int DEFAULT_DURATION = 60000;
    private static final int NONE = 0, VERTICAL = 1, HORIZONTAL = 2;
    /** Where each path was left when its player was destroyed, for setAutoContinue. */
    private static final Map<String, Integer> lastPositions = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared, playing, startPending, autoContinue, needGesture;
    private int duration, basePosition;
    private long playingSince;
    private View bufferingIndicator;
    private IjkBaseMediaController mediaController;

    private OnPreparedListener onPreparedListener;
    private PolyvVideoView.OnVideoStatusListener statusListener;
    private PolyvVideoView.OnVideoPlayErrorLisener playErrorListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private PolyvVideoView.OnPlayPauseListener playPauseListener;
    private PolyvVideoView.Gesture click, leftUp, leftDown, rightUp, rightDown, swipeLeft, swipeRight;

    private int gesture = NONE;
    private boolean gestureLeftHalf, gestureFirst;
    private float lastX, lastY, lastStep;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            basePosition = duration;
            if (playPauseListener != null) {
                playPauseListener.onCompletion();
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Shown while the path is being prepared. */
    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    /** The stand-in has no teasers, ads, questions or subtitles to show. */
    public void setOpenTeaser(boolean open) {
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    /** Turns the touch gestures (tap, drags) on. */
    public void setNeedGestureDetector(boolean need) {
        needGesture = need;
    }

    /** The picture's scaling mode; there is no picture to scale. */
    public void setVideoLayout(int layout) {
    }

    /** Resumes a path where the last player of it was destroyed. */
    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public void setMediaController(IjkBaseMediaController controller) {
        mediaController = controller;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnVideoStatusListener(PolyvVideoView.OnVideoStatusListener l) {
        statusListener = l;
    }

    public void setOnVideoPlayErrorLisener(PolyvVideoView.OnVideoPlayErrorLisener l) {
        playErrorListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPlayPauseListener(PolyvVideoView.OnPlayPauseListener l) {
        playPauseListener = l;
    }

    public void setClick(PolyvVideoView.Click l) {
        click = l;
    }

    public void setLeftUp(PolyvVideoView.LeftUp l) {
        leftUp = l;
    }

    public void setLeftDown(PolyvVideoView.LeftDown l) {
        leftDown = l;
    }

    public void setRightUp(PolyvVideoView.RightUp l) {
        rightUp = l;
    }

    public void setRightDown(PolyvVideoView.RightDown l) {
        rightDown = l;
    }

    public void setSwipeLeft(PolyvVideoView.SwipeLeft l) {
        swipeLeft = l;
    }

    public void setSwipeRight(PolyvVideoView.SwipeRight l) {
        swipeRight = l;
    }

    /** Drops the current video and prepares this one on the main looper. */
    public void setVideoPath(String path) {
        handler.removeCallbacksAndMessages(null);
        this.path = path;
        prepared = playing = startPending = false;
        basePosition = 0;
        showBuffering(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        });
    }

    private void prepare() {
        showBuffering(false);
        ErrorReason.ErrorType fault = null;
        Uri uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null) {
            fault = ErrorReason.ErrorType.VIDEO_NULL;
        } else if (scheme == null || scheme.equals("file")) {
            if (!new File(scheme == null ? path : uri.getPath()).isFile()) {
                fault = ErrorReason.ErrorType.NOT_LOCAL_VIDEO;
            }
        } else if (!scheme.matches("https?|rtmp|rtsp")) {
            if (statusListener != null) {
                statusListener.onStatus(STATUS_ERROR);
            }
            if (errorListener != null) {
                errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            }
            return;
        }
        if (fault != null) {
            if (statusListener != null) {
                statusListener.onStatus(STATUS_ERROR);
            }
            if (playErrorListener != null) {
                playErrorListener.onVideoPlayError(new ErrorReason(fault));
            }
            return;
        }
        duration = DEFAULT_DURATION;
        try {
            duration = Integer.parseInt(uri.getQueryParameter("duration"));
        } catch (RuntimeException e) {
            // no usable "duration" parameter
        }
        if (duration <= 0) {
            duration = DEFAULT_DURATION;
        }
        Integer last = lastPositions.get(path);
        if (autoContinue && basePosition == 0 && last != null) {
            basePosition = last;
        }
        basePosition = Math.min(basePosition, duration);
        prepared = true;
        if (statusListener != null) {
            statusListener.onStatus(STATUS_OK);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (startPending) {
            start();
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Plays; before the path is prepared, playing starts once it is. A finished video starts over. */
    public void start() {
        if (!prepared) {
            startPending = true;
            return;
        }
        startPending = false;
        if (playing) {
            return;
        }
        if (basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - basePosition);
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    public void pause() {
        pause(true);
    }

    /** Stops playing (or a pending start) and keeps the position; reports onPause when asked to. */
    public void pause(boolean report) {
        boolean was = playing || startPending;
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
        startPending = false;
        if (was && report && playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    /** Playing, or about to once prepared. */
    public boolean isPlayState() {
        return playing || startPending;
    }

    /** Position in ms: advances by uptime while playing, up to the duration. */
    public int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return (int) Math.min(duration, basePosition + SystemClock.uptimeMillis() - playingSince);
    }

    /** Duration in ms once prepared, else 0. */
    public int getDuration() {
        return prepared ? duration : 0;
    }

    public void seekTo(int msec) {
        basePosition = Math.max(0, prepared ? Math.min(msec, duration) : msec);
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - basePosition);
        }
    }

    /** Stops for good; the position is kept for setAutoContinue and the controls are hidden. */
    public void destroy() {
        if (prepared) {
            int pos = getCurrentPosition();
            if (pos < duration) {
                lastPositions.put(path, pos);
            } else {
                lastPositions.remove(path);
            }
        }
        handler.removeCallbacksAndMessages(null);
        prepared = playing = startPending = false;
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    /** Screen brightness 0..100: the activity window's, else the system setting. */
    public int getBrightness() {
        Activity activity = activity();
        float b = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        if (b < 0) {
            return Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
        }
        return Math.round(b * 100);
    }

    /** Sets the activity window's brightness, 0..100. */
    public void setBrightness(int brightness) {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    /** Music stream volume, 0..100. */
    public int getVolume() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return Math.round(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f
                / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void setVolume(int volume) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(Math.max(0, Math.min(100, volume)) * max / 100f), 0);
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * With gestures on: a tap calls Click; a drag is a gesture whose axis is fixed by its first
     * touch-slop of movement. Each further touch-slop of it is one step: vertical on the left half
     * LeftUp/LeftDown, on the right half RightUp/RightDown, horizontal SwipeLeft/SwipeRight; the
     * first step has start true, and lifting the finger repeats the last step with end true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!needGesture) {
            return super.onTouchEvent(e);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = e.getX();
                lastY = e.getY();
                gestureLeftHalf = lastX < getWidth() / 2f;
                gesture = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - lastX, dy = e.getY() - lastY;
                if (gesture == NONE) {
                    if (Math.max(Math.abs(dx), Math.abs(dy)) < slop) {
                        break;
                    }
                    gesture = Math.abs(dy) > Math.abs(dx) ? VERTICAL : HORIZONTAL;
                    gestureFirst = true;
                }
                float d = gesture == VERTICAL ? dy : dx;
                if (Math.abs(d) >= slop) {
                    lastX = e.getX();
                    lastY = e.getY();
                    lastStep = d;
                    step(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (gesture == NONE) {
                    if (click != null) {
                        click.callback(true, true);
                    }
                } else {
                    step(true);
                }
                gesture = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                gesture = NONE;
                break;
        }
        return true;
    }

    private void step(boolean end) {
        PolyvVideoView.Gesture g;
        if (gesture == VERTICAL) {
            g = gestureLeftHalf ? (lastStep < 0 ? leftUp : leftDown) : (lastStep < 0 ? rightUp : rightDown);
        } else {
            g = lastStep < 0 ? swipeLeft : swipeRight;
        }
        boolean start = gestureFirst;
        gestureFirst = false;
        if (g != null) {
            g.callback(start, end);
        }
    }
}
