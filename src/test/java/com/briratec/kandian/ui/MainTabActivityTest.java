/*
 * Tests the main screen's tabs against the stub server. In the news feed it checks the first page,
 * load-more, pull-to-refresh, the no-data view, and recovery after an empty reply once saved tags
 * reload the feed. It runs shared picture checks from TagActTest on feed rows. It covers the video
 * tab with and without videos, and checks that destroying the screen unregisters every tab from
 * the common event bus. On the mine tab it compares the logged-out defaults with the server's
 * account for member 100001.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

/** News feed, video feed and account summary, on the main tabs. */
public class MainTabActivityTest extends AppTestCase {

    /**
     * Throws AssertionError naming the class when no such fragment has been added.
     */
    private static <T extends Fragment> T fragment(MainTabActivity activity, Class<T> cls) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Drags a finger down at x 100, from y 10 to 600 in 60 px steps over 700 ms; the test relies
     * on this gesture to trigger a refresh.
     */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        // Every event shares down time t, and each move's event time grows with y, so the sequence
        // reads as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void newsFeedLoadsRefreshesAndLoadsMore() {
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        RefreshListView list = fragment(activity, NewsFragment.class).list_news;
        // Ten news rows of page 1 and one ad row.
        waitFor(() -> rows(list) == 11);
        // Position 1 skips the header, so this is the first news item.
        assertEquals(server.state.news.get(0).sTitle,
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_title)).getText().toString());

        // The last row, reached by scrolling down.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Load-more appends page 2, doubling the rows from 11 to 22.
        findByText(footer, "点击加载更多").performClick();
        waitFor(() -> rows(list) == 22);

        // A refresh reloads only page 1, bringing the rows back to 11.
        pullDown(list);
        waitFor(() -> rows(list) == 11);
    }

    @Test
    public void emptyFeedShowsNoData() {
        // Emptied before the screen starts, so the first reply already holds no news.
        server.state.news.clear();
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        NewsFragment news = fragment(activity, NewsFragment.class);
        waitFor(() -> news.lin_no_data.getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedComesBackAfterAnEmptyReply() {
        // Copied first, since clearing the server's list would also empty a reference to it.
        List<State.Content> published = new ArrayList<>(server.state.news);
        server.state.news.clear();
        login("100002");
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        NewsFragment news = fragment(activity, NewsFragment.class);
        waitFor(() -> news.lin_no_data.getVisibility() == View.VISIBLE);
        // The list is refilled under the state object's lock while the server keeps running in the
        // same process.
        synchronized (server.state) {
            server.state.news.addAll(published);
        }
        // Saving the followed tags reloads the feed.
        news.btn_setting.performClick();
        TagListAct tags = start(TagListAct.class, nextStarted(activity));
        waitFor(() -> tags.grid_atten.getAdapter().getCount() == 2);
        tags.btn_right.performClick();
        // A condition that always holds idles the main looper once, running queued work before the
        // second tap.
        waitFor(() -> true);
        // The first tap of the right button and then this one save the followed tags, which
        // reloads the feed.
        tags.btn_right.performClick();
        waitFor(() -> rows(news.list_news) > 0);
        assertEquals(View.VISIBLE, news.list_news.getVisibility());
        assertEquals(View.GONE, news.lin_no_data.getVisibility());
    }

    @Test
    public void feedPicturesSurviveACollection() {
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        RefreshListView list = fragment(activity, NewsFragment.class).list_news;
        waitFor(() -> rows(list) == 11);
        // Shared checks from TagActTest; the last three-picture row is used.
        List<Integer> three = TagActTest.threePictureRows(list);
        TagActTest.pictureSurvivesACollection(row(list, three.get(three.size() - 1)).findViewById(R.id.img3));
    }

    @Test
    public void feedRecycledRowDropsTheEarlierPicture() {
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        RefreshListView list = fragment(activity, NewsFragment.class).list_news;
        waitFor(() -> rows(list) == 11);
        TagActTest.recycledRowDropsTheEarlierPicture(list);
    }

    @Test
    public void videoTabShowsTheVideoFeed() {
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        activity.findViewById(R.id.tab_video).performClick();
        VideoFragment video = fragment(activity, VideoFragment.class);
        // Switching tabs shows the fragment through the main looper, so the test waits for it to
        // be visible.
        waitFor(() -> !video.isHidden());
        waitFor(() -> rows(video.list_news) >= 10);
        // findByText searches the list's laid-out children for the first video's title.
        assertNotNull(findByText(video.list_news, server.state.videos.get(0).sTitle));
    }

    @Test
    public void emptyVideoFeedShowsVideosOnceTagsAreSaved() {
        login("100002");
        List<State.Content> videos = new ArrayList<>(server.state.videos);
        server.state.videos.clear();
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        VideoFragment video = TagActForVideoTest.videoTab(main);
        waitFor(() -> video.lin_no_data.getVisibility() == View.VISIBLE);

        // Videos are published; saving the followed tags reloads the feed.
        server.state.videos.addAll(videos);
        video.btn_setting.performClick();
        TagListAct tags = start(TagListAct.class, nextStarted(main));
        waitFor(() -> tags.grid_atten.getAdapter().getCount() == 2);
        tags.btn_right.performClick();
        // A chosen tag is added here, between the first and second taps, unlike the news case.
        TagListActTest.tapTag(tags.grid_choose, "财经");
        // Idling lets queued main-thread work run so the second tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        tags.btn_right.performClick();
        waitFor(() -> rows(video.list_news) > 0);
        assertEquals(View.VISIBLE, video.list_news.getVisibility());
        assertEquals(View.GONE, video.lin_no_data.getVisibility());
    }

    @Test
    public void closingTheMainScreenReleasesItsTabs() {
        // The controller is kept so the lifecycle can be driven down to destroy.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup();
        // Tapping the mine tab first ensures the mine fragment exists, so fragment() finds all
        // three tabs.
        controller.get().findViewById(R.id.tab_mine).performClick();
        List<Fragment> tabs = Arrays.asList(fragment(controller.get(), NewsFragment.class),
                fragment(controller.get(), VideoFragment.class), fragment(controller.get(), MineFragment.class));
        controller.pause().stop().destroy();
        for (Fragment tab : tabs) {
            // Each tab must have left the common event bus once the activity is destroyed.
            assertFalse(BaseApplication.commonEventBus.isRegistered(tab));
        }
    }

    @Test
    public void mineTabLoggedOutShowsDefaults() {
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        activity.findViewById(R.id.tab_mine).performClick();
        MineFragment mine = fragment(activity, MineFragment.class);
        assertEquals("点击头像登录", mine.txt_name.getText().toString());
        // Logged out, money and coins show zero with their units.
        assertEquals("0元", mine.txt_money.getText().toString());
        assertEquals("0K币", mine.txt_gold.getText().toString());
    }

    @Test
    public void mineTabLoggedInShowsTheServersAccount() {
        login("100001");
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        activity.findViewById(R.id.tab_mine).performClick();
        MineFragment mine = fragment(activity, MineFragment.class);
        waitFor(() -> "看点小编".equals(mine.txt_name.getText().toString()));
        // The server's account figures for member 100001 appear with their units attached.
        assertEquals("100.00元", mine.txt_money.getText().toString());
        assertEquals("520K币", mine.txt_gold.getText().toString());
    }
}
