/*
 * Runs a withdrawal screen: the user picks one of three fixed amounts, enters an account and a
 * name, ticks a notice checkbox and confirms. The activity checks that input and passes it to
 * WithDrawnPresenter, which reports the outcome back through onDrawMoney. ButterKnife binds the
 * views in onCreate. The presenter is attached there and detached in onDestroy. selectIndex is the
 * only selection state, written by the three amount tiles and read by the confirm handler.
 */
package com.briratec.kandian.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.presenter.WithDrawnPresenter;
import com.briratec.kandian.view.WithDrawnView;

/**
 * 提现
 * 
 * 
 */
@Router("WithDrawnAct")
public class WithDrawnAct extends BaseActivity implements WithDrawnView {

	@BindView(R.id.titleName)
	TextView titleName;
	@BindView(R.id.btn_back)
	RelativeLayout btn_back;
	@BindView(R.id.confirm_lin)
	LinearLayout confirm_lin;
	@BindView(R.id.lin_first)
	LinearLayout lin_first;
	@BindView(R.id.lin_snd)
	LinearLayout lin_snd;
	@BindView(R.id.lin_third)
	LinearLayout lin_third;
	@BindView(R.id.money_first)
	TextView money_first;
	@BindView(R.id.money_snd)
	TextView money_snd;
	@BindView(R.id.money_third)
	TextView money_third;
	@BindView(R.id.edt_account)
	EditText edt_account;
	@BindView(R.id.edt_name)
	EditText edt_name;
	@BindView(R.id.ckb_tip)
	CheckBox ckb_tip;
	@BindView(R.id.txt_hint)
	TextView txt_hint;

	/**
	 * Index of the chosen amount tile: -1 means nothing is picked, and 0, 1 and 2 map to 30, 50
	 * and 100 in the confirm branch. Only the tile clicks set it.
	 */
	private int selectIndex = -1;
	private WithDrawnPresenter withDrawnPresenter;
	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw_money_act);
		// Binding must happen before titleName and btn_back are used below, or those fields are
		// still null.
		ButterKnife.bind(this);
		titleName.setText("提现");
		btn_back.setVisibility(View.VISIBLE);
		withDrawnPresenter = new WithDrawnPresenter();
		// Attaching registers this activity as the WithDrawnView that receives onDrawMoney.
		withDrawnPresenter.attachView(this);
		// Kept so the confirm branch can close the soft keyboard.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session, which onPause ends.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDrawMoney(String result) {
		if (result.equals("0")) {
			Toast.makeText(WithDrawnAct.this, "提现成功,正在处理中",
					Toast.LENGTH_SHORT).show();
		}else if(result.equals("1")){
			Toast.makeText(WithDrawnAct.this, "超过本月提现次数",
					Toast.LENGTH_SHORT).show();
		}else if(result.equals("2")){
			Toast.makeText(WithDrawnAct.this, "超过本月提现额度",
					Toast.LENGTH_SHORT).show();
		}else if(result.equals("3")){
			Toast.makeText(WithDrawnAct.this, "账户余额不足",
					Toast.LENGTH_SHORT).show();
		} else if (result.equals("-1")) {
			Toast.makeText(WithDrawnAct.this, R.string.default_error_textcommon,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One handler serves all six clickable views and dispatches on the view id.
	 */
	@OnClick({ R.id.btn_back, R.id.confirm_lin, R.id.lin_first, R.id.lin_snd,
			R.id.lin_third ,R.id.txt_hint})
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.confirm_lin:
			// Closes the keyboard from both input fields before the input is checked.
			inputMethodManager.hideSoftInputFromWindow(
					edt_account.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(edt_name.getWindowToken(),
					0);
			String strAccount = edt_account.getText().toString().trim();
			String strName = edt_name.getText().toString().trim();
			// Checks run in a fixed order (account, name, amount tile, then the notice checkbox).
			// Each failure shows one toast and returns, so only the first problem is reported. For
			// example, an empty account with no tile picked reports only the account.
			if (TextUtils.isEmpty(strAccount)) {
				Toast.makeText(this, "支付宝帐号不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(strName)) {
				Toast.makeText(this, "支付宝姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (selectIndex == -1) {
				Toast.makeText(this, "请选择提取额度", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String strSelect = "";
				// For example, selectIndex 1 sends "50". Because -1 has already returned above,
				// the empty default is never sent.
				if (selectIndex == 0) {
					strSelect = "30";
				} else if (selectIndex == 1) {
					strSelect = "50";
				} else if (selectIndex == 2) {
					strSelect = "100";
				}
				if (!ckb_tip.isChecked()) {
					Toast.makeText(this, "请阅读提现说明", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Sends the amount as a string, a fixed 0 as the second argument, then the
					// trimmed account and name.
					withDrawnPresenter.drawMoney(strSelect, 0, strAccount,
							strName);
				}
			}
			break;
		case R.id.lin_first:
			// Each tile branch gives its own tile the selected background and white text and
			// resets the other two, so exactly one tile looks selected.
			selectIndex = 0;
			lin_first.setBackgroundResource(R.drawable.draw_money_sel_bg);
			lin_snd.setBackgroundResource(R.drawable.draw_money_bg);
			lin_third.setBackgroundResource(R.drawable.draw_money_bg);
			money_first.setTextColor(getResources().getColor(R.color.white));
			money_snd.setTextColor(getResources().getColor(R.color.red_text_color));
			money_third.setTextColor(getResources().getColor(R.color.red_text_color));
			break;
		case R.id.lin_snd:
			selectIndex = 1;
			lin_first.setBackgroundResource(R.drawable.draw_money_bg);
			lin_snd.setBackgroundResource(R.drawable.draw_money_sel_bg);
			lin_third.setBackgroundResource(R.drawable.draw_money_bg);
			money_first.setTextColor(getResources().getColor(R.color.red_text_color));
			money_snd.setTextColor(getResources().getColor(R.color.white));
			money_third.setTextColor(getResources().getColor(R.color.red_text_color));
			break;
		case R.id.lin_third:
			selectIndex = 2;
			lin_first.setBackgroundResource(R.drawable.draw_money_bg);
			lin_snd.setBackgroundResource(R.drawable.draw_money_bg);
			lin_third.setBackgroundResource(R.drawable.draw_money_sel_bg);
			money_first.setTextColor(getResources().getColor(R.color.red_text_color));
			money_snd.setTextColor(getResources().getColor(R.color.red_text_color));
			money_third.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.txt_hint:
			// Opens the routed popup activity with type=2 through the app's router scheme.
			Routers.open(this, "kandian://DetailPopUpActivity?type=2");
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the presenter to match the attach in onCreate.
		withDrawnPresenter.detachView();
	}

}
