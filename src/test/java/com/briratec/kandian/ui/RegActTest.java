/*
 * Drives the registration screen step by step against the test server's state: phone check, SMS
 * code with its countdown, nickname and password, avatar crop and upload, then login. Each test
 * starts RegAct, types into its fields and clicks its buttons. Between steps it waits on the
 * loading dialog, a toast or a server list. The verify codes, members and uploads recorded by the
 * server supply the code to type and the values to check. The other two tests cover a number
 * already registered, an empty code, and a code used with a number it was not sent to.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import stubserver.State;

/** Register with mobile, SMS code, nickname and password, then logged in. */
public class RegActTest extends AppTestCase {

    // Runs the looper after the click, so ButterKnife takes the next click (in this test or the next).
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersAndLogsIn() throws IOException {
        // Cleared first, so the final wait can pass only once registration has set the push alias
        // to the new member number.
        JPushInterface.alias = null;
        // The loading dialog's spinner must not move the clock on by itself.
        ValueAnimator.setDurationScale(0);
        RegAct activity = start(RegAct.class, intent(RegAct.class));
        activity.edt_phone.setText("13900000009");
        // CheckMobileNo answers "not registered": the loading dialog goes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(activity.send_lin);
        // The countdown text starts at 60 once the code is sent; idling the main looper one second
        // moves it to 59, showing it ticks on the looper's clock.
        waitFor(() -> "60后重试".equals(activity.txt_send.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59后重试", activity.txt_send.getText().toString());
        // The SMS the user receives.
        State.VerifyCode sms = server.state.verifyCodes.get(server.state.verifyCodes.size() - 1);
        // The last recorded code must belong to the number typed; its text is then entered as the
        // user would.
        assertEquals("13900000009", sms.sMobile);
        activity.edt_verify_code.setText(sms.sCode);
        // With the right code, confirm moves on to the nickname and password step.
        click(activity.confirm_lin);
        activity.edt_nickname.setText("新用户");
        activity.edt_pwd.setText("654321");
        activity.edt_pwd_again.setText("654321");
        // The second confirm moves on to the avatar step, which shows the nickname just typed.
        click(activity.confirm_lin);
        assertEquals("新用户", activity.txt_nickname.getText().toString());
        // An avatar from the gallery, cropped and uploaded.
        click(activity.lin_choose);
        // The gallery pick is answered with a 600 by 400 JPEG written to the app's files
        // directory, passed back as a file Uri.
        Intent pick = nextStarted(activity);
        File jpeg = new File(activity.getFilesDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // The crop screen is started from the intent RegAct launched after the pick; its confirm
        // button leads to the upload and finishes it.
        CropHeadAct crop = start(CropHeadAct.class, nextStarted(activity));
        crop.findViewById(R.id.sure_btn).performClick();
        waitFor(crop::isFinishing);
        click(activity.confirm_lin);
        // The third confirm registers and closes the screen, and the toast reports success.
        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        State.Member m = server.state.members.get(server.state.members.size() - 1);
        assertEquals("13900000009", m.sMobile);
        assertEquals("新用户", m.sNickName);
        // The member's picture must be the first upload key the server recorded, the one upload
        // this test makes.
        assertEquals(server.state.uploads.keySet().iterator().next(), m.sPic);
        assertEquals(m.sMemberNo, new SharePreferenceUtil().getMemberNo());
        // The push alias is set after login completes, so it is waited for rather than asserted at
        // once.
        waitFor(() -> m.sMemberNo.equals(JPushInterface.alias));
    }

    @Test
    public void refusesRegisteredMobileAndEmptyCode() {
        RegAct activity = start(RegAct.class, intent(RegAct.class));
        activity.edt_phone.setText("13800000000");
        // A number the server already knows gets the already-registered toast.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.send_lin);
        // Sending is then refused, so the server records no code.
        assertTrue(server.state.verifyCodes.isEmpty());

        activity.edt_phone.setText("13900000009");
        // A fresh number with an empty code field is refused at the first confirm.
        click(activity.confirm_lin);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeCountsOnlyForTheNumberItWasSentTo() {
        RegAct activity = start(RegAct.class, intent(RegAct.class));
        activity.edt_phone.setText("13900000009");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(activity.send_lin);
        waitFor(() -> !server.state.verifyCodes.isEmpty());
        activity.edt_phone.setText("13900000008");
        // The code sent to the number ending 09 is typed after the number is changed to one ending
        // 08, so confirm must reject it and stay on step one.
        activity.edt_verify_code.setText(server.state.verifyCodes.get(0).sCode);
        click(activity.confirm_lin);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.lin_step_one.getVisibility());
    }
}
