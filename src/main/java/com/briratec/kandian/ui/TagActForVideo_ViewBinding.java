/*
 * Fills TagActForVideo's four view fields from a source view and sends clicks on btn_back, through
 * a debouncing listener, to the activity's onClick; unbind clears those fields and the listener.
 * The one-argument constructor uses the window's decor view as the source, so it must run after
 * setContentView.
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

public class TagActForVideo_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private TagActForVideo target;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View btnBackView;

  @UiThread
  public TagActForVideo_ViewBinding(TagActForVideo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagActForVideo_ViewBinding(final TagActForVideo target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view or a view of the wrong type throws instead of
    // leaving the field null.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.list_news = Utils.findRequiredViewAsType(source, R.id.list_news, "field 'list_news'", RefreshListView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // Clicks pass through DebouncingOnClickListener, which suppresses rapid repeats, before
    // reaching the activity.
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
    TagActForVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.list_news = null;
    target.btn_back = null;
    target.lin_no_data = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
