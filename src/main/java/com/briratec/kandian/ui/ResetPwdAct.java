/*
 * Screen for changing the account password: it checks the three password boxes locally and hands
 * the old and new values to a ResetPwdPresenter, which reports back through onResetPwd. The
 * presenter is created and attached in onCreate and detached in onDestroy, so replies are expected
 * only between those two points. ButterKnife.bind must run after setContentView, because it looks
 * the views up in that layout.
 */
package com.briratec.kandian.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.briratec.kandian.presenter.ResetPwdPresenter;
import com.briratec.kandian.view.ResetPwdView;

@Router("ResetPwdAct")
public class ResetPwdAct extends BaseActivity implements ResetPwdView {

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.edt_old)
    EditText edt_old;


    @BindView(R.id.edt_new)
    EditText edt_new;

    @BindView(R.id.edt_new_again)
    EditText edt_new_again;


    @BindView(R.id.confirm_lin)
    LinearLayout confirm_lin;

    private InputMethodManager inputMethodManager;

    private ResetPwdPresenter resetPwdPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd);
        ButterKnife.bind(this);
        btn_back.setVisibility(View.VISIBLE);
        titleName.setText("修改密码");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        resetPwdPresenter = new ResetPwdPresenter();
        resetPwdPresenter.attachView(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent call in onPause, so each visible period of the screen is
        // reported to the analytics agent.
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
        resetPwdPresenter.detachView();

    }

    @Override
    public void onResetPwd(String status) {
        if(status.equals("0")){
            Toast.makeText(this,"设置成功",Toast.LENGTH_SHORT).show();
        }else if(status.equals("1")){
            Toast.makeText(this,"原始密码错误",Toast.LENGTH_SHORT).show();
        }else if(status.equals("-1")){
            Toast.makeText(this,R.string.default_error_textcommon,Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.btn_back, R.id.confirm_lin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.confirm_lin:

                // Every value is trimmed before it is checked, so a box holding only spaces counts
                // as empty.
                String old = edt_old.getText().toString().trim();

                if(TextUtils.isEmpty(old)){
                    Toast.makeText(this,R.string.old_pwd_needed,Toast.LENGTH_SHORT).show();
                    return;
                }

                String newPwd = edt_new.getText().toString().trim();
                if(TextUtils.isEmpty(newPwd)){
                    Toast.makeText(this,R.string.new_pwd_needed,Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length is measured after trimming: " abc12 " becomes "abc12", which is 5
                // characters and is rejected.
                if(newPwd.length()<6){
                    Toast.makeText(this,R.string.pwd_must_length,Toast.LENGTH_SHORT).show();
                    return;
                }

                String newAgain = edt_new_again.getText().toString().trim();
                if(TextUtils.isEmpty(newAgain)){
                    Toast.makeText(this,R.string.repwd_needed,Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checks run in order and stop at the first failure, so the user sees one message
                // at a time. Only when all five pass is the request sent, carrying the trimmed old
                // and new passwords.
                if(!newAgain.equals(newPwd)){
                    Toast.makeText(this,R.string.pwd_not_same,Toast.LENGTH_SHORT).show();
                    return;
                }

                resetPwdPresenter.resetPwd(old,newPwd);

                break;
        }
    }
}
