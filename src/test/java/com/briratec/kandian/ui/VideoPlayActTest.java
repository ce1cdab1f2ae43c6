/*
 * Exercises the video page. It covers opening from the video feed, playback and fullscreen, and
 * the no-data page for an unknown id. It also covers the watching reward for logged-in and
 * anonymous viewers, and like, favourite, comment and share against the test server's state. play
 * builds the activity through an ActivityController and waits for the title, and one test keeps
 * the controller to apply a configuration change. Tests that watch events register this instance
 * on the app's common event bus; onPostMsg adds each message's what to posted, and those tests
 * wait for a value to appear there.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.model.PostMsg;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** Watch a video, watching reward, and for a video like, favourite, comment, share. */
// The watching timer reads System.currentTimeMillis: instrumented, it follows the test's clock.
@Config(instrumentedPackages = "com.briratec.kandian.ui.VideoPlayAct")
public class VideoPlayActTest extends AppTestCase {
    /**
     * Filled by onPostMsg; only tests that registered this instance on the bus see values, and
     * checks look for a value, not an order.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onPostMsg(PostMsg msg) {
        posted.add(msg.what);
    }

    /** The video page as a row of the video feed opens it, once its detail is shown. */
    private VideoPlayAct play(ActivityController<VideoPlayAct> controller) {
        // setup runs the activity through its start-up lifecycle; a non-empty title means the
        // detail answer has been bound to the page.
        VideoPlayAct activity = controller.setup().get();
        waitFor(() -> activity.txt_title.getText().length() > 0);
        return activity;
    }

    private VideoPlayAct play() {
        // Video 12 is the one whose likes, favourites, comments and shares the later tests check
        // on the server.
        return play(Robolectric.buildActivity(VideoPlayAct.class, intent(VideoPlayAct.class).putExtra("id", "12")));
    }

    /**
     * A down and an up at the same point, 50 ms apart, dispatched to the view as a real tap; touch
     * listeners run, which performClick would not reach.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * The resource id the image's drawable was created from, used to tell the on and off icons
     * apart.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs the looper after the click so the next click is taken.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFeedRowPlaysItsVideoAndFullscreenToggles() {
        MainTabActivity tabs = start(MainTabActivity.class, intent(MainTabActivity.class));
        VideoFragment feed = TagActForVideoTest.videoTab(tabs);
        ListView list = feed.list_news;
        // Waits for the feed to fill before tapping its first row.
        waitFor(() -> list.getAdapter().getCount() > 3);
        row(list, 0).findViewById(R.id.lin_wrapper).performClick();
        // Built from the intent the row launched; the controller is kept for the orientation
        // change later on.
        ActivityController<VideoPlayAct> controller = Robolectric.buildActivity(VideoPlayAct.class, nextStarted(tabs));
        VideoPlayAct activity = play(controller);
        // The first video on the server is the feed's first row.
        State.Content video = server.state.videos.get(0);
        assertEquals(video.sTitle, activity.txt_title.getText().toString());

        // The player was given the detail's video and, once prepared, plays it under its title.
        waitFor(() -> activity.videoView.getDuration() > 0);
        // The player's private path field, read by reflection, must hold the video's URL on the
        // local test server.
        assertEquals("http://127.0.0.1:" + server.port() + "/video/" + video.iID + ".mp4",
                ReflectionHelpers.getField(activity.videoView, "path"));
        assertTrue(activity.videoView.isPlayState());
        // Tapping the video's container shows the media controller, whose header carries the
        // title.
        tap(activity.rl);
        assertTrue(activity.mediaController.isShowing());
        assertNotNull(findByText(activity.mediaController, video.sTitle));

        // Fullscreen requests landscape and hides the page header.
        findByText(activity.mediaController, "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.headerLayout.getVisibility());

        // The landscape qualifier and a configuration change are applied by hand; the controller
        // is shown again and fullscreen toggled back to portrait with the header visible.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        tap(activity.rl);
        findByText(activity.mediaController, "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.headerLayout.getVisibility());
    }

    @Test
    public void unknownVideoShowsNoData() {
        // No video has id 999, so the page shows the no-data view.
        VideoPlayAct activity = start(VideoPlayAct.class, intent(VideoPlayAct.class).putExtra("id", "999"));
        waitFor(() -> activity.lin_no_data.getVisibility() == View.VISIBLE);
    }

    @Test
    public void unknownVideoClosesOnBack() {
        VideoPlayAct activity = start(VideoPlayAct.class, intent(VideoPlayAct.class).putExtra("id", "999"));
        waitFor(() -> activity.lin_no_data.getVisibility() == View.VISIBLE);
        // Back is sent as a down and up key pair, so the activity's key handling sees a whole
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownVideoHasNothingToShare() {
        VideoPlayAct activity = start(VideoPlayAct.class, intent(VideoPlayAct.class).putExtra("id", "999"));
        waitFor(() -> activity.lin_no_data.getVisibility() == View.VISIBLE);
        // The share button with no detail starts nothing.
        click(activity.btn_setting);
        assertNull(nextStarted(activity));
    }

    @Test
    public void watchingIsRewardedOnce() {
        // Animators must not move the clock, so the watching timer counts only the looper time
        // moved here.
        ValueAnimator.setDurationScale(0);
        login("100001");
        BaseApplication.commonEventBus.register(this);
        VideoPlayAct activity = play();
        waitFor(() -> activity.videoView.getDuration() > 0);
        // Ten seconds on the looper clock lead to the post with what 8, after which the label
        // shows the 15 coins earned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> posted.contains(8));
        assertEquals("+15K币", activity.txt_read_coin.getText().toString());
        // Five more seconds add no second read log: one log with content type 1, and the first
        // member's balance rises from 520 to 535.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, server.state.readLogs.size());
        assertEquals(1, server.state.readLogs.get(0).iContentType);
        assertEquals(520 + 15, server.state.members.get(0).iBalanceCoin);
    }

    @Test
    public void anonymousWatchingIsAskedOnceAndNotRewarded() {
        ValueAnimator.setDurationScale(0);
        VideoPlayAct activity = play();
        // Ten seconds of watching without a login still send the read check to the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> !server.state.readLogs.isEmpty());
        // The answer "1" stops the once-a-second check.
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        Runnable timer = ReflectionHelpers.getField(activity, "timerRunnable");
        waitFor(() -> !handler.hasCallbacks(timer));
        // Five more seconds log nothing more, and an anonymous viewer sees no coin label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, server.state.readLogs.size());
        assertEquals(View.GONE, activity.txt_read_coin.getVisibility());
    }

    @Test
    public void likeAndUnlike() {
        login("100001");
        VideoPlayAct activity = play();
        // The count before the click, to check that the counter goes up by one and back.
        int likes = server.state.videos.get(0).iLike;
        click(activity.lin_like);
        waitFor(() -> icon(activity.img_like) == R.drawable.ic_comment_like_ok);
        assertEquals("" + (likes + 1), activity.txt_like_count.getText().toString());
        // The server holds one like while it is on and none after the second click.
        assertEquals(1, server.state.likes.size());
        click(activity.lin_like);
        waitFor(() -> icon(activity.img_like) == R.drawable.ic_comment_like);
        assertEquals("" + likes, activity.txt_like_count.getText().toString());
        assertTrue(server.state.likes.isEmpty());
    }

    @Test
    public void favouriteAndUnfavourite() {
        login("100001");
        VideoPlayAct activity = play();
        click(activity.lin_collect);
        waitFor(() -> icon(activity.img_collect) == R.drawable.ic_comment_collect_ok);
        // The last favourite recorded must be for video 12; the second click must remove exactly
        // one entry.
        assertEquals(12, server.state.favorites.get(server.state.favorites.size() - 1).iContentID);
        int count = server.state.favorites.size();
        click(activity.lin_collect);
        waitFor(() -> icon(activity.img_collect) == R.drawable.ic_comment_collect);
        assertEquals(count - 1, server.state.favorites.size());
    }

    @Test
    public void commentIsSentAndShown() {
        login("100001");
        VideoPlayAct activity = play();
        click(activity.comment_lin);
        // The comment box is a popup activity started from the page's comment button.
        DetailPopUpActivity popup = start(DetailPopUpActivity.class, nextStarted(activity));
        popup.edt_comment.setText("拍得真好");
        popup.lin_send.performClick();
        // The sent comment must show in the page's list, and the server records it with class 1
        // for video 12.
        waitFor(() -> findByText(activity.list_content, "拍得真好") != null);
        State.Comment added = server.state.comments.get(server.state.comments.size() - 1);
        assertEquals(1, added.iClass);
        assertEquals(12, added.iContentID);
    }

    @Test
    public void sharingToQQIsLogged() {
        login("100001");
        BaseApplication.commonEventBus.register(this);
        VideoPlayAct activity = play();
        click(activity.rela_share);
        Intent share = nextStarted(activity);
        // The share popup is told its type through the "6" extra.
        assertEquals("6", share.getStringExtra("type"));
        DetailPopUpActivity popup = start(DetailPopUpActivity.class, share);
        popup.lin_qq.performClick();
        // The post with what 9 comes after the QQ share; the log then carries class 1, video 12
        // and platform 5.
        waitFor(() -> posted.contains(9));
        State.ShareLog log = server.state.shareLogs.get(0);
        assertEquals(1, log.iClass);
        assertEquals(12, log.iContentID);
        assertEquals(5, log.iPlatform);
    }
}
