/*
 * Connects WithDrawnAct's annotated fields and its click handler to the views of its layout, and
 * undoes that in unbind. The constructor looks up each view by id, stores it in the activity's
 * field and fails if the view is missing or has the wrong type. For the six clickable views it
 * also keeps a private reference and installs a debouncing listener that forwards to
 * WithDrawnAct.onClick. unbind clears the activity fields and removes those listeners, and it
 * works only once per instance.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;

public class WithDrawnAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as already
   * cleared.
   */
  private WithDrawnAct target;

  /**
   * These references exist only so unbind can remove the listeners set on these views.
   */
  private View btnBackView;
  private View confirmLinView;
  private View linFirstView;
  private View linSndView;
  private View linThirdView;
  private View txtHintView;

  @UiThread
  public WithDrawnAct_ViewBinding(WithDrawnAct target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawnAct_ViewBinding(final WithDrawnAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is not a TextView; the description string names
    // the field in that error.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener ignores further clicks until it re-enables on a later main-thread
    // post, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_lin, "field 'confirm_lin' and method 'onClick'");
    target.confirm_lin = Utils.castView(view, R.id.confirm_lin, "field 'confirm_lin'", LinearLayout.class);
    confirmLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_first, "field 'lin_first' and method 'onClick'");
    target.lin_first = Utils.castView(view, R.id.lin_first, "field 'lin_first'", LinearLayout.class);
    linFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_snd, "field 'lin_snd' and method 'onClick'");
    target.lin_snd = Utils.castView(view, R.id.lin_snd, "field 'lin_snd'", LinearLayout.class);
    linSndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_third, "field 'lin_third' and method 'onClick'");
    target.lin_third = Utils.castView(view, R.id.lin_third, "field 'lin_third'", LinearLayout.class);
    linThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handling, so they are only looked up and stored, with no private
    // reference kept.
    target.money_first = Utils.findRequiredViewAsType(source, R.id.money_first, "field 'money_first'", TextView.class);
    target.money_snd = Utils.findRequiredViewAsType(source, R.id.money_snd, "field 'money_snd'", TextView.class);
    target.money_third = Utils.findRequiredViewAsType(source, R.id.money_third, "field 'money_third'", TextView.class);
    target.edt_account = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edt_account'", EditText.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.ckb_tip = Utils.findRequiredViewAsType(source, R.id.ckb_tip, "field 'ckb_tip'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_hint, "field 'txt_hint' and method 'onClick'");
    target.txt_hint = Utils.castView(view, R.id.txt_hint, "field 'txt_hint'", TextView.class);
    txtHintView = view;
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
    WithDrawnAct target = this.target;
    // A second call throws because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the bound views.
    target.titleName = null;
    target.btn_back = null;
    target.confirm_lin = null;
    target.lin_first = null;
    target.lin_snd = null;
    target.lin_third = null;
    target.money_first = null;
    target.money_snd = null;
    target.money_third = null;
    target.edt_account = null;
    target.edt_name = null;
    target.ckb_tip = null;
    target.txt_hint = null;

    // Removing each listener stops clicks from reaching an activity whose view fields are now
    // null.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    confirmLinView.setOnClickListener(null);
    confirmLinView = null;
    linFirstView.setOnClickListener(null);
    linFirstView = null;
    linSndView.setOnClickListener(null);
    linSndView = null;
    linThirdView.setOnClickListener(null);
    linThirdView = null;
    txtHintView.setOnClickListener(null);
    txtHintView = null;
  }
}
