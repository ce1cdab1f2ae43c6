/*
 * Assigns TagListAct's bound fields from views found by id under a source view, and sends clicks
 * on the back and right buttons to TagListAct.onClick. The one-argument constructor searches the
 * activity's decor view. Both button views are kept so unbind can remove their listeners. unbind
 * nulls every bound field and may run only once.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;

public class TagListAct_ViewBinding implements Unbinder {
  private TagListAct target;

  private View btnBackView;

  private View btnRightView;

  @UiThread
  public TagListAct_ViewBinding(TagListAct target) {
    // Delegates with the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagListAct_ViewBinding(final TagListAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.grid_atten = Utils.findRequiredViewAsType(source, R.id.grid_attn, "field 'grid_atten'", GridView.class);
    target.grid_choose = Utils.findRequiredViewAsType(source, R.id.grid_choose, "field 'grid_choose'", GridView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    TagListAct target = this.target;
    // Since target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_atten = null;
    target.grid_choose = null;
    target.titleName = null;
    target.btn_back = null;
    target.btn_right = null;

    // Removing the listeners drops their references to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
