/*
 * Binds the registration screen's views to fields of a RegAct and routes clicks on five of them to
 * its onClick, then undoes all of it on unbind. The constructor looks up every view by id under
 * the given root, casts it to the field's type and stores it in the target. The five clickable
 * views are also kept here so unbind can remove their listeners. Construction has to happen after
 * the target's layout is in place, and unbind may be called only once, since a second call finds
 * target cleared and throws.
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
import com.briratec.kandian.common.widget.CircleImageView;

public class RegAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null here marks the binding as already
   * released.
   */
  private RegAct target;

  /**
   * The five clickable views are held apart from the target's fields so unbind can still reach
   * them after those fields are nulled.
   */
  private View btnBackView;
  private View confirmLinView;
  private View sendLinView;
  private View linChooseView;
  private View linPhotoView;

  @UiThread
  public RegAct_ViewBinding(RegAct target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's content for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegAct_ViewBinding(final RegAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the description string, when the id is
    // absent. A layout missing any of these ids therefore fails at bind time rather than later
    // with a null field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so rapid taps do not call onClick repeatedly. Every clickable view forwards to the same
    // target.onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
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
    target.txt_oper = Utils.findRequiredViewAsType(source, R.id.txt_oper, "field 'txt_oper'", TextView.class);
    // The step containers and text fields get no listener; they are plain field bindings, located
    // and cast in a single call.
    target.lin_step_one = Utils.findRequiredViewAsType(source, R.id.lin_step_one, "field 'lin_step_one'", LinearLayout.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_verify_code = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edt_verify_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_lin, "field 'send_lin' and method 'onClick'");
    target.send_lin = Utils.castView(view, R.id.send_lin, "field 'send_lin'", LinearLayout.class);
    sendLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_send = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txt_send'", TextView.class);
    target.edt_invite_code = Utils.findRequiredViewAsType(source, R.id.edt_invite_code, "field 'edt_invite_code'", EditText.class);
    target.lin_step_two = Utils.findRequiredViewAsType(source, R.id.lin_step_two, "field 'lin_step_two'", LinearLayout.class);
    target.edt_nickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'edt_nickname'", EditText.class);
    target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
    target.edt_pwd_again = Utils.findRequiredViewAsType(source, R.id.edt_pwd_again, "field 'edt_pwd_again'", EditText.class);
    target.lin_step_three = Utils.findRequiredViewAsType(source, R.id.lin_step_three, "field 'lin_step_three'", LinearLayout.class);
    // img_head is cast to CircleImageView, so the layout must declare that type for this id or the
    // cast step throws.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", CircleImageView.class);
    target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_choose, "field 'lin_choose' and method 'onClick'");
    target.lin_choose = Utils.castView(view, R.id.lin_choose, "field 'lin_choose'", LinearLayout.class);
    linChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_photo, "field 'lin_photo' and method 'onClick'");
    target.lin_photo = Utils.castView(view, R.id.lin_photo, "field 'lin_photo'", LinearLayout.class);
    linPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below still reaches the
    // activity while a repeated call sees null and throws.
    RegAct target = this.target;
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
    target.edt_invite_code = null;
    target.lin_step_two = null;
    target.edt_nickname = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;
    target.lin_step_three = null;
    target.img_head = null;
    target.txt_nickname = null;
    target.lin_choose = null;
    target.lin_photo = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity after unbind.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    confirmLinView.setOnClickListener(null);
    confirmLinView = null;
    sendLinView.setOnClickListener(null);
    sendLinView = null;
    linChooseView.setOnClickListener(null);
    linChooseView = null;
    linPhotoView.setOnClickListener(null);
    linPhotoView = null;
  }
}
