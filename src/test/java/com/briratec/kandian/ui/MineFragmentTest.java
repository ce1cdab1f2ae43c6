/*
 * Tests the daily sign-in on the mine tab of MainTabActivity, plus one login path, against a stub
 * server whose state the tests read and change directly. mineTab logs in member 100001, opens the
 * tab and returns its MineFragment only after the coin balance has loaded, so every sign-in click
 * starts from a known balance. The login test cuts the network with a higher-priority event
 * subscriber that changes the request base URL. That subscriber runs before the tab's own login
 * handler refreshes.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.EditText;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.NetWorkRequest;
import com.briratec.kandian.model.PostMsg;

import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.State;

/** Daily sign-in on the "mine" tab. */
public class MineFragmentTest extends AppTestCase {
    /**
     * Logs in first so the tab has a member to load. It throws AssertionError if no MineFragment
     * is attached after the tab click.
     */
    private MineFragment mineTab() {
        login("100001");
        MainTabActivity activity = start(MainTabActivity.class, intent(MainTabActivity.class));
        activity.findViewById(R.id.tab_mine).performClick();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                MineFragment mine = (MineFragment) f;
                // Waiting for 520K币 keeps the sign-in click from racing the profile load; 520 is
                // the starting balance the tests assert against.
                waitFor(() -> "520K币".equals(mine.txt_gold.getText().toString()));
                return mine;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void signInAddsFiveCoins() {
        MineFragment mine = mineTab();
        assertEquals("签到", mine.txt_signin.getText().toString());
        mine.lin_signin.performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", mine.txt_signin.getText().toString());
        assertEquals("+5K币", mine.txt_read_coin.getText().toString());
        // The balance is refreshed after the sign-in: 520 + 5 = 525.
        waitFor(() -> "525K币".equals(mine.txt_gold.getText().toString()));
        State.Member member = server.state.members.get(0);
        // Today's date is stored in LocalDate.toString form, yyyy-MM-dd.
        assertTrue(member.signDays.contains(LocalDate.now().toString()));
        assertEquals(525, member.iBalanceCoin);
    }

    /** Hears the login before the tab does and takes the network away for the tab's refresh. */
    public static class NetworkDrops {
        /**
         * EventBus delivers to higher priorities first and the default is 0, so the base URL
         * changes before the tab's handler sends its refresh.
         */
        @Subscribe(priority = 1)
        public void onLogin(PostMsg msg) {
            NetWorkRequest.baseUrl = "http://127.0.0.1:1/KanDianService.asmx";
        }
    }

    @Test
    public void avatarOpensMyInfoAfterALoginWhoseRefreshFailed() {
        // No login here, so the avatar click opens LoginAct instead of the personal centre.
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        MineFragment mine = (MineFragment) main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        mine.img_head.performClick();
        LoginAct login = start(LoginAct.class, nextStarted(main));
        // Registered after LoginAct starts and before the login click, so only the refresh that
        // follows this login loses the network.
        BaseApplication.commonEventBus.register(new NetworkDrops());
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "返回值为空".equals(ShadowToast.getTextOfLatestToast()));
        mine.img_head.performClick();
        // Even with the failed refresh, the avatar now opens MyInfoAct, so the login itself was
        // kept.
        assertEquals(MyInfoAct.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void secondSignInTheSameDayIsRefused() {
        MineFragment mine = mineTab();
        // Signed in on another phone while this screen still shows "签到".
        server.state.members.get(0).signDays.add(LocalDate.now().toString());
        mine.lin_signin.performClick();
        waitFor(() -> "操作失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in leaves the balance at 520, with no +5.
        assertEquals(520, server.state.members.get(0).iBalanceCoin);
    }
}
