/*
 * Connects an activity's title bar, QR image, invite-code label, copy row and five share rows to
 * its fields. Clicks on the back and right buttons, the copy row and the five share rows all go to
 * the activity's onClick(View). Clickable views are also held in this binding's own fields, so
 * unbind can remove their listeners after nulling the activity's fields. The one-argument
 * constructor reads the activity's window, so binding must follow setContentView, and unbind may
 * run only once.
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

/**
 * Binds ShouTuAct's title bar, QR code, invite code, copy button and share targets, and routes their
 * clicks to onClick().
 */
public class ShouTuAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and every listener reaches the activity through it.
   */
  private ShouTuAct target;

  /**
   * These eight views mirror the activity's clickable fields and exist so unbind can still reach
   * them.
   */
  private View btnBackView;

  private View btnRightView;

  private View linCopyView;

  private View linQqView;

  private View linWeiboView;

  private View linQzoneView;

  private View linWeixinView;

  private View linTimelineView;

  @UiThread
  public ShouTuAct_ViewBinding(ShouTuAct target) {
    // Uses the decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShouTuAct_ViewBinding(final ShouTuAct target, View source) {
    this.target = target;

    View view;
    // Find and cast are separate here so the same raw view can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debounced listener ignores rapid repeat taps. Every clickable view here forwards to the
    // same onClick and passes itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The QR image, invite code and title only display content, so each is found and cast in one
    // step with no listener.
    target.img_qrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'img_qrcode'", ImageView.class);
    target.txt_invite_code = Utils.findRequiredViewAsType(source, R.id.txt_invite_code, "field 'txt_invite_code'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_copy, "field 'lin_copy' and method 'onClick'");
    target.lin_copy = Utils.castView(view, R.id.lin_copy, "field 'lin_copy'", LinearLayout.class);
    linCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five share rows follow the same pattern as the copy row.
    view = Utils.findRequiredView(source, R.id.lin_qq, "field 'lin_qq' and method 'onClick'");
    target.lin_qq = Utils.castView(view, R.id.lin_qq, "field 'lin_qq'", LinearLayout.class);
    linQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_weibo, "field 'lin_weibo' and method 'onClick'");
    target.lin_weibo = Utils.castView(view, R.id.lin_weibo, "field 'lin_weibo'", LinearLayout.class);
    linWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_qzone, "field 'lin_qzone' and method 'onClick'");
    target.lin_qzone = Utils.castView(view, R.id.lin_qzone, "field 'lin_qzone'", LinearLayout.class);
    linQzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_weixin, "field 'lin_weixin' and method 'onClick'");
    target.lin_weixin = Utils.castView(view, R.id.lin_weixin, "field 'lin_weixin'", LinearLayout.class);
    linWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_timeline, "field 'lin_timeline' and method 'onClick'");
    target.lin_timeline = Utils.castView(view, R.id.lin_timeline, "field 'lin_timeline'", LinearLayout.class);
    linTimelineView = view;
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
    ShouTuAct target = this.target;
    // A second unbind() throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so code that touches them after unbind
    // fails.
    target.btn_back = null;
    target.btn_right = null;
    target.img_qrcode = null;
    target.txt_invite_code = null;
    target.titleName = null;
    target.lin_copy = null;
    target.lin_qq = null;
    target.lin_weibo = null;
    target.lin_qzone = null;
    target.lin_weixin = null;
    target.lin_timeline = null;

    // Each listener is removed and then the stored view is dropped, so this binding keeps nothing
    // alive.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    linCopyView.setOnClickListener(null);
    linCopyView = null;
    linQqView.setOnClickListener(null);
    linQqView = null;
    linWeiboView.setOnClickListener(null);
    linWeiboView = null;
    linQzoneView.setOnClickListener(null);
    linQzoneView = null;
    linWeixinView.setOnClickListener(null);
    linWeixinView = null;
    linTimelineView.setOnClickListener(null);
    linTimelineView = null;
  }
}
