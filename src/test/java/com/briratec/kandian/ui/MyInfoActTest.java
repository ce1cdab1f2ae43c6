/*
 * Tests the personal centre's two edits against the stub server. Changing the nickname goes
 * through DetailPopUpActivity, which rejects an empty name. After a save, the name must change in
 * the server state, in MyInfoAct and, later, on the mine tab. Changing the avatar runs the gallery
 * pick, CropHeadAct and the upload. The member's stored picture must then equal the upload path,
 * and the personal centre's address must end with it.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.State;

/** Change nickname and change avatar, from the personal centre. */
public class MyInfoActTest extends AppTestCase {

    /**
     * Looks the member up by number, not by list position.
     */
    private State.Member member100001() {
        return server.state.members.stream().filter(m -> m.sMemberNo.equals("100001")).findFirst().get();
    }

    @Test
    public void changesNickname() {
        login("100001");
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        MineFragment mine = (MineFragment) main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // Waits for the profile so MyInfoAct opens with the loaded name.
        waitFor(() -> "看点小编".equals(mine.txt_name.getText().toString()));
        mine.img_head.performClick();
        MyInfoAct info = start(MyInfoAct.class, nextStarted(main));
        assertEquals("看点小编", info.txt_name.getText().toString());
        info.rela_modify_name.performClick();
        DetailPopUpActivity popup = start(DetailPopUpActivity.class, nextStarted(info));
        assertEquals("看点小编", popup.edt_name.getText().toString());

        popup.edt_name.setText("");
        popup.lin_name_send.performClick();
        // The empty-name check answers at once, so the toast is read with no wait.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Flushes pending main-thread work before the second attempt.
        shadowOf(Looper.getMainLooper()).idle();

        popup.edt_name.setText("新昵称");
        popup.lin_name_send.performClick();
        // The popup finishing marks the saved reply.
        waitFor(popup::isFinishing);
        assertEquals("新昵称", member100001().sNickName);
        assertEquals("新昵称", info.txt_name.getText().toString());
        // The mine tab updates later than MyInfoAct, so it is waited on.
        waitFor(() -> "新昵称".equals(mine.txt_name.getText().toString()));
    }

    @Test
    public void changesAvatarFromTheGallery() throws IOException {
        login("100001");
        // Opened directly with head and name extras, skipping the mine tab.
        MyInfoAct info = start(MyInfoAct.class, intent(MyInfoAct.class).putExtra("head", "").putExtra("name", "看点小编"));
        info.rela_modify_img.performClick();
        DetailPopUpActivity popup = start(DetailPopUpActivity.class, nextStarted(info));
        popup.lin_choose.performClick();
        Intent pick = nextStarted(popup);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The gallery answers with a small JPEG.
        File jpeg = new File(popup.getFilesDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A 600×400 ARGB bitmap saved as JPEG at quality 90.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Feeds the file URI back as the gallery's result to the popup's pick request.
        shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        CropHeadAct crop = start(CropHeadAct.class, nextStarted(popup));
        crop.findViewById(R.id.sure_btn).performClick();
        waitFor(popup::isFinishing);

        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());
        // Only one upload is expected, so the first key is its path.
        String path = server.state.uploads.keySet().iterator().next();
        assertEquals(path, member100001().sPic);
        // PostMsg(4) gives the personal centre the picture's address.
        assertTrue(info.sHead.endsWith(path));
    }
}
