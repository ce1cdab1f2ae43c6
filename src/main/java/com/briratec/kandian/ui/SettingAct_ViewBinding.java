/*
 * Binds the setting screen's layout views to fields on a SettingAct and wires their clicks, using
 * Butterknife's runtime helpers. The constructor looks up each view by resource id in a root view,
 * casts it, stores it on the target, and attaches a debouncing click listener to the eight
 * clickable rows and buttons, all of which call the same target.onClick. unbind() reverses this:
 * it clears the target's view fields, then detaches and drops the listeners. It can run once per
 * binding, after the constructor.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;

public class SettingAct_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind() has run; unbind() uses null as its "already cleared"
   * marker.
   */
  private SettingAct target;

  /**
   * Each clickable view is kept here as well as on the target, so unbind() can still reach it to
   * remove its listener after the target's fields have been nulled.
   */
  private View relaModifyPwdView;

  private View relaLogoutView;

  private View relaRemoveView;

  private View relaPhoneView;

  private View relaWeixinView;

  private View relaQQView;

  private View relaWeiboView;

  private View btnBackView;

  @UiThread
  public SettingAct_ViewBinding(SettingAct target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAct_ViewBinding(final SettingAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string only
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.rela_modify_pwd, "field 'rela_modify_pwd' and method 'onClick'");
    // castView fails at bind time if the view found is not a RelativeLayout, rather than failing
    // later in the activity.
    target.rela_modify_pwd = Utils.castView(view, R.id.rela_modify_pwd, "field 'rela_modify_pwd'", RelativeLayout.class);
    relaModifyPwdView = view;
    // Every clickable view routes to the single target.onClick, so that method has to branch on
    // the clicked view's id; the debouncing listener suppresses repeated clicks arriving in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_logout, "field 'rela_logout' and method 'onClick'");
    target.rela_logout = Utils.castView(view, R.id.rela_logout, "field 'rela_logout'", RelativeLayout.class);
    relaLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_remove, "field 'rela_remove' and method 'onClick'");
    target.rela_remove = Utils.castView(view, R.id.rela_remove, "field 'rela_remove'", RelativeLayout.class);
    relaRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_phone, "field 'rela_phone' and method 'onClick'");
    target.rela_phone = Utils.castView(view, R.id.rela_phone, "field 'rela_phone'", RelativeLayout.class);
    relaPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_weixin, "field 'rela_weixin' and method 'onClick'");
    target.rela_weixin = Utils.castView(view, R.id.rela_weixin, "field 'rela_weixin'", RelativeLayout.class);
    relaWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_QQ, "field 'rela_QQ' and method 'onClick'");
    target.rela_QQ = Utils.castView(view, R.id.rela_QQ, "field 'rela_QQ'", RelativeLayout.class);
    relaQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_weibo, "field 'rela_weibo' and method 'onClick'");
    target.rela_weibo = Utils.castView(view, R.id.rela_weibo, "field 'rela_weibo'", RelativeLayout.class);
    relaWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    // btn_back is bound as a RelativeLayout, so the layout must use that type for this id or
    // binding fails here.
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are display-only: they get no listener, so they need no private field and are
    // only cleared on the target during unbind().
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.img_right_phone = Utils.findRequiredViewAsType(source, R.id.img_right_phone, "field 'img_right_phone'", ImageView.class);
    target.txt_phone_binded = Utils.findRequiredViewAsType(source, R.id.txt_phone_binded, "field 'txt_phone_binded'", TextView.class);
    target.img_right_weixin = Utils.findRequiredViewAsType(source, R.id.img_right_weixin, "field 'img_right_weixin'", ImageView.class);
    target.txt_weixin_binded = Utils.findRequiredViewAsType(source, R.id.txt_weixin_binded, "field 'txt_weixin_binded'", TextView.class);
    target.img_right_qq = Utils.findRequiredViewAsType(source, R.id.img_right_qq, "field 'img_right_qq'", ImageView.class);
    target.txt_qq_binded = Utils.findRequiredViewAsType(source, R.id.txt_qq_binded, "field 'txt_qq_binded'", TextView.class);
    target.img_right_weibo = Utils.findRequiredViewAsType(source, R.id.img_right_weibo, "field 'img_right_weibo'", ImageView.class);
    target.txt_weibo_binded = Utils.findRequiredViewAsType(source, R.id.txt_weibo_binded, "field 'txt_weibo_binded'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAct target = this.target;
    // A second unbind() call lands here, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, through the local copy, so a failure further down still leaves
    // the binding marked as cleared.
    this.target = null;

    // Nulling the target's view fields lets the views be released with the layout instead of
    // staying reachable from the activity.
    target.rela_modify_pwd = null;
    target.rela_logout = null;
    target.rela_remove = null;
    target.rela_phone = null;
    target.rela_weixin = null;
    target.rela_QQ = null;
    target.rela_weibo = null;
    target.btn_back = null;
    target.titleName = null;
    target.img_right_phone = null;
    target.txt_phone_binded = null;
    target.img_right_weixin = null;
    target.txt_weixin_binded = null;
    target.img_right_qq = null;
    target.txt_qq_binded = null;
    target.img_right_weibo = null;
    target.txt_weibo_binded = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the target,
    // from the view; the field is nulled afterwards so this binding no longer holds the view
    // either.
    relaModifyPwdView.setOnClickListener(null);
    relaModifyPwdView = null;
    relaLogoutView.setOnClickListener(null);
    relaLogoutView = null;
    relaRemoveView.setOnClickListener(null);
    relaRemoveView = null;
    relaPhoneView.setOnClickListener(null);
    relaPhoneView = null;
    relaWeixinView.setOnClickListener(null);
    relaWeixinView = null;
    relaQQView.setOnClickListener(null);
    relaQQView = null;
    relaWeiboView.setOnClickListener(null);
    relaWeiboView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
