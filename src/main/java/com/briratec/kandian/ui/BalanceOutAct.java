/*
 * Shows the user's withdrawal records as a paged pull-to-refresh list, built the same way as the
 * income list. onCreate attaches a BalanceOutPresenter, sets this activity as the list's refresh
 * and load-more listener and requests page 1 through getDrawnMoneyList. onGetDrawMoneyList commits
 * the tentative page, replaces or appends balanceOutList according to bRefresh, and BalanceAdapter
 * renders that list. Each row shows the amount with a minus sign and a status text. The presenter
 * is detached in onDestroy.
 */
package com.briratec.kandian.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.RefreshListView;
import com.briratec.kandian.model.BalanceOut;
import com.briratec.kandian.presenter.BalanceOutPresenter;
import com.briratec.kandian.view.BalanceOutView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现明细
 */
@Router("BalanceOutAct")
public class BalanceOutAct extends BaseActivity implements BalanceOutView,RefreshListView.OnLoadMoreListener
                                                ,RefreshListView.OnRefreshListener{
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.list_balance)
    RefreshListView list_balance;//列表
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    private BalanceOutPresenter balanceOutPresenter;
    /**
     * iPage is the last page whose response has arrived; iTempPage is the page just requested and
     * becomes iPage only in onGetDrawMoneyList.
     */
    private int iPage = 1;//我的当前页码
    private int iTempPage = 1;//我的当前页码
    private int iPageSize = 8;//每页显示的数目
    /**
     * Chooses between replacing the list (initial load or pull-to-refresh) and appending to it
     * (load-more) when the next response arrives.
     */
    private boolean bRefresh;
    private BalanceAdapter balanceAdapter;
    /**
     * Total number of records reported by the server, compared with the rows held to decide
     * whether load-more should fetch.
     */
    private int recordCount;
    /**
     * Main-thread handler used to set the no-more-data state after a delay.
     */
    private Handler mHandler = new Handler();
    private List<BalanceOut> balanceOutList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_act);
        ButterKnife.bind(this);
        titleName.setText("提现明细");
        btn_back.setVisibility(View.VISIBLE);
        balanceOutPresenter = new BalanceOutPresenter();
        balanceOutPresenter.attachView(BalanceOutAct.this);
        list_balance.setCanLoadMore(true);
        list_balance.setCanRefresh(true);
        list_balance.setOnRefreshListener(this);
        list_balance.setOnLoadListener(this);

        balanceAdapter = new BalanceAdapter();
        list_balance.setAdapter(balanceAdapter);

        //第一次进来加载我的
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData(){
        // The first response must replace the list, and iTempPage is still 1 at this point.
        bRefresh = true;
        balanceOutPresenter.getDrawnMoneyList(iTempPage,iPageSize);//获取提现明细
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view){
        if(view.getId() == R.id.btn_back){
            finish();
        }
    }

    @Override
    public void onGetDrawMoneyList(List<BalanceOut> dataList, int recordCount) {
        // Kept for onLoadMore; a total of zero swaps the list for the empty-state layout.
        this.recordCount = recordCount;
        if(recordCount == 0){
            lin_no_data.setVisibility(View.VISIBLE);
            list_balance.setVisibility(View.GONE);
        }
        try{
            // One callback answers both refresh and load-more, so both indicators are ended.
            list_balance.onRefreshComplete();
            list_balance.onLoadMoreComplete();
            // The requested page becomes the committed page only once its data has arrived.
            iPage = iTempPage;
            // Refresh clears existing rows first; load-more keeps them and adds the new page after
            // them.
            if (bRefresh) {//加载的新的一页数据
                balanceOutList.clear();
            }
            for (BalanceOut item : dataList) {//把所有数据加到adapter的数据源中
                balanceOutList.add(item);
            }
            balanceAdapter.notifyDataSetChanged();
        }catch (Exception x){

        }
        if(recordCount == 0){
            lin_no_data.setVisibility(View.VISIBLE);
            list_balance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // With pages of 8 and recordCount 20, the third page brings 20 rows and the next load-more
        // makes no request.
        if (balanceOutList.size() >= recordCount) {//没有更多资讯
            list_balance.onLoadMoreComplete();
            // The no-more-data state is set 500 ms after load-more ends.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_balance.setNoMoreData();
                }
            }, 500);
        } else {//下拉加载
            // Counts from the committed page; e.g. iPage 1 requests page 2, and a second tap
            // before the answer requests page 2 again.
            iTempPage = iPage;
            iTempPage++;
            bRefresh = false;
            balanceOutPresenter.getDrawnMoneyList(iTempPage,iPageSize);//提现明细列表
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and the response replaces the list.
        bRefresh = true;
        iTempPage = 1;
        balanceOutPresenter.getDrawnMoneyList(iTempPage,iPageSize);//提现明细列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter when the activity is destroyed.
        balanceOutPresenter.detachView();
    }

    /**
     * Renders balanceOutList directly; changes show only after notifyDataSetChanged.
     */
    class BalanceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return balanceOutList.size();
        }

        @Override
        public Object getItem(int position) {
            return balanceOutList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates and caches four TextViews only for new rows; recycled rows take them from
            // the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(BalanceOutAct.this,R.layout.item_out_balance, null);
                holder.txt_award = (TextView) convertView.findViewById(R.id.txt_award);
                holder.txt_source = (TextView) convertView.findViewById(R.id.txt_source);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            try{
                //获取当前position的实体类构造填充
                BalanceOut model = balanceOutList.get(position);
                holder.txt_time.setText(model.dDatetime);
                holder.txt_source.setText(model.sType);
                // The amount gets a leading minus sign and no unit suffix.
                holder.txt_award.setText("-"+model.fMoney);
                holder.txt_status.setText(model.sStatus);
            }catch (Exception x){

            }
            return convertView;
        }

        /**
         * Caches the amount, type, time and status views of one row.
         */
        class Holder {
            public TextView txt_award,txt_source,txt_time,txt_status;
        }
    }


}
