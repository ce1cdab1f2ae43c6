/*
 * Shows a paged, pull-to-refresh list of videos for one tag. The list opens through the router
 * with the string extras fromType and tag. onCreate binds the views, attaches a VideoPresenter and
 * asks for page 1. Refresh and load-more send requests to the same presenter, putting the
 * candidate page in tempPage. onGetVideos then commits that page into pageIndex and either
 * replaces or appends to kdVideoList, depending on bRefresh. VideoAdapter draws kdVideoList
 * directly, so every change to that list must be followed by notifyDataSetChanged.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.common.widget.RefreshListView;
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.presenter.VideoPresenter;
import com.briratec.kandian.view.VideoFragView;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * 功能描述: 标签栏目视频
 *********************************************/
@Router("TagActForVideo")
public class TagActForVideo extends BaseActivity implements VideoFragView, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.list_news)
    RefreshListView list_news;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;


    private VideoPresenter videoPresenter;
    /**
     * Last page the presenter actually delivered; only onGetVideos updates it, so after a failed
     * load-more the next attempt asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * onGetVideos reads and clears this flag: true means the next response replaces the list
     * instead of appending to it.
     */
    private boolean bRefresh = true; //判断是否下拉刷新
    /**
     * Page number of the request in flight; it is copied into pageIndex only once a response
     * arrives.
     */
    private int tempPage = 1;
    /**
     * Total reported by the server with the latest page; onLoadMore compares it with the loaded
     * items to decide whether another page exists.
     */
    private int recordCount = 0;
    private List<KdVideo> kdVideoList = new ArrayList<>();
    private VideoAdapter mAdapter;
    /**
     * Used only to post the delayed no-more-data call on the main thread.
     */
    private Handler mHandler = new Handler();

    private int fromType; //0 标签类型
    private String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_act);
        ButterKnife.bind(this);

        // fromType must be passed as a String extra; a missing extra or a non-numeric value throws
        // here and onCreate does not finish.
        fromType = Integer.parseInt(getIntent().getExtras().getString("fromType"));
        if (fromType == 0) {
            // tag is read only for type 0, the only type that initData, onRefresh and onLoadMore
            // request data for.
            tag = getIntent().getStringExtra("tag");
        }

        videoPresenter = new VideoPresenter();
        // The view is attached before initData so responses can reach onGetVideos and onError;
        // onDestroy detaches it.
        videoPresenter.attachView(this);
        mAdapter = new VideoAdapter();

        list_news.setAdapter(mAdapter);
        list_news.setCanLoadMore(true);
        list_news.setCanRefresh(true);
        list_news.setOnLoadListener(this);
        list_news.setOnRefreshListener(this);

        titleName.setText("看点精选");
        btn_back.setVisibility(View.VISIBLE);


        // The first request uses tempPage 1 while bRefresh is still true, so its response fills an
        // empty list.
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /*************************************加载数据**************************************************************************/
    private void initData() {
        // Any fromType other than 0 sends no request, so the list stays empty and no loading
        // callback ever fires.
        if (fromType == 0) {
            videoPresenter.getVideoListByTag(tempPage, tag);
        }
    }

    /********************************************  list加载更多 **********************************************************/
    @Override
    public void onLoadMore() {

        // Items with iContentType "1" are left out of the total compared with recordCount. For
        // example, 20 loaded items, 2 of type "1" and a recordCount of 18 give 20 - 2 = 18 >= 18,
        // so paging stops.
        int count = 0;
        for (KdVideo kd : kdVideoList) {
            if (kd.iContentType.equals("1")) {
                count++;
            }
        }

        if (kdVideoList.size() - count >= recordCount) {
            //停止刷新
            list_news.onLoadMoreComplete();
            // setNoMoreData runs 500 ms after onLoadMoreComplete has reset the footer.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_news.setNoMoreData();
                }
            }, 500);
            return;
        }
        // The next page comes from pageIndex, the last delivered page, not from tempPage. After
        // page 3 arrives the request is for page 4, even if an earlier load-more failed.
        tempPage = pageIndex;
        tempPage++;

        // Clearing the flag makes onGetVideos append this page instead of replacing the list.
        bRefresh = false;
        if (fromType == 0) {
            videoPresenter.getVideoListByTag(tempPage, tag);
        }
    }


    /********************************************  List下拉刷新 **********************************************************/
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1; pageIndex follows only when the response arrives.
        tempPage = 1;
        bRefresh = true;
        if (fromType == 0) {
            videoPresenter.getVideoListByTag(tempPage, tag);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this destroyed activity.
        videoPresenter.detachView();
    }

    @OnClick(R.id.btn_back)
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onError(String resultCode, String resultMsg) {
        super.onError(resultCode, resultMsg);
        // Both header and footer are reset because the failed request may have been either a
        // refresh or a load-more; pageIndex and the list stay as they were.
        list_news.onRefreshComplete();
        list_news.onLoadMoreComplete();
    }

    @Override
    public void onGetVideos(List<KdVideo> dataList, int recordCount) {
        // Handles both refresh and load-more responses; the requested page is committed as
        // delivered before the list is touched.
        this.recordCount = recordCount;
        pageIndex = tempPage;
        try {
            list_news.onLoadMoreComplete();
            list_news.onRefreshComplete();
            // A refresh response clears the old items first; the flag is then reset so later pages
            // append.
            if (bRefresh) {
                kdVideoList.clear();
                bRefresh = false;
            }

            for (KdVideo item : dataList) {
                kdVideoList.add(item);
            }
            // The adapter reads kdVideoList directly, so it has to be told after each change.
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
        // A total of zero hides the list and shows the empty-data placeholder instead.
        if (this.recordCount == 0) {
            lin_no_data.setVisibility(View.VISIBLE);
            list_news.setVisibility(View.GONE);
        }
    }

    /*******************************************  视频适配器 ********************************************************/
    class VideoAdapter extends BaseAdapter {
        /**
         * Backed directly by the activity's kdVideoList; item ids are simply the positions.
         */
        @Override
        public int getCount() {
            return kdVideoList.size();
        }

        @Override
        public Object getItem(int position) {
            return kdVideoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Final so the click listeners below capture this position's item.
            final KdVideo model = kdVideoList.get(position);
            try {
                Holder holder;
                // 初始化并设置缓存
                if (convertView == null) {
                    holder = new Holder();
                    convertView = View.inflate(TagActForVideo.this, R.layout.item_video, null);
                    holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                    holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
                    holder.txt_view = (TextView) convertView.findViewById(R.id.txt_view);
                    holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                    holder.txt_like = (TextView) convertView.findViewById(R.id.txt_like);
                    holder.lin_comment = (LinearLayout) convertView.findViewById(R.id.lin_comment);
                    holder.lin_like = (LinearLayout) convertView.findViewById(R.id.lin_like);
                    holder.lin_view = (LinearLayout) convertView.findViewById(R.id.lin_view);
                    holder.lin_wrapper = (LinearLayout) convertView.findViewById(R.id.lin_wrapper);
                    holder.tag_lin = (LinearLayout) convertView.findViewById(R.id.tag_lin);
                    holder.lin_oper = (LinearLayout) convertView.findViewById(R.id.lin_oper);
                    holder.txt_duration = (TextView) convertView.findViewById(R.id.txt_duration);
                    convertView.setTag(holder);
                } else {
                    // A recycled row reuses the Holder stored in its tag, so every view below must
                    // be reset for the new item.
                    holder = (Holder) convertView.getTag();
                }

                holder.txt_title.setText(model.sTitle);
                // Items of type "1" hide the view/comment/like row and open sUrl in a web page
                // when tapped; all other items show the row and open the player with iID.
                if (model.iContentType.equals("1")) {
                    holder.lin_oper.setVisibility(View.GONE);
                } else {
                    holder.lin_oper.setVisibility(View.VISIBLE);
                }

                holder.txt_view.setText(model.iVPV);
                holder.txt_like.setText(model.iLike);
                holder.txt_duration.setText(model.sTime);

                holder.txt_comment.setText(model.iComment);
                if (!TextUtils.isEmpty(model.sPic)) {
                    Picasso.with(TagActForVideo.this).load(model.sPic).placeholder(R.drawable.ic_default_video).error(R.drawable.ic_default_video).into(holder.img1);
                } else {
                    holder.img1.setImageResource(R.drawable.ic_default_video);
                }


                // The comment, view and like areas all open the same player screen with the item's
                // iID.
                holder.lin_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent videoPlayIntent = Routers.resolve(TagActForVideo.this, "kandian://VideoPlayAct");
                        videoPlayIntent.putExtra("id", model.iID);
                        startActivity(videoPlayIntent);
                    }
                });

                holder.lin_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent videoPlayIntent = Routers.resolve(TagActForVideo.this, "kandian://VideoPlayAct");
                        videoPlayIntent.putExtra("id", model.iID);
                        startActivity(videoPlayIntent);
                    }
                });

                holder.lin_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent videoPlayIntent = Routers.resolve(TagActForVideo.this, "kandian://VideoPlayAct");
                        videoPlayIntent.putExtra("id", model.iID);
                        startActivity(videoPlayIntent);
                    }
                });


                holder.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.iContentType.equals("1")) {
                            Intent webIntent = Routers.resolve(TagActForVideo.this, "kandian://WebViewCommonActivity");
                            webIntent.putExtra("url", model.sUrl);
                            startActivity(webIntent);
                        } else {
                            Intent videoPlayIntent = Routers.resolve(TagActForVideo.this, "kandian://VideoPlayAct");
                            videoPlayIntent.putExtra("id", model.iID);
                            startActivity(videoPlayIntent);
                        }
                    }
                });


                // Tag chips are rebuilt on every bind, because a recycled row still holds the
                // previous item's chips.
                holder.tag_lin.removeAllViews();

                // At most three chips are added, one for each non-empty sTag1, sTag2 and sTag3.
                if (!TextUtils.isEmpty(model.sTag1)) {
                    View v1 = View.inflate(TagActForVideo.this, R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag1);
                    holder.tag_lin.addView(v1);

                    v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }


                if (!TextUtils.isEmpty(model.sTag2)) {
                    View v1 = View.inflate(TagActForVideo.this, R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag2);
                    holder.tag_lin.addView(v1);
                    // The params are read after addView, which assigns LinearLayout params to the
                    // inflated view, so the cast holds; the second and third chips get an 8 dp
                    // left gap.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(TagActForVideo.this, 8), 0, 0, 0);
                    v1.setLayoutParams(lp);

                    v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                if (!TextUtils.isEmpty(model.sTag3)) {
                    View v1 = View.inflate(TagActForVideo.this, R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag3);
                    holder.tag_lin.addView(v1);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(TagActForVideo.this, 8), 0, 0, 0);
                    v1.setLayoutParams(lp);

                    v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (Exception e) {

            }

            return convertView;
        }

        /**
         * Caches a row's child views so that recycled rows skip the findViewById lookups.
         */
        class Holder {
            TextView txt_title;
            ImageView img1;
            TextView txt_view;
            LinearLayout lin_view;
            LinearLayout lin_wrapper;
            TextView txt_comment;
            TextView txt_like;
            LinearLayout lin_comment;
            LinearLayout lin_like;

            LinearLayout tag_lin;
            LinearLayout lin_oper;
            TextView txt_duration;
        }
    }
}
