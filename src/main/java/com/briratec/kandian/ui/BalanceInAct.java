/*
 * Shows the user's income records as a paged pull-to-refresh list. onCreate sets this activity as
 * the RefreshListView's refresh and load-more listener, attaches a BalanceInPresenter and asks for
 * page 1, and the presenter answers through onGetChargeList. Each request carries a tentative page
 * in iTempPage that is committed to iPage only when a response arrives, and bRefresh tells that
 * callback whether to replace or append. balanceInList is shared by the callback and
 * BalanceAdapter, which renders it. attachView must run before any request, and detachView runs in
 * onDestroy.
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
import com.briratec.kandian.model.BalanceIn;
import com.briratec.kandian.presenter.BalanceInPresenter;
import com.briratec.kandian.view.BalanceInView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入明细
 */
@Router("BalanceInAct")
public class BalanceInAct extends BaseActivity implements RefreshListView.OnLoadMoreListener
                                                ,RefreshListView.OnRefreshListener,BalanceInView{
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    @BindView(R.id.list_balance)
    RefreshListView list_balance;//列表
    private List<BalanceIn> balanceInList = new ArrayList<>();
    private BalanceInPresenter balanceInPresenter;
    /**
     * iPage is the last page whose response has arrived; iTempPage is the page of the request in
     * flight.
     */
    private int iPage = 1;//我的当前页码
    private int iTempPage = 1;//我的当前页码
    private int iPageSize = 8;//每页显示的数目
    private BalanceAdapter balanceAdapter;
    // 记录列表总数
    private int recordCount;
    /**
     * True when the pending response should replace the list (first load or pull-to-refresh),
     * false when it should append (load-more).
     */
    private boolean bRefresh;
    /**
     * Created with the activity on the main thread, so its delayed posts run there and can touch
     * the list view.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_act);
        ButterKnife.bind(this);
        titleName.setText("收入明细");
        btn_back.setVisibility(View.VISIBLE);
        balanceInPresenter = new BalanceInPresenter();
        balanceInPresenter.attachView(BalanceInAct.this);
        list_balance.setCanLoadMore(true);
        list_balance.setCanRefresh(true);
        list_balance.setOnRefreshListener(this);
        list_balance.setOnLoadListener(this);

        balanceAdapter = new BalanceAdapter();
        list_balance.setAdapter(balanceAdapter);
        //第一次进来默认加载我的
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
        // The first response must replace the list, and iTempPage is still 1 here.
        bRefresh = true;
        balanceInPresenter.getChargeList(iTempPage,iPageSize);//获取收入明细
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        balanceInPresenter.detachView();
    }

    @Override
    public void onLoadMore() {
        // Stops when the rows held reach the server's total; e.g. recordCount 16 with pages of 8
        // stops after two pages.
        if (balanceInList.size() >= recordCount) {//没有更多资讯
            list_balance.onLoadMoreComplete();
            // After load-more ends, the no-more-data state is set half a second later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_balance.setNoMoreData();
                }
            }, 500);
        } else {//下拉加载
            // The next page is built from the committed page, so a second load-more before any
            // response asks for the same page again instead of skipping one; e.g. iPage 2 requests
            // page 3.
            iTempPage = iPage;
            iTempPage++;
            bRefresh = false;
            balanceInPresenter.getChargeList(iTempPage,iPageSize);//获取收入明细
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1; iPage keeps its old value until the response commits it.
        iTempPage = 1;
        bRefresh = true;
        balanceInPresenter.getChargeList(iTempPage,iPageSize);//获取收入明细
    }


    @OnClick({R.id.btn_back})
    public void onClick(View view){
        if(view.getId() == R.id.btn_back){
            finish();
        }
    }

    @Override
    public void onGetChargeList(List<BalanceIn> dataList, int recordCount) {
        // Saved for onLoadMore, which compares it with the number of rows held.
        this.recordCount = recordCount;
        if(recordCount == 0){
            lin_no_data.setVisibility(View.VISIBLE);
            list_balance.setVisibility(View.GONE);
        }
        // Ends both indicators because the same callback answers refresh and load-more requests.
        list_balance.onRefreshComplete();
        list_balance.onLoadMoreComplete();
        iPage = iTempPage;//我的列表获取成功(加载的数据用临时的页码)，我的页码改变
        // Refresh replaces the whole list and load-more appends; e.g. 16 rows held plus a refresh
        // returning 8 leaves 8.
        if (bRefresh) {//加载的新的一页数据
            balanceInList.clear();
        }
        for (BalanceIn item : dataList) {//把所有数据加到adapter的数据源中
            balanceInList.add(item);
        }
        balanceAdapter.notifyDataSetChanged();
    }

    /**
     * Reads balanceInList directly, so the list only redraws after notifyDataSetChanged is called
     * on a change.
     */
    class BalanceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return balanceInList.size();
        }

        @Override
        public Object getItem(int position) {
            return balanceInList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the TextViews cached in its tag instead of looking them up
            // again.
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(BalanceInAct.this,R.layout.item_in_balance, null);
                holder.txt_award = (TextView) convertView.findViewById(R.id.txt_award);
                holder.txt_source = (TextView) convertView.findViewById(R.id.txt_source);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            try{
                //获取当前position的实体类构造填充
                BalanceIn model = balanceInList.get(position);
                holder.txt_time.setText(model.dDatetime);
                holder.txt_source.setText(model.sType);
                // The unit suffix depends on sChargeType: "现金" gets 元 and "金币" gets K币; for any
                // other value txt_award is not set.
                if(model.sChargeType.equals("现金")){
                    holder.txt_award.setText("+"+model.fMoney+"    元");
                }else if(model.sChargeType.equals("金币")){
                    holder.txt_award.setText("+"+model.fMoney+"    K币");
                }
            }catch (Exception x){

            }

            return convertView;
        }

        class Holder {
            public TextView txt_award,txt_source,txt_time;
        }
    }


}
