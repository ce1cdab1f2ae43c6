/*
 * Opens the about screen from the mine tab and checks its title and version text. It also opens
 * the screen directly for a logged-in member: sharing opens the popup with type "5", and tapping
 * QQ must make the server record a ShareAppLogAdd log for that member with platform 5.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** The about screen shows the app's version and shares the app. */
public class AboutActTest extends AppTestCase {
    @Test
    public void showsTheVersion() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.rela_about).performClick();
        // Robolectric records the started intent but does not launch it, so the activity is built
        // by hand from the intent the click left.
        AboutAct activity = start(AboutAct.class, nextStarted(main));
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.titleName)).getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void sharesTheAppToQQ() {
        // The stored member number is what the share log must carry.
        login("100001");
        AboutAct about = start(AboutAct.class, intent(AboutAct.class));
        about.findViewById(R.id.rela_share).performClick();
        Intent popup = nextStarted(about);
        assertEquals("5", popup.getStringExtra("type"));
        start(DetailPopUpActivity.class, popup).lin_qq.performClick();
        // The log is sent in the background, so the test polls the server's recorded logs.
        waitFor(() -> server.state.shareLogs.stream().anyMatch(
                s -> "ShareAppLogAdd".equals(s.sMethod) && "100001".equals(s.sMemberNo) && s.iPlatform == 5));
    }
}
