/*
 * Edits the followed tags of member 100002 and checks that the news feed follows them. The screen
 * first lists two followed tags. In edit mode one is dropped and another added, and saving writes
 * them to the server. The news list then reloads with the new tags. tapTag finds a cell by its
 * text and is also used by the tag tests of other screens.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Followed tags. */
public class TagListActTest extends AppTestCase {

    /** Taps the grid cell that shows the tag. */
    static void tapTag(GridView grid, String tag) {
        // Each cell is built fresh through the adapter's getView, not taken from the grid on
        // screen, and the click goes to its wrapper layout; throws with the tag's name when no
        // cell shows it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (findByText(cell, tag) != null) {
                cell.findViewById(R.id.wrap_lin).performClick();
                return;
            }
        }
        throw new AssertionError(tag);
    }

    @Test
    public void editAndSaveTagsTheFeedFollows() {
        login("100002");
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        NewsFragment news = TagActTest.newsTab(main);
        news.btn_setting.performClick();
        TagListAct tags = start(TagListAct.class, nextStarted(main));
        waitFor(() -> tags.grid_atten.getAdapter().getCount() == 2);

        // The right button toggles: the first click enters edit mode and reads save, the second
        // saves and reads edit again.
        tags.btn_right.performClick();
        assertEquals("保存", tags.btn_right.getText().toString());
        // In edit mode, a tap on a followed tag drops it and a tap on a choosable tag adds it.
        tapTag(tags.grid_atten, "体育");
        tapTag(tags.grid_choose, "财经");
        // Runs the looper so the save click is taken after the taps.
        shadowOf(Looper.getMainLooper()).idle();
        tags.btn_right.performClick();
        assertEquals("编辑", tags.btn_right.getText().toString());

        List<String> followed = Arrays.asList("科技", "财经");
        // Compared in order: the kept tag first, then the added one.
        waitFor(() -> server.state.members.stream().anyMatch(m -> m.sMemberNo.equals("100002") && m.tags.equals(followed)));
        // The news feed reloads with the news of the followed tags only.
        String finance = server.state.news.stream().filter(c -> c.sTag1.equals("财经") && c.sTag2.isEmpty()).findFirst().get().sTitle;
        // News with a single tag gives one title per tag: the finance title must appear, and the
        // sport title, no longer followed, must not.
        String sport = server.state.news.stream().filter(c -> c.sTag1.equals("体育") && c.sTag2.isEmpty()).findFirst().get().sTitle;
        waitFor(() -> TagActTest.titles(news.list_news).contains(finance));
        assertFalse(TagActTest.titles(news.list_news).contains(sport));
    }
}
