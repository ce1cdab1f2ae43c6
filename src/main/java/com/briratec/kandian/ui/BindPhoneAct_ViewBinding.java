/*
 * Looks up the views of BindPhoneAct's layout, stores them in the activity's fields, and sends
 * clicks on the back button, confirm row and send row to the activity's click method. unbind
 * undoes all of this. The one-argument constructor searches under the activity window's decor
 * view, and the two-argument one accepts any root view. Each lookup throws, naming the field, if
 * its id is absent or the view has the wrong type, so the layout must contain all thirteen ids.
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

public class BindPhoneAct_ViewBinding implements Unbinder {
  private BindPhoneAct target;

  /**
   * These three views are kept here so that unbind can remove their click listeners after it has
   * nulled the activity's fields.
   */
  private View btnBackView;
  private View confirmLinView;
  private View sendLinView;

  @UiThread
  public BindPhoneAct_ViewBinding(BindPhoneAct target) {
    // The decor view only holds the layout after setContentView, so this must run after it, or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneAct_ViewBinding(final BindPhoneAct target, View source) {
    this.target = target;

    View view;
    // The view is fetched and cast in two steps because it fills a field and also gets a listener.
    // The description string becomes the exception message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener ignores a second click that arrives before the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.txt_hint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txt_hint'", TextView.class);
    // The confirm and send rows both call target.click, so click must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.confirm_lin, "field 'confirm_lin' and method 'click'");
    target.confirm_lin = Utils.castView(view, R.id.confirm_lin, "field 'confirm_lin'", LinearLayout.class);
    confirmLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.txt_oper = Utils.findRequiredViewAsType(source, R.id.txt_oper, "field 'txt_oper'", TextView.class);
    target.lin_step_one = Utils.findRequiredViewAsType(source, R.id.lin_step_one, "field 'lin_step_one'", LinearLayout.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_verify_code = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edt_verify_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_lin, "field 'send_lin' and method 'click'");
    target.send_lin = Utils.castView(view, R.id.send_lin, "field 'send_lin'", LinearLayout.class);
    sendLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.txt_send = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txt_send'", TextView.class);
    target.lin_step_two = Utils.findRequiredViewAsType(source, R.id.lin_step_two, "field 'lin_step_two'", LinearLayout.class);
    target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
    target.edt_pwd_again = Utils.findRequiredViewAsType(source, R.id.edt_pwd_again, "field 'edt_pwd_again'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneAct target = this.target;
    // Clearing target first means a second unbind call throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.titleName = null;
    target.txt_hint = null;
    target.confirm_lin = null;
    target.txt_oper = null;
    target.lin_step_one = null;
    target.edt_phone = null;
    target.edt_verify_code = null;
    target.send_lin = null;
    target.txt_send = null;
    target.lin_step_two = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held by these
    // views.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    confirmLinView.setOnClickListener(null);
    confirmLinView = null;
    sendLinView.setOnClickListener(null);
    sendLinView = null;
  }
}
