/*
 * Connects an activity's back button, title, money and currency labels and three balance rows to
 * its fields. Clicks on the back button and the three rows go to the activity's onClick(View). The
 * one-argument constructor binds against the window's decor view. unbind clears the activity's
 * fields first, then removes the listeners through the views held here, and throws on a second
 * call.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;

/**
 * Binds WalletAct's title bar, balances and the three rows, and routes their clicks to onClick().
 */
public class WalletAct_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and the listeners reach the activity through it.
   */
  private WalletAct target;

  /**
   * Held apart from the activity's fields, which unbind clears before it removes the listeners.
   */
  private View btnBackView;

  private View relaInBalanceView;

  private View relaOutBalanceView;

  private View relaWithdrawnView;

  @UiThread
  public WalletAct_ViewBinding(WalletAct target) {
    // Uses the decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletAct_ViewBinding(final WalletAct target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws at once and names the field from the
    // description text.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // These two labels only display values, so no listener is set.
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.txt_currency = Utils.findRequiredViewAsType(source, R.id.txt_currency, "field 'txt_currency'", TextView.class);
    // Each of the three rows is found, cast, stored and given a forwarding listener in the same
    // way.
    view = Utils.findRequiredView(source, R.id.rela_in_balance, "field 'rela_in_balance' and method 'onClick'");
    target.rela_in_balance = Utils.castView(view, R.id.rela_in_balance, "field 'rela_in_balance'", RelativeLayout.class);
    relaInBalanceView = view;
    // Debouncing filters rapid repeat taps before onClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_out_balance, "field 'rela_out_balance' and method 'onClick'");
    target.rela_out_balance = Utils.castView(view, R.id.rela_out_balance, "field 'rela_out_balance'", RelativeLayout.class);
    relaOutBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_withdrawn, "field 'rela_withdrawn' and method 'onClick'");
    target.rela_withdrawn = Utils.castView(view, R.id.rela_withdrawn, "field 'rela_withdrawn'", RelativeLayout.class);
    relaWithdrawnView = view;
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
    WalletAct target = this.target;
    // A second unbind() throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, seven in all.
    target.btn_back = null;
    target.titleName = null;
    target.txt_money = null;
    target.txt_currency = null;
    target.rela_in_balance = null;
    target.rela_out_balance = null;
    target.rela_withdrawn = null;

    // Removing the listeners drops their references to the activity, and then the views themselves
    // are released.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    relaInBalanceView.setOnClickListener(null);
    relaInBalanceView = null;
    relaOutBalanceView.setOnClickListener(null);
    relaOutBalanceView = null;
    relaWithdrawnView.setOnClickListener(null);
    relaWithdrawnView = null;
  }
}
