/*
 * Binds the favourites screen's views into fields of MyFavorAct and sends clicks on the back
 * button and the two tab rows to its onClick(View). The constructor looks up each view by id under
 * a root view, casts it to the field's type and stores it on the target. For the three clickable
 * views it also keeps a reference here, so that unbind can later remove their listeners. unbind
 * clears every field it set, drops those listeners and may run only once.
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

public class MyFavorAct_ViewBinding implements Unbinder {
  private MyFavorAct target;

  /**
   * Kept apart from the target's fields because unbind nulls those fields first and still needs
   * these views to detach their click listeners.
   */
  private View btnBackView;

  private View linNewsView;

  private View linVideoView;

  @UiThread
  public MyFavorAct_ViewBinding(MyFavorAct target) {
    // The decor view is used as the lookup root, so this constructor only works after the activity
    // has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavorAct_ViewBinding(final MyFavorAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the main looper runs
    // again, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_news, "field 'lin_news' and method 'onClick'");
    target.lin_news = Utils.castView(view, R.id.lin_news, "field 'lin_news'", RelativeLayout.class);
    linNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_video, "field 'lin_video' and method 'onClick'");
    target.lin_video = Utils.castView(view, R.id.lin_video, "field 'lin_video'", RelativeLayout.class);
    linVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_video = Utils.findRequiredViewAsType(source, R.id.txt_video, "field 'txt_video'", TextView.class);
    target.txt_news = Utils.findRequiredViewAsType(source, R.id.txt_news, "field 'txt_news'", TextView.class);
    // These two views are bound as plain View, so no cast or type check is made.
    target.view_news = Utils.findRequiredView(source, R.id.view_news, "field 'view_news'");
    target.view_video = Utils.findRequiredView(source, R.id.view_video, "field 'view_video'");
    target.list_news = Utils.findRequiredViewAsType(source, R.id.list_news, "field 'list_news'", RefreshListView.class);
    target.list_video = Utils.findRequiredViewAsType(source, R.id.list_video, "field 'list_video'", RefreshListView.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavorAct target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.titleName = null;
    target.lin_news = null;
    target.lin_video = null;
    target.txt_video = null;
    target.txt_news = null;
    target.view_news = null;
    target.view_video = null;
    target.list_news = null;
    target.list_video = null;
    target.lin_no_data = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    linNewsView.setOnClickListener(null);
    linNewsView = null;
    linVideoView.setOnClickListener(null);
    linVideoView = null;
  }
}
