/*
 * Binds a mobile number for a member who has none. The set-up blanks that member's number in the
 * server state, logs the member in and opens settings. bind walks both steps: it requests an SMS
 * code, confirms it with the code the server recorded, sets a password and confirms again. The
 * tests then read the member record the server changed. Other cases check a number already used by
 * another member, and a code reused after the number was changed.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.model.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Bind a mobile number, from the settings screen of a member without one. */
public class BindPhoneActTest extends AppTestCase {
    /**
     * The same object the server keeps, so changes the server makes are visible here without
     * another request.
     */
    private State.Member member;
    private SettingAct settings;

    @Before
    public void memberWithoutMobile() {
        // Members are picked by index in the server's state; blanking sMobile makes this one a
        // member with no bound mobile.
        member = server.state.members.get(2);
        member.sMobile = "";
        login(member.sMemberNo);
        MemberModel info = new MemberModel();
        // An empty MemberModel is passed as the "info" extra that settings reads.
        settings = start(SettingAct.class, intent(SettingAct.class).putExtra("info", info));
    }

    private BindPhoneAct bind(String mobile) {
        settings.rela_phone.performClick();
        BindPhoneAct activity = start(BindPhoneAct.class, nextStarted(settings));
        activity.edt_phone.setText(mobile);
        activity.send_lin.performClick();
        // The countdown text shows that the code request was answered. Only then does the server
        // hold the code, which is read from its first recorded entry.
        waitFor(() -> "60后重试".equals(activity.txt_send.getText().toString()));
        activity.edt_verify_code.setText(server.state.verifyCodes.get(0).sCode);
        // This first confirm checks the code and moves to step two; the confirm below submits the
        // binding.
        activity.confirm_lin.performClick();
        activity.edt_pwd.setText("abc123");
        activity.edt_pwd_again.setText("abc123");
        // Idling before the second confirm runs the queued main-thread work, so the click is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.confirm_lin.performClick();
        return activity;
    }

    @Test
    public void bindsTheMobile() {
        BindPhoneAct activity = bind("13911112222");
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals("13911112222", member.sMobile);
        // Compared in lower case, so the check holds whatever case the server stores the hex
        // digits in.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", member.sPassword.toLowerCase());
        // The settings screen that opened the binding now shows the number as bound.
        assertEquals(View.VISIBLE, settings.txt_phone_binded.getVisibility());
    }

    @Test
    public void mobileOfAnotherMemberIsRefused() {
        bind("13800000000");
        waitFor(() -> "该账号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The refused binding leaves the member with no mobile.
        assertEquals("", member.sMobile);
    }

    @Test
    public void aCodeCountsOnlyForTheNumberItWasSentTo() {
        settings.rela_phone.performClick();
        BindPhoneAct activity = start(BindPhoneAct.class, nextStarted(settings));
        activity.edt_phone.setText("13911112222");
        activity.send_lin.performClick();
        waitFor(() -> "60后重试".equals(activity.txt_send.getText().toString()));
        // The number is changed after the code was sent, so the code no longer matches.
        activity.edt_phone.setText("13911113333");
        activity.edt_verify_code.setText(server.state.verifyCodes.get(0).sCode);
        activity.confirm_lin.performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen on step one.
        assertEquals(View.VISIBLE, activity.lin_step_one.getVisibility());
    }
}
