/*
 * Builds a video player's control overlay in code and drives the IjkVideoView it is given.
 * Play/pause and seeking act on that video view directly, while back and the fullscreen switch
 * only report to listeners that the host registers. The overlay starts hidden. Each time
 * toggleVisiblity shows it, the play label and the progress bar are refreshed from the video view.
 * setIjkVideoView must run before any play click, seek or show reaches the video view.
 */
package com.briratec.kandian.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkBaseMediaController;
import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * The player's controls over the video: back and title on top; play/pause, progress and the
 * fullscreen switch below.
 */
public class MediaController extends FrameLayout implements IjkBaseMediaController {
    /**
     * Called by the fullscreen switch. The current screen shape alone picks the method, and the
     * host decides what to do.
     */
    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }

    public interface BackClickListener {
        void onClick();
    }

    private IjkVideoView videoView;
    private OnBoardChangeListener boardChangeListener;
    private BackClickListener backClickListener;
    /**
     * False by default, so the video seeks once, when the drag ends, rather than on every move.
     */
    private boolean instantSeeking;
    private final TextView back, title, play;
    private final SeekBar progress;

    public MediaController(Context context, boolean fullscreen) {
        super(context);
        LinearLayout top = new LinearLayout(context);
        back = text("返回");
        title = text("");
        top.addView(back);
        top.addView(title);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        play = text("暂停");
        progress = new SeekBar(context);
        TextView board = text("全屏");
        bottom.addView(play);
        // Width 0 with weight 1 gives the progress bar all the width left between the play and
        // fullscreen labels.
        bottom.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(board);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick();
                }
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video's state, not the label text, decides the action. update() then
                // rewrites the label and the bar to match the new state.
                if (videoView.isPlayState()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                update();
            }
        });
        board.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boardChangeListener == null) {
                    return;
                }
                // Width below height counts as portrait, so a 1080 by 1920 screen calls
                // onPortrait. A square or wider screen calls onLandscape.
                if (getResources().getDisplayMetrics().widthPixels < getResources().getDisplayMetrics().heightPixels) {
                    boardChangeListener.onPortrait();
                } else {
                    boardChangeListener.onLandscape();
                }
            }
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Only user drags seek, so setProgress calls from update() and setProgressMax()
                // never move the video. Bar units match video position units because update() sets
                // the max to the duration. For example, with a duration of 120000, dragging to the
                // middle seeks to 60000.
                if (fromUser && instantSeeking) {
                    videoView.seekTo(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In deferred mode the seek goes to where the thumb was released.
                if (!instantSeeking) {
                    videoView.seekTo(seekBar.getProgress());
                }
            }
        });
        setVisibility(GONE);
    }

    private TextView text(String s) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextColor(Color.WHITE);
        view.setPadding(20, 20, 20, 20);
        return view;
    }

    /**
     * Called only on the play click and when the overlay is shown, so the bar does not advance on
     * its own while it is visible.
     */
    private void update() {
        play.setText(videoView.isPlayState() ? "暂停" : "播放");
        progress.setMax(videoView.getDuration());
        progress.setProgress(videoView.getCurrentPosition());
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    /** Puts the controls over the anchor, in the anchor's parent. */
    public void setAnchorView(View anchor) {
        ((ViewGroup) anchor.getParent()).addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setInstantSeeking(boolean instantSeeking) {
        this.instantSeeking = instantSeeking;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener listener) {
        boardChangeListener = listener;
    }

    public void setOnBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }

    /**
     * Only VISIBLE counts as showing. GONE and INVISIBLE both read as hidden.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    public void toggleVisiblity() {
        if (isShowing()) {
            hide();
        } else {
            // Refreshes before showing, so the first drawn frame already shows the current state.
            update();
            setVisibility(VISIBLE);
        }
    }

    public void setBackVisible(boolean visible) {
        // INVISIBLE keeps the back label's space, so the title does not shift left when back is
        // hidden.
        back.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Playback completed: the bar stands at its end. */
    public void setProgressMax() {
        progress.setProgress(progress.getMax());
        play.setText("播放");
    }
}
