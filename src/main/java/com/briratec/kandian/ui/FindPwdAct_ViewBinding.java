/*
 * Binds a FindPwdAct to its layout by finding each required view by id and storing it in the
 * activity's field. btn_back, lin_send and confirm_lin also get debouncing click listeners that
 * call the activity's onClick(View). unbind() reverses this once: it nulls the fields and detaches
 * the listeners, and a second call throws because the activity reference is already gone.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;

@SuppressWarnings("ALL")
public class FindPwdAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which treats null as "already cleared" and throws on a repeat call.
   */
  private FindPwdAct target;

  /**
   * Kept so unbind() can remove the listeners from these three views after the activity's own
   * fields are nulled.
   */
  private View btnBackView;
  private View linSendView;
  private View confirmLinView;

  @UiThread
  public FindPwdAct_ViewBinding(FindPwdAct target) {
    // Searches from the window's decor view, so every id in the activity's content is in reach.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdAct_ViewBinding(final FindPwdAct target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    View view;
    // A missing id or wrong view class throws here, with the quoted field name in the message.
    // Binding stops at the first failure.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // Clicks pass through ButterKnife's debouncer, so a rapid double tap reaches onClick once;
    // onClick then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lin_step_one = Utils.findRequiredViewAsType(source, R.id.lin_step_one, "field 'lin_step_one'", LinearLayout.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_verify_code = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edt_verify_code'", EditText.class);
    target.txt_send = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txt_send'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_send, "field 'lin_send' and method 'onClick'");
    target.lin_send = Utils.castView(view, R.id.lin_send, "field 'lin_send'", LinearLayout.class);
    linSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lin_step_two = Utils.findRequiredViewAsType(source, R.id.lin_step_two, "field 'lin_step_two'", LinearLayout.class);
    target.edt_phone_two = Utils.findRequiredViewAsType(source, R.id.edt_phone_two, "field 'edt_phone_two'", EditText.class);
    target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
    target.edt_pwd_again = Utils.findRequiredViewAsType(source, R.id.edt_pwd_again, "field 'edt_pwd_again'", EditText.class);
    target.txt_hint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txt_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_lin, "field 'confirm_lin' and method 'onClick'");
    target.confirm_lin = Utils.castView(view, R.id.confirm_lin, "field 'confirm_lin'", LinearLayout.class);
    confirmLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txt_oper is bound as a field only and gets no listener.
    target.txt_oper = Utils.findRequiredViewAsType(source, R.id.txt_oper, "field 'txt_oper'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for the nulling below after this.target is
    // cleared.
    FindPwdAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.btn_back = null;
    target.lin_step_one = null;
    target.edt_phone = null;
    target.edt_verify_code = null;
    target.txt_send = null;
    target.lin_send = null;
    target.lin_step_two = null;
    target.edt_phone_two = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;
    target.txt_hint = null;
    target.confirm_lin = null;
    target.txt_oper = null;

    // The listeners capture the activity, so each is cleared before its view reference is dropped.
    // This relies on the constructor having completed, since all three fields must be non-null.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    linSendView.setOnClickListener(null);
    linSendView = null;
    confirmLinView.setOnClickListener(null);
    confirmLinView = null;
  }
}
