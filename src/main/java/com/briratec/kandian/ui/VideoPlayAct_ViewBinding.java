/*
 * Looks up every view the video play screen uses by resource ID, stores each in a field of the
 * given VideoPlayAct, and wires eight clickable views to that activity's single onClick method.
 * The constructor needs the content view already set, because each lookup is required and throws
 * when its ID is missing from the view tree. unbind reverses this once: it nulls the activity's
 * view fields, detaches the click listeners through the views kept here, and throws on any later
 * call.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.NoScrollListView;
import com.briratec.kandian.common.widget.SmartScrollView;

public class VideoPlayAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private VideoPlayAct target;

  /**
   * Kept only so unbind can remove this view's listener after the activity's own field is cleared;
   * the other seven View fields below serve the same purpose.
   */
  private View btn_backView;

  private View btn_settingView;

  private View comment_linView;

  private View lin_likeView;

  private View lin_collectView;

  private View lin_moreView;

  private View lin_readView;

  private View rela_shareView;

  @UiThread
  public VideoPlayAct_ViewBinding(VideoPlayAct target) {
    // Searches from the window's decor view, so any view in the activity's window can be found,
    // including its content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayAct_ViewBinding(final VideoPlayAct target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step; the quoted text only names the field in the exception message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", IjkVideoView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'rl'", VideoViewContainer.class);
    target.loadingprogress = Utils.findRequiredViewAsType(source, R.id.loadingprogress, "field 'loadingprogress'", ProgressBar.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // A view that both fills a field and takes clicks is found once as a plain View and then cast,
    // so one lookup serves the field and the listener; the message names both uses.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btn_backView = view;
    // Every listener forwards the clicked view to target.onClick, so that method must tell the
    // buttons apart by ID. DebouncingOnClickListener ignores a click that arrives before its
    // re-enable step from the previous click has run, so a fast double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btn_setting' and method 'onClick'");
    target.btn_setting = Utils.castView(view, R.id.btn_setting, "field 'btn_setting'", ImageView.class);
    btn_settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here to txt_read_count are display-only: they get a field but no listener, so
    // unbind just nulls them.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", RelativeLayout.class);
    target.lin_rl = Utils.findRequiredViewAsType(source, R.id.lin_rl, "field 'lin_rl'", RelativeLayout.class);
    target.scroll_content = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scroll_content'", SmartScrollView.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.tag_lin = Utils.findRequiredViewAsType(source, R.id.tag_lin, "field 'tag_lin'", LinearLayout.class);
    target.txt_source = Utils.findRequiredViewAsType(source, R.id.txt_source, "field 'txt_source'", TextView.class);
    target.txt_view_times = Utils.findRequiredViewAsType(source, R.id.txt_view_times, "field 'txt_view_times'", TextView.class);
    target.list_news = Utils.findRequiredViewAsType(source, R.id.list_news, "field 'list_news'", NoScrollListView.class);
    target.lin_ad = Utils.findRequiredViewAsType(source, R.id.lin_ad, "field 'lin_ad'", LinearLayout.class);
    target.list_content = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'list_content'", NoScrollListView.class);
    target.lin_remark = Utils.findRequiredViewAsType(source, R.id.lin_remark, "field 'lin_remark'", LinearLayout.class);
    target.txt_collect_count = Utils.findRequiredViewAsType(source, R.id.txt_collect_count, "field 'txt_collect_count'", TextView.class);
    target.txt_like_count = Utils.findRequiredViewAsType(source, R.id.txt_like_count, "field 'txt_like_count'", TextView.class);
    target.txt_read_count = Utils.findRequiredViewAsType(source, R.id.txt_read_count, "field 'txt_read_count'", TextView.class);
    // The comment, like, collect, more, read and share rows follow the same find, cast, store and
    // listen steps as btn_back.
    view = Utils.findRequiredView(source, R.id.comment_lin, "field 'comment_lin' and method 'onClick'");
    target.comment_lin = Utils.castView(view, R.id.comment_lin, "field 'comment_lin'", LinearLayout.class);
    comment_linView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_like, "field 'lin_like' and method 'onClick'");
    target.lin_like = Utils.castView(view, R.id.lin_like, "field 'lin_like'", RelativeLayout.class);
    lin_likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_collect, "field 'lin_collect' and method 'onClick'");
    target.lin_collect = Utils.castView(view, R.id.lin_collect, "field 'lin_collect'", RelativeLayout.class);
    lin_collectView = view;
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
    lin_moreView = view;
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
    lin_readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_share, "field 'rela_share' and method 'onClick'");
    target.rela_share = Utils.castView(view, R.id.rela_share, "field 'rela_share'", RelativeLayout.class);
    rela_shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last lookup; once the constructor returns, all 32 bound fields of the target are non-null.
    target.lin_bottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'lin_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayAct target = this.target;
    // The target field is cleared right after this check, so a second call always throws here
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.rl = null;
    target.loadingprogress = null;
    target.titleName = null;
    target.btn_back = null;
    target.btn_setting = null;
    target.headerLayout = null;
    target.lin_rl = null;
    target.scroll_content = null;
    target.lin_no_data = null;
    target.txt_title = null;
    target.tag_lin = null;
    target.txt_source = null;
    target.txt_view_times = null;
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
    target.rela_share = null;
    target.lin_bottom = null;

    // Listeners are removed through the views held in this object, since the activity's fields
    // were just nulled; each held reference is then dropped.
    btn_backView.setOnClickListener(null);
    btn_backView = null;
    btn_settingView.setOnClickListener(null);
    btn_settingView = null;
    comment_linView.setOnClickListener(null);
    comment_linView = null;
    lin_likeView.setOnClickListener(null);
    lin_likeView = null;
    lin_collectView.setOnClickListener(null);
    lin_collectView = null;
    lin_moreView.setOnClickListener(null);
    lin_moreView = null;
    lin_readView.setOnClickListener(null);
    lin_readView = null;
    rela_shareView.setOnClickListener(null);
    rela_shareView = null;
  }
}
