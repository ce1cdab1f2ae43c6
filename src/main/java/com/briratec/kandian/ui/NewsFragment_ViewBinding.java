/*
 * Connects a fragment's news list, left and settings buttons, title and empty-state view to its
 * fields, and sends clicks on the two buttons to the fragment's onClick(View). unbind nulls the
 * fields, then removes the listeners, and throws if called twice.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.RefreshListView;

/**
 * Binds NewsFragment's views and its hot-news and settings clicks. unbind releases them.
 */
public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Kept so unbind can still reach both buttons after the fragment's fields are nulled.
   */
  private View btnLeftView;

  private View btnSettingView;

  /**
   * The source must be a view holding all five ids. The first missing id throws.
   */
  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    target.list_news = Utils.findRequiredViewAsType(source, R.id.list_news, "field 'list_news'", RefreshListView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", TextView.class);
    btnLeftView = view;
    // Both buttons share one handler, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btn_setting' and method 'onClick'");
    target.btn_setting = Utils.castView(view, R.id.btn_setting, "field 'btn_setting'", ImageView.class);
    btnSettingView = view;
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
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_news = null;
    target.btn_left = null;
    target.titleName = null;
    target.btn_setting = null;
    target.lin_no_data = null;

    // Listeners are removed last. Until then each one holds the fragment through target.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
