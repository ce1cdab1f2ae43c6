/*
 * Shows the business-cooperation text. onCreate inflates the layout, binds the views, reveals the
 * back button and sets the title. It then attaches this activity to a new presenter and requests
 * the info, and the presenter answers through onGetBusinessInfo. Pause and resume are reported to
 * the analytics agent, and onDestroy detaches the presenter.
 */
package com.briratec.kandian.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.model.HelpModel;
import com.briratec.kandian.presenter.BusinessPresenter;
import com.briratec.kandian.view.BusinessView;

@Router("BusinessAct")
public class BusinessAct extends BaseActivity implements BusinessView {
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.txt_content)
    TextView txt_content;

    private BusinessPresenter businessPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_act);

        // Binding must follow setContentView. Until it runs, every bound field is null.
        ButterKnife.bind(this);

        btn_back.setVisibility(View.VISIBLE);
        titleName.setText("商务合作");

        businessPresenter = new BusinessPresenter();
        // The view is attached before the request so that the callback has a target.
        businessPresenter.attachView(this);

        // 获取商务合作信息
        businessPresenter.getBusinessInfo();
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        // Only the back id is handled, and any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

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

    @Override
    public void onGetBusinessInfo(HelpModel helpModel) {
        // A null model would throw here.
        txt_content.setText(helpModel.sContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with attachView in onCreate.
        businessPresenter.detachView();
    }
}
