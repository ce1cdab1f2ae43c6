/*
 * Reaches the invite screen from the mine tab of a logged-in member and checks what it shows and
 * does. The invite code equals the member number. The QR image decodes with ZXing to a link ending
 * in the register path with that number as IVN. Copy puts the code on the clipboard, and the QQ
 * share is logged on the server.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Invite apprentices: invite code, QR code of the invite link, copy, and a logged QQ share. */
public class ShouTuActTest extends AppTestCase {

    @Test
    public void inviteCodeQrCodeCopyAndShare() throws Exception {
        login("100001");
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        ((MineFragment) main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get()).rela_shoutu.performClick();
        // The invite screen is started from the intent the mine tab's row launched.
        ShouTuAct act = start(ShouTuAct.class, nextStarted(main));
        assertEquals("100001", act.txt_invite_code.getText().toString());

        // The QR image is set after the screen starts, so it is waited for.
        waitFor(() -> act.img_qrcode.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) act.img_qrcode.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed ZXing's luminance source; the hybrid binarizer turns them
        // into the black and white matrix the QR reader decodes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded link is the failure message, so a wrong link shows in the report.
        assertTrue(link, link.endsWith("/WapApp/Register?IVN=100001"));

        act.lin_copy.performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100001", cm.getText().toString());

        // Runs pending looper work so the QQ click is taken after the copy click.
        shadowOf(Looper.getMainLooper()).idle();
        act.lin_qq.performClick();
        waitFor(() -> !server.state.shareLogs.isEmpty());
        State.ShareLog log = server.state.shareLogs.get(0);
        // Method, member and platform are joined into one string so a mismatch shows all three; 5
        // is the platform the QQ share records.
        assertEquals("ShareSubLogsInsert 100001 5", log.sMethod + " " + log.sMemberNo + " " + log.iPlatform);
    }
}
