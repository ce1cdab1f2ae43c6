/*
 * Hosts three tab fragments in one container and switches between them by visibility. onCreate
 * adds all of them hidden in a single transaction, then showTab(0) reveals the first. showTab
 * hides the previous fragment, shows the chosen one and recolours the tab labels. current holds
 * the selected index shared between these calls.
 */
package com.briratec.kandian.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;

/**
 * Main screen: the news, video and mine tabs. Each fragment is added once and then shown or
 * hidden; each registers on the event bus in onCreateView and unregisters in onDestroyView.
 */
@Router("MainTabActivity")
public class MainTabActivity extends BaseActivity implements View.OnClickListener {
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_act);

        // fragments and tabs are parallel arrays: the label at index i opens the fragment at index
        // i.
        fragments = new Fragment[]{new NewsFragment(), new VideoFragment(), new MineFragment()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_news), (TextView) findViewById(R.id.tab_video),
                (TextView) findViewById(R.id.tab_mine)};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setOnClickListener(this);
            transaction.add(R.id.main_container, fragments[i]).hide(fragments[i]);
        }
        transaction.commit();
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Labels are matched by identity, and a click on the already selected tab is ignored
            // by showTab.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setTextColor(getResources().getColor(R.color.normal_text_color));
        }
        transaction.show(fragments[index]).commit();
        // The selected label turns red_text_color, and the one before it was reset to
        // normal_text_color.
        tabs[index].setTextColor(getResources().getColor(R.color.red_text_color));
        current = index;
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
}
