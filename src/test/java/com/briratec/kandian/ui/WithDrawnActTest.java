/*
 * Tests the withdrawal screen reached from the wallet of member 100001. It covers a valid request
 * that the test server records and that takes 30.00 from 100.00, an empty name that is rejected, a
 * balance too small to be accepted, and the rules popup. Each test begins from openFromWallet and
 * submits through submit, which fills the form and steps through the confirm flow. The server's
 * member and withdrawal lists are read and changed directly.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.briratec.kandian.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.State;

/** Withdraw to Alipay, opened from the wallet. */
public class WithDrawnActTest extends AppTestCase {
    private WithDrawnAct act;

    @Before
    public void openFromWallet() {
        login("100001");
        WalletAct wallet = start(WalletAct.class, intent(WalletAct.class).putExtra("money", "100.00").putExtra("gold", "520"));
        wallet.rela_withdrawn.performClick();
        act = start(WithDrawnAct.class, nextStarted(wallet));
    }

    private void submit(String account, String name) {
        act.edt_account.setText(account);
        act.edt_name.setText(name);
        // No amount is typed; lin_first picks the amount, and the recorded withdrawal shows it as
        // 30.00.
        act.lin_first.performClick();
        // Lets any main-looper work posted by the amount choice run before the tick box and
        // confirm are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        act.ckb_tip.performClick();
        act.confirm_lin.performClick();
    }

    private State.Member member() {
        return server.state.members.stream().filter(m -> m.sMemberNo.equals("100001")).findFirst().get();
    }

    @Test
    public void withdrawalIsRecordedAndTakenFromTheBalance() {
        // The size taken before submitting is the index where the new record should appear.
        int before = server.state.withdrawals.size();
        submit("pay@example.com", "张三");
        waitFor(() -> "提现成功,正在处理中".equals(ShadowToast.getTextOfLatestToast()));
        State.Withdrawal w = server.state.withdrawals.get(before);
        assertEquals("pay@example.com 张三 30.00", w.sAccount + " " + w.sName + " " + w.fMoney);
        // 100.00 less the 30.00 withdrawn.
        assertEquals(new BigDecimal("70.00"), member().fBalanceMoney);
    }

    @Test
    public void missingNameIsRejected() {
        submit("pay@example.com", "");
        // This is checked without waiting, so the toast is already shown by the time the click
        // returns.
        assertEquals("支付宝姓名不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        // 20.00 is below the 30.00 that the form submits.
        member().fBalanceMoney = new BigDecimal("20.00");
        int before = server.state.withdrawals.size();
        submit("pay@example.com", "张三");
        waitFor(() -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request adds nothing to the server's withdrawal list.
        assertEquals(before, server.state.withdrawals.size());
    }

    @Test
    public void rulesOpenInThePopup() {
        act.txt_hint.performClick();
        DetailPopUpActivity rules = start(DetailPopUpActivity.class, nextStarted(act));
        assertEquals(View.GONE, rules.rela_share.getVisibility());
        assertTrue(rules.txt_hint.getText().toString().startsWith("1、请确保输入的提现账号正确无误"));
    }
}
