/*
 * Shows a paged, pull-to-refresh list of videos, filling it first from a JSON cache in shared
 * preferences and then from VideoPresenter. Each request stores its page in tempPage and calls
 * getVideoList; onGetVideos commits that page into pageIndex, replaces or extends kdVideoList and
 * rewrites the cache, while onError only ends the list's loading states. The bRefresh flag, set
 * before a request, decides whether the next result replaces the list (first load, refresh, event
 * 6) or is appended to it (load more). The inner adapter draws kdVideoList and sends taps to the
 * player or a web page, depending on the content type.
 */
package com.briratec.kandian.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.squareup.picasso.Picasso;
import com.briratec.kandian.R;
import com.briratec.kandian.common.fragment.BaseFragment;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.common.widget.RefreshListView;
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.VideoPresenter;
import com.briratec.kandian.view.VideoFragView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class VideoFragment extends BaseFragment implements VideoFragView, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.list_news)
    RefreshListView list_news;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.img_left)
    ImageView img_left;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    @BindView(R.id.btn_setting)
    ImageView btn_setting;

    private Context mContext;
    /**
     * Last page whose result was applied; load more asks for the page after it.
     */
    private int pageIndex = 1;
    /**
     * When true, the next onGetVideos clears the list before adding the result, then resets this
     * to false, so it applies to one result only.
     */
    private boolean bRefresh = true;
    /**
     * Page of the latest request; copied into pageIndex only when a result arrives, so after a
     * failure pageIndex still points at the last good page.
     */
    private int tempPage = 1;
    /**
     * Total reported by the latest result; onLoadMore compares it with the list size to decide
     * whether more pages exist.
     */
    private int recordCount = 0;
    /**
     * Backing data for the adapter, and also what is serialized into the cache.
     */
    private List<KdVideo> kdVideoList = new ArrayList<>();
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Used to delay work by 500 ms: the first network load after showing the cache, and the
     * no-more-data state.
     */
    private Handler mHandler = new Handler();

    private VideoAdapter mAdapter;
    private VideoPresenter videoPresenter;
    private Gson gson;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.video_fragment, container, false);
        // Must run before any bound field is used below, since those fields are unset until
        // binding.
        ButterKnife.bind(this, rootview);
        BaseApplication.commonEventBus.register(this);

        // Created again with each view, so it is attached to the current view.
        videoPresenter = new VideoPresenter();
        videoPresenter.attachView(this);

        // Set up before initData, which calls notifyDataSetChanged on it.
        mAdapter = new VideoAdapter();
        list_news.setAdapter(mAdapter);

        sharePreferenceUtil = new SharePreferenceUtil();

        // Whole-number doubles are written as integers
        gson = new GsonBuilder().registerTypeAdapter(Double.class,
                new JsonSerializer<Double>() {

                    @Override
                    public JsonElement serialize(Double src, Type typeOfSrc,
                                                 JsonSerializationContext context) {
                        // Unboxes src and compares it with its long value: 3.0 equals 3, so it is
                        // written as 3; 2.5 differs from 2, so it stays 2.5.
                        return src == src.longValue() ? new JsonPrimitive(src.longValue())
                                : new JsonPrimitive(
                                src);
                    }
                }).create();
        // Pull-down calls onRefresh and reaching the end calls onLoadMore, both on this fragment.
        list_news.setCanLoadMore(true);
        list_news.setCanRefresh(true);
        list_news.setOnLoadListener(this);
        list_news.setOnRefreshListener(this);

        titleName.setText("视频");
        btn_setting.setVisibility(View.VISIBLE);
        btn_setting.setImageResource(R.drawable.ic_setting);

        // Needs gson, the presenter and the adapter, so it comes last.
        initData();


        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        BaseApplication.commonEventBus.unregister(this);
    }

    private void initData() {
        // A recreated view starts over from the cache and page 1, as the first one did.
        tempPage = 1;
        bRefresh = true;
        // Holds the JSON array that onGetVideos writes from the whole kdVideoList.
        String data = sharePreferenceUtil.getVideoList();

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray arr = new JSONArray(data);
                kdVideoList.clear();
                for (int i = 0; i < arr.length(); i++) {
                    // getString returns each array element as JSON text, which gson then parses
                    // into a KdVideo.
                    KdVideo item = gson.fromJson(arr.getString(i), KdVideo.class);
                    kdVideoList.add(item);
                }

                mAdapter.notifyDataSetChanged();

                // Cached rows are shown at once; page 1 is fetched half a second later, and
                // because bRefresh is true it replaces them.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPresenter.getVideoList(tempPage);
                    }
                }, 500);

            } catch (Exception e) {

            }
        } else {
            // With no cache, page 1 is requested at once and the list stays empty until it
            // arrives.
            videoPresenter.getVideoList(tempPage);
        }
    }

    @Override
    public void onError(String resultCode, String resultMsg) {
        super.onError(resultCode, resultMsg);
        // Both states are ended, as the failed request may have been a refresh or a load more.
        // bRefresh and pageIndex keep their values, so a later refresh still replaces the list and
        // a later load more asks for the same page again.
        list_news.onRefreshComplete();
        list_news.onLoadMoreComplete();

    }

    @Override
    public void onGetVideos(List<KdVideo> dataList, int recordCount) {

        this.recordCount = recordCount;
        // A total of zero swaps the list for the empty-data layout; any other total shows the list
        // again.
        if (recordCount == 0) {
            list_news.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        } else {
            list_news.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        }
        // Only now does the requested page count as loaded.
        pageIndex = tempPage;
        try {

            list_news.onLoadMoreComplete();
            list_news.onRefreshComplete();
            // Set by a refresh, the first load or event 6; after it is consumed, later pages are
            // appended.
            if (bRefresh) {
                kdVideoList.clear();
                bRefresh = false;
            }

            for (KdVideo item : dataList) {
                kdVideoList.add(item);
            }
            // The whole list is cached, not just this page, so the cache grows with every page
            // loaded.
            sharePreferenceUtil.saveVideoList(gson.toJson(kdVideoList));

            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoadMore() {

        // Items of content type "1" are not counted against the server's record count
        int count = 0;
        for (KdVideo kd : kdVideoList) {
            if (kd.iContentType.equals("1")) {
                count++;
            }
        }
        // Example: 25 rows with 5 of type "1" and recordCount 20 gives 25 - 5 = 20 >= 20, so
        // loading stops; with recordCount 30 the next page is requested.
        if (kdVideoList.size() - count >= recordCount) {
            list_news.onLoadMoreComplete();
            // The no-more-data state is set 500 ms after the load-more state ends.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_news.setNoMoreData();
                }
            }, 500);
        } else {
            // Built from the committed page, so a failed earlier request does not skip a page.
            tempPage = pageIndex;
            tempPage++;
            // Makes the result append to the current rows.
            bRefresh = false;
            videoPresenter.getVideoList(tempPage);
        }
    }

    @Override
    public void onRefresh() {

        // Requests page 1 and makes its result replace every row, cached ones included.
        tempPage = 1;
        bRefresh = true;
        videoPresenter.getVideoList(tempPage);
    }

    @OnClick(R.id.btn_setting)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_setting:
                // Opens the tag list route with fromType=1.
                Routers.open(getActivity(), "kandian://TagListAct?fromType=1");
                break;
        }
    }


    /**
     * Runs on the main thread, so the presenter call and the list updates happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostMsg postMsg) {

        switch (postMsg.what) {
            // Event 6 reloads page 1 the same way a pull-down does, without the refresh gesture.
            case 6:
                tempPage = 1;
                bRefresh = true;
                videoPresenter.getVideoList(tempPage);
                break;
        }
    }

    /**
     * Reads kdVideoList directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    class VideoAdapter extends BaseAdapter {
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
            // Ids are positions, so they change when rows before them are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final KdVideo model = kdVideoList.get(position);

            try {
                // Used only for a new row; a recycled row swaps it for the holder stored in its
                // tag.
                Holder holder = new Holder();
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_video, null);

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
                    holder = (Holder) convertView.getTag();
                }

                holder.txt_title.setText(model.sTitle);
                // Type "1" rows hide the view/like/comment row, and their wrapper tap opens sUrl
                // in a web view instead of the player.
                if (model.iContentType.equals("1")) {
                    holder.lin_oper.setVisibility(View.GONE);
                } else {
                    holder.lin_oper.setVisibility(View.VISIBLE);
                }
                holder.txt_view.setText(model.iVPV);
                holder.txt_like.setText(model.iLike);
                holder.txt_duration.setText(model.sTime);
                holder.txt_comment.setText(model.iComment);
                // Empty sPic sets the default image directly, so a recycled row never keeps the
                // previous row's picture; Picasso uses the same image while loading and on error.
                if (!TextUtils.isEmpty(model.sPic)) {
                    Picasso.with(getActivity()).load(model.sPic).placeholder(R.drawable.ic_default_video).error(R.drawable.ic_default_video).into(holder.img1);
                } else {
                    holder.img1.setImageResource(R.drawable.ic_default_video);
                }

                // Tapping the comment, view or like area opens the player with the row's iID.
                holder.lin_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = Routers.resolve(getActivity(), "kandian://VideoPlayAct");
                        intent.putExtra("id", model.iID);
                        startActivity(intent);
                    }
                });

                holder.lin_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = Routers.resolve(getActivity(), "kandian://VideoPlayAct");
                        intent.putExtra("id", model.iID);
                        startActivity(intent);
                    }
                });

                holder.lin_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = Routers.resolve(getActivity(), "kandian://VideoPlayAct");
                        intent.putExtra("id", model.iID);
                        startActivity(intent);
                    }
                });

                // Opens the web view or the player depending on the same content-type check as
                // above.
                holder.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.iContentType.equals("1")) {
                            Intent intent = Routers.resolve(getActivity(), "kandian://WebViewCommonActivity");
                            intent.putExtra("url", model.sUrl);
                            startActivity(intent);
                        } else {
                            Intent intent = Routers.resolve(getActivity(), "kandian://VideoPlayAct");
                            intent.putExtra("id", model.iID);
                            startActivity(intent);
                        }
                    }
                });

                // Recycled rows still hold the tags of the row they showed before, so they are
                // cleared first.
                holder.tag_lin.removeAllViews();
                if (!TextUtils.isEmpty(model.sTag1)) {
                    View v1 = View.inflate(getActivity(), R.layout.item_tag_select, null);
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
                    View v1 = View.inflate(getActivity(), R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag2);
                    holder.tag_lin.addView(v1);
                    // LinearLayout gives a view default layout params when it is added, so
                    // getLayoutParams is not null here; the second and third tags get an 8 dp left
                    // margin.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
                    v1.setLayoutParams(lp);
                    v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                if (!TextUtils.isEmpty(model.sTag3)) {
                    View v1 = View.inflate(getActivity(), R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag3);
                    holder.tag_lin.addView(v1);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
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
         * Keeps the looked-up child views in the row's tag so recycled rows skip findViewById.
         */
        class Holder {
            TextView txt_title;
            ImageView img1;
            TextView txt_view;
            TextView txt_comment;
            TextView txt_like;
            LinearLayout lin_comment;
            LinearLayout lin_like;
            LinearLayout lin_view;
            LinearLayout lin_wrapper;
            LinearLayout tag_lin;
            LinearLayout lin_oper;
            TextView txt_duration;
        }
    }

}
