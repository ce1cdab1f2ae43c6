/*
 * Settings screen that changes the password, logs out, clears cached lists and files, and links
 * the account to a phone number, WeChat, Weibo or QQ. Each link row's arrow image doubles as
 * state: visible means not yet linked, and a click starts linking only then. A WeChat, Weibo or QQ
 * login yields an open id that goes to BindOpenIdPresenter with a platform code. Its onBindOpenId
 * reply posts clickType on the shared event bus, and onMessageEvent, which this activity also
 * receives, swaps that row's arrow for its linked label. The activity stays registered on the bus
 * from onCreate to onDestroy for these updates.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.model.MemberModel;
import com.briratec.kandian.model.PlatformModel;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.BindOpenIdPresenter;
import com.briratec.kandian.view.BindOpenIdView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;

@Router("SettingAct")
public class SettingAct extends BaseActivity implements BindOpenIdView {

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.rela_modify_pwd)
    RelativeLayout rela_modify_pwd;

    @BindView(R.id.rela_logout)
    RelativeLayout rela_logout;

    @BindView(R.id.rela_remove)
    RelativeLayout rela_remove;

    @BindView(R.id.rela_phone)
    RelativeLayout rela_phone;

    @BindView(R.id.rela_weixin)
    RelativeLayout rela_weixin;

    @BindView(R.id.rela_weibo)
    RelativeLayout rela_weibo;

    @BindView(R.id.rela_QQ)
    RelativeLayout rela_QQ;

    @BindView(R.id.img_right_phone)
    ImageView img_right_phone;

    @BindView(R.id.img_right_qq)
    ImageView img_right_qq;

    @BindView(R.id.img_right_weibo)
    ImageView img_right_weibo;

    @BindView(R.id.img_right_weixin)
    ImageView img_right_weixin;

    @BindView(R.id.txt_qq_binded)
    TextView txt_qq_binded;

    @BindView(R.id.txt_weibo_binded)
    TextView txt_weibo_binded;

    @BindView(R.id.txt_weixin_binded)
    TextView txt_weixin_binded;

    @BindView(R.id.txt_phone_binded)
    TextView txt_phone_binded;



    //presenter
    private BindOpenIdPresenter bindOpenIdPresenter;

    /**
     * Member passed in the "info" extra; its open-id and mobile fields decide which rows start out
     * as linked.
     */
    private MemberModel info;

    private SharePreferenceUtil sharePreferenceUtil;

    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;



    /**
     * Event code for the platform whose login is in progress (11 WeChat, 12 Weibo, 13 QQ).
     * onBindOpenId posts it on success so the matching row updates.
     */
    private int clickType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act);
        ButterKnife.bind(this);

        // Registered before any click can start a login, because the bind result comes back as
        // events this activity must receive.
        BaseApplication.commonEventBus.register(this);
        bindOpenIdPresenter = new BindOpenIdPresenter();
        bindOpenIdPresenter.attachView(this);
        //微博
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://www.app.example:5688/WapApp/WeiboOAuth",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        info = (MemberModel)getIntent().getSerializableExtra("info");
        sharePreferenceUtil = new SharePreferenceUtil();
        btn_back.setVisibility(View.VISIBLE);
        titleName.setText("设置");

        // A non-empty value means already linked: the label shows and the arrow hides, which also
        // turns off that row's click handling in onClick.
        if(!TextUtils.isEmpty(info.sQQOpenID)){
            txt_qq_binded.setVisibility(View.VISIBLE);
            img_right_qq.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(info.sWeiboOpenID)){
            txt_weibo_binded.setVisibility(View.VISIBLE);
            img_right_weibo.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(info.sWeixinOpenID)){
            txt_weixin_binded.setVisibility(View.VISIBLE);
            img_right_weixin.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(info.sMobile)){
            txt_phone_binded.setVisibility(View.VISIBLE);
            img_right_phone.setVisibility(View.GONE);
        }



    }

    @OnClick({R.id.btn_back, R.id.rela_remove,R.id.rela_QQ,R.id.rela_weibo,R.id.rela_phone,R.id.rela_modify_pwd,R.id.rela_weixin,R.id.rela_logout})
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.rela_modify_pwd) {
            //跳转到密码修改页面
            Routers.open(SettingAct.this,"kandian://ResetPwdAct");

        } else if (id == R.id.rela_logout) {
            // Logout saves an empty member number, posts event 2 on the shared bus and closes the
            // screen.
            sharePreferenceUtil.saveMemberNo("");
            BaseApplication.commonEventBus.post(new PostMsg(2));
            finish();
        } else if (id == R.id.rela_remove) {
            // Clears the cached news and video lists and the files in the app's cache dir.
            sharePreferenceUtil.saveNewsList("");
            sharePreferenceUtil.saveVideoList("");
            deleteFiles(getCacheDir());
            Toast.makeText(this,R.string.remove_storage_suc,Toast.LENGTH_SHORT).show();
        }else if (id == R.id.rela_phone){
            //还没绑定，才有跳转
            if(img_right_phone.getVisibility()==View.VISIBLE)
                Routers.open(SettingAct.this,"kandian://BindPhoneAct");
        }else if(id==R.id.rela_weixin){
            // The WeChat request is sent through BaseApplication.mmapi, and nothing here waits for
            // it. The only path in this class that binds with platform code 1 is event 14 in
            // onMessageEvent.
            if(img_right_weixin.getVisibility()==View.VISIBLE){
                clickType = 11;

                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                BaseApplication.mmapi.sendReq(req);
            }
        }else if(id==R.id.rela_weibo){
            if(img_right_weibo.getVisibility()==View.VISIBLE){
                clickType = 12;

                // Keeping mSsoHandler non-null routes the next onActivityResult to the Weibo
                // callback.
                mSsoHandler = new SsoHandler(SettingAct.this, mAuthInfo);
                mSsoHandler.authorizeClientSso(new AuthListener());

            }
        }else if(id==R.id.rela_QQ){
            if(img_right_qq.getVisibility()==View.VISIBLE){
                clickType = 13;
                // Clearing mSsoHandler makes onActivityResult pass the result to Tencent instead
                // of to a Weibo handler left from an earlier click.
                mSsoHandler = null;
                BaseApplication.mTencent.login(this, "all", qqShareListener);
            }
        }
    }

    /**
     * Depth-first delete: each entry's children go before the entry itself, and for a plain file
     * listFiles returns null so recursion stops. The directory passed in is emptied but not itself
     * deleted, and the result of each delete is ignored.
     */
    private void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) {
            deleteFiles(f);
            f.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Which SDK gets the result depends only on mSsoHandler, as set by the last Weibo or QQ
        // click. A QQ result is passed on only when resultCode equals 10101.
        if(mSsoHandler!=null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }else{
            if (resultCode == 10101) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            try {
                // 获得的数据是JSON格式的，获得你想获得的内容
                JSONObject jsonObject=new JSONObject(response.toString());

                // Only a ret of 0 leads to binding, with the openid field sent under platform code
                // 3. Any exception while reading the JSON ends the callback without binding.
                int ret = jsonObject.getInt("ret");
                if(ret==0){
                    String openId = jsonObject.getString("openid");

                    bindOpenIdPresenter.bindPlatform(openId,3,"");

                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onError(UiError e) {

        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostMsg event){

        // Codes 10 to 13 mark phone, WeChat, Weibo and QQ as linked, matching the clickType values
        // set in onClick. Code 14 carries a PlatformModel whose openId is bound with platform code
        // 1.
        if(event.what==10){

            txt_phone_binded.setVisibility(View.VISIBLE);
            img_right_phone.setVisibility(View.GONE);

        }
        else if(event.what==11){
            txt_weixin_binded.setVisibility(View.VISIBLE);
            img_right_weixin.setVisibility(View.GONE);
        }
        else if(event.what==12){
            txt_weibo_binded.setVisibility(View.VISIBLE);
            img_right_weibo.setVisibility(View.GONE);
        }
        else if(event.what==13){
            txt_qq_binded.setVisibility(View.VISIBLE);
            img_right_qq.setVisibility(View.GONE);
        }else if(event.what==14){

            PlatformModel model = (PlatformModel)event.msg;
            bindOpenIdPresenter.bindPlatform(model.openId,1,"");
        }

    }


     class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {

            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid token's uid is used as the Weibo open id and bound with platform code 2.
            if (mAccessToken.isSessionValid()) {

                String openId = mAccessToken.getUid();
                bindOpenIdPresenter.bindPlatform(openId,2,"");

            } else {
                values.getString("code");


            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        BaseApplication.commonEventBus.unregister(this);
        bindOpenIdPresenter.detachView();
    }

    @Override
    public void onBindOpenId(String status) {
        if(status.equals("-1"))
            Toast.makeText(this,R.string.bind_fail,Toast.LENGTH_SHORT).show();
        else if(status.equals("0")){
            Toast.makeText(this,R.string.bind_suc,Toast.LENGTH_SHORT).show();

            BaseApplication.commonEventBus.post(new PostMsg(clickType));

        }
        else if(status.equals("1")){
            Toast.makeText(this,R.string.bind_already,Toast.LENGTH_SHORT).show();

        }
    }


}
