/*
 * Opens the password change screen from settings for a logged-in member. It first tries a wrong
 * old password and then the right one. Finally it checks the password the server stores after the
 * change.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.model.MemberModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change password, from the settings screen. */
public class ResetPwdActTest extends AppTestCase {
    @Test
    public void wrongOldPasswordRefusedThenChanged() {
        login("100001");
        MemberModel info = new MemberModel();
        info.sMobile = "13800000000";
        // Settings reads the member model from the "info" extra; only the mobile is filled, since
        // it is all this path needs.
        SettingAct settings = start(SettingAct.class, intent(SettingAct.class).putExtra("info", info));
        settings.rela_modify_pwd.performClick();
        ResetPwdAct activity = start(ResetPwdAct.class, nextStarted(settings));

        activity.edt_old.setText("111111");
        activity.edt_new.setText("654321");
        activity.edt_new_again.setText("654321");
        // The old password typed here does not match the member's, so the server refuses it.
        activity.confirm_lin.performClick();
        waitFor(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()));

        activity.edt_old.setText("123456");
        // Runs the looper so the second click on confirm is taken.
        shadowOf(Looper.getMainLooper()).idle();
        activity.confirm_lin.performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first member's stored password after the change, lower-cased so the case of its hex
        // digits does not matter.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", server.state.members.get(0).sPassword.toLowerCase());
    }
}
