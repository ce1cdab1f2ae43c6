/*
 * Shows one help entry. onCreate attaches a HelpDetailPresenter and requests the entry whose
 * number comes from the id extra. onGetHelpDetail fills the title bar and body with the model's
 * title and content, and the presenter is detached in onDestroy.
 */
package com.briratec.kandian.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.model.HelpModel;
import com.briratec.kandian.presenter.HelpDetailPresenter;
import com.briratec.kandian.view.HelpDetailView;

/**
 * 帮助详情：extra "id" 的帮助条目，标题与正文。
 */
@Router("HelpDetailAct")
public class HelpDetailAct extends BaseActivity implements HelpDetailView {
    private TextView titleName;
    private TextView txt_content;
    private HelpDetailPresenter helpDetailPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_detail_act);

        View btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName = (TextView) findViewById(R.id.titleName);
        txt_content = (TextView) findViewById(R.id.txt_content);

        helpDetailPresenter = new HelpDetailPresenter();
        helpDetailPresenter.attachView(this);
        // The id arrives as a string, as HelpAct builds it into the route URL, so it must parse as
        // a decimal int; a missing or non-numeric extra makes parseInt throw.
        helpDetailPresenter.getHelpDetail(Integer.parseInt(getIntent().getStringExtra("id")));
    }

    @Override
    public void onGetHelpDetail(HelpModel helpModel) {
        // The title bar shows the entry's own title rather than a fixed screen name.
        titleName.setText(helpModel.sTitle);
        txt_content.setText(helpModel.sContent);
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
    public void onDestroy() {
        super.onDestroy();
        helpDetailPresenter.detachView();
    }
}
