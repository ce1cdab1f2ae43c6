/*
 * Runs a two-step password reset flow driven by a presenter. In step one, typing an 11-character
 * number asks the presenter whether it is registered. A positive answer arms the send button,
 * which makes a six-digit code on the device, passes it with the number to the presenter, and
 * starts a 60-second countdown on the send label once sending is reported as done. Confirming step
 * one compares the typed code with that local copy and swaps in the step-two panel. Confirming
 * step two checks that the number matches and that both password entries agree, then asks the
 * presenter to reset the password. Back moves from step two to step one, or closes the screen from
 * step one.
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
import com.briratec.kandian.presenter.FindPwdPresenter;
import com.briratec.kandian.view.FindPwdView;

import java.security.SecureRandom;

/**
 * Registered with the activity router under the name "FindPwdAct". Implements FindPwdView so the
 * presenter can report results through the three on* callbacks below.
 */
@Router("FindPwdAct")
@SuppressWarnings("ALL")
public class FindPwdAct extends BaseActivity implements FindPwdView {

    @BindView(R.id.titleName) TextView titleName;
    @BindView(R.id.btn_back) RelativeLayout btn_back;
    @BindView(R.id.lin_step_one) LinearLayout lin_step_one;
    @BindView(R.id.edt_phone) EditText edt_phone;
    @BindView(R.id.edt_verify_code) EditText edt_verify_code;
    @BindView(R.id.txt_send) TextView txt_send;
    @BindView(R.id.lin_send) LinearLayout lin_send;
    @BindView(R.id.lin_step_two) LinearLayout lin_step_two;
    @BindView(R.id.edt_phone_two) EditText edt_phone_two;
    @BindView(R.id.edt_pwd) EditText edt_pwd;
    @BindView(R.id.edt_pwd_again) EditText edt_pwd_again;
    @BindView(R.id.txt_hint) TextView txt_hint;
    @BindView(R.id.confirm_lin) LinearLayout confirm_lin;
    @BindView(R.id.txt_oper) TextView txt_oper;

    /**
     * Either 1 or 2. It decides which panel is visible and which branch confirm and back take.
     */
    private int step = 1;
    private InputMethodManager inputMethodManager;
    /**
     * phone is read from step one on every confirm and is the number step two must match.
     * sendVerifyCode is the last code generated for sending; while it is null, no typed code can
     * match it.
     */
    private String phone,verifyCode,pwd,sendVerifyCode;
    private FindPwdPresenter findPwdPresenter;
    /**
     * True only after the presenter reports "1" for the number typed. Every edit to the number
     * resets it, so send stays disabled until the new number has been checked.
     */
    private boolean bCheck;
    private final int secs = 60;
    private int leftSecs;
    private Handler mHandler = new Handler();
    /**
     * Each run takes one second off and posts itself again one second later. Starting from 60, the
     * label reads 59 after one second and 0 after sixty runs. The sixty-first run finds 0 and puts
     * back "发送", which is the label that re-enables send, about 61 seconds after sending.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run()
        {
            if (leftSecs>0)
            {
                leftSecs--;
                txt_send.setText(leftSecs+"后重试");
                mHandler.postDelayed(countDownRunnable, 1000);
            }
            else
            {
                txt_send.setText("发送");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd_act);
        // Must come before any field use below, since the views are null until bound.
        ButterKnife.bind(FindPwdAct.this);
        findPwdPresenter = new FindPwdPresenter();
        // Attached before any presenter call, so that check, send and reset results reach this
        // activity.
        findPwdPresenter.attachView(this);
        titleName.setText("找回密码");
        // The hint belongs to step two only; it is shown when step two opens and hidden when going
        // back.
        txt_hint.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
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
                String mobile = edt_phone.getText().toString().trim();
                // A code sent and a check made count only for the number they were made for.
                sendVerifyCode = null;
                bCheck = false;
                // Only a non-empty 11-character number is sent for checking. Shorter or longer
                // input leaves bCheck false, so send does nothing.
                if(!TextUtils.isEmpty(mobile) && mobile.length() == 11){
                    findPwdPresenter.checkModileNo(mobile);
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Umeng analytics session tracking needs matching onResume and onPause calls on the same
        // activity.
        MobclickAgent.onResume(FindPwdAct.this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(FindPwdAct.this);
    }

    @OnClick({R.id.confirm_lin,R.id.btn_back,R.id.lin_send})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.confirm_lin:
                // The typed code is checked only against the local copy in sendVerifyCode. If no
                // code has been sent, or the number was edited since, that copy is null and every
                // code is refused.
                if (step == 1){
                    phone = edt_phone.getText().toString().trim();
                    if(TextUtils.isEmpty(phone))
                    {
                        Toast.makeText(FindPwdAct.this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    verifyCode = edt_verify_code.getText().toString().trim();
                    if(TextUtils.isEmpty(verifyCode))
                    {
                        Toast.makeText(FindPwdAct.this, R.string.verifycode_needed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!verifyCode.equals(sendVerifyCode)){
                        Toast.makeText(FindPwdAct.this, R.string.verifycode_wrong, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    inputMethodManager.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(edt_verify_code.getWindowToken(), 0);
                    step = 2;
                    lin_step_one.setVisibility(View.GONE);
                    lin_step_two.setVisibility(View.VISIBLE);
                    txt_hint.setVisibility(View.VISIBLE);
                    // Putting back the send label and stopping the countdown means that, after
                    // going back from step two, a new code can be requested at once.
                    txt_send.setText("发送");
                    mHandler.removeCallbacks(countDownRunnable);
                    return;
                }
                if (step == 2){
                    pwd = edt_pwd.getText().toString().trim();
                    String pwdAgain = edt_pwd_again.getText().toString().trim();
                    // The number is typed again in step two and must match the one confirmed in
                    // step one exactly, after trimming.
                    String mobileNo = edt_phone_two.getText().toString().trim();
                    if(TextUtils.isEmpty(mobileNo))
                    {
                        Toast.makeText(FindPwdAct.this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the number whose code was checked in step one is reset.
                    if(!mobileNo.equals(phone)){
                        Toast.makeText(FindPwdAct.this, R.string.verifycode_wrong, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(pwd))
                    {
                        Toast.makeText(FindPwdAct.this, R.string.pwd_needed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(pwdAgain))
                    {
                        Toast.makeText(FindPwdAct.this, R.string.repwd_needed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!pwd.equals(pwdAgain))
                    {
                        Toast.makeText(FindPwdAct.this, R.string.pwd_not_same, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Length is checked only after both entries match. For example, "12345" typed
                    // twice passes the equality test and is refused here.
                    if(pwd.length()<6){
                        Toast.makeText(FindPwdAct.this, R.string.pwd_must_length, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request is sent and the screen stays on step two; only onFindPwd reports
                    // the result, as a toast.
                    findPwdPresenter.findPwd(mobileNo,pwd);
                    inputMethodManager.hideSoftInputFromWindow(edt_phone_two.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(edt_pwd_again.getWindowToken(), 0);
                }
            break;
            case R.id.btn_back:
                // The two ifs are separate rather than chained. In step one, finish() leaves step
                // at 1, so the second branch does not also run.
                if (step == 1){
                    finish();
                }
                if (step == 2){
                    step = 1;
                    lin_step_one.setVisibility(View.VISIBLE);
                    lin_step_two.setVisibility(View.GONE);
                    txt_hint.setVisibility(View.GONE);
                    txt_send.setText("发送");
                    mHandler.removeCallbacks(countDownRunnable);
                }
            break;
            case R.id.lin_send:
                // The label text works as the countdown state. Only "发送", the idle label, allows
                // sending, so taps during a countdown do nothing.
                String txt_send_show = txt_send.getText().toString().trim();
                if(txt_send_show.equals("发送")){
                    if(bCheck){
                        // This local shadows the field phone, so sending a code does not change
                        // the number step two is compared against.
                        String phone = edt_phone.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            Toast.makeText(FindPwdAct.this, R.string.mobile_needed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (phone.length() != 11) {
                            Toast.makeText(FindPwdAct.this, R.string.mobile_length_check, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // six-digit code from 100000 to 999999
                        sendVerifyCode = "" + (new SecureRandom().nextInt(900000) + 100000);
                        findPwdPresenter.sendVerifyCode(phone,sendVerifyCode);
                    }
                }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        if (step == 1){
            finish();
        }
        if (step == 2){
            step = 1;
            lin_step_one.setVisibility(View.VISIBLE);
            lin_step_two.setVisibility(View.GONE);
            txt_hint.setVisibility(View.GONE);
            txt_send.setText("发送");
            mHandler.removeCallbacks(countDownRunnable);
        }
    }

    @Override
    public void onFindPwd(String status) {
        // Only "0" counts as success; any other status shows the generic error.
        if(status.equals("0")){
            Toast.makeText(FindPwdAct.this, R.string.find_pwd_suc, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(FindPwdAct.this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckMobileNo(String status) {
        // "1" arms sending, "-1" and "0" each show their own toast, and any other status is
        // ignored with bCheck left false.
        if(status.equals("1")){
            bCheck = true;
        }else {
            if(status.equals("-1")){
                Toast.makeText(FindPwdAct.this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
            }else {
                if (status.equals("0")) {
                    Toast.makeText(FindPwdAct.this, R.string.mobile_been_not_reged, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onSendVerifyCode(String status) {
        // On "0", the countdown starts at 60 and the label shows 60 at once; the first decrement
        // comes one second later.
        if(status.equals("0")){
            leftSecs = secs;
            txt_send.setText(leftSecs+"后重试");
            mHandler.postDelayed(countDownRunnable,1000);
        }else {
            Toast.makeText(FindPwdAct.this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown run so it cannot touch views after destruction, then
        // detaches the presenter so late results are not delivered here.
        mHandler.removeCallbacks(countDownRunnable);
        findPwdPresenter.detachView();
    }
}
