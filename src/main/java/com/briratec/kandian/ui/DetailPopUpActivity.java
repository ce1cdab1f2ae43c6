/*
 * Shows one full-screen popup whose visible panel depends on the "type" extra: a comment box, a
 * notice text, a nickname editor, an avatar picker using the camera or gallery, or share buttons
 * for QQ, Qzone, Weibo and two doShareToMM targets. A share click builds a link from the content
 * id, the member number and a new key from generateShareRondom. It then either sends at once, or
 * passes the picture address to BitmapUtil.getImage on a new thread and lets mHandler finish the
 * send. QQ results come back through onActivityResult into BaseUiListener, and Weibo results
 * through onResponse; both send a SOAP share log and post PostMsg(9) when the status is "0". Name
 * and avatar edits go through ModifyNamePresenter and report back with PostMsg 3 or 4.
 */
package com.briratec.kandian.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.BitmapUtil;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.common.util.MD5Util;
import com.briratec.kandian.common.util.NetWorkRequest;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.common.util.Util;
import com.briratec.kandian.global.Global;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.ModifyNamePresenter;
import com.briratec.kandian.view.ModifyNameView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered under the route name "DetailPopUpActivity". This instance serves as the presenter's
 * view, the permission callback and the Weibo response handler, so all three call back into it.
 * Static fields on BaseApplication carry share data from one instance to the next.
 */
@Router(value = {"DetailPopUpActivity"})
public class DetailPopUpActivity extends BaseActivity implements ModifyNameView, EasyPermissions.PermissionCallbacks, IWeiboHandler.Response {

    // Comment panel (rela_comment): a text box with cancel and send buttons. Only type "0" leaves
    // it visible.
    @BindView(R.id.edt_comment)
    EditText edt_comment;
    @BindView(R.id.lin_cancel)
    LinearLayout lin_cancel;
    @BindView(R.id.lin_send)
    LinearLayout lin_send;
    @BindView(R.id.confirm_lin)
    LinearLayout confirm_lin;
    // Nickname panel, visible only for type "3"; edt_name is prefilled from the "name" extra.
    @BindView(R.id.lin_modify_name)
    RelativeLayout lin_modify_name;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.lin_name_cancel)
    LinearLayout lin_name_cancel;
    @BindView(R.id.lin_name_send)
    LinearLayout lin_name_send;
    // Avatar panel for type "4": lin_photo opens the camera and lin_choose opens a JPEG picker.
    @BindView(R.id.lin_modify_img)
    LinearLayout lin_modify_img;
    @BindView(R.id.lin_photo)
    LinearLayout lin_photo;
    @BindView(R.id.lin_choose)
    LinearLayout lin_choose;
    @BindView(R.id.txt_hint)
    TextView txt_hint;
    // Notice panel for type "2"; txt_hint gets its text in onCreate, and confirm_lin only closes
    // the popup.
    @BindView(R.id.lin_drawn_info)
    LinearLayout lin_drawn_info;
    // Share buttons inside rela_share, shown for types "1", "5" and "6". lin_qq and lin_qzone set
    // qqtype; lin_weibo, lin_weixin and lin_timeline set clickType.
    @BindView(R.id.lin_qq)
    LinearLayout lin_qq;
    @BindView(R.id.lin_qzone)
    LinearLayout lin_qzone;
    @BindView(R.id.lin_weibo)
    LinearLayout lin_weibo;
    @BindView(R.id.rela_comment)
    LinearLayout rela_comment;
    @BindView(R.id.rela_share)
    LinearLayout rela_share;
    // Pair switched by iType in the comment panel: lin_at shows "@" plus the "to" extra, and
    // lin_no_at takes its place when iType is "0".
    @BindView(R.id.lin_at)
    LinearLayout lin_at;
    @BindView(R.id.lin_no_at)
    LinearLayout lin_no_at;
    @BindView(R.id.txt_to_name)
    TextView txt_to_name;
    @BindView(R.id.lin_weixin)
    LinearLayout lin_weixin;
    @BindView(R.id.lin_timeline)
    LinearLayout lin_timeline;

    private ModifyNamePresenter modifyNamePresenter;
    private InputMethodManager inputMethodManager;
    private SharePreferenceUtil sharePreferenceUtil;
    // Popup mode. onCreate reads it from the intent or, when the extra is absent, from
    // BaseApplication.type. The share methods, onMessageEvent and BaseUiListener read it again
    // later.
    private String type;
    private BaseUiListener qqShareListener;
    //分享的id
    private String iID;
    //分享图片地址
    private String pic;
    //分享标题
    private String title;
    // Comment mode, used only when type is "0": "0" hides the addressee row and "1" shows it.
    private String iType;
    private String toName;
    //名字
    private String name;
    // External-storage folder for the camera output. Only checkDir sets it, so photo and the
    // camera result both rely on checkDir having succeeded first.
    private File woxinRootPath;
    private static final String IMAGE_FILE_NAME = "header.jpg";
    // Output URI built in photo; onActivityResult takes a non-null value as the sign that a
    // capture was started.
    private Uri imageUri;
    // Request codes that onActivityResult tells apart; the QQ and Qzone share codes are checked
    // before these two.
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1000;
    // Payload for the current share, rebuilt by each shareTo method. mHandler appends the picture
    // objects later, so the list must stay the same between the button click and the handler
    // message.
    private List<Object> params;
    // Webpage object that shareToWeibo builds and mHandler completes with its thumbnail when
    // clickType is 1.
    private WebpageObject videoObject;
    // Target of the last share click, read by mHandler when the picture arrives: 0 for lin_weixin,
    // 1 for lin_weibo, 2 for lin_timeline.
    private int clickType;
    // Created on the main thread, so its messages run there. Message what 8 carries the picture
    // for a pending share: it is added to params in the form the chosen target expects, the share
    // is sent and the popup closes. Other message codes are ignored. The same handler also runs
    // the delayed keyboard task from onCreate.
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 8:
                    Bitmap bitmap;
                    // A null obj falls back to the kdjx drawable, so the share still goes out with
                    // a picture.
                    if (msg.obj == null){
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kdjx);
                    } else {
                        bitmap = (Bitmap) msg.obj;
                    }
                    // For doShareToMM the bitmap becomes the fifth entry, after link, title,
                    // description and kind. clickType 2 differs only in the first argument, 1
                    // instead of 0.
                    if (clickType == 0){
                        params.add(bitmap);
                        BaseApplication.doShareToMM(0, 2, params);
                        finish();
                    } else if (clickType == 1){
                        // Weibo gets the same bitmap twice: as the webpage thumbnail and as raw
                        // bytes in an ImageObject. Both are added after the TextObject that
                        // shareToWeibo already put first, giving the order text, image, webpage.
                        videoObject.setThumbImage(bitmap);
                        ImageObject imageObject = new ImageObject();
                        imageObject.imageData = BitmapUtil.bitmapToBytes(bitmap);
                        params.add(imageObject);
                        params.add(videoObject);
                        Global.sendMessage(DetailPopUpActivity.this, 1, true, true, true, false, false, false, params);
                        finish();
                    } else if (clickType == 2){
                        params.add(bitmap);
                        BaseApplication.doShareToMM(1, 2, params);
                        finish();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    // Shows one panel chosen by type and hides the rest. The Weibo response is handled before any
    // field is read from the intent, which is why onResponse reloads the share fields from
    // BaseApplication.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_act);
        // With BaseApplication.bShoutuOpen set, the popup closes at once and the presenter,
        // keyboard manager and bus registration are never set up.
        if (BaseApplication.bShoutuOpen){
            finish();
        } else {
            // onResponse's share log reads the member number on a worker thread: set it up first.
            sharePreferenceUtil = new SharePreferenceUtil();
            //关键代码，注意需要在onCreate方法中收集微博相关的请求结果
            Global.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);

            // Views must be bound before the branches below change their visibility.
            ButterKnife.bind(this);
            // One listener instance is used both for starting QQ shares and in onActivityResult,
            // so the results reach the same callbacks.
            qqShareListener = new BaseUiListener();
            // Zero decor padding plus MATCH_PARENT width and height make the window fill the
            // screen; the visible panel's own layout then places it.
            Window win = this.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            modifyNamePresenter = new ModifyNamePresenter();
            modifyNamePresenter.attachView(this);
            // Registration lets onMessageEvent receive String events; onDestroy unregisters.
            BaseApplication.commonEventBus.register(this);
            // The type extra wins and is stored in BaseApplication.type; an intent without it
            // reuses the last stored value. One of the two must be set, or type.equals below
            // throws.
            type = getIntent().getStringExtra("type");
            if (type == null) {
                type = BaseApplication.type;
            } else {
                BaseApplication.type = type;
            }
            iType = getIntent().getStringExtra("iType");
            if (type.equals("0")) {
                this.setTheme(R.style.MyDialogStyleBottom);
                rela_share.setVisibility(View.GONE);
                lin_drawn_info.setVisibility(View.GONE);
                lin_modify_img.setVisibility(View.GONE);
                lin_modify_name.setVisibility(View.GONE);
                // Type "0" requires the iType extra. "0" shows lin_no_at; "1" shows lin_at with
                // the "to" extra. Any other value leaves both rows as the layout defines them.
                if (iType.equals("0")) {
                    lin_at.setVisibility(View.GONE);
                    lin_no_at.setVisibility(View.VISIBLE);
                } else if (iType.equals("1")) {
                    lin_at.setVisibility(View.VISIBLE);
                    lin_no_at.setVisibility(View.GONE);
                    toName = getIntent().getExtras().getString("to", "");
                    txt_to_name.setText("@" + toName);
                }

                // Brings up the keyboard for the comment box one second later, through mHandler,
                // instead of during onCreate.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputMethodManager.showSoftInputFromInputMethod(edt_comment.getWindowToken(), 0);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 1000);
            } else if (type.equals("2")) {
                // Type "2" shows only the notice panel with a fixed three-point text.
                this.setTheme(R.style.MyDialogStyleBottom);
                rela_share.setVisibility(View.GONE);
                rela_comment.setVisibility(View.GONE);
                lin_modify_img.setVisibility(View.GONE);
                lin_modify_name.setVisibility(View.GONE);
                String hint = "1、请确保输入的提现账号正确无误，输入错误将有可能提现失败或提至他人。" +
                        "\n" +
                        "2、平台将对提现申请进行审核，违规操作获得收入将不能成功提现。" +
                        "\n" +
                        "3、提现收入将于申请后3个工作日内到账，节假日顺延，请注意查询申请状态和相应账户余额。";
                txt_hint.setText(hint);
            } else if (type.equals("3")) {
                // Type "3" shows only the nickname panel.
                this.setTheme(R.style.MyDialogStyleBottom);
                rela_share.setVisibility(View.GONE);
                rela_comment.setVisibility(View.GONE);
                lin_modify_img.setVisibility(View.GONE);
                lin_drawn_info.setVisibility(View.GONE);
                name = getIntent().getStringExtra("name");
                edt_name.setText(name);
            } else if (type.equals("4")) {
                // Type "4" shows only the avatar panel.
                this.setTheme(R.style.MyDialogStyleBottom);
                rela_share.setVisibility(View.GONE);
                rela_comment.setVisibility(View.GONE);
                lin_modify_name.setVisibility(View.GONE);
                lin_drawn_info.setVisibility(View.GONE);
            } else if (type.equals("1") || type.equals("5") || type.equals("6")) {
                // Types "1", "5" and "6" show only the share panel, pushed down below the status
                // bar.
                this.setTheme(R.style.MyDialogStyleBottom);
                // The "height" extra is a decimal string in pixels; a non-numeric value throws
                // NumberFormatException.
                if (getIntent().getStringExtra("height") != null) {
                    statusBarHeight = Integer.parseInt(getIntent().getStringExtra("height"));
                }
                // A missing or zero height falls back to dip2px(25). The top margin is dip2px(49)
                // plus this height, so a passed height of 60 gives dip2px(49) + 60 pixels. The
                // bottom margin is dip2px(20).
                if (statusBarHeight == 0) {
                    statusBarHeight = DensityUtil.dip2px(this, 25);
                }
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) rela_share.getLayoutParams();
                lps.setMargins(0, DensityUtil.dip2px(this, 49) + statusBarHeight, 0, DensityUtil.dip2px(this, 20));
                rela_share.setLayoutParams(lps);
                lin_modify_img.setVisibility(View.GONE);
                rela_comment.setVisibility(View.GONE);
                lin_modify_name.setVisibility(View.GONE);
                lin_drawn_info.setVisibility(View.GONE);

                // Only content shares need iID, pic and title. Each follows the same rule as type:
                // an extra is taken and saved to BaseApplication, and a missing extra reuses the
                // saved value. Type "5" uses fixed app texts and skips all three.
                if (type.equals("1") || type.equals("6")) {
                    iID = getIntent().getStringExtra("iID");
                    if (iID == null) {
                        iID = BaseApplication.iID;
                    } else {
                        BaseApplication.iID = iID;
                    }

                    pic = getIntent().getStringExtra("pic");
                    if (pic == null) {
                        pic = BaseApplication.pic;
                    } else {
                        BaseApplication.pic = pic;
                    }

                    title = getIntent().getStringExtra("title");
                    if (title == null) {
                        title = BaseApplication.title;
                    } else {
                        BaseApplication.title = title;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When onCreate stopped early, modifyNamePresenter is null and the bus registration never
        // happened. The catch absorbs the resulting NullPointerException so onDestroy still
        // completes.
        try {
            modifyNamePresenter.detachView();
            BaseApplication.commonEventBus.unregister(this);
        } catch (Exception e) {

        }
    }

    // Builds a share key from the local time: year modulo 1000, then month, day, hour, minute and
    // second, each padded to at least two digits. The digit string is hashed by
    // MD5Util.getMD5For16. Callers store the result in BaseApplication.shareRondom before building
    // a link, so the later share log sends the same key as sRandKey.
    private String generateShareRondom() {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR) % 1000;
        // Calendar.MONTH counts from 0, so adding one gives 1 to 12.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int mi = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);
        String temp = "";
        // Zero padding keeps each field two digits wide: a minute of 5 adds "05" and a second of
        // 42 adds "42". Only the year part, taken modulo 1000, can reach three digits.
        if (y < 10) {
            temp = temp + "0" + y;
        } else {
            temp = temp + y;
        }
        if (m < 10) {
            temp = temp + "0" + m;
        } else {
            temp = temp + m;
        }
        if (d < 10) {
            temp = temp + "0" + d;
        } else {
            temp = temp + d;
        }
        if (h < 10) {
            temp = temp + "0" + h;
        } else {
            temp = temp + h;
        }
        if (mi < 10) {
            temp = temp + "0" + mi;
        } else {
            temp = temp + mi;
        }
        if (s < 10) {
            temp = temp + "0" + s;
        } else {
            temp = temp + s;
        }
        // Two calls within the same second give the same digits and therefore the same key.
        return MD5Util.getMD5For16(temp);
    }

    // Routes every bound button. The share buttons first record their target in qqtype or
    // clickType, because the QQ result listener and mHandler read those fields later.
    @OnClick({R.id.lin_cancel, R.id.lin_send, R.id.confirm_lin, R.id.lin_name_cancel, R.id.lin_name_send, R.id.lin_photo, R.id.lin_choose
            , R.id.lin_qq, R.id.lin_qzone, R.id.lin_weibo, R.id.lin_weixin, R.id.lin_timeline})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_cancel:
                finish();
                break;
            case R.id.lin_send:
                // The trimmed comment is posted as a plain String on the common bus, and the popup
                // closes only when the comment is non-empty.
                String comment = edt_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    BaseApplication.commonEventBus.post(comment);
                    finish();
                }
                break;
            case R.id.confirm_lin:
                finish();
                break;
            case R.id.lin_name_cancel:
                inputMethodManager.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
                finish();
                break;
            case R.id.lin_name_send:
                // The trimmed name is kept in the field because onModifyName posts it once the
                // presenter reports success; the popup stays open until then.
                name = edt_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, R.string.modify_name_needed, Toast.LENGTH_SHORT).show();
                } else {
                    //请求修改名字
                    modifyNamePresenter.modifyName(name);
                    inputMethodManager.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
                }
                break;
            case R.id.lin_photo:
                // The camera needs the CAMERA permission. Without it, the request uses code 128,
                // and onPermissionsGranted or onPermissionsDenied continue from there.
                String[] perms0 = {Manifest.permission.CAMERA
                };
                if (EasyPermissions.hasPermissions(this, perms0)) {
                    boolean bExists = checkDir();
                    if (bExists) {
                        photo();
                    }
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.need_all_permissionc),
                            128, perms0);
                }
                break;
            case R.id.lin_choose:
                // Gallery pick limited to image/jpeg; the result comes back under
                // IMAGE_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/jpeg");
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
            case R.id.lin_qq:
                // qqtype becomes the iPlatform value of the share log: 5 for QQ and 4 for Qzone.
                qqtype = 5;
                share(0, type);
                finish();
                break;
            case R.id.lin_qzone:
                qqtype = 4;
                share(1, type);
                finish();
                break;
            case R.id.lin_weibo:
                // Weibo and the two doShareToMM targets close the popup themselves once sent,
                // either directly or from mHandler, so no finish call follows here.
                clickType = 1;
                shareToWeibo(type);
                break;
            case R.id.lin_weixin:
                clickType = 0;
                shareToMM();
                break;
            case R.id.lin_timeline:
                clickType = 2;
                shareToMMLine();
                break;
        }
    }

    // Sends through doShareToMM with first argument 0. Type "5" sends the fixed app link and texts
    // at once. Types "1" and "6" build a content link and wait for the picture through mHandler
    // with clickType 0. Any other type sends nothing.
    private void shareToMM() {
        params = new ArrayList<>();
        if (type.equals("5")) {
            //分享APP
            params.add("https://www.portal.example:5688/WapApp/DownLoadApp");
            params.add("看点精选");
            params.add("精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！看优质内容推荐使用【看点精选】客户端");
            params.add("1");
            BaseApplication.doShareToMM(0, 2, params);
            finish();
        } else if (type.equals("1")) {
            //分享文章到微信
            BaseApplication.shareRondom = generateShareRondom();
            // The link carries iID, the stored member number and the key just generated. The key
            // has to be set first because the format reads BaseApplication.shareRondom.
            String newsLink = String.format("https://www.portal.example:5688/WapApp/Info?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
            params.add(newsLink);
            params.add(title);
            params.add(title);
            params.add("2");
            // BitmapUtil.getImage receives the picture address, this activity and mHandler; the
            // share finishes when mHandler handles message 8.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.getImage(pic, DetailPopUpActivity.this, mHandler, DetailPopUpActivity.this);
                }
            }).start();
        } else if (type.equals("6")) {
            //分享视频到微信
            BaseApplication.shareRondom = generateShareRondom();
            // Same as the branch above except for the Video link and kind "3".
            String newsLink = String.format("https://www.portal.example:5688/WapApp/Video?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
            params.add(newsLink);
            params.add(title);
            params.add(title);
            params.add("3");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.getImage(pic, DetailPopUpActivity.this, mHandler, DetailPopUpActivity.this);
                }
            }).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToMMLine() {
        // Mirror of shareToMM for lin_timeline with identical payloads. Direct sends use first
        // argument 1, and mHandler does the same for clickType 2.
        params = new ArrayList<>();
        if (type.equals("5")) {
            //分享APP
            params.add("https://www.portal.example:5688/WapApp/DownLoadApp");
            params.add("看点精选");
            params.add("精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！看优质内容推荐使用【看点精选】客户端");
            params.add("1");
            BaseApplication.doShareToMM(1, 2, params);
            finish();
        } else if (type.equals("1")) {
            //分享文章到朋友圈
            BaseApplication.shareRondom = generateShareRondom();
            String newsLink = String.format("https://www.portal.example:5688/WapApp/Info?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
            params.add(newsLink);
            params.add(title);
            params.add(title);
            params.add("2");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.getImage(pic, DetailPopUpActivity.this, mHandler, DetailPopUpActivity.this);
                }
            }).start();
        } else if (type.equals("6")) {
            //分享视频到朋友圈
            BaseApplication.shareRondom = generateShareRondom();
            String newsLink = String.format("https://www.portal.example:5688/WapApp/Video?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
            params.add(newsLink);
            params.add(title);
            params.add(title);
            params.add("3");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.getImage(pic, DetailPopUpActivity.this, mHandler, DetailPopUpActivity.this);
                }
            }).start();
        }
    }

    // Fills a WebpageObject and sends it with Global.sendMessage as three parts in the order
    // TextObject, ImageObject, WebpageObject. Type "5" builds everything from the kdjx drawable at
    // once. Types "1" and "6" add only the TextObject here and leave the image and webpage to
    // mHandler with clickType 1.
    public void shareToWeibo(String shareType) {
        params = new ArrayList<>();
        videoObject = new WebpageObject();
        // A new GUID identifies each shared webpage object.
        videoObject.identify = Utility.generateGUID();
        if (shareType.equals("5")) {
            videoObject.title = "看点精选";
            videoObject.description = "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！看优质内容推荐使用【看点精选】客户端";
            videoObject.actionUrl = "https://www.portal.example:5688/WapApp/DownLoadApp";
            videoObject.defaultText = "看点精选";

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kdjx);
            // The drawable is scaled to 150 by 150 pixels; the scaled bitmap serves both as the
            // thumbnail and as the image bytes.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            bitmap.recycle();
            videoObject.setThumbImage(thumb);
            TextObject textObject = new TextObject();
            textObject.text = "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！看优质内容推荐使用【看点精选】客户端";
            params.add(textObject);
            ImageObject imageObject = new ImageObject();
            imageObject.imageData = BitmapUtil.bitmapToBytes(thumb);
            params.add(imageObject);
            params.add(videoObject);
            Global.sendMessage(this, 1, true, true, true, false, false, false, params);
            finish();
        } else if (shareType.equals("1")) {
            videoObject.title = title;
            videoObject.description = title;
            // The key is generated before the link is built, and the Weibo success path in
            // onResponse logs this same BaseApplication.shareRondom.
            BaseApplication.shareRondom = generateShareRondom();
            String newsLink = String.format("https://www.portal.example:5688/WapApp/Info?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
            videoObject.actionUrl = newsLink;
            videoObject.defaultText = title;
            TextObject textObject = new TextObject();
            textObject.text = title;
            // Only the text part goes into params here; mHandler adds the image and webpage
            // objects once the picture has loaded.
            params.add(textObject);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.getImage(pic, DetailPopUpActivity.this, mHandler, DetailPopUpActivity.this);
                }
            }).start();
        } else if (shareType.equals("6")) {
            videoObject.title = title;
            videoObject.description = title;
            BaseApplication.shareRondom = generateShareRondom();
            String newsLink = String.format("https://www.portal.example:5688/WapApp/Video?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
            videoObject.actionUrl = newsLink;
            videoObject.defaultText = title;
            TextObject textObject = new TextObject();
            textObject.text = title;
            params.add(textObject);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.getImage(pic, DetailPopUpActivity.this, mHandler, DetailPopUpActivity.this);
                }
            }).start();
        }
    }

    // Platform number for the QQ share log, set by the click that started the share: 5 for QQ, 4
    // for Qzone. Weibo logs use a fixed 3 instead.
    private int qqtype;

    // The int parameter type hides the field of the same name: 0 builds a QQ bundle and 1 a Qzone
    // bundle. Both go to BaseApplication.doShareToQQ with qqShareListener. shareType picks the
    // content: "5" the app page with fixed texts, "1" the Info link, "6" the Video link. Any other
    // shareType leaves out link, image, title and summary.
    private void share(int type, String shareType) {
        if (type == 0) {
            final Bundle bundle = new Bundle();
            if (shareType.equals("5")) {
                bundle.putString("targetUrl", "https://www.portal.example:5688/WapApp/DownLoadApp");
            } else if (shareType.equals("1")) {
                BaseApplication.shareRondom = generateShareRondom();
                String newsLink = String.format("https://www.portal.example:5688/WapApp/Info?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
                bundle.putString("targetUrl", newsLink);
            }else if (shareType.equals("6")){
                BaseApplication.shareRondom = generateShareRondom();
                String newsLink = String.format("https://www.portal.example:5688/WapApp/Video?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
                bundle.putString("targetUrl", newsLink);
            }
            // QQ takes a single picture address as a String under imageUrl.
            if (shareType.equals("5")) {
                bundle.putString("imageUrl", "https://www.portal.example:5688/img/wapapp/kdjx.png");
            } else if (shareType.equals("1") || shareType.equals("6")) {
                bundle.putString("imageUrl", pic);
            }
            if (shareType.equals("5")) {
                bundle.putString("summary", "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！看优质内容推荐使用【看点精选】客户端");
                bundle.putString("title", "看点精选");
            } else if (shareType.equals("1") || shareType.equals("6")) {
                bundle.putString("summary", title);
                bundle.putString("title", title);
            }
            bundle.putString("appName", "");
            bundle.putInt("appid", Integer.parseInt("0000000000"));
            BaseApplication.doShareToQQ(type, bundle, this, qqShareListener);
        } else if (type == 1) {
            final Bundle bundle = new Bundle();
            // Qzone sets req_type 1 and, unlike QQ, needs imageUrl as a String list.
            bundle.putInt("req_type", 1);
            if (shareType.equals("5")) {
                bundle.putString("targetUrl", "https://www.portal.example:5688/WapApp/DownLoadApp");
            } else if (shareType.equals("1")) {
                BaseApplication.shareRondom = generateShareRondom();
                String newsLink = String.format("https://www.portal.example:5688/WapApp/Info?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
                bundle.putString("targetUrl", newsLink);
            }else if (shareType.equals("6")){
                BaseApplication.shareRondom = generateShareRondom();
                String newsLink = String.format("https://www.portal.example:5688/WapApp/Video?id=%1$s&m=%2$s&t=%3$s", iID, sharePreferenceUtil.getMemberNo(), BaseApplication.shareRondom);
                bundle.putString("targetUrl", newsLink);
            }
            // The list holds one address, or none when shareType is not "1", "5" or "6".
            ArrayList<String> imgUrls = new ArrayList<String>();
            if (shareType.equals("5")) {
                imgUrls.add("https://www.portal.example:5688/img/wapapp/kdjx.png");
            } else if (shareType.equals("1") || shareType.equals("6")) {
                imgUrls.add(pic);
            }
            bundle.putStringArrayList("imageUrl", imgUrls);

            if (shareType.equals("5")) {
                bundle.putString("summary", "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！看优质内容推荐使用【看点精选】客户端");
                bundle.putString("title", "看点精选");
            } else if (shareType.equals("1") || shareType.equals("6")) {
                bundle.putString("summary", title);
                bundle.putString("title", title);
            }
            bundle.putString("appName", "");
            bundle.putInt("appid", Integer.parseInt("0000000000"));
            BaseApplication.doShareToQQ(type, bundle, this, qqShareListener);

        }
    }

    // Makes sure a kandian folder exists at the root of external storage and stores it in
    // woxinRootPath. It returns true when storage is mounted or not removable, whatever mkdir
    // returned. Any exception yields false.
    private boolean checkDir() {
        boolean bExists = false;
        try {
            String extStatus = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(extStatus) // 手机有sd卡且可读写
                    || !Environment.isExternalStorageRemovable()) { // sdcard不可被移除
                woxinRootPath = new File(Environment.getExternalStorageDirectory() + "/kandian");
                if (!woxinRootPath.exists()) {
                    woxinRootPath.mkdir();
                }
                bExists = true;
            }
        } catch (Exception e) {
        }
        return bExists;
    }

    /**
     * 拍照获取图片
     */
    public void photo() {
        // Deletes any old header.jpg, creates an empty one, and hands its URI to the camera as
        // EXTRA_OUTPUT. Because the file starts empty, a non-zero length in onActivityResult shows
        // the camera wrote a picture. A null URI from Util.getUriForFile starts nothing. An
        // IOException is printed, and a SecurityException shows a toast asking for the camera
        // permission.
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

    // Runs once the camera permission is granted under code 128. Storage must also be ready;
    // otherwise a toast is shown and the camera is not opened.
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        boolean bExists = checkDir();
        if (!bExists) {
            Toast.makeText(this, R.string.sd_card_not_exist,
                    Toast.LENGTH_SHORT).show();
        } else {
            // This is the same path as woxinRootPath plus IMAGE_FILE_NAME, the file photo
            // recreates.
            String tempFileName = woxinRootPath + "/header.jpg";
            File tempFile = new File(tempFileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            photo();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the camera request code gets the dialog that points to the app settings.
        if (requestCode == 128) {
            new AppSettingsDialog.Builder(this).setTitle("重要提醒")
                    .setRationale("请确认打开下面权限:" + "相机权限")
                    .setPositiveButton("去打开").build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Tencent instance first. QQ and Qzone share results are then
        // passed to qqShareListener and return early, so they never reach the image cases below.
        BaseApplication.mTencent.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The image cases run only on RESULT_OK, so a cancelled pick or capture starts no
        // cropping.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The picked content URI is passed as a string with openType 0. The camera
                    // case passes a file path with openType 1, so CropHeadAct learns with each
                    // call which kind of path it got.
                    Uri sUri = data.getData();
                    if (sUri != null) {
                        String uriString = sUri.toString();
                        Intent intent = new Intent(this, CropHeadAct.class);
                        intent.putExtra("imgpath", uriString);
                        intent.putExtra("openType", 0);
                        startActivity(intent);
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    if (imageUri != null) {
                        File file = new File(woxinRootPath + "/" + IMAGE_FILE_NAME);
                        if (file != null) {
                            // A zero length means the camera wrote nothing into the empty file
                            // that photo created, so cropping is skipped.
                            long length = file.length();
                            if (length > 0) {
                                Intent intent = new Intent(this, CropHeadAct.class);
                                intent.putExtra("imgpath", woxinRootPath + "/" + IMAGE_FILE_NAME);
                                intent.putExtra("openType", 1);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String imagePath) {
        // A comment is posted as a String too: only the avatar popup (type "4") takes the picture.
        if (!TextUtils.isEmpty(imagePath) && "4".equals(type)) {
            // The string must hold two parts separated by a comma. The first, kept in sPic, is
            // posted by onModifyHead on success; the second, in sSavePic, is passed to
            // modifyHeadImage. Without a comma, index 1 throws ArrayIndexOutOfBoundsException.
            sPic = imagePath.split(",")[0];
            sSavePic = imagePath.split(",")[1];
            modifyNamePresenter.modifyHeadImage(sSavePic);
        }
    }

    // Presenter callback for the nickname request: "0" posts PostMsg(3) with the new name and
    // closes, and "-1" shows the generic error. Any other status leaves the popup open with no
    // message.
    @Override
    public void onModifyName(String status) {
        if (status.equals("0")) {
            BaseApplication.commonEventBus.post(new PostMsg(3, name));
            finish();
        } else if (status.equals("-1")) {
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    // Same pattern for the avatar: "0" posts PostMsg(4) with sPic, the first part of the event
    // string.
    @Override
    public void onModifyHead(String status) {
        if (status.equals("0")) {
            BaseApplication.commonEventBus.post(new PostMsg(4, sPic));
            finish();
        } else if (status.equals("-1")) {
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    // Both parts of the last avatar event; each stays an empty string until onMessageEvent runs.
    private String sSavePic = "";
    private String sPic = "";

    // QQ and Qzone share callback. onError and onCancel only print. onComplete logs the share on
    // the server according to the outer type, with qqtype as the platform.
    class BaseUiListener implements IUiListener {
        /**
         * Hook with an empty body, called first by onComplete.
         */
        protected void doComplete(Object values) {
        }

        @Override
        public void onError(UiError e) {
            System.out.println("onErrorcode:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

        @Override
        public void onComplete(Object response) {
            doComplete(response);
            // Each branch builds a SOAP call on an io thread and handles the reply on the main
            // thread. Type "5" uses ShareAppLogAdd; "1" and "6" use ShareLogAdd with iClass 0 and
            // 1. Any other type sends no log.
            if (type.equals("5")) {
                Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareAppLogAdd";
                        // The header carries the service credentials as CredentialSoapHeader with
                        // UserName and UserPassword children, all in NetWorkRequest.nameSpace.
                        Element[] header = new Element[1];
                        header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                        Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                        UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                        header[0].addChild(Node.ELEMENT, UserName);
                        Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                        UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                        header[0].addChild(Node.ELEMENT, UserPassword);
                        SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ShareAppLogAdd");
                        // The app log sends only the member number and the platform.
                        request.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                        request.addProperty("iPlatform", qqtype);
                        HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                        // debug stays true because ksoap2 keeps responseDump, which the catch
                        // below reads, only while debugging is on.
                        ht.debug = true;
                        // dotNet makes the serializer follow the conventions expected by .NET
                        // services.
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.headerOut = header;
                        envelope.bodyOut = request;
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);
                        // When ht.call throws, the raw reply in responseDump decides the outcome:
                        // parsable JSON goes to onNext, unparsable text to onError with "-3", and
                        // an empty dump to onError with "-2".
                        try {
                            ht.call(SOAP_ACTION, envelope);
                        } catch (Exception e) {
                            String s = ht.responseDump;
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(s);
                                    subscriber.onNext(s);
                                } catch (JSONException je) {
                                    subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                                }
                            } else {
                                subscriber.onError(new NetRequestException("-2", "返回值为空"));
                            }
                            e.printStackTrace();
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(
                        new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only type-checked; nothing is shown to the user.
                                if (e instanceof NetRequestException) {
                                    NetRequestException exception = (NetRequestException) e;
                                }
                            }

                            @Override
                            public void onNext(String s) {
                                try {
                                    // A status of "0" from ResponseResult.getStatus posts
                                    // PostMsg(9). Other statuses and parse failures are ignored.
                                    String ret = ResponseResult.getStatus(s);
                                    if (ret.equals("0")) {
                                        BaseApplication.commonEventBus.post(new PostMsg(9));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
            } else if (type.equals("1")) {
                Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareLogAdd";
                        Element[] header = new Element[1];
                        header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                        Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                        UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                        header[0].addChild(Node.ELEMENT, UserName);
                        Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                        UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                        header[0].addChild(Node.ELEMENT, UserPassword);
                        SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ShareLogAdd");
                        request.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                        request.addProperty("iPlatform", qqtype);
                        // iContentID requires iID to be a decimal integer string, since it is
                        // parsed here.
                        request.addProperty("iContentID", Integer.parseInt(iID));
                        // iClass 0 goes with type "1" and the Info link; type "6" sends 1.
                        request.addProperty("iClass", 0);
                        // sRandKey is the key stored when the link was built, so the log and the
                        // shared link carry the same value.
                        request.addProperty("sRandKey", BaseApplication.shareRondom);
                        HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                        ht.debug = true;
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.headerOut = header;
                        envelope.bodyOut = request;
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);
                        try {
                            ht.call(SOAP_ACTION, envelope);
                        } catch (Exception e) {
                            String s = ht.responseDump;
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(s);
                                    subscriber.onNext(s);
                                } catch (JSONException je) {
                                    subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                                }
                            } else {
                                subscriber.onError(new NetRequestException("-2", "返回值为空"));
                            }
                            e.printStackTrace();
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(
                        new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof NetRequestException) {
                                    NetRequestException exception = (NetRequestException) e;
                                }
                            }

                            @Override
                            public void onNext(String s) {
                                try {
                                    String ret = ResponseResult.getStatus(s);
                                    if (ret.equals("0")) {
                                        BaseApplication.commonEventBus.post(new PostMsg(9));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
            } else if (type.equals("6")) {
                Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareLogAdd";
                        Element[] header = new Element[1];
                        header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                        Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                        UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                        header[0].addChild(Node.ELEMENT, UserName);
                        Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                        UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                        header[0].addChild(Node.ELEMENT, UserPassword);
                        SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ShareLogAdd");
                        request.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                        request.addProperty("iPlatform", qqtype);
                        request.addProperty("iContentID", Integer.parseInt(iID));
                        // The video branch differs from the one above only in iClass 1.
                        request.addProperty("iClass", 1);
                        request.addProperty("sRandKey", BaseApplication.shareRondom);
                        HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                        ht.debug = true;
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.headerOut = header;
                        envelope.bodyOut = request;
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);
                        try {
                            ht.call(SOAP_ACTION, envelope);
                        } catch (Exception e) {
                            String s = ht.responseDump;
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(s);
                                    subscriber.onNext(s);
                                } catch (JSONException je) {
                                    subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                                }
                            } else {
                                subscriber.onError(new NetRequestException("-2", "返回值为空"));
                            }
                            e.printStackTrace();
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(
                        new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof NetRequestException) {
                                    NetRequestException exception = (NetRequestException) e;
                                }
                            }

                            @Override
                            public void onNext(String s) {
                                try {
                                    String ret = ResponseResult.getStatus(s);
                                    if (ret.equals("0")) {
                                        BaseApplication.commonEventBus.post(new PostMsg(9));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
            }
        }
    }

    // Keeps the new intent for later getIntent calls and passes it to the Weibo SDK, which calls
    // onResponse when the intent holds a share result.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        //关键代码，注意需要在onNewIntent也收集微博请求结果
        Global.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    // Writes type, iID, pic and title into the bundle before the superclass adds its own state.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", type);
        outState.putString("iID", iID);
        outState.putString("pic", pic);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }

    // Weibo share result. Only ERR_OK logs the share, using the same three branches as
    // BaseUiListener but with a fixed platform of 3.
    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                // The fields are reloaded from BaseApplication because this can run from onCreate
                // before they are read from the intent, or in an instance other than the one that
                // started the share.
                type = BaseApplication.type;
                pic = BaseApplication.pic;
                title = BaseApplication.title;
                iID = BaseApplication.iID;
                System.out.println("sina weibo share ok");
                // A null type means nothing was stored yet, so no log is sent.
                if (type != null) {
                    if (type.equals("5")) {
                        Observable.create(new Observable.OnSubscribe<String>() {

                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareAppLogAdd";
                                Element[] header = new Element[1];
                                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                                header[0].addChild(Node.ELEMENT, UserName);
                                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                                header[0].addChild(Node.ELEMENT, UserPassword);
                                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ShareAppLogAdd");
                                request.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                                request.addProperty("iPlatform", 3);
                                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                                ht.debug = true;
                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                envelope.headerOut = header;
                                envelope.bodyOut = request;
                                envelope.dotNet = true;
                                envelope.setOutputSoapObject(request);
                                try {
                                    ht.call(SOAP_ACTION, envelope);
                                } catch (Exception e) {
                                    String s = ht.responseDump;
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(s);
                                            subscriber.onNext(s);
                                        } catch (JSONException je) {
                                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                                        }
                                    } else {
                                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                                    }
                                    e.printStackTrace();
                                }
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(
                                AndroidSchedulers.mainThread()).subscribe(
                                new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof NetRequestException) {
                                            NetRequestException exception = (NetRequestException) e;
                                        }
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        try {
                                            String ret = ResponseResult.getStatus(s);
                                            if (ret.equals("0")) {
                                                BaseApplication.commonEventBus.post(new PostMsg(9));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    } else if (type.equals("1")) {
                        Observable.create(new Observable.OnSubscribe<String>() {

                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareLogAdd";
                                Element[] header = new Element[1];
                                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                                header[0].addChild(Node.ELEMENT, UserName);
                                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                                header[0].addChild(Node.ELEMENT, UserPassword);
                                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ShareLogAdd");
                                request.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                                request.addProperty("iPlatform", 3);
                                request.addProperty("iContentID", Integer.parseInt(iID));
                                request.addProperty("iClass", 0);
                                request.addProperty("sRandKey", BaseApplication.shareRondom);
                                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                                ht.debug = true;
                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                envelope.headerOut = header;
                                envelope.bodyOut = request;
                                envelope.dotNet = true;
                                envelope.setOutputSoapObject(request);
                                try {
                                    ht.call(SOAP_ACTION, envelope);
                                } catch (Exception e) {
                                    String s = ht.responseDump;
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(s);
                                            subscriber.onNext(s);
                                        } catch (JSONException je) {
                                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                                        }
                                    } else {
                                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                                    }
                                    e.printStackTrace();
                                }
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(
                                AndroidSchedulers.mainThread()).subscribe(
                                new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof NetRequestException) {
                                            NetRequestException exception = (NetRequestException) e;
                                        }
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        try {
                                            String ret = ResponseResult.getStatus(s);
                                            if (ret.equals("0")) {
                                                BaseApplication.commonEventBus.post(new PostMsg(9));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    } else if (type.equals("6")) {
                        Observable.create(new Observable.OnSubscribe<String>() {

                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareLogAdd";
                                Element[] header = new Element[1];
                                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                                header[0].addChild(Node.ELEMENT, UserName);
                                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                                header[0].addChild(Node.ELEMENT, UserPassword);
                                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ShareLogAdd");
                                request.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                                request.addProperty("iPlatform", 3);
                                request.addProperty("iContentID", Integer.parseInt(iID));
                                request.addProperty("iClass", 1);
                                request.addProperty("sRandKey", BaseApplication.shareRondom);
                                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                                ht.debug = true;
                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                envelope.headerOut = header;
                                envelope.bodyOut = request;
                                envelope.dotNet = true;
                                envelope.setOutputSoapObject(request);
                                try {
                                    ht.call(SOAP_ACTION, envelope);
                                } catch (Exception e) {
                                    String s = ht.responseDump;
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(s);
                                            subscriber.onNext(s);
                                        } catch (JSONException je) {
                                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                                        }
                                    } else {
                                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                                    }
                                    e.printStackTrace();
                                }
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(
                                AndroidSchedulers.mainThread()).subscribe(
                                new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof NetRequestException) {
                                            NetRequestException exception = (NetRequestException) e;
                                        }
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        try {
                                            String ret = ResponseResult.getStatus(s);
                                            if (ret.equals("0")) {
                                                BaseApplication.commonEventBus.post(new PostMsg(9));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    }
                }
                break;
            // Cancel and failure only print; any other error code does nothing.
            case WBConstants.ErrorCode.ERR_CANCEL:
                System.out.println("sina weibo share cancel");
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                System.out.println("sina weibo share fail," + "err code" + baseResponse.errCode);
                break;
        }
    }

    // Top offset in pixels for the share panel, set in onCreate from the "height" extra, or
    // dip2px(25) when that is missing or zero.
    private int statusBarHeight;
}
