/*
 * Lists help entry titles and opens the tapped entry's detail screen. onCreate attaches a
 * HelpPresenter and asks for the list, and the presenter answers through onGetHelpList. That
 * method stores the models and builds a title adapter. The item click maps the row position back
 * into the stored list to route with its iID, and the presenter is detached in onDestroy.
 */
package com.briratec.kandian.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.model.HelpModel;
import com.briratec.kandian.presenter.HelpPresenter;
import com.briratec.kandian.view.HelpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心：帮助条目的标题列表，点一条打开它的详情。
 */
@Router("HelpAct")
public class HelpAct extends BaseActivity implements HelpView {
    private ListView list_help;
    /**
     * Replaced by each onGetHelpList. Its order must match the adapter's rows, since clicks index
     * it by position.
     */
    private List<HelpModel> helpList = new ArrayList<>();
    private HelpPresenter helpPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_act);

        View btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleName)).setText("帮助中心");

        list_help = (ListView) findViewById(R.id.list_help);
        list_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Routers.open(HelpAct.this, "kandian://HelpDetailAct?id=" + helpList.get(position).iID);
            }
        });

        helpPresenter = new HelpPresenter();
        helpPresenter.attachView(this);
        helpPresenter.getHelpList();
    }

    @Override
    public void onGetHelpList(List<HelpModel> list) {
        helpList = list;
        // An empty result swaps the list for the no-data view; the adapter is still set, with no
        // rows.
        if (list.isEmpty()) {
            list_help.setVisibility(View.GONE);
            findViewById(R.id.lin_no_data).setVisibility(View.VISIBLE);
        }
        List<String> titles = new ArrayList<>();
        for (HelpModel helpModel : list) {
            titles.add(helpModel.sTitle);
        }
        // Each row inflates item_help and puts the title into txt_title, one row per model in list
        // order.
        list_help.setAdapter(new ArrayAdapter<>(this, R.layout.item_help, R.id.txt_title, titles));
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
        helpPresenter.detachView();
    }
}
