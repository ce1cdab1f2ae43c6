/*
 * Binds a phone number with a password in two steps shown on one screen. In step 1 the user enters
 * an 11-character number and asks for a six-digit code; the screen generates the code, sends it
 * through RegPresenter.sendVerifyCode, and a send status of "0" starts a 60-second countdown on
 * txt_send. Typing the matching code switches the layout to step 2, where matching passwords of at
 * least six characters go to bindPlatform, and onBindOpenId reports the result, posting an event
 * and closing on success. The step field drives both the title-bar back button and the system back
 * key, which return from step 2 to step 1 instead of closing.
 */
package com.briratec.kandian.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.RegPresenter;
import com.briratec.kandian.view.RegView;

import java.security.SecureRandom;

/**
 * 绑定手机号界面
 */
@Router("BindPhoneAct")
public class BindPhoneAct extends BaseActivity implements RegView {
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.txt_hint)
    TextView txt_hint;
    @BindView(R.id.send_lin)
    LinearLayout send_lin;
    @BindView(R.id.edt_phone)
    EditText edt_phone;//电话
    @BindView(R.id.edt_verify_code)
    EditText edt_verify_code;//验证码
    @BindView(R.id.txt_send)
    TextView txt_send;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;//密码
    @BindView(R.id.edt_pwd_again)
    EditText edt_pwd_again;
    @BindView(R.id.lin_step_one)
    LinearLayout lin_step_one;
    @BindView(R.id.lin_step_two)
    LinearLayout lin_step_two;
    @BindView(R.id.confirm_lin)
    LinearLayout confirm_lin;
    @BindView(R.id.txt_oper)
    TextView txt_oper;
    private InputMethodManager inputMethodManager;
    /**
     * The code the user typed, read when step 1 is confirmed.
     */
    private String verifyCode;//验证码
    /**
     * The code generated and sent by this screen; null until a send, and cleared whenever the
     * phone text changes, so step 1 cannot pass until a new code is sent.
     */
    private String sendVerifyCode;//发送的验证码
    //发送验证码
    private int leftSecs;
    /**
     * Countdown length in seconds.
     */
    private final int secs = 60;
    /**
     * 1 while entering phone and code, 2 while entering passwords; click and onBackPressed branch
     * on it.
     */
    private int step = 1;
    private RegPresenter regPresenter;
    /**
     * phone is captured when step 1 passes and reused in step 2 for bindPlatform; pwd is captured
     * in step 2.
     */
    private String phone,pwd;
    private SharePreferenceUtil sharePreferenceUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone);
        ButterKnife.bind(this);
        sharePreferenceUtil = new SharePreferenceUtil();
        btn_back.setVisibility(View.VISIBLE);
        titleName.setText("绑定手机号");
        txt_hint.setVisibility(View.GONE);
        regPresenter = new RegPresenter();
        regPresenter.attachView(BindPhoneAct.this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Any edit to the number discards the code already sent, so a code only passes for the
        // number it was sent to.
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // A code sent counts only for the number it was sent to.
                sendVerifyCode = null;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.btn_back,R.id.send_lin,R.id.confirm_lin})
    public void click(View view){
        int id = view.getId();
        if(id == R.id.btn_back){
            if(step == 1) {
                inputMethodManager.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edt_verify_code.getWindowToken(), 0);
                finish();
            }else if(step == 2){
                inputMethodManager.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edt_pwd_again.getWindowToken(), 0);

                // Back to step 1 stops the countdown and resets the send label, but keeps
                // sendVerifyCode, so the same code still passes if the number is not edited.
                step = 1;
                lin_step_one.setVisibility(View.VISIBLE);
                lin_step_two.setVisibility(View.GONE);
                txt_hint.setVisibility(View.GONE);
                txt_send.setText("发送");
                txt_oper.setText("下一步");
                mHandler.removeCallbacks(countdownRunnable);
            }
        }else if(id == R.id.send_lin){//发送
            // The label doubles as a lock: during the countdown it reads "N后重试", so taps on send
            // do nothing.
            if(txt_send.getText().toString().trim().equals("发送")){
                String phone = edt_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(BindPhoneAct.this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked here, not that every character is a digit.
                if(phone.length() != 11){
                    Toast.makeText(BindPhoneAct.this, R.string.mobile_length_check, Toast.LENGTH_SHORT).show();
                    return;
                }
                //6位随机验证码
                sendVerifyCode = (new SecureRandom().nextInt(900000) + 100000) + "";
                // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to 999999,
                // always six digits. The countdown starts only when onSendVerifyCode reports
                // success.
                regPresenter.sendVerifyCode(phone,sendVerifyCode);//发送验证码
            }
        }else if(id == R.id.confirm_lin){//下一步
            if(step == 1){//通过手机和验证码验证
                phone = edt_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(BindPhoneAct.this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
                    return;
                }

                verifyCode = edt_verify_code.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(BindPhoneAct.this, R.string.verifycode_needed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // If no code was sent, or the number was edited after sending, sendVerifyCode is
                // null and any typed code fails here.
                if(!verifyCode.equals(sendVerifyCode)){//不相等验证码不对
                    Toast.makeText(BindPhoneAct.this, R.string.verifycode_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                //可以跳下一步
                inputMethodManager.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edt_verify_code.getWindowToken(), 0);

                // Switching to step 2 also stops the countdown and resets the send label, so
                // returning to step 1 allows a fresh send.
                step = 2;
                lin_step_one.setVisibility(View.GONE);
                lin_step_two.setVisibility(View.VISIBLE);
                txt_hint.setVisibility(View.VISIBLE);
                txt_send.setText("发送");
                mHandler.removeCallbacks(countdownRunnable);
                txt_oper.setText("确定");
            }else if(step == 2){//设置密码
                pwd = edt_pwd.getText().toString().trim();
                String repwd = edt_pwd_again.getText().toString().trim();

                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(BindPhoneAct.this, R.string.pwd_needed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(repwd)){
                    Toast.makeText(BindPhoneAct.this, R.string.repwd_needed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order: empty password, empty confirmation, mismatch, then length;
                // e.g. "12345" typed twice fails only at the length check.
                if(!pwd.equals(repwd)){
                    Toast.makeText(BindPhoneAct.this, R.string.pwd_not_same, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(pwd.length() < 6) {//最小6位
                    Toast.makeText(BindPhoneAct.this,R.string.pwd_must_length,Toast.LENGTH_SHORT).show();
                    return;
                }
                //完成所有，发送
                inputMethodManager.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edt_pwd_again.getWindowToken(), 0);
                // Sends the number from step 1 with the password; the result arrives in
                // onBindOpenId.
                regPresenter.bindPlatform(phone,0,pwd);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it does not keep posting after the activity is gone.
        mHandler.removeCallbacks(countdownRunnable);
        regPresenter.detachView();
    }

    /**
     * Each run removes one second and reposts itself one second later; starting from 60 the label
     * goes 59, 58 … 0, and the next run restores "发送", about 61 seconds after the send.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (leftSecs > 0) {
                leftSecs--;
                txt_send.setText(leftSecs + "后重试");
                mHandler.postDelayed(countdownRunnable, 1000);
            }else{
                txt_send.setText("发送");
            }
        }
    };
    /**
     * Created with the activity on the main thread, so countdown runs post there and may update
     * txt_send.
     */
    private Handler mHandler = new Handler() {
    };

    /**
     * RegView callbacks this screen does not use are left empty.
     */
    @Override
    public void onCheckMobileNo(String checkStatus) {

    }

    @Override
    public void onSendVerifyCode(String sendStatus) {
        // "0" means the code was sent and starts the countdown; any other status shows a generic
        // error and leaves send enabled.
        if(sendStatus.equals("0")){
            leftSecs = secs;
            txt_send.setText(leftSecs + "后重试");
            mHandler.postDelayed(countdownRunnable, 1000);
        }else{
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegist(String status, String msg) {

    }

    @Override
    public void onLoginResult(String loginStatus, String memName) {

    }

    @Override
    public void onBindOpenId(String status) {
        // "-1" means binding failed, "0" success, "1" already bound; any other status shows
        // nothing.
        if(status.equals("-1")){
            Toast.makeText(this,R.string.bind_fail, Toast.LENGTH_SHORT).show();
        }else if(status.equals("0")){
            Toast.makeText(this,R.string.bind_suc, Toast.LENGTH_SHORT).show();
            // On success, subscribers on the shared event bus are notified before the screen
            // closes.
            BaseApplication.commonEventBus.post(new PostMsg(10));
            finish();
        }else if(status.equals("1")){
            Toast.makeText(this,R.string.bind_already, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Same branches as the title-bar back button: close in step 1, return to step 1 from step
        // 2.
        if(step == 1) {
            inputMethodManager.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(edt_verify_code.getWindowToken(), 0);

            finish();
        }else if(step == 2){
            inputMethodManager.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(edt_pwd_again.getWindowToken(), 0);

            step = 1;
            lin_step_one.setVisibility(View.VISIBLE);
            lin_step_two.setVisibility(View.GONE);
            txt_hint.setVisibility(View.GONE);
            txt_send.setText("发送");
            txt_oper.setText("下一步");
            mHandler.removeCallbacks(countdownRunnable);
        }
    }
}
