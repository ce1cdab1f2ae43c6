/*
 * Looks up BusinessAct's back button, title and content views, and sends back-button clicks to its
 * onClick. unbind nulls those fields and removes the listener, and it may be called only once. The
 * single-argument constructor searches the window's decor view, so it needs the layout to be set
 * already.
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

public class BusinessAct_ViewBinding implements Unbinder {
  private BusinessAct target;

  private View btnBackView;

  @UiThread
  public BusinessAct_ViewBinding(BusinessAct target) {
    // Calling this before setContentView makes the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessAct_ViewBinding(final BusinessAct target, View source) {
    this.target = target;

    View view;
    // A missing btn_back, or one that is not a RelativeLayout, throws with this description.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // Repeated clicks in quick succession are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessAct target = this.target;
    // The second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.titleName = null;
    target.txt_content = null;

    // Detaching the listener stops the view from keeping the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
