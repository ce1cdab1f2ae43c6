/*
 * Shows the wallet screen: money and coin amounts passed in by the opening intent, plus rows that
 * open the balance-in, balance-out and withdrawal screens through the activity router. The amounts
 * are read once in onCreate and are not refreshed when the user returns from those screens.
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
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;

/**
 * Registers this activity with the router under the route name WalletAct.
 */
@Router("WalletAct")
public class WalletAct extends BaseActivity{

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.txt_money)
    TextView txt_money;
    @BindView(R.id.txt_currency)
    TextView txt_currency;
    @BindView(R.id.rela_in_balance)
    RelativeLayout rela_in_balance;
    @BindView(R.id.rela_out_balance)
    RelativeLayout rela_out_balance;
    @BindView(R.id.rela_withdrawn)
    RelativeLayout rela_withdrawn;

    /**
     * Both come from string extras; a missing extra is null, which string concatenation then shows
     * as the text "null" before the unit.
     */
    private String money, gold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_act);
        // Binding must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
        money = getIntent().getStringExtra("money");
        gold = getIntent().getStringExtra("gold");
        txt_currency.setText(gold + "k币");
        txt_money.setText(money + "元");
        titleName.setText("我的钱包");
        btn_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics agent is told of each resume and the matching pause, so it can time
        // visits to this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.rela_withdrawn, R.id.rela_out_balance, R.id.rela_in_balance, R.id.btn_back})
    public void onClick(View view) {
        // Only the four IDs listed in @OnClick reach this method, and each has its own case.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rela_in_balance:
                Routers.open(WalletAct.this, "kandian://BalanceInAct");
                break;
            case R.id.rela_out_balance:
                Routers.open(WalletAct.this, "kandian://BalanceOutAct");
                break;
            case R.id.rela_withdrawn:
                Routers.open(WalletAct.this, "kandian://WithDrawnAct");
                break;
            default:
                break;
        }
    }

}
