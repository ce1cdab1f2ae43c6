/*
 * Connects an activity's countdown bar and splash image to its fields. No listeners are set here,
 * so unbind only nulls the two fields and throws if it is called twice.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.RoundCountDownBar;

/**
 * Binds WelcomeActivity's countdown bar and splash image; the activity sets their listeners itself.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Looks the views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.roundbar = Utils.findRequiredViewAsType(source, R.id.roundbar, "field 'roundbar'", RoundCountDownBar.class);
    target.btn_splash = Utils.findRequiredViewAsType(source, R.id.btn_splash, "field 'btn_splash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind fails because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundbar = null;
    target.btn_splash = null;
  }
}
