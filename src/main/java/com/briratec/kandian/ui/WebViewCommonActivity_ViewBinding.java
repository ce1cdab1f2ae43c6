/*
 * Binds the back button, title text and progress web view of WebViewCommonActivity by ID and sends
 * back-button clicks to the activity's onClick. unbind runs once: it clears the three fields,
 * removes the listener through the view it kept, and throws on any later call.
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
import com.briratec.kandian.ui.view.WebViewWithProgress;

public class WebViewCommonActivity_ViewBinding implements Unbinder {
  private WebViewCommonActivity target;

  /**
   * Held only so unbind can remove the click listener after the activity's btn_back field is
   * nulled.
   */
  private View btn_backView;

  @UiThread
  public WebViewCommonActivity_ViewBinding(WebViewCommonActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewCommonActivity_ViewBinding(final WebViewCommonActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID or a view of another class throws here, before the later fields are bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btn_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.kandian_webview = Utils.findRequiredViewAsType(source, R.id.kandian_webview, "field 'kandian_webview'", WebViewWithProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.titleName = null;
    target.kandian_webview = null;

    btn_backView.setOnClickListener(null);
    btn_backView = null;
  }
}
