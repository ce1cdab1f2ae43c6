/*
 * Binds ResetPwdAct's six views by id and forwards clicks on the back button and the confirm row
 * to its onClick; unbind clears those fields and listeners again. Lookups throw if an id is
 * missing or has the wrong type, and unbind throws on a second call because target is already
 * null.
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

public class ResetPwdAct_ViewBinding implements Unbinder {
  private ResetPwdAct target;

  /**
   * Kept apart from the target's fields so unbind can remove the listeners after those fields are
   * nulled.
   */
  private View btnBackView;
  private View confirmLinView;

  @UiThread
  public ResetPwdAct_ViewBinding(ResetPwdAct target) {
    // Searches from the decor view, so this form requires the activity's content to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdAct_ViewBinding(final ResetPwdAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener ignores clicks that arrive before the previous one is handled. Both
    // clickable views call the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.edt_old = Utils.findRequiredViewAsType(source, R.id.edt_old, "field 'edt_old'", EditText.class);
    target.edt_new = Utils.findRequiredViewAsType(source, R.id.edt_new, "field 'edt_new'", EditText.class);
    target.edt_new_again = Utils.findRequiredViewAsType(source, R.id.edt_new_again, "field 'edt_new_again'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_lin, "field 'confirm_lin' and method 'onClick'");
    target.confirm_lin = Utils.castView(view, R.id.confirm_lin, "field 'confirm_lin'", LinearLayout.class);
    confirmLinView = view;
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
    ResetPwdAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.titleName = null;
    target.edt_old = null;
    target.edt_new = null;
    target.edt_new_again = null;
    target.confirm_lin = null;

    // Clearing the listeners drops the anonymous classes that hold target, so the views stop
    // referencing the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    confirmLinView.setOnClickListener(null);
    confirmLinView = null;
  }
}
