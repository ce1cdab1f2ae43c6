/*
 * Checks that member 100001's apprentice list, opened by ShouTuAct's right button, shows the two
 * apprentices in the expected order.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** My apprentices, opened from the invite screen. */
public class MyStudentActTest extends AppTestCase {

    /**
     * Position row + 1 skips the one extra view before the rows.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void rowsShowTheApprentices() {
        login("100001");
        ShouTuAct shoutu = start(ShouTuAct.class, intent(ShouTuAct.class));
        shoutu.btn_right.performClick();
        MyStudentAct act = start(MyStudentAct.class, nextStarted(shoutu));
        ListView list = act.list_students;
        // The count includes two extra views, so count − 2 is the apprentice rows.
        waitFor(() -> list.getAdapter().getCount() - 2 == 2);
        // 100003 and 100002, the newest member first.
        assertEquals("旅行的猫", name(list, 0));
        assertEquals("小王爱看报", name(list, 1));
    }
}
