/*
 * Runs a three-step phone registration screen. Step one checks an 11-character number with
 * RegPresenter, sends a six-digit code and compares what the user types against it. Step two
 * collects a nickname and password, and step three shows the avatar and submits. The fields
 * `step`, `bCheck`, `sendVerifyCode` and the send label's text decide which taps take effect, and
 * both back paths move `step` down. Avatars come from the camera or a JPEG picker, pass through
 * CropHeadAct and return as a comma-joined string on the event bus. A successful register is
 * followed by a login, storage of the member number, a push alias and `finish()`.
 */
package com.briratec.kandian.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.github.mzule.activityrouter.annotation.Router;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.common.util.Util;
import com.briratec.kandian.common.widget.CircleImageView;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.RegPresenter;
import com.briratec.kandian.view.RegView;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The router annotation exposes this activity under the name "RegAct". Implementing RegView lets
 * RegPresenter report each request's outcome through the on* callbacks below.
 */
@Router("RegAct")
public class RegAct extends BaseActivity implements RegView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.confirm_lin)
    LinearLayout confirm_lin;
    @BindView(R.id.txt_oper)
    TextView txt_oper;
    @BindView(R.id.txt_hint)
    TextView txt_hint;
    @BindView(R.id.lin_step_one)
    LinearLayout lin_step_one;
    @BindView(R.id.lin_step_two)
    LinearLayout lin_step_two;
    @BindView(R.id.lin_step_three)
    LinearLayout lin_step_three;
    @BindView(R.id.lin_photo)
    LinearLayout lin_photo;
    @BindView(R.id.lin_choose)
    LinearLayout lin_choose;
    @BindView(R.id.send_lin)
    LinearLayout send_lin;
    @BindView(R.id.img_head)
    CircleImageView img_head;
    @BindView(R.id.txt_nickname)
    TextView txt_nickname;
    @BindView(R.id.txt_send)
    TextView txt_send;
    @BindView(R.id.edt_invite_code)
    EditText edt_invite_code;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_verify_code)
    EditText edt_verify_code;
    @BindView(R.id.edt_nickname)
    EditText edt_nickname;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.edt_pwd_again)
    EditText edt_pwd_again;
    /**
     * Length of the resend countdown; `leftSecs` starts from this value and drops by one on each
     * tick of `countdownRunnable`.
     */
    private final int secs = 60;
    private int leftSecs;
    /**
     * Filled in as steps are left: `phone`, `verifyCode` and `inviteCode` when leaving step one,
     * `nickName` and `pwd` when leaving step two. Step three passes them all to `register`, and
     * `onRegist` reuses `phone` and `pwd` for the login.
     */
    private String phone, verifyCode, nickName, pwd, inviteCode;
    /**
     * 1, 2 or 3, naming which of the three step panels is visible; only `confirm_lin` raises it
     * and only the back paths lower it.
     */
    private int step = 1;
    private RegPresenter regPresenter;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * The code generated here and sent to the phone. It stays null until a send and is cleared on
     * every edit of the phone field.
     */
    private String sendVerifyCode;
    private InputMethodManager inputMethodManager;
    /**
     * Request codes that tell the picker result from the camera result in `onActivityResult`.
     */
    private static final int IMAGE_REQUEST_CODE = 0; // 从本地相册
    private static final int CAMERA_REQUEST_CODE = 1000; // 拍照
    private static final String IMAGE_FILE_NAME = "header.jpg"; // 照片保存的名称
    /**
     * True only after the server answered "0" for the number now in the field; `send_lin` does
     * nothing while it is false.
     */
    private boolean bCheck;
    /**
     * Set by `checkDir()` and null before its first successful call; `photo()` and the camera
     * result both build the header.jpg path from it.
     */
    private File woxinRootPath;

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Created on the main thread, so both the alias messages and `countdownRunnable` run there and
     * may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // `msg.obj` carries the member number used as the alias, and no tags are set.
                    // The result comes back in `mAliasCallback`.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Code 0 ends the exchange. Code 6002 reposts the same alias after 1000 * 60 = 60,000 ms, so
     * that code keeps retrying once a minute. Any other code only builds a log string.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    break;

                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_act);
        ButterKnife.bind(this);
        // Registration lets `onMessageEvent` receive the cropped avatar; the matching unregister
        // is in `onDestroy`.
        BaseApplication.commonEventBus.register(this);
        sharePreferenceUtil = new SharePreferenceUtil();
        btn_back.setVisibility(View.VISIBLE);
        titleName.setText("注册");
        txt_hint.setVisibility(View.GONE);
        // Attached before any view callback can be needed, and detached in `onDestroy`.
        regPresenter = new RegPresenter();
        regPresenter.attachView(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions. Only a trimmed length of exactly 11
                // starts a server check. Example: typing the 11th digit triggers `checkModileNo`,
                // while typing a 12th clears `bCheck` and sends nothing.
                String mobile = edt_phone.getText().toString().trim();
                // A code sent and a check made count only for the number they were made for.
                sendVerifyCode = null;
                bCheck = false;
                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11)
                    regPresenter.checkModileNo(mobile);
            }
        });
    }

    @Override
    public void onCheckMobileNo(String result) {
        // "1" means already registered and "-1" a server error. Only "0" sets `bCheck`, and any
        // other value leaves sending blocked.
        if (result.equals("1")) {
            Toast.makeText(this, R.string.mobile_been_reged, Toast.LENGTH_SHORT).show();
        } else if (result.equals("-1")) {
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        } else if (result.equals("0")) {
            bCheck = true;
        }
    }

    @Override
    public void onSendVerifyCode(String result) {
        // On "0" the label shows 60 seconds and the first tick is scheduled one second later. Any
        // other result shows an error and starts no countdown.
        if (result.equals("0")) {
            leftSecs = secs;
            txt_send.setText(leftSecs + "后重试");
            mHandler.postDelayed(countdownRunnable, 1000);
        } else {
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegist(String result, String memberNo) {
        // "0" logs in at once with the `phone` and `pwd` kept from steps one and two. "1", "2" and
        // "-1" each show a message, and any other value is ignored.
        if (result.equals("0")) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
            regPresenter.memberLogin(phone, pwd);
        } else if (result.equals("1")) {
            Toast.makeText(this, R.string.mobile_been_reged, Toast.LENGTH_SHORT).show();
        } else if (result.equals("2")) {
            Toast.makeText(this, R.string.mobile_not_correct, Toast.LENGTH_SHORT).show();
        } else if (result.equals("-1")) {
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginResult(String result, String memberNo) {
        // Any result other than "0" stops here, so nothing is stored and the screen stays open.
        if (!result.equals("0")) {
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
            return;
        }
        // Order matters here: the member number is saved before the alias message and the
        // presenter update. Then the Integer 1 and a PostMsg(1) go out on the bus, and the screen
        // closes last.
        sharePreferenceUtil.saveIsFirst("0");
        sharePreferenceUtil.saveMemberNo(memberNo);
        // Going through `mHandler` lets the first attempt and the 6002 retries in `mAliasCallback`
        // share one path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, memberNo));
        regPresenter.updateMemberNo();
        BaseApplication.commonEventBus.post(1);
        BaseApplication.commonEventBus.post(new PostMsg(1));
        finish();
    }

    @Override
    public void onBindOpenId(String result) {

    }

    @Override
    public void onBackPressed() {
        // Step 1 hides the keyboard for its three fields and closes the screen. Step 2 returns to
        // step one, resets the send label and cancels the countdown. Step 3 returns to step two
        // and redraws the avatar from `sPic`.
        if (step == 1) {
            inputMethodManager.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(edt_verify_code.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(edt_invite_code.getWindowToken(), 0);
            finish();
        } else if (step == 2) {
            inputMethodManager.hideSoftInputFromWindow(edt_nickname.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(edt_pwd_again.getWindowToken(), 0);
            step = 1;
            lin_step_one.setVisibility(View.VISIBLE);
            lin_step_two.setVisibility(View.GONE);
            lin_step_three.setVisibility(View.GONE);
            txt_hint.setVisibility(View.GONE);
            // `send_lin` only acts while the label reads exactly "发送", so this reset re-enables
            // sending at once.
            txt_send.setText("发送");
            mHandler.removeCallbacks(countdownRunnable);
        } else if (step == 3) {
            step = 2;
            lin_step_one.setVisibility(View.GONE);
            lin_step_two.setVisibility(View.VISIBLE);
            lin_step_three.setVisibility(View.GONE);
            txt_hint.setVisibility(View.VISIBLE);
            txt_oper.setText("下一步");
            // With no avatar event yet, `sPic` is null and the default head is shown. Otherwise
            // Picasso reloads `sPic` with the default head as placeholder and error image.
            if (TextUtils.isEmpty(sPic))
                img_head.setImageResource(R.drawable.ic_default_head);
            else
                Picasso.with(this).load(sPic).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(img_head);
        }
    }

    @OnClick({R.id.btn_back, R.id.send_lin, R.id.confirm_lin, R.id.lin_photo, R.id.lin_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Steps 1 and 2 match `onBackPressed`. Leaving step 3 here switches panels without
                // redrawing the avatar.
                if (step == 1) {
                    inputMethodManager.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(edt_verify_code.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(edt_invite_code.getWindowToken(), 0);
                    finish();
                } else if (step == 2) {
                    inputMethodManager.hideSoftInputFromWindow(edt_nickname.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(edt_pwd_again.getWindowToken(), 0);
                    step = 1;
                    lin_step_one.setVisibility(View.VISIBLE);
                    lin_step_two.setVisibility(View.GONE);
                    lin_step_three.setVisibility(View.GONE);
                    txt_hint.setVisibility(View.GONE);
                    txt_send.setText("发送");
                    mHandler.removeCallbacks(countdownRunnable);
                } else if (step == 3) {
                    step = 2;
                    lin_step_one.setVisibility(View.GONE);
                    lin_step_two.setVisibility(View.VISIBLE);
                    lin_step_three.setVisibility(View.GONE);
                    txt_hint.setVisibility(View.VISIBLE);
                    txt_oper.setText("下一步");
                }
                break;

            case R.id.send_lin:
                // The label also holds the countdown state. While it shows "N后重试" the tap is
                // ignored, and `bCheck` must also be true for the current number.
                if (txt_send.getText().toString().trim().equals("发送") && bCheck) {
                    String phone = edt_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
                    } else if (phone.length() != 11) {
                        Toast.makeText(this, R.string.mobile_length_check, Toast.LENGTH_SHORT).show();
                    } else {
                        // six-digit code in 100000..999999
                        sendVerifyCode = "" + (100000 + new SecureRandom().nextInt(900000));
                        // The code is stored before the request, so the step-one comparison has a
                        // value even before the reply arrives.
                        regPresenter.sendVerifyCode(phone, sendVerifyCode);
                    }
                }
                break;

            case R.id.confirm_lin:
                // Step one passes only when the phone is non-empty, the code is non-empty and the
                // code equals `sendVerifyCode`. Any phone edit nulls `sendVerifyCode`, so a match
                // means the code was sent for exactly this 11-character number.
                if (step == 1) {
                    phone = edt_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
                    } else {
                        verifyCode = edt_verify_code.getText().toString().trim();
                        if (TextUtils.isEmpty(verifyCode)) {
                            Toast.makeText(this, R.string.verifycode_needed, Toast.LENGTH_SHORT).show();
                        } else if (!verifyCode.equals(sendVerifyCode)) {
                            Toast.makeText(this, R.string.verifycode_wrong, Toast.LENGTH_SHORT).show();
                        } else {
                            inviteCode = edt_invite_code.getText().toString().trim();
                            inputMethodManager.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
                            inputMethodManager.hideSoftInputFromWindow(edt_verify_code.getWindowToken(), 0);
                            inputMethodManager.hideSoftInputFromWindow(edt_invite_code.getWindowToken(), 0);
                            step = 2;
                            lin_step_one.setVisibility(View.GONE);
                            lin_step_two.setVisibility(View.VISIBLE);
                            lin_step_three.setVisibility(View.GONE);
                            txt_hint.setVisibility(View.VISIBLE);
                            // Leaving step one also stops the countdown and resets the label, the
                            // same as going back from step two.
                            txt_send.setText("发送");
                            mHandler.removeCallbacks(countdownRunnable);
                        }
                    }
                } else if (step == 2) {
                    // Checks run in order and only the first failure is shown: nickname, password,
                    // repeat, match, then length of at least 6. Example: "abc" entered twice
                    // passes the match check and then fails on length. Values are trimmed, so
                    // spaces at either end do not count.
                    nickName = edt_nickname.getText().toString().trim();
                    pwd = edt_pwd.getText().toString().trim();
                    String rePwd = edt_pwd_again.getText().toString().trim();
                    if (TextUtils.isEmpty(nickName)) {
                        Toast.makeText(this, R.string.nickname_needed, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(this, R.string.pwd_needed, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(rePwd)) {
                        Toast.makeText(this, R.string.repwd_needed, Toast.LENGTH_SHORT).show();
                    } else if (!pwd.equals(rePwd)) {
                        Toast.makeText(this, R.string.pwd_not_same, Toast.LENGTH_SHORT).show();
                    } else if (pwd.length() < 6) {
                        Toast.makeText(this, R.string.pwd_must_length, Toast.LENGTH_SHORT).show();
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(edt_nickname.getWindowToken(), 0);
                        inputMethodManager.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
                        inputMethodManager.hideSoftInputFromWindow(edt_pwd_again.getWindowToken(), 0);
                        step = 3;
                        lin_step_one.setVisibility(View.GONE);
                        lin_step_two.setVisibility(View.GONE);
                        lin_step_three.setVisibility(View.VISIBLE);
                        txt_hint.setVisibility(View.GONE);
                        // The bottom button now reads "确认", and step three shows the nickname
                        // typed in step two.
                        txt_oper.setText("确认");
                        txt_nickname.setText(nickName);
                    }
                } else if (step == 3) {
                    // `sSavePic` is "" when no avatar event has arrived, so registration works
                    // without a picture.
                    regPresenter.register(phone, nickName, pwd, sSavePic,inviteCode);
                }
                break;

            case R.id.lin_photo:
                // With camera permission, the photo path runs directly. Without it, a request is
                // made with code 128, and a grant leads to `onPermissionsGranted`, which repeats
                // the same steps.
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    boolean bDir = checkDir();
                    if (!bDir) {
                        Toast.makeText(this, R.string.sd_card_not_exist, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Any header.jpg from an earlier attempt is removed, so the later size check
                    // only sees a file from the new capture.
                    String sFileName = woxinRootPath + "/header.jpg";
                    File tempFile = new File(sFileName);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    photo();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.need_all_permissionc), 128, perms);
                }
                break;

            case R.id.lin_choose:
                // Only JPEG content is offered, and the chosen Uri comes back under
                // `IMAGE_REQUEST_CODE`.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/jpeg");
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
        }
    }

    /**
     * Set by `photo()`. The camera branch of `onActivityResult` ignores the result while this is
     * null.
     */
    private Uri imageUri;

    /**
     * Recreates header.jpg as an empty file and gets a Uri for it from Util. It then asks the
     * camera app to write the picture there. A null Uri launches nothing, an IOException is only
     * printed, and a SecurityException shows a message asking for camera permission.
     */
    public void photo() {
        File outputImage = new File(woxinRootPath, IMAGE_FILE_NAME);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            imageUri = Util.getUriForFile(this, outputImage);
            if (imageUri != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            Toast.makeText(this, "请先开启照相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 128 is the request code used by `lin_photo`, so only that request resumes the photo
        // flow.
        if (requestCode == 128) {
            boolean bDir = checkDir();
            if (!bDir) {
                Toast.makeText(this, R.string.sd_card_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            String sFileName = woxinRootPath + "/header.jpg";
            File tempFile = new File(sFileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            photo();
        }
    }

    /**
     * Returns true when external storage is mounted or not removable, after making sure a
     * "kandian" folder exists there. Any exception gives false, and then `woxinRootPath` may still
     * be null.
     */
    private boolean checkDir() {
        boolean bFlag = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
                woxinRootPath = new File(Environment.getExternalStorageDirectory() + "/kandian");
                if (!woxinRootPath.exists())
                    woxinRootPath.mkdir();
                bFlag = true;
            }
        } catch (Exception ex) {
            bFlag = false;
        }
        return bFlag;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial of request 128 opens a dialog that sends the user to the app's settings to turn
        // on the camera.
        if (requestCode == 128) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("重要提醒")
                    .setRationale("请确认打开下面权限:相机权限")
                    .setPositiveButton("去打开")
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, including the call to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE: {
                    // The picker's Uri goes to CropHeadAct as a string with openType 0. The crop
                    // returns through the event bus, since it is started with `startActivity`.
                    Uri sUri = data.getData();
                    if (sUri != null) {
                        String imgPath = sUri.toString();
                        Intent intent = new Intent(RegAct.this, CropHeadAct.class);
                        intent.putExtra("imgpath", imgPath);
                        intent.putExtra("openType", 0);
                        startActivity(intent);
                    }
                    break;
                }

                case CAMERA_REQUEST_CODE: {
                    if (imageUri != null) {
                        File file = new File(woxinRootPath + "/header.jpg");
                        // `photo()` left an empty file, so a length above zero shows the camera
                        // really wrote a picture. The path is then passed with openType 1.
                        if (file != null && file.length() > 0) {
                            Intent intent = new Intent(RegAct.this, CropHeadAct.class);
                            intent.putExtra("imgpath", woxinRootPath + "/header.jpg");
                            intent.putExtra("openType", 1);
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each pause and resume is reported to the analytics agent so it can measure time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Receives every String posted on the common bus, on the main thread. The text must hold
     * "displayUrl,saveValue". Example: "a.jpg,b" shows a.jpg and later registers with "b".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String sPicture) {
        if (!TextUtils.isEmpty(sPicture)) {
            sPic = sPicture.split(",")[0];
            sSavePic = sPicture.split(",")[1];
            Picasso.with(this).load(sPic).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(img_head);
        }
    }

    /**
     * Each tick lowers `leftSecs`, relabels the button and schedules itself again while the count
     * is above zero. From 60 the label reaches "0后重试" after 60 ticks, and one more tick restores
     * "发送", about 61 seconds after the send.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (leftSecs > 0) {
                leftSecs--;
                txt_send.setText(leftSecs + "后重试");
                mHandler.postDelayed(countdownRunnable, 1000);
            } else {
                txt_send.setText("发送");
            }
        }
    };

    /**
     * `sPic` is only for display and for the step-three redraw, while `sSavePic` is what
     * `register` sends.
     */
    private String sPic;
    private String sSavePic = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.commonEventBus.unregister(this);
        // Removing pending ticks keeps the countdown from touching views after destruction. The
        // bus unregister and presenter detach stop further callbacks from reaching this activity.
        mHandler.removeCallbacks(countdownRunnable);
        regPresenter.detachView();
    }
}
