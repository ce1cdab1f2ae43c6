/*
 * Tests the message screen reached from the mine tab. push hands JPushInterface a notification
 * bundle with a title, an alert and an optional JSON extra, then idles the main looper so the app
 * can store it. stored counts NotificationBean rows in the app database, so the tests check
 * deletes both on screen and in storage. swipeLeft fakes a horizontal drag that reveals a row's
 * delete button. The second test holds the database object's monitor while it taps clear, before
 * the list has loaded.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.global.Global;
import com.briratec.kandian.model.NotificationBean;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pushed messages are kept and listed; one is deleted by a swipe, all by 清空. */
public class MsgActTest extends AppTestCase {
    private static void push(String title, String alert, String extra) {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        extras.putString(JPushInterface.EXTRA_ALERT, alert);
        extras.putString(JPushInterface.EXTRA_EXTRA, extra);
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras);
        // Runs the posted receiver work so the message is stored before any screen opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int stored() throws Exception {
        return Global.getDbUtils().findAll(Selector.from(NotificationBean.class)).size();
    }

    /**
     * Sends down at x 300, move to 200 after 50 ms and up at 100 after 100 ms, a 200 px drag to
     * the left. The drag runs along the row's vertical centre, taken in the list's coordinates.
     */
    private static void swipeLeft(View list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void pushedMessagesAreListedOpenedAndDeleted() throws Exception {
        push("活动通知", "新年活动开始了", "{\"type\":\"POP\",\"id\":\"7\"}");
        push("系统消息", "欢迎使用看点", null);
        push("热门视频", "今日热门视频", "{\"type\":\"VIDEO\",\"id\":\"3\"}");
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.lin_msg).performClick();
        MsgAct activity = start(MsgAct.class, nextStarted(main));
        ListView list = activity.list_messages;
        // Three pushes give three rows, listed in push order.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);

        View first = list.getChildAt(0);
        assertTrue(findByText(first, "新年活动开始了") != null);
        // Row 1 is 系统消息, pushed with a null extra, so it has no more link.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.lin_more).getVisibility());
        first.findViewById(R.id.lin_more).performClick();
        Intent page = nextStarted(activity);
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        // The extra {"type":"POP","id":"7"} becomes the PopInfo page with id=7.
        assertEquals("https://h5.example:5688/WapApp/PopInfo?id=7", page.getStringExtra("url"));

        swipeLeft(list, first);
        View delete = findByText(first, "删除");
        assertTrue(delete.isShown());
        ((View) delete.getParent()).performClick();
        // Idles so the removal reaches the adapter and the database before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("系统消息", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        // The delete also removes the row from storage: 3 − 1 = 2.
        assertEquals(2, stored());

        // btn_right is the 清空 button.
        activity.btn_right.performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, stored());
    }

    @Test
    public void clearTappedBeforeTheListLoadsShowsNoMessages() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.lin_msg).performClick();
        MsgAct activity;
        // The stored messages are still being read while 清空 is tapped.
        synchronized (Global.getDbUtils()) {
            activity = start(MsgAct.class, nextStarted(main));
            assertTrue(activity.btn_right.isShown());
            activity.btn_right.performClick();
        }
        // Once the load and the clear have both run, the empty view must show.
        waitFor(() -> activity.lin_no_data.isShown());
    }
}
