/*
 * Binds MyInfoAct's title, name text, avatar image and three clickable rows from the layout into
 * the activity's fields. Clicks on the back button and the two edit rows are all forwarded to the
 * activity's onCreate(View) overload, which tells them apart by view id. The three clickable views
 * are also held here, so that unbind can clear the activity's fields and remove these listeners. A
 * second unbind call throws.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;

public class MyInfoAct_ViewBinding implements Unbinder {
  private MyInfoAct target;

  private View btnBackView;

  private View relaModifyImgView;

  private View relaModifyNameView;

  @UiThread
  public MyInfoAct_ViewBinding(MyInfoAct target) {
    // This constructor looks up views from the window's decor view, so it needs setContentView to
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoAct_ViewBinding(final MyInfoAct target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // Any required view that is missing, or that has the wrong type, makes the constructor throw
    // before any later fields are set.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onCreate'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener drops a second click that arrives before the main looper runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_modify_img, "field 'rela_modify_img' and method 'onCreate'");
    target.rela_modify_img = Utils.castView(view, R.id.rela_modify_img, "field 'rela_modify_img'", RelativeLayout.class);
    relaModifyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_modify_name, "field 'rela_modify_name' and method 'onCreate'");
    target.rela_modify_name = Utils.castView(view, R.id.rela_modify_name, "field 'rela_modify_name'", RelativeLayout.class);
    relaModifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreate(p0);
      }
    });
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoAct target = this.target;
    // target is nulled before any field is cleared, so a second call fails here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.btn_back = null;
    target.rela_modify_img = null;
    target.rela_modify_name = null;
    target.txt_name = null;
    target.img_head = null;

    // The listeners capture the activity, so they are detached here to release it along with the
    // cleared fields.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    relaModifyImgView.setOnClickListener(null);
    relaModifyImgView = null;
    relaModifyNameView.setOnClickListener(null);
    relaModifyNameView = null;
  }
}
