/*
 * Shows the user's name and avatar from the launching intent's "name" and "head" extras and opens
 * a routed popup screen for changing either one. Updates arrive as PostMsg events on the shared
 * event bus: what 3 carries a new name and what 4 a new avatar URL. Each update is written back
 * into sName or sHead and redrawn. The activity registers on the bus in onCreate and unregisters
 * in onDestroy.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.model.PostMsg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
@Router("MyInfoAct")
public class MyInfoAct extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.rela_modify_img)
    RelativeLayout rela_modify_img;
    @BindView(R.id.rela_modify_name)
    RelativeLayout rela_modify_name;


    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.img_head)
    ImageView img_head;

    /**
     * The current avatar URL and name. Events overwrite them, so a later rename popup receives the
     * latest name and not the one from the intent.
     */
    String sHead;
    String sName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center);
        ButterKnife.bind(this);
        btn_back.setVisibility(View.VISIBLE);
        // Registration comes before initData, so the activity can receive updates from the moment
        // its views are filled.
        BaseApplication.commonEventBus.register(this); /* 注册事件 */
        titleName.setText("个人中心");
        // A missing extra gives null; initData then falls back to the default avatar because
        // TextUtils.isEmpty treats null the same as "".
        sHead = getIntent().getStringExtra("head");
        sName = getIntent().getStringExtra("name");
        initData();
    }

    //统计时长
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        txt_name.setText(sName);
        if (TextUtils.isEmpty(sHead)) {
            img_head.setImageResource(R.drawable.ic_default_head);
        } else {
            // The default head is used both as the placeholder while the image loads and as the
            // image shown if loading fails.
            Picasso.with(this).load(sHead).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(img_head);
        }
    }

    /**
     * This onCreate(View) overload is the click handler, separate from the lifecycle
     * onCreate(Bundle); the binding class calls it by this name for all three views.
     */
    @OnClick({R.id.btn_back, R.id.rela_modify_img, R.id.rela_modify_name})
    public void onCreate(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rela_modify_img:
                // The avatar change passes type 4 in the route's query string. The name change
                // instead builds an Intent with type "3" as a string extra and adds the current
                // name.
                Routers.open(this, "kandian://DetailPopUpActivity?type=4");
                break;
            case R.id.rela_modify_name:
                Intent intent = Routers.resolve(this, "kandian://DetailPopUpActivity");
                intent.putExtra("type", "3");
                intent.putExtra("name", sName);
                startActivity(intent);
                break;
        }
    }


    /**
     * 接收POST传递过来的消息，并进行相应的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostMsg event) {
        // The codes 3 and 4 match the type values sent to the popup. msg is cast to String, so an
        // event with any other payload type throws ClassCastException.
        if (event.what == 3) {
            sName = (String) event.msg;
            txt_name.setText(sName);
        } else if (event.what == 4) {
            sHead = (String) event.msg;
            if (TextUtils.isEmpty(sHead)) {
                img_head.setImageResource(R.drawable.ic_default_head);
            } else {
                Picasso.with(this).load(sHead).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(img_head);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the finished activity and keep delivering
        // events to its views.
        BaseApplication.commonEventBus.unregister(this);
    }
}
