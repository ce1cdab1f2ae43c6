/*
 * Tests the login screen, opened from the logged-out mine tab's avatar. Mobile and password login
 * is checked on success, on an empty password and on a wrong password, and the forgotten-password
 * link is checked too. The WeChat, Weibo and QQ buttons must log in a member whose matching
 * open-ID is set. A second WeChat login must reach the same member number.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.State;

/** Log in with mobile and password, or with WeChat, Weibo or QQ. */
public class LoginActTest extends AppTestCase {
    /**
     * Set by openLogin, so tests can check the mine tab after logging in.
     */
    private MineFragment mine;

    /** Logged out, the mine tab's avatar opens LoginAct. */
    private LoginAct openLogin() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        // Picks the MineFragment among the activity's fragments; it exists only after the mine tab
        // was tapped.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        mine.img_head.performClick();
        Intent next = nextStarted(main);
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        return start(LoginAct.class, next);
    }

    private static void type(LoginAct login, String mobile, String pwd) {
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordLogsIn() {
        // The alias is static, so clearing it first proves that this login set it.
        JPushInterface.alias = null;
        LoginAct login = openLogin();
        type(login, "13800000000", "123456");
        // The login screen finishing is the sign that the login succeeded.
        waitFor(login::isFinishing);
        assertEquals("100001", new SharePreferenceUtil().getMemberNo());
        assertEquals("100001", JPushInterface.alias);
        // The mine tab reloads the account after login and shows the member's name.
        waitFor(() -> "看点小编".equals(mine.txt_name.getText().toString()));
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        LoginAct login = openLogin();
        type(login, "13800000000", "");
        // An empty password is refused at once, with no request, so no wait is needed.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, "13800000000", "654321");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed login leaves the stored member number empty.
        assertEquals("", new SharePreferenceUtil().getMemberNo());
    }

    @Test
    public void forgottenPasswordLinkOpensFindPwdAct() {
        LoginAct login = openLogin();
        login.findViewById(R.id.txt_find_pwd).performClick();
        assertEquals(FindPwdAct.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /** Taps a platform's button, lets its stand-in answer, and returns the member now logged in. */
    private State.Member loginWith(int id) {
        LoginAct login = openLogin();
        login.findViewById(id).performClick();
        // The WeChat button leaves WXEntryActivity on the application's queue of started
        // activities; the test starts it by hand so the WeChat reply is handled.
        if (id == R.id.lin_weixin) {
            start(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        waitFor(login::isFinishing);
        String memberNo = new SharePreferenceUtil().getMemberNo();
        // get() throws if no server member has the stored number.
        return server.state.members.stream().filter(m -> m.sMemberNo.equals(memberNo)).findFirst().get();
    }

    @Test
    public void weChatLogsInAsTheSameMemberEachTime() {
        State.Member first = loginWith(R.id.lin_weixin);
        assertFalse(first.sWeixinOpenID.isEmpty());
        // Storing an empty member number logs out, so the second login starts from a logged-out
        // state.
        login("");
        assertEquals(first.sMemberNo, loginWith(R.id.lin_weixin).sMemberNo);
    }

    @Test
    public void weiboLogsIn() {
        assertFalse(loginWith(R.id.lin_weibo).sWeiboOpenID.isEmpty());
    }

    @Test
    public void qqLogsIn() {
        assertFalse(loginWith(R.id.lin_qq).sQQOpenID.isEmpty());
    }
}
