/*
 * Opens settings the way a user does, through the mine tab of the main screen for a logged-in
 * member. It then checks binding QQ and WeChat, logging out and clearing the cache. openSettings
 * logs in, selects the mine tab and keeps its MineFragment in mine. It waits for the member's
 * nickname, then starts settings from the intent the tab launched. Tests read mine again after
 * settings closes to check what the tab shows.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Bind QQ or WeChat, log out, clear the cache: settings opened from the mine tab. */
public class SettingActTest extends AppTestCase {
    /**
     * Set by openSettings; the logout and WeChat tests read it after settings has finished.
     */
    private MineFragment mine;

    private SettingAct openSettings(String memberNo, String nickName) {
        login(memberNo);
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        // The fragment is found by type among the activity's fragments after the tab click.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        // Waiting for the nickname means the member's data has loaded before settings opens.
        waitFor(() -> nickName.equals(mine.txt_name.getText().toString()));
        mine.lin_setting.performClick();
        return start(SettingAct.class, nextStarted(main));
    }

    @Test
    public void bindQqMarksTheRowBound() {
        SettingAct setting = openSettings("100002", "小王爱看报");
        setting.rela_QQ.performClick();
        waitFor(() -> setting.txt_qq_binded.getVisibility() == View.VISIBLE);
        assertEquals("已绑定", setting.txt_qq_binded.getText().toString());
        // The member on the server must now carry a non-empty QQ open id.
        assertFalse(server.state.members.stream().filter(m -> m.sMemberNo.equals("100002")).findFirst().get().sQQOpenID.isEmpty());
    }

    @Test
    public void boundWeChatLogsInAsThatMember() {
        SettingAct setting = openSettings("100002", "小王爱看报");
        setting.rela_weixin.performClick();
        // The activity the WeChat row launched is started as WXEntryActivity, which completes the
        // bind.
        start(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> setting.txt_weixin_binded.getVisibility() == View.VISIBLE);
        setting.rela_logout.performClick();
        // Not the tab's name: the tab's refresh after the bind may still answer with it.
        waitFor(setting::isFinishing);
        // With the member logged out, tapping the avatar opens login. There the WeChat login goes
        // through WXEntryActivity the same way and must log in as the member the account was bound
        // to.
        mine.img_head.performClick();
        LoginAct login = start(LoginAct.class, nextStarted(mine.getActivity()));
        login.findViewById(R.id.lin_weixin).performClick();
        start(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(login::isFinishing);
        assertEquals("100002", new SharePreferenceUtil().getMemberNo());
    }

    @Test
    public void logoutResetsTheMineTab() {
        SettingAct setting = openSettings("100001", "看点小编");
        setting.rela_logout.performClick();
        // Logout finishes settings within the click, with no wait.
        assertTrue(setting.isFinishing());
        // A logged-out state reads back an empty member number.
        assertEquals("", new SharePreferenceUtil().getMemberNo());
        assertEquals("点击头像登录", mine.txt_name.getText().toString());
    }

    @Test
    public void clearCacheDropsTheCachedListsAndFiles() throws Exception {
        SettingAct setting = openSettings("100001", "看点小编");
        SharePreferenceUtil prefs = new SharePreferenceUtil();
        // Waits until the feeds have cached both lists, so clearing has something to drop.
        waitFor(() -> !prefs.getNewsList().isEmpty() && !prefs.getVideoList().isEmpty());
        // A file in the picasso-cache folder, created so its removal can be checked.
        File cached = new File(setting.getCacheDir(), "picasso-cache/a");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        // The asserts follow the click with no wait, so clearing must finish within it.
        setting.rela_remove.performClick();
        assertEquals("", prefs.getNewsList());
        assertEquals("", prefs.getVideoList());
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }
}
