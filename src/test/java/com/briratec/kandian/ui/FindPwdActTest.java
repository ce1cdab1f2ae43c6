/*
 * Covers the forgotten-password flow. Typing an unregistered number is refused at once. codeSent
 * types member 13800000000's number, waits for the check's dialog to close, and requests the code.
 * A correct code moves to step two, where the new password reaches the server's record. A code
 * checked against another number, or a second-step number other than the verified one, is refused
 * as a wrong code.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.briratec.kandian.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: registered mobile, SMS code, new password. */
public class FindPwdActTest extends AppTestCase {
    @Test
    public void unregisteredMobileIsRefused() {
        FindPwdAct activity = start(FindPwdAct.class, intent(FindPwdAct.class));
        activity.edt_phone.setText("13911112222");
        // Typing alone starts the registration check, with no button press; the wait covers its
        // background request.
        waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Step one with member 13800000000's number typed and the code sent to it. */
    private FindPwdAct codeSent() {
        FindPwdAct activity = start(FindPwdAct.class, intent(FindPwdAct.class));
        activity.edt_phone.setText("13800000000");
        // Typing a registered number also starts a check; waiting for the dialog to be dismissed
        // keeps the send click from landing while it is still running.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.lin_send.performClick();
        waitFor(() -> "60后重试".equals(activity.txt_send.getText().toString()));
        return activity;
    }

    @Test
    public void smsCodeThenNewPassword() {
        FindPwdAct activity = codeSent();
        activity.edt_verify_code.setText(server.state.verifyCodes.get(0).sCode);
        activity.confirm_lin.performClick();
        // This is asserted without waiting, so the code check on confirm finishes on the main
        // thread.
        assertEquals(View.VISIBLE, activity.lin_step_two.getVisibility());

        activity.edt_phone_two.setText("13800000000");
        activity.edt_pwd.setText("654321");
        activity.edt_pwd_again.setText("654321");
        // Idling before the second confirm runs the queued main-thread work, so the click is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.confirm_lin.performClick();
        waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Member index 0 is the owner of 13800000000, whose stored password must now be the
        // expected new value.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", server.state.members.get(0).sPassword.toLowerCase());
    }

    @Test
    public void aCodeCountsOnlyForTheNumberItWasSentTo() {
        FindPwdAct activity = codeSent();
        // The number is changed after the code was sent to 13800000000.
        activity.edt_phone.setText("13800000001");
        activity.edt_verify_code.setText(server.state.verifyCodes.get(0).sCode);
        activity.confirm_lin.performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.lin_step_one.getVisibility());
    }

    @Test
    public void stepTwoResetsOnlyTheVerifiedNumber() {
        FindPwdAct activity = codeSent();
        activity.edt_verify_code.setText(server.state.verifyCodes.get(0).sCode);
        activity.confirm_lin.performClick();

        activity.edt_phone_two.setText("13800000001");
        activity.edt_pwd.setText("654321");
        activity.edt_pwd_again.setText("654321");
        shadowOf(Looper.getMainLooper()).idle();
        activity.confirm_lin.performClick();
        // Step two sends a number different from the verified one and gets the wrong-code toast.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
