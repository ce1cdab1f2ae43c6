/*
 * Shows the member's name, money, coin balance, avatar and sign-in state on a profile page, and
 * routes taps to other screens. When the view is created it binds views, registers on the shared
 * event bus and attaches a MinePresenter. Then initData either shows defaults, when no member
 * number is stored, or shows the cached preference values and asks the presenter for fresh data.
 * The presenter answers through onGetMemberModel and onSignIn. A successful fetch updates the
 * views and writes the values back to preferences, so the cache follows the last fetch. Bus events
 * from PostMsg codes trigger the same refresh or a reset to the logged-out look.
 */
package com.briratec.kandian.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.router.Routers;
import com.squareup.picasso.Picasso;
import com.briratec.kandian.R;
import com.briratec.kandian.common.fragment.BaseFragment;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.common.widget.CircleImageView;
import com.briratec.kandian.common.widget.Techniques;
import com.briratec.kandian.model.MemberModel;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.MinePresenter;
import com.briratec.kandian.view.MineView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineView {
    private Context mContext;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Last known member data: getSelfInfo builds it from preferences and a successful
     * onGetMemberModel replaces it. Click handlers read it to pass values to other screens.
     */
    private MemberModel memberModel;
    private MinePresenter minePresenter;


    @BindView(R.id.txt_name) TextView txt_name;
    @BindView(R.id.txt_money) TextView txt_money;
    @BindView(R.id.txt_gold) TextView txt_gold;
    @BindView(R.id.img_head) CircleImageView img_head;
    @BindView(R.id.txt_signin) TextView txt_signin;
    @BindView(R.id.rela_wallet) RelativeLayout rela_wallet;
    @BindView(R.id.rela_favor) RelativeLayout rela_favor;
    @BindView(R.id.rela_shoutu) RelativeLayout rela_shoutu;
    @BindView(R.id.lin_setting) LinearLayout lin_setting;
    @BindView(R.id.lin_msg) LinearLayout lin_msg;
    @BindView(R.id.lin_signin) LinearLayout lin_signin;
    @BindView(R.id.rela_business) RelativeLayout rela_business;
    @BindView(R.id.rela_about) RelativeLayout rela_about;
    @BindView(R.id.rela_guide) RelativeLayout rela_guide;
    /**
     * Floating reward label, shown and animated only after a successful sign-in.
     */
    @BindView(R.id.txt_read_coin)
    TextView txt_read_coin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.mine_fragment, container,
                false);
        // Binding must come before initData, which writes into the bound views.
        ButterKnife.bind(this, rootview);
        // Registered on every view creation, and events are delivered to onMessageEvent on the
        // main thread.
        BaseApplication.commonEventBus.register(this);
        sharePreferenceUtil = new SharePreferenceUtil();
        minePresenter = new MinePresenter();
        // The view is attached before initData, so a getMemberInfo result can already reach this
        // fragment's callbacks.
        minePresenter.attachView(this);
        initData();

        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView.
        BaseApplication.commonEventBus.unregister(this);
    }

    private void initData(){
        // An empty member number means logged out. In that branch memberModel stays null until a
        // login event fills it, and every member-only click first checks the member number.
        if(TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
            txt_name.setText(R.string.default_my_name);
            txt_money.setText("0元");
            txt_gold.setText("0K币");
        }else{
            getSelfInfo();
            minePresenter.getMemberInfo();
        }

    }

    /**
     * Fills memberModel from the preference cache and shows it at once, before the network
     * refresh. For example, a cached money of 12.5 and coin of 300 display as "12.5元" and "300K币".
     */
    private void getSelfInfo(){
        memberModel = new MemberModel();
        memberModel.iBalanceCoin = sharePreferenceUtil.getMyCoin();
        memberModel.fBalanceMoney = sharePreferenceUtil.getMyMoney();
        memberModel.sNickName = sharePreferenceUtil.getMyNickName();
        memberModel.sPic = sharePreferenceUtil.getMyPic();
        memberModel.sMemberNo = sharePreferenceUtil.getMemberNo();
        txt_money.setText(sharePreferenceUtil.getMyMoney()+"元");
        txt_gold.setText(sharePreferenceUtil.getMyCoin()+"K币");
        txt_name.setText(sharePreferenceUtil.getMyNickName());
        // An empty picture skips Picasso and sets the default head directly. Otherwise Picasso
        // shows the default head while loading and again if loading fails.
        if(TextUtils.isEmpty(sharePreferenceUtil.getMyPic())){
            img_head.setImageResource(R.drawable.ic_default_head);
        }else{
            Picasso.with(getActivity()).load(sharePreferenceUtil.getMyPic()).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(img_head);
        }
    }

    /**
     * Only status "0" is applied; any other status leaves the screen, memberModel and the cache
     * unchanged. Money and coin are saved together in one call, followed by the nickname and
     * picture.
     */
    @Override
    public void onGetMemberModel(MemberModel memberModel,String status) {
        if(status.equals("0")){
            this.memberModel = memberModel;
            sharePreferenceUtil.saveMyMoney(memberModel.fBalanceMoney,memberModel.iBalanceCoin);
            sharePreferenceUtil.saveMyNickName(memberModel.sNickName);
            sharePreferenceUtil.saveMyPic(memberModel.sPic);
            txt_money.setText(memberModel.fBalanceMoney+"元");
            txt_gold.setText(memberModel.iBalanceCoin+"K币");
            txt_name.setText(memberModel.sNickName);
            // iSign "0" shows the label for not yet signed in and "1" the signed-in label; any
            // other value leaves the label as it was.
            if(memberModel.iSign.equals("0")) txt_signin.setText("签到");
            else if(memberModel.iSign.equals("1")) txt_signin.setText("已签到");
            if(TextUtils.isEmpty(memberModel.sPic)){
                img_head.setImageResource(R.drawable.ic_default_head);
            }else{
                Picasso.with(getActivity()).load(memberModel.sPic).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(img_head);
            }
        }
    }

    /**
     * On status "0" the label flips to signed-in at once and a member refresh is requested. The
     * "+5K币" float is fixed text; the real balances come from that refresh.
     */
    @Override
    public void onSignIn(String status) {
        if(status.equals("0")){
            txt_signin.setText("已签到");
            Toast.makeText(getActivity(), R.string.sign_suc, Toast.LENGTH_SHORT).show();
            minePresenter.getMemberInfo();

            txt_read_coin.setVisibility(View.VISIBLE);
            txt_read_coin.setText("+5K币");
            // Plays FloatUpFadeOut for 800 ms with an accelerating curve.
            Techniques.FloatUpFadeOut.getAnimator().setDuration(800L).setInterpolator(new AccelerateInterpolator()).animate(txt_read_coin, getActivity());
        }else{
            Toast.makeText(getActivity(), R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every member-only target first checks the stored member number and opens login with
     * fromType=10 when it is empty. The message, business, about and guide rows open without that
     * check.
     */
    @OnClick({R.id.img_head,R.id.lin_signin,R.id.rela_wallet,R.id.rela_favor,R.id.rela_shoutu,R.id.lin_setting,R.id.lin_msg,R.id.rela_business,R.id.rela_about,R.id.rela_guide})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_head:
                if(TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())){
                    Routers.open(getActivity(), "kandian://LoginAct?fromType=10");
                }else{
                    String url = "kandian://MyInfoAct";
                    // The route is resolved rather than opened so extras can be added. Empty
                    // fields are sent as empty strings.
                    Intent intent = Routers.resolve(getActivity(), url);
                    intent.putExtra("head",TextUtils.isEmpty(memberModel.sPic)?"":memberModel.sPic);
                    intent.putExtra("name",TextUtils.isEmpty(memberModel.sNickName)?"":memberModel.sNickName);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.lin_signin:
                if(TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())){
                    Routers.open(getActivity(), "kandian://LoginAct?fromType=10");
                }else{
                    // A sign-in request is sent only while the label reads the not-signed text.
                    // After onSignIn succeeds, further taps do nothing.
                    if(txt_signin.getText().toString().trim().equals("签到")){
                        minePresenter.signIn();
                    }
                }
                break;
            case R.id.rela_wallet:
                if(TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())){
                    Routers.open(getActivity(), "kandian://LoginAct?fromType=10");
                }else{
                    // The wallet screen gets the current balances as query parameters taken from
                    // memberModel.
                    Routers.open(getActivity(), "kandian://WalletAct?money="+memberModel.fBalanceMoney+"&gold="+memberModel.iBalanceCoin);
                }
                break;
            case R.id.rela_favor:
                if(TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())){
                    Routers.open(getActivity(), "kandian://LoginAct?fromType=10");
                }else{
                    Routers.open(getActivity(), "kandian://MyFavorAct");
                }
                break;
            case R.id.rela_shoutu:
                if(TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())){
                    Routers.open(getActivity(), "kandian://LoginAct?fromType=10");
                }else{
                    Routers.open(getActivity(), "kandian://ShouTuAct");
                }
                break;
            case R.id.lin_setting:
                if(TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())){
                    Routers.open(getActivity(), "kandian://LoginAct?fromType=10");
                }else{
                    String url = "kandian://SettingAct";
                    Intent intent = Routers.resolve(getActivity(), url);
                    // The whole memberModel is passed as the "info" extra.
                    intent.putExtra("info", memberModel);
                    startActivity(intent);
                }
                break;
            case R.id.lin_msg:
                Routers.open(getActivity(), "kandian://MsgAct");
                break;
            case R.id.rela_business:
                Routers.open(getActivity(), "kandian://BusinessAct");
                break;
            case R.id.rela_about:
                Routers.open(getActivity(), "kandian://AboutAct");
                break;
            case R.id.rela_guide:
                Routers.open(getActivity(), "kandian://HelpAct");
                break;

        }
    }



    // Event 2 resets the view to the logged-out state; the other listed events refresh member info
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostMsg postMsg) {
        // Codes 0, 1, 3, 4, 7 to 13 all trigger the same refresh; 5, 6 and any other code are
        // ignored. A login (0, 1) first fills memberModel from preferences, as initData does.
        if(postMsg.what==0||
                postMsg.what==1) {
            getSelfInfo();
            minePresenter.getMemberInfo();
        }else if(postMsg.what==2){
            // Logging out blanks money and gold instead of showing the zeros that initData uses,
            // and resets the label to the not-signed text. memberModel is left as it was.
            txt_name.setText(R.string.default_my_name);
            img_head.setImageResource(R.drawable.ic_default_head);
            txt_money.setText("");
            txt_gold.setText("");
            txt_signin.setText("签到");
        }else if(postMsg.what==3||
                postMsg.what==4) {
            minePresenter.getMemberInfo();
        }else if(postMsg.what==7||
                postMsg.what==8||
                postMsg.what==9) {
            minePresenter.getMemberInfo();
        }else if(postMsg.what==10||
                postMsg.what==11||
                postMsg.what==12||
                postMsg.what==13){
            minePresenter.getMemberInfo();
        }
    }
}
