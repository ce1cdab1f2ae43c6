/*
 * Wires BalanceInAct's views from a root view. The constructor looks up each id, stores the typed
 * view in the activity's field and hooks the back button to the activity's onClick. unbind()
 * undoes this once by nulling the fields and detaching the listener; after that the activity must
 * not use those fields.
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
import com.briratec.kandian.common.widget.RefreshListView;

/**
 * Binds BalanceInAct's title bar, list and empty view, and routes back clicks to onClick().
 */
public class BalanceInAct_ViewBinding implements Unbinder {
  private BalanceInAct target;

  /**
   * Kept so unbind() can remove the click listener from the same view it was set on.
   */
  private View btnBackView;

  @UiThread
  public BalanceInAct_ViewBinding(BalanceInAct target) {
    // Uses the decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceInAct_ViewBinding(final BalanceInAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener ignores a second click that arrives before the main thread has run
    // again, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    target.list_balance = Utils.findRequiredViewAsType(source, R.id.list_balance, "field 'list_balance'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceInAct target = this.target;
    // A second unbind() throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.titleName = null;
    target.lin_no_data = null;
    target.list_balance = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
