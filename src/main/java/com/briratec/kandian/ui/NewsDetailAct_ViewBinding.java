/*
 * Looks up a NewsDetailAct's widgets by resource id under a root view and stores each in a field
 * of the activity. Clicks on eight of those widgets go to the activity's single onClick method
 * through debouncing listeners. The constructor does every lookup and all listener wiring up
 * front. unbind reverses this by nulling the activity's fields and detaching the listeners from
 * the eight clickable views kept here. A binding is built once and unbound at most once, since a
 * second unbind throws.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.NoScrollListView;
import com.briratec.kandian.common.widget.SmartScrollView;
import com.briratec.kandian.ui.view.WebViewWithProgress;

/**
 * Implementing Unbinder lets the activity keep this object and release its views later with a
 * single unbind call.
 */
public class NewsDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared, and unbind
   * checks for that.
   */
  private NewsDetailAct target;

  /**
   * Raw references to the eight clickable views, so unbind can still remove their listeners after
   * the activity's typed fields are nulled.
   */
  private View btnSettingView;
  private View btnBackView;
  private View commentLinView;
  private View linLikeView;
  private View linCollectView;
  private View linMoreView;
  private View linReadView;
  private View relaShareView;

  @UiThread
  public NewsDetailAct_ViewBinding(NewsDetailAct target) {
    // Searches from the window's decor view, so the activity's content must already be in the
    // window when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailAct_ViewBinding(final NewsDetailAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted description goes into the
    // error raised when the id is missing or the widget has another type.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // A clickable widget is found once as a plain View, cast for the activity's field, kept
    // locally for unbind and given a listener, all through the same reference.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btn_setting' and method 'onClick'");
    target.btn_setting = Utils.castView(view, R.id.btn_setting, "field 'btn_setting'", ImageView.class);
    btnSettingView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes the clicked view to the same onClick, so the activity must tell the
        // eight widgets apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.tag_lin = Utils.findRequiredViewAsType(source, R.id.tag_lin, "field 'tag_lin'", LinearLayout.class);
    target.txt_source = Utils.findRequiredViewAsType(source, R.id.txt_source, "field 'txt_source'", TextView.class);
    target.txt_view_times = Utils.findRequiredViewAsType(source, R.id.txt_view_times, "field 'txt_view_times'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.scroll_content = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scroll_content'", SmartScrollView.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    target.list_news = Utils.findRequiredViewAsType(source, R.id.list_news, "field 'list_news'", NoScrollListView.class);
    target.lin_ad = Utils.findRequiredViewAsType(source, R.id.lin_ad, "field 'lin_ad'", LinearLayout.class);
    target.list_content = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'list_content'", NoScrollListView.class);
    target.lin_remark = Utils.findRequiredViewAsType(source, R.id.lin_remark, "field 'lin_remark'", LinearLayout.class);
    target.txt_collect_count = Utils.findRequiredViewAsType(source, R.id.txt_collect_count, "field 'txt_collect_count'", TextView.class);
    target.txt_like_count = Utils.findRequiredViewAsType(source, R.id.txt_like_count, "field 'txt_like_count'", TextView.class);
    target.txt_read_count = Utils.findRequiredViewAsType(source, R.id.txt_read_count, "field 'txt_read_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_lin, "field 'comment_lin' and method 'onClick'");
    target.comment_lin = Utils.castView(view, R.id.comment_lin, "field 'comment_lin'", LinearLayout.class);
    commentLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_like, "field 'lin_like' and method 'onClick'");
    target.lin_like = Utils.castView(view, R.id.lin_like, "field 'lin_like'", RelativeLayout.class);
    linLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_collect, "field 'lin_collect' and method 'onClick'");
    target.lin_collect = Utils.castView(view, R.id.lin_collect, "field 'lin_collect'", RelativeLayout.class);
    linCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_collect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'img_collect'", ImageView.class);
    target.img_like = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'img_like'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_more, "field 'lin_more' and method 'onClick'");
    target.lin_more = Utils.castView(view, R.id.lin_more, "field 'lin_more'", LinearLayout.class);
    linMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.load_more = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'load_more'", TextView.class);
    target.txt_read_coin = Utils.findRequiredViewAsType(source, R.id.txt_read_coin, "field 'txt_read_coin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_read, "field 'lin_read' and method 'onClick'");
    target.lin_read = Utils.castView(view, R.id.lin_read, "field 'lin_read'", RelativeLayout.class);
    linReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lin_bottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'lin_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rela_share, "field 'rela_share' and method 'onClick'");
    target.rela_share = Utils.castView(view, R.id.rela_share, "field 'rela_share'", RelativeLayout.class);
    relaShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last lookup still runs only after all the earlier ones succeed; if any earlier id fails,
    // this field is never set and construction aborts.
    target.kandian_webview = Utils.findRequiredViewAsType(source, R.id.kandian_webview, "field 'kandian_webview'", WebViewWithProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the activity's fields can still be nulled through it after
    // this.target is cleared.
    NewsDetailAct target = this.target;
    // Calling unbind twice throws rather than silently doing nothing, which exposes a double
    // release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as released before any of the activity's
    // fields are touched.
    this.target = null;

    // After this, any activity code that reads these fields gets null, so nothing may use them
    // past unbind.
    target.titleName = null;
    target.btn_setting = null;
    target.btn_back = null;
    target.txt_title = null;
    target.tag_lin = null;
    target.txt_source = null;
    target.txt_view_times = null;
    target.img1 = null;
    target.txt_content = null;
    target.scroll_content = null;
    target.lin_no_data = null;
    target.list_news = null;
    target.lin_ad = null;
    target.list_content = null;
    target.lin_remark = null;
    target.txt_collect_count = null;
    target.txt_like_count = null;
    target.txt_read_count = null;
    target.comment_lin = null;
    target.lin_like = null;
    target.lin_collect = null;
    target.img_collect = null;
    target.img_like = null;
    target.lin_more = null;
    target.load_more = null;
    target.txt_read_coin = null;
    target.lin_read = null;
    target.lin_bottom = null;
    target.rela_share = null;
    target.kandian_webview = null;

    // Each anonymous listener captures the activity, so removing it breaks the link from view to
    // listener to activity before the local reference is dropped.
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    commentLinView.setOnClickListener(null);
    commentLinView = null;
    linLikeView.setOnClickListener(null);
    linLikeView = null;
    linCollectView.setOnClickListener(null);
    linCollectView = null;
    linMoreView.setOnClickListener(null);
    linMoreView = null;
    linReadView.setOnClickListener(null);
    linReadView = null;
    relaShareView.setOnClickListener(null);
    // All eight clickable views are cleared the same way; a view added to the constructor with a
    // listener needs a matching pair of lines here.
    relaShareView = null;
  }
}
