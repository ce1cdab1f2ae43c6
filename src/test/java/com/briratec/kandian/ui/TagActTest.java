package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** J04 hot news and J06 news of one tag. */
public class TagActTest extends AppTestCase {

    static NewsFragment newsTab(MainTabActivity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) {
                return (NewsFragment) f;
            }
        }
        throw new AssertionError();
    }

    static String title(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.txt_title)).getText().toString();
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            titles.add(title(list, i));
        }
        return titles;
    }

    @Test
    public void hotNewsByViewsPaged() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        newsTab(main).btn_left.performClick();
        TagAct hot = start(TagAct.class, nextStarted(main));
        // Ten news of page 1 and one ad row.
        waitFor(() -> rows(hot.list_news) == 11);
        assertEquals(server.state.news.stream().max(Comparator.comparingInt(c -> c.iVPV)).get().sTitle, title(hot.list_news, 0));

        View footer = hot.list_news.getAdapter().getView(hot.list_news.getAdapter().getCount() - 1, null, hot.list_news);
        findByText(footer, "点击加载更多").performClick();
        waitFor(() -> rows(hot.list_news) == 22);
    }

    @Test
    public void tappingATagListsItsNews() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        newsTab(main).btn_setting.performClick();
        TagListAct tags = start(TagListAct.class, nextStarted(main));
        waitFor(() -> tags.grid_choose.getAdapter().getCount() == server.state.tags.size());
        TagListActTest.tapTag(tags.grid_choose, "体育");
        Intent next = nextStarted(tags);
        assertEquals("体育", next.getStringExtra("tag"));

        TagAct byTag = start(TagAct.class, next);
        List<String> expected = new ArrayList<>();
        server.state.news.stream().filter(c -> c.sTag1.equals("体育") || c.sTag2.equals("体育")).forEach(c -> expected.add(c.sTitle));
        waitFor(() -> titles(byTag.list_news).containsAll(expected));
        // the tag's news and one ad row
        assertEquals(expected.size() + 1, rows(byTag.list_news));
    }
}
