package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** J07 videos of one tag (started where TagListAct's tag leads, fromType=0&tag=). */
public class TagActForVideoTest extends AppTestCase {

    private TagActForVideo open(String tag) {
        Intent intent = intent(TagActForVideo.class).putExtra("fromType", "0").putExtra("tag", tag);
        return start(TagActForVideo.class, intent);
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void tagShowsItsVideosAndARowPlaysOne() {
        TagActForVideo activity = open("体育");
        // Its two videos and the ad mixed into video lists.
        waitFor(() -> rows(activity.list_news) == 3);
        ListView list = activity.list_news;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertNotNull(findByText(row, "花样滑冰少年的冠军梦"));
        row.findViewById(R.id.lin_wrapper).performClick();
        Intent play = nextStarted(activity);
        assertEquals(VideoPlayAct.class.getName(), play.getComponent().getClassName());
        assertEquals("11", play.getStringExtra("id"));
    }

    @Test
    public void tagWithoutVideosShowsNoData() {
        TagActForVideo activity = open("没有的标签");
        waitFor(() -> activity.lin_no_data.getVisibility() == View.VISIBLE);
    }
}
