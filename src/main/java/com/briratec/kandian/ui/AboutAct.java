/*
 * Shows the installed version name and wires two clicks: back finishes the screen, and the share
 * row opens the routed pop-up with type 5. Umeng session tracking is paired across onResume and
 * onPause.
 */
package com.briratec.kandian.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;

/**
 * 关于我们：应用的版本，以及把应用分享给好友（分享弹窗的类型 5）。
 */
@Router("AboutAct")
public class AboutAct extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);

        View btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        findViewById(R.id.rela_share).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleName)).setText("关于我们");
        // If the package lookup fails, the version text keeps whatever the layout gives it.
        try {
            ((TextView) findViewById(R.id.txt_version)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else {
            Routers.open(this, "kandian://DetailPopUpActivity?type=5");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng can measure each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
