/*
 * Opens the business page from the mine tab and waits until it shows exactly the cooperation text
 * the server holds.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertFalse;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** The business cooperation text from the server. */
public class BusinessActTest extends AppTestCase {
    @Test
    public void showsTheCooperationText() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.rela_business).performClick();
        BusinessAct activity = start(BusinessAct.class, nextStarted(main));
        waitFor(() -> server.state.cooperation.sContent.equals(activity.txt_content.getText().toString()));
        // The text must also contain no '<', so no markup reaches the screen as literal tags.
        assertFalse(activity.txt_content.getText().toString().contains("<"));
    }
}
