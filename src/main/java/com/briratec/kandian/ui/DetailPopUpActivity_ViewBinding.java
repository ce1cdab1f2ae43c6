/*
 * Connects a DetailPopUpActivity to its layout by looking up each required view by id under a root
 * view and storing it in the activity's matching field. Twelve of those views also get a
 * debouncing click listener, and every listener forwards to the activity's single onClick(View),
 * which tells the views apart by id. The constructor does all lookups at once and fails at the
 * first missing id or wrong type. unbind() undoes this one time only: it nulls the activity's
 * fields, detaches the listeners and drops its own references, so a second call throws.
 */
package com.briratec.kandian.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briratec.kandian.R;

@SuppressWarnings("ALL")
public class DetailPopUpActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It doubles as the "still bound" flag: unbind() sets it to null and
     * treats null as already cleared.
     */
    private DetailPopUpActivity target;

    /**
     * Views that received a listener are kept here as well as in the activity's fields, so
     * unbind() can detach each listener even after it has nulled the activity's fields.
     */
    private View linCancelView;
    private View linSendView;
    private View confirmLinView;
    private View linPhotoView;
    private View linChooseView;
    private View linNameCancelView;
    private View linNameSendView;
    private View linQqView;
    private View linQzoneView;
    private View linWeiboView;
    private View linWeixinView;
    private View linTimelineView;

    /**
     * Uses the window's decor view as the search root, so any id anywhere in the activity's
     * content can be found.
     */
    @UiThread
    public DetailPopUpActivity_ViewBinding(DetailPopUpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailPopUpActivity_ViewBinding(final DetailPopUpActivity target, View source) {
        this.target = target;

        target.rela_share = Utils.findRequiredViewAsType(source, R.id.rela_share, "field 'rela_share'", LinearLayout.class);
        target.rela_comment = Utils.findRequiredViewAsType(source, R.id.rela_comment, "field 'rela_comment'", LinearLayout.class);
        target.lin_drawn_info = Utils.findRequiredViewAsType(source, R.id.lin_drawn_info, "field 'lin_drawn_info'", LinearLayout.class);
        target.lin_modify_name = Utils.findRequiredViewAsType(source, R.id.lin_modify_name, "field 'lin_modify_name'", RelativeLayout.class);
        target.lin_modify_img = Utils.findRequiredViewAsType(source, R.id.lin_modify_img, "field 'lin_modify_img'", LinearLayout.class);
        // One local variable is reused for each clickable view: found once, cast into the activity
        // field, remembered for unbind, then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.lin_cancel, "field 'lin_cancel' and method 'onClick'");
        target.lin_cancel = Utils.castView(view, R.id.lin_cancel, "field 'lin_cancel'", LinearLayout.class);
        linCancelView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
        // debounced click is still being handled. This keeps a fast double tap from reaching
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each listener passes the clicked view through unchanged. The activity's onClick
                // must branch on getId() to know which of the twelve views was pressed.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_send, "field 'lin_send' and method 'onClick'");
        target.lin_send = Utils.castView(view, R.id.lin_send, "field 'lin_send'", LinearLayout.class);
        linSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are only bound as fields. They get no listener, so clicks on them never
        // reach onClick.
        target.lin_at = Utils.findRequiredViewAsType(source, R.id.lin_at, "field 'lin_at'", LinearLayout.class);
        target.lin_no_at = Utils.findRequiredViewAsType(source, R.id.lin_no_at, "field 'lin_no_at'", LinearLayout.class);
        target.edt_comment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edt_comment'", EditText.class);
        target.txt_to_name = Utils.findRequiredViewAsType(source, R.id.txt_to_name, "field 'txt_to_name'", TextView.class);
        target.txt_hint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txt_hint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm_lin, "field 'confirm_lin' and method 'onClick'");
        target.confirm_lin = Utils.castView(view, R.id.confirm_lin, "field 'confirm_lin'", LinearLayout.class);
        confirmLinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_photo, "field 'lin_photo' and method 'onClick'");
        target.lin_photo = Utils.castView(view, R.id.lin_photo, "field 'lin_photo'", LinearLayout.class);
        linPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_choose, "field 'lin_choose' and method 'onClick'");
        target.lin_choose = Utils.castView(view, R.id.lin_choose, "field 'lin_choose'", LinearLayout.class);
        linChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.lin_name_cancel, "field 'lin_name_cancel' and method 'onClick'");
        target.lin_name_cancel = Utils.castView(view, R.id.lin_name_cancel, "field 'lin_name_cancel'", LinearLayout.class);
        linNameCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_name_send, "field 'lin_name_send' and method 'onClick'");
        target.lin_name_send = Utils.castView(view, R.id.lin_name_send, "field 'lin_name_send'", LinearLayout.class);
        linNameSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_qq, "field 'lin_qq' and method 'onClick'");
        target.lin_qq = Utils.castView(view, R.id.lin_qq, "field 'lin_qq'", LinearLayout.class);
        linQqView = view;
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
        view = Utils.findRequiredView(source, R.id.lin_weibo, "field 'lin_weibo' and method 'onClick'");
        target.lin_weibo = Utils.castView(view, R.id.lin_weibo, "field 'lin_weibo'", LinearLayout.class);
        linWeiboView = view;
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

    /**
     * Must run at most once per binding. A second call finds target already null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The activity is copied to a local before the field is cleared, so the rest of the method
        // can still reach the activity's fields.
        DetailPopUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields means the activity no longer holds on to the view
        // tree once it is unbound.
        target.rela_share = null;
        target.rela_comment = null;
        target.lin_drawn_info = null;
        target.lin_modify_name = null;
        target.lin_modify_img = null;
        target.lin_cancel = null;
        target.lin_send = null;
        target.lin_at = null;
        target.lin_no_at = null;
        target.edt_comment = null;
        target.txt_to_name = null;
        target.txt_hint = null;
        target.confirm_lin = null;
        target.lin_photo = null;
        target.lin_choose = null;
        target.edt_name = null;
        target.lin_name_cancel = null;
        target.lin_name_send = null;
        target.lin_qq = null;
        target.lin_qzone = null;
        target.lin_weibo = null;
        target.lin_weixin = null;
        target.lin_timeline = null;

        // Each listener captures the activity, so a view that kept its listener would keep the
        // activity reachable. Each listener is cleared before the stored reference is dropped, and
        // this block assumes the constructor finished, since every one of these twelve fields must
        // be non-null.
        linCancelView.setOnClickListener(null);
        linCancelView = null;
        linSendView.setOnClickListener(null);
        linSendView = null;
        confirmLinView.setOnClickListener(null);
        confirmLinView = null;
        linPhotoView.setOnClickListener(null);
        linPhotoView = null;
        linChooseView.setOnClickListener(null);
        linChooseView = null;
        linNameCancelView.setOnClickListener(null);
        linNameCancelView = null;
        linNameSendView.setOnClickListener(null);
        linNameSendView = null;
        linQqView.setOnClickListener(null);
        linQqView = null;
        linQzoneView.setOnClickListener(null);
        linQzoneView = null;
        linWeiboView.setOnClickListener(null);
        linWeiboView = null;
        linWeixinView.setOnClickListener(null);
        linWeixinView = null;
        linTimelineView.setOnClickListener(null);
        linTimelineView = null;
    }
}
