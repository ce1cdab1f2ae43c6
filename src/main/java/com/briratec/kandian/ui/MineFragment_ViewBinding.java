/*
 * Connects the views of a fragment's inflated layout to the fragment's fields and sends clicks on
 * ten of them to the fragment's single onClick(View). The constructor looks up each id in the
 * given source view and assigns the matching field. Clickable views are also kept in this
 * binding's own fields. unbind clears the fragment's fields, then removes the listeners through
 * those kept references, and may run only once.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.CircleImageView;

/**
 * Binds MineFragment's views and its click handlers. unbind releases them.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private MineFragment target;

  /**
   * Clickable views are held here as well as in the fragment, because unbind nulls the fragment's
   * fields before it removes listeners and still needs the views.
   */
  private View imgHeadView;

  private View relaWalletView;

  private View relaFavorView;

  private View relaShoutuView;

  private View linSettingView;

  private View linMsgView;

  private View linSigninView;

  private View relaBusinessView;

  private View relaAboutView;

  private View relaGuideView;

  /**
   * Only the source-view form exists, so the caller passes a root view that contains every id
   * below. A missing id or a wrong view type throws, and the message names the field from the
   * description string.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Display-only views need no listener, so each is found and cast in one step.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.txt_gold = Utils.findRequiredViewAsType(source, R.id.txt_gold, "field 'txt_gold'", TextView.class);
    // Found and cast in two steps because the raw view is also stored and given a listener.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'onClick'");
    target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", CircleImageView.class);
    imgHeadView = view;
    // DebouncingOnClickListener filters rapid repeat taps. doClick passes the tapped view on, so
    // the one onClick receives whichever of the ten views was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_signin = Utils.findRequiredViewAsType(source, R.id.txt_signin, "field 'txt_signin'", TextView.class);
    // Every further clickable row repeats the same find, cast, store and listen steps.
    view = Utils.findRequiredView(source, R.id.rela_wallet, "field 'rela_wallet' and method 'onClick'");
    target.rela_wallet = Utils.castView(view, R.id.rela_wallet, "field 'rela_wallet'", RelativeLayout.class);
    relaWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_favor, "field 'rela_favor' and method 'onClick'");
    target.rela_favor = Utils.castView(view, R.id.rela_favor, "field 'rela_favor'", RelativeLayout.class);
    relaFavorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_shoutu, "field 'rela_shoutu' and method 'onClick'");
    target.rela_shoutu = Utils.castView(view, R.id.rela_shoutu, "field 'rela_shoutu'", RelativeLayout.class);
    relaShoutuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_setting, "field 'lin_setting' and method 'onClick'");
    target.lin_setting = Utils.castView(view, R.id.lin_setting, "field 'lin_setting'", LinearLayout.class);
    linSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_msg, "field 'lin_msg' and method 'onClick'");
    target.lin_msg = Utils.castView(view, R.id.lin_msg, "field 'lin_msg'", LinearLayout.class);
    linMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_signin, "field 'lin_signin' and method 'onClick'");
    target.lin_signin = Utils.castView(view, R.id.lin_signin, "field 'lin_signin'", LinearLayout.class);
    linSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_business, "field 'rela_business' and method 'onClick'");
    target.rela_business = Utils.castView(view, R.id.rela_business, "field 'rela_business'", RelativeLayout.class);
    relaBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_about, "field 'rela_about' and method 'onClick'");
    target.rela_about = Utils.castView(view, R.id.rela_about, "field 'rela_about'", RelativeLayout.class);
    relaAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_guide, "field 'rela_guide' and method 'onClick'");
    target.rela_guide = Utils.castView(view, R.id.rela_guide, "field 'rela_guide'", RelativeLayout.class);
    relaGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If any lookup throws, the fields assigned before it stay set, because nothing is undone.
    target.txt_read_coin = Utils.findRequiredViewAsType(source, R.id.txt_read_coin, "field 'txt_read_coin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binding already counts as unbound.
    this.target = null;

    // Nulling the fragment's fields drops its hold on the views, and those fields must not be used
    // after this.
    target.txt_name = null;
    target.txt_money = null;
    target.txt_gold = null;
    target.img_head = null;
    target.txt_signin = null;
    target.rela_wallet = null;
    target.rela_favor = null;
    target.rela_shoutu = null;
    target.lin_setting = null;
    target.lin_msg = null;
    target.lin_signin = null;
    target.rela_business = null;
    target.rela_about = null;
    target.rela_guide = null;
    target.txt_read_coin = null;

    // Removing each listener drops its reference to the fragment, which every anonymous listener
    // holds through target.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    relaWalletView.setOnClickListener(null);
    relaWalletView = null;
    relaFavorView.setOnClickListener(null);
    relaFavorView = null;
    relaShoutuView.setOnClickListener(null);
    relaShoutuView = null;
    linSettingView.setOnClickListener(null);
    linSettingView = null;
    linMsgView.setOnClickListener(null);
    linMsgView = null;
    linSigninView.setOnClickListener(null);
    linSigninView = null;
    relaBusinessView.setOnClickListener(null);
    relaBusinessView = null;
    relaAboutView.setOnClickListener(null);
    relaAboutView = null;
    relaGuideView.setOnClickListener(null);
    relaGuideView = null;
  }
}
