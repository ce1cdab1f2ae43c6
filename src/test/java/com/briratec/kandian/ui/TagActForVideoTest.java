/*
 * Opens the videos of one tag from the video tab's tag list and checks the rows. A row must start
 * the player for its video, and an unknown tag must show the no-data view. videoTab is shared with
 * the video page tests.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** Videos of one tag. */
public class TagActForVideoTest extends AppTestCase {

    /**
     * Selects the video tab, then returns its fragment, found by type; throws AssertionError if no
     * VideoFragment is attached.
     */
    static VideoFragment videoTab(MainTabActivity activity) {
        activity.findViewById(R.id.tab_video).performClick();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                return (VideoFragment) f;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void tappingATagListsItsVideosAndARowPlaysOne() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        videoTab(main).btn_setting.performClick();
        TagListAct tags = start(TagListAct.class, nextStarted(main));
        // Waits until the grid shows one cell for each tag on the server.
        waitFor(() -> tags.grid_choose.getAdapter().getCount() == server.state.tags.size());
        TagListActTest.tapTag(tags.grid_choose, "体育");
        TagActForVideo byTag = start(TagActForVideo.class, nextStarted(tags));

        // The tag's two videos and the ad mixed into video lists.
        waitFor(() -> rows(byTag.list_news) == 3);
        assertEquals("花样滑冰少年的冠军梦", TagActTest.title(byTag.list_news, 0));
        ListView list = byTag.list_news;
        // Tapping the first row's wrapper must start the player with that video's id in the "id"
        // extra.
        row(list, 0).findViewById(R.id.lin_wrapper).performClick();
        Intent play = nextStarted(byTag);
        assertEquals(VideoPlayAct.class.getName(), play.getComponent().getClassName());
        assertEquals("11", play.getStringExtra("id"));
    }

    @Test
    public void tagWithoutVideosShowsNoData() {
        // Started directly with fromType "0" and a tag that no video has.
        Intent intent = intent(TagActForVideo.class).putExtra("fromType", "0").putExtra("tag", "没有的标签");
        TagActForVideo activity = start(TagActForVideo.class, intent);
        waitFor(() -> activity.lin_no_data.getVisibility() == View.VISIBLE);
    }
}
