/*
 * Connects MsgAct's annotated fields to views found under a root view and wires both header
 * buttons to MsgAct.onClick. The one-argument constructor searches the window's decor view, while
 * the other searches a given root. Lookups fail with an exception naming the field if an id is
 * missing. unbind reverses everything: it nulls the fields, detaches both listeners and clears
 * target, so a second call throws.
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

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.briratec.kandian.R;

public class MsgAct_ViewBinding implements Unbinder {
  private MsgAct target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View btnBackView;

  private View btnRightView;

  @UiThread
  public MsgAct_ViewBinding(MsgAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgAct_ViewBinding(final MsgAct target, View source) {
    this.target = target;

    View view;
    target.list_messages = Utils.findRequiredViewAsType(source, R.id.list_messages, "field 'list_messages'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind reaches the exception above instead of running twice.
    this.target = null;

    target.list_messages = null;
    target.btn_back = null;
    target.titleName = null;
    target.btn_right = null;
    target.lin_no_data = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
