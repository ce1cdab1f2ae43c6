package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Hot news and news of one tag. */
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

    /** The drawable resource an image shows, -1 for a picture loaded from the server. */
    static int drawable(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The rows that show three pictures, in list order; the last is off screen until scrolled to. */
    static List<Integer> threePictureRows(ListView list) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            if (list.getAdapter().getItemViewType(list.getHeaderViewsCount() + i) == 1) {
                found.add(i);
            }
        }
        return found;
    }

    /** Waits for a picture from the server, which the loader hands over a moment after it arrives. */
    static void waitForPicture(View image) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return drawable(image) == -1;
        });
    }

    /** The picture shows, though memory is collected while it loads. */
    static void pictureSurvivesACollection(View image) {
        System.gc();
        waitForPicture(image);
    }

    /** A row shown again for another item drops the earlier item's picture while its own loads. */
    static void recycledRowDropsTheEarlierPicture(ListView list) {
        List<Integer> three = threePictureRows(list);
        View row = row(list, three.get(0));
        waitForPicture(row.findViewById(R.id.img1));
        // Scrolled down, the row shows the last three-picture item.
        list.getAdapter().getView(list.getHeaderViewsCount() + three.get(three.size() - 1), row, list);
        assertEquals(R.drawable.ic_default, drawable(row.findViewById(R.id.img1)));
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

    private static TagAct hot() {
        return start(TagAct.class, Routers.resolve(RuntimeEnvironment.getApplication(), "kandian://TagAct?fromType=1"));
    }

    @Test
    public void hotNewsPicturesSurviveACollection() {
        TagAct hot = hot();
        waitFor(() -> rows(hot.list_news) == 11);
        List<Integer> three = threePictureRows(hot.list_news);
        pictureSurvivesACollection(row(hot.list_news, three.get(three.size() - 1)).findViewById(R.id.img3));
    }

    @Test
    public void hotNewsRecycledRowDropsTheEarlierPicture() {
        TagAct hot = hot();
        waitFor(() -> rows(hot.list_news) == 11);
        recycledRowDropsTheEarlierPicture(hot.list_news);
    }
}
