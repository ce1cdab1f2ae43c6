/*
 * Signs a member in by one of four paths that all end in LoginPresenter. The form calls
 * memberLogin after checking both fields, while WeChat, Weibo and QQ each start their SDK's
 * authorization and pass the returned platform id to platformMemberLogin. The presenter reports
 * back through onLoginResult, which on success stores the member number, sets it as the push
 * alias, posts PostMsg(1) on the shared event bus and closes the screen. mSsoHandler is shared
 * between onClick and onActivityResult to decide which SDK receives the activity result.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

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
import com.briratec.kandian.model.PlatformModel;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.LoginPresenter;
import com.briratec.kandian.view.LoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers this screen under the route name "LoginAct": mobile and password, or WeChat, Weibo
 * and QQ (their answers go to platformMemberLogin with the type 1, 2 or 3).
 */
@Router("LoginAct")
public class LoginAct extends BaseActivity implements LoginView, View.OnClickListener {
    private EditText edt_mobile;
    private EditText edt_pwd;

    private LoginPresenter loginPresenter;
    private SharePreferenceUtil sharePreferenceUtil;

    private AuthInfo mAuthInfo;
    /**
     * Set by a Weibo click and cleared by a QQ click; while it is non-null, onActivityResult gives
     * every result to it.
     */
    private SsoHandler mSsoHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.titleName)).setText("登录");
        // One listener serves all seven views, and onClick tells them apart by id.
        for (int id : new int[]{R.id.btn_back, R.id.btn_login, R.id.txt_reg, R.id.txt_find_pwd, R.id.lin_weixin, R.id.lin_weibo, R.id.lin_qq}) {
            findViewById(id).setOnClickListener(this);
        }

        // Paired with unregister in onDestroy; WeChat's answer arrives as PostMsg(14).
        BaseApplication.commonEventBus.register(this);
        sharePreferenceUtil = new SharePreferenceUtil();
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
        //微博
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://www.app.example:5688/WapApp/WeiboOAuth",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_login) {
            // Both fields are trimmed, so input of only spaces counts as empty; the mobile is
            // checked before the password.
            String mobile = edt_mobile.getText().toString().trim();
            String pwd = edt_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, R.string.pwd_needed, Toast.LENGTH_SHORT).show();
            } else {
                loginPresenter.memberLogin(mobile, pwd);
            }
        } else if (id == R.id.txt_reg) {
            Routers.open(this, "kandian://RegAct");
        } else if (id == R.id.txt_find_pwd) {
            Routers.open(this, "kandian://FindPwdAct");
        } else if (id == R.id.lin_weixin) {
            // Sent through the app-wide WeChat API object; this call gives the screen no direct
            // callback.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            BaseApplication.mmapi.sendReq(req);
        } else if (id == R.id.lin_weibo) {
            // A fresh handler is made per click; keeping it in the field lets onActivityResult
            // pass the Weibo result back to it.
            mSsoHandler = new SsoHandler(this, mAuthInfo);
            mSsoHandler.authorizeClientSso(new AuthListener());
        } else if (id == R.id.lin_qq) {
            // Cleared so onActivityResult hands the answer to Tencent.
            mSsoHandler = null;
            BaseApplication.mTencent.login(this, "all", qqLoginListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else if (resultCode == 10101) {
            Tencent.handleResultData(data, qqLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by login() and handleResultData, so the direct answer and the activity-result answer
     * reach the same handler.
     */
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                // Only a ret of 0 logs in, with the openid, an empty nickname and type 3. A parse
                // error or missing key is swallowed, and cancel and error do nothing.
                if (jsonObject.getInt("ret") == 0) {
                    loginPresenter.platformMemberLogin(jsonObject.getString("openid"), "", 3);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(UiError e) {
        }
    };

    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // An invalid session is dropped silently; a valid one logs in with the Weibo uid, an
            // empty nickname and type 2.
            if (mAccessToken.isSessionValid()) {
                loginPresenter.platformMemberLogin(mAccessToken.getUid(), "", 2);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    /** WXEntryActivity posts 14 with the PlatformModel of a WeChat sign-in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostMsg event) {
        // Other event codes on the shared bus are ignored here; this WeChat path is the only one
        // that sends a nickname.
        if (event.what == 14) {
            PlatformModel model = (PlatformModel) event.msg;
            loginPresenter.platformMemberLogin(model.openId, model.nickname, 1);
        }
    }

    @Override
    public void onLoginResult(String status, String memberNo) {
        // status must be non-null. 0 is success, 1 shows the wrong mobile or password message, and
        // anything else shows the generic error.
        if (status.equals("0")) {
            // Saved before PostMsg(1) is posted and before finish(), so the stored number is
            // already in place when the event goes out.
            sharePreferenceUtil.saveMemberNo(memberNo);
            JPushInterface.setAliasAndTags(getApplicationContext(), memberNo, null, null);
            loginPresenter.updateMemberNo();
            BaseApplication.commonEventBus.post(new PostMsg(1));
            finish();
        } else {
            Toast.makeText(this, status.equals("1") ? "手机号或密码错误" : getString(R.string.default_error_textcommon), Toast.LENGTH_SHORT).show();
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
        BaseApplication.commonEventBus.unregister(this);
        loginPresenter.detachView();
    }
}
