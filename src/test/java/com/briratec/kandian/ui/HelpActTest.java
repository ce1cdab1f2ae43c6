/*
 * Opens the help list from the mine tab and waits until it holds one row per help entry on the
 * server. It checks the second row's title, then taps it to open the detail screen. That screen
 * must show the entry's content without markup, under the same title.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;
import stubserver.State;

/** The help titles; a title opens its help text. */
public class HelpActTest extends AppTestCase {
    @Test
    public void listsHelpTitlesAndOpensOne() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.rela_guide).performClick();
        HelpAct activity = start(HelpAct.class, nextStarted(main));
        ListView list = activity.findViewById(R.id.list_help);
        // The adapter is set only when the reply arrives, so the null check comes before the
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == server.state.helps.size());

        State.Help help = server.state.helps.get(1);
        // getChildAt reads a laid-out row, and the list has no header, so child 1 is help entry 1.
        assertEquals(help.sTitle, ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
        // Position and id are both 1, the second entry.
        list.performItemClick(list.getChildAt(1), 1, 1);
        HelpDetailAct detail = start(HelpDetailAct.class, nextStarted(activity));
        TextView content = detail.findViewById(R.id.txt_content);
        waitFor(() -> help.sContent.equals(content.getText().toString()));
        assertFalse(content.getText().toString().contains("<"));
        assertEquals(help.sTitle, ((TextView) detail.findViewById(R.id.titleName)).getText().toString());
    }
}
