/*
 * Tests the favourites screen against stub-server favourites. favor stores a Favorite for member
 * 100001, and the tests open the screen through the mine tab or directly. assertOpens checks that
 * a tapped row starts the activity its router route resolves to, with the item's id. Other tests
 * cover a member with no favourites, a three-picture row and failed loads that must still reset
 * the pull-to-refresh header.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** The member's favourite news and videos; a row opens the item. */
public class MyFavorActTest extends AppTestCase {
    /**
     * The tests pass iClass 0 with news items and 1 with videos. The fixed timestamp keeps the row
     * independent of the clock.
     */
    private void favor(int iClass, int iContentID) {
        State.Favorite f = new State.Favorite();
        f.sMemberNo = "100001";
        f.iClass = iClass;
        f.iContentID = iContentID;
        f.dDatetime = "2026-12-16 10:00:00";
        server.state.favorites.add(f);
    }

    /** The screen a row opens, as its route resolves. */
    private static void assertOpens(Activity activity, String route, int id) {
        Intent started = nextStarted(activity);
        // Comparing components lets the route table, not a hard-coded class, decide which screen
        // is expected.
        assertEquals(Routers.resolve(activity, "kandian://" + route).getComponent(), started.getComponent());
        // The id travels as a String extra, so it is compared as text.
        assertEquals(String.valueOf(id), started.getStringExtra("id"));
    }

    @Test
    public void favouritesShowNewsAndVideosAndOpenTheItem() {
        State.Content news = server.state.news.get(3);
        State.Content video = server.state.videos.get(2);
        favor(0, news.iID);
        favor(1, video.iID);
        login("100001");
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.rela_favor).performClick();
        MyFavorAct activity = start(MyFavorAct.class, nextStarted(main));

        // News is the list shown first; the video list loads only after lin_video is tapped.
        waitFor(() -> rows(activity.list_news) == 1);
        View newsRow = row(activity.list_news, 0);
        assertEquals(news.sTitle, ((TextView) newsRow.findViewById(R.id.txt_title)).getText().toString());
        newsRow.findViewById(R.id.lin_wrapper).performClick();
        assertOpens(activity, "NewsDetailAct", news.iID);

        activity.lin_video.performClick();
        waitFor(() -> rows(activity.list_video) == 1);
        View videoRow = row(activity.list_video, 0);
        assertEquals(video.sTitle, ((TextView) videoRow.findViewById(R.id.txt_title)).getText().toString());
        videoRow.findViewById(R.id.lin_wrapper).performClick();
        assertOpens(activity, "VideoPlayAct", video.iID);
    }

    @Test
    public void noFavouritesShowNoData() {
        // The test expects member 100002 to have no favourites in the stub state.
        login("100002");
        MyFavorAct activity = start(MyFavorAct.class, intent(MyFavorAct.class));
        waitFor(() -> activity.lin_no_data.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.list_news.getVisibility());
    }

    @Test
    public void threePictureRowSurvivesACollection() {
        // Favourite content 24, whose row the test expects to have a third picture, img3.
        favor(0, 24);
        login("100001");
        MyFavorAct activity = start(MyFavorAct.class, intent(MyFavorAct.class));
        waitFor(() -> activity.list_news.findViewById(R.id.img3) != null);
        TagActTest.pictureSurvivesACollection(activity.list_news.findViewById(R.id.img3));
    }

    @Test
    public void aFailedRefreshEndsTheRefresh() {
        // A member the server does not know: every list request fails.
        login("100009");
        MyFavorAct activity = start(MyFavorAct.class, intent(MyFavorAct.class));
        // Each failed request shows one toast: initial news load 1, news pull 2, video load 3,
        // video pull 4.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        MainTabActivityTest.pullDown(activity.list_news);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The header reads 下拉刷新 again, so the failed refresh ended its refreshing state.
        assertNotNull(findByText(header(activity.list_news), "下拉刷新"));

        activity.lin_video.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        MainTabActivityTest.pullDown(activity.list_video);
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertNotNull(findByText(header(activity.list_video), "下拉刷新"));
    }

    /**
     * Position 0 of the adapter is the pull-to-refresh header; with a null convertView it is built
     * fresh.
     */
    private static View header(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }
}
