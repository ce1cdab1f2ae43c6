/*
 * Shows two pageable lists of favorites, news and video, fetched through MyFavorPresenter and
 * shown in tabs. onCreate wires each RefreshListView to an adapter and to refresh and load-more
 * listeners, then initData requests the first news page. Every request goes through
 * getMemberFavoriteList with 0 for news or 1 for video, and the results come back through
 * onGetNewsList and onGetVideoList. Those callbacks read the refresh flag and the pending page
 * number set just before the request, so each request path must set both first. The video list is
 * fetched only the first time its tab is opened.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.BitmapUtil;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.common.widget.RefreshListView;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.presenter.MyFavorPresenter;
import com.briratec.kandian.view.MyFavorView;

import java.util.ArrayList;
import java.util.List;

@Router("MyFavorAct")
public class MyFavorAct extends BaseActivity implements MyFavorView {

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.list_news)
    RefreshListView list_news;
    @BindView(R.id.list_video)
    RefreshListView list_video;
    @BindView(R.id.titleName)
    TextView titleName;
    /**
     * Empty-state panel that replaces both lists when the active tab's record count is zero.
     */
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    /**
     * The tab labels and the views under them are recolored in onClick: red for the active tab and
     * the normal text color for the other.
     */
    @BindView(R.id.txt_video)
    TextView txt_video;
    @BindView(R.id.view_video)
    View view_video;
    @BindView(R.id.view_news)
    View view_news;
    @BindView(R.id.txt_news)
    TextView txt_news;
    /**
     * Tab buttons whose clicks go to onClick; they switch the type field and which list is
     * visible.
     */
    @BindView(R.id.lin_video)
    RelativeLayout lin_video;
    @BindView(R.id.lin_news)
    RelativeLayout lin_news;

    /**
     * onClick compares against this, so tapping the tab that is already active does nothing.
     */
    private int type = 0; //0:news 1:video

    private NewsAdapter newsAdapter;
    private VideoAdapter videoAdapter;

    /**
     * Becomes true after the first successful news response and is never reset. onClick uses it to
     * decide between showing the loaded list and requesting page 1.
     */
    private boolean bNewsSuc;
    private boolean bVideoSuc;

    /**
     * Read by onGetNewsList to choose between replacing newsList (true) and appending to it
     * (false). Every news request sets it just before calling the presenter.
     */
    private boolean bNewsRefresh;
    private boolean bVideoRefresh;

    /**
     * Last news page that loaded successfully. It is only copied from iNewsTempPage inside a
     * successful callback, so a failed request leaves it unchanged.
     */
    private int iNewsPage = 1;
    /**
     * Page number of the news request in flight. Example: with iNewsPage at 2, load-more sets this
     * to 3; if that response fails, iNewsPage stays 2 and the next load-more asks for page 3
     * again.
     */
    private int iNewsTempPage = 1;
    private int iVideoPage = 1;
    private int iVideoTempPage = 1;
    /**
     * Rows requested per page for both tabs. With a record count of 20, three pages are needed: 8,
     * 8, then 4.
     */
    private int iPageSize = 8;

    /**
     * Total count sent with the last successful news response. NewsLoadMoreListener compares
     * newsList.size() against it to stop paging.
     */
    private int newsRecordCount;
    private int videoRecordCount;
    private MyFavorPresenter myFavorPresenter;

    /**
     * Backing data that NewsAdapter reads directly. Any change must be followed by
     * notifyDataSetChanged, as both callbacks do.
     */
    private List<KdNews> newsList = new ArrayList<>();
    private List<KdVideo> videoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favor_act);
        // Must run before any @BindView field is used; otherwise the view fields below would still
        // be null.
        ButterKnife.bind(this);

        titleName.setText("我的收藏");
        btn_back.setVisibility(View.VISIBLE);

        myFavorPresenter = new MyFavorPresenter();
        // Attached before initData, because initData immediately asks the presenter for data.
        myFavorPresenter.attachView(this);

        // Both lists allow pull-to-refresh and load-more. The listeners set below decide what each
        // gesture requests.
        list_news.setCanLoadMore(true);
        list_news.setCanRefresh(true);
        list_video.setCanLoadMore(true);
        list_video.setCanRefresh(true);
        list_news.setOnRefreshListener(new NewsRefreshListener());
        list_news.setOnLoadListener(new NewsLoadMoreListener());
        list_video.setOnRefreshListener(new VideoRefreshListener());
        list_video.setOnLoadListener(new VideoLoadMoreListener());
        // Adapters are attached while the lists are empty. The callbacks fill the lists later and
        // notify the adapters.
        newsAdapter = new NewsAdapter();
        list_news.setAdapter(newsAdapter);
        videoAdapter = new VideoAdapter();
        list_video.setAdapter(videoAdapter);

        // Only the news tab, the default when type is 0, is loaded at start. Video waits until its
        // tab is clicked.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause called in pairs to track the session for this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Presenter callback for type 0 requests. A status of "0" counts as success: the page is
     * committed and the rows are merged. Any other status only stops the spinners and shows an
     * error toast.
     */
    @Override
    public void onGetNewsList(List<KdNews> kdNewsList, String status, int recordCount) {
        if (status.equals("0")) {
            newsRecordCount = recordCount;
            //如果没有数据
            if (recordCount == 0) {
                lin_no_data.setVisibility(View.VISIBLE);
                list_news.setVisibility(View.GONE);
            }
            // Both completion calls are made because this callback answers refresh and load-more
            // requests alike, and the response does not say which one it was.
            list_news.onRefreshComplete();
            list_news.onLoadMoreComplete();
            bNewsSuc = true;
            // Commits the requested page now that it has arrived, so the next load-more continues
            // from here.
            iNewsPage = iNewsTempPage;
            // After a refresh, the old rows are cleared so page 1 replaces them. After load-more,
            // the new rows go to the end, so the list grows by up to iPageSize each time.
            if (bNewsRefresh) {
                newsList.clear();
                for (KdNews item : kdNewsList) {
                    // Each item is marked with content type "0" before it is stored. NewsAdapter
                    // reads this field to choose between the news-detail route and the web-view
                    // route.
                    item.iContentType = "0";
                    newsList.add(item);
                }
            } else {
                for (KdNews item : kdNewsList) {
                    item.iContentType = "0";
                    newsList.add(item);
                }
            }
            newsAdapter.notifyDataSetChanged();
        } else {
            // On failure iNewsPage and bNewsSuc are left unchanged. Until a success arrives,
            // switching tabs will request page 1 again.
            list_news.onRefreshComplete();
            list_news.onLoadMoreComplete();
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as onGetNewsList, applied to the video tab's list, counters and flags.
     */
    @Override
    public void onGetVideoList(List<KdVideo> dataList, String status, int recordCount) {
        if (status.equals("0")) {
            videoRecordCount = recordCount;
            //如果没有数据
            if (recordCount == 0) {
                lin_no_data.setVisibility(View.VISIBLE);
                list_video.setVisibility(View.GONE);
            }
            list_video.onRefreshComplete();
            list_video.onLoadMoreComplete();
            bVideoSuc = true;
            // Commits the video page. Example: the first video request sets iVideoTempPage to 1,
            // and success makes iVideoPage 1, so the next load-more asks for page 2.
            iVideoPage = iVideoTempPage;
            if (bVideoRefresh) {
                videoList.clear();
                for (KdVideo item : dataList) {
                    // Video items are marked "0" as well. VideoAdapter chooses between
                    // VideoPlayAct and the web view based on this field.
                    item.iContentType = "0";
                    videoList.add(item);
                }
            } else {
                for (KdVideo item : dataList) {
                    item.iContentType = "0";
                    videoList.add(item);
                }
            }
            videoAdapter.notifyDataSetChanged();
        } else {
            list_video.onRefreshComplete();
            list_video.onLoadMoreComplete();
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First news request: bNewsRefresh is set so the response replaces the list, and iNewsTempPage
     * still holds its initial value of 1.
     */
    private void initData() {
        bNewsRefresh = true;
        myFavorPresenter.getMemberFavoriteList(0, iNewsTempPage, iPageSize);
    }

    /**
     * Handles the back button and the two tab buttons.
     */
    @OnClick({R.id.btn_back, R.id.lin_news, R.id.lin_video})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.lin_news) {
            // Switching to news recolors the tabs, then either shows what is already loaded or
            // starts a fresh load.
            if (type != 0) {
                type = 0;
                txt_news.setTextColor(getResources().getColor(R.color.red_text_color));
                txt_video.setTextColor(getResources().getColor(R.color.normal_text_color));
                view_news.setBackgroundColor(getResources().getColor(R.color.red_text_color));
                view_video.setBackgroundColor(getResources().getColor(R.color.normal_text_color));
                // After one successful load the list is shown as it is, or the empty panel if the
                // server reported zero records. Nothing is refetched.
                if (bNewsSuc) {
                    if (newsRecordCount == 0) {
                        list_news.setVisibility(View.GONE);
                        list_video.setVisibility(View.GONE);
                        lin_no_data.setVisibility(View.VISIBLE);
                    } else {
                        list_news.setVisibility(View.VISIBLE);
                        list_video.setVisibility(View.GONE);
                        lin_no_data.setVisibility(View.GONE);
                    }
                } else {
                    // No successful news response yet: the list is shown and page 1 is requested
                    // again as a refresh.
                    list_news.setVisibility(View.VISIBLE);
                    list_video.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.GONE);
                    iNewsTempPage = 1;
                    bNewsRefresh = true;
                    myFavorPresenter.getMemberFavoriteList(0, iNewsTempPage, iPageSize);
                }
            }
        } else if (id == R.id.lin_video) {
            // Mirror of the news branch. The first switch here is what triggers the first video
            // request.
            if (type != 1) {
                type = 1;
                txt_news.setTextColor(getResources().getColor(R.color.normal_text_color));
                txt_video.setTextColor(getResources().getColor(R.color.red_text_color));
                view_news.setBackgroundColor(getResources().getColor(R.color.normal_text_color));
                view_video.setBackgroundColor(getResources().getColor(R.color.red_text_color));
                // Switching back to a video tab that has already loaded shows its kept rows or the
                // empty panel. No request is made.
                if (bVideoSuc) {
                    if (videoRecordCount == 0) {
                        list_news.setVisibility(View.GONE);
                        list_video.setVisibility(View.GONE);
                        lin_no_data.setVisibility(View.VISIBLE);
                    } else {
                        list_news.setVisibility(View.GONE);
                        list_video.setVisibility(View.VISIBLE);
                        lin_no_data.setVisibility(View.GONE);
                    }
                } else {
                    // The first visit, or a visit after failed loads, requests video page 1 and
                    // treats the reply as a refresh.
                    list_news.setVisibility(View.GONE);
                    list_video.setVisibility(View.VISIBLE);
                    lin_no_data.setVisibility(View.GONE);
                    iVideoTempPage = 1;
                    bVideoRefresh = true;
                    myFavorPresenter.getMemberFavoriteList(1, iVideoTempPage, iPageSize);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        myFavorPresenter.detachView();
    }

    /**
     * Binds newsList rows to two layouts: item_news_one for iShowType "1" and item_news_three for
     * every other value.
     */
    class NewsAdapter extends BaseAdapter {

        /**
         * Tells ListView to keep two recycle pools, so a recycled view always comes from the
         * layout that matches its view type.
         */
        private final int TYPE_ITEM_COUNT = 2;
        /**
         * Pixel width for each of the three thumbnails in the three-picture layout. dealWithPic
         * scales the loaded bitmaps to this width.
         */
        private int iWidthForThree;

        public NewsAdapter() {
            // Screen width minus 54dp, split in three. Example: if the window is 1080px wide and
            // 54dp converts to 162px, each thumbnail gets (1080 - 162) / 3 = 306px.
            iWidthForThree = (DensityUtil.getWindowWidth(MyFavorAct.this) - DensityUtil.dip2px(MyFavorAct.this, 54)) / 3;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int i) {
            return newsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps iShowType "1" to view type 0 (single picture). Every other value, empty
            // included, maps to view type 1 (three pictures).
            return newsList.get(position).iShowType.equals("1") ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_ITEM_COUNT;
        }

        /**
         * A null view is inflated from the layout for its type and its child views are cached in a
         * holder stored as the tag. A recycled view gets its holder back from the tag. All fields
         * and listeners are then set again, because the row may have shown a different item. An
         * exception while binding is caught, and the view is returned as far as it was bound.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = getItemViewType(i);
            final KdNews model = newsList.get(i);
            try {
                switch (type) {
                    case 0:
                        // A new holder is made on every call. When the view is recycled, the
                        // holder from getTag replaces it.
                        HolderOne holderOne = new HolderOne();
                        if (view == null) {
                            view = View.inflate(MyFavorAct.this, R.layout.item_news_one, null);
                            holderOne.txt_title = (TextView) view.findViewById(R.id.txt_title);
                            holderOne.img1 = (ImageView) view.findViewById(R.id.img1);
                            holderOne.txt_view = (TextView) view.findViewById(R.id.txt_view);
                            holderOne.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
                            holderOne.txt_like = (TextView) view.findViewById(R.id.txt_like);
                            holderOne.lin_comment = (LinearLayout) view.findViewById(R.id.lin_comment);
                            holderOne.lin_like = (LinearLayout) view.findViewById(R.id.lin_like);
                            holderOne.lin_view = (LinearLayout) view.findViewById(R.id.lin_view);
                            holderOne.lin_wrapper = (LinearLayout) view.findViewById(R.id.lin_wrapper);
                            holderOne.tag_lin = (LinearLayout) view.findViewById(R.id.tag_lin);
                            holderOne.lin_oper = (LinearLayout) view.findViewById(R.id.lin_oper);
                            view.setTag(holderOne);
                        } else {
                            holderOne = (HolderOne) view.getTag();
                        }
                        holderOne.txt_title.setText(model.sTitle);
                        // Content type "1" hides the operation row with the view, like and comment
                        // counts.
                        if (model.iContentType.equals("1")) {
                            holderOne.lin_oper.setVisibility(View.GONE);
                        } else {
                            holderOne.lin_oper.setVisibility(View.VISIBLE);
                        }
                        holderOne.txt_view.setText(model.iVPV);
                        holderOne.txt_like.setText(model.iLike);
                        holderOne.txt_comment.setText(model.iComment);
                        // The single-picture layout loads sPic straight into the ImageView. An
                        // empty URL shows ic_default without any request.
                        if (!TextUtils.isEmpty(model.sPic)) {
                            Picasso.with(MyFavorAct.this).load(model.sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holderOne.img1);
                        } else {
                            holderOne.img1.setImageResource(R.drawable.ic_default);
                        }
                        // The comment, view and like areas all open the news detail for
                        // iContentID. None of them performs its own action here.
                        holderOne.lin_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                            }
                        });
                        holderOne.lin_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                            }
                        });
                        holderOne.lin_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                            }
                        });
                        // Tapping the row opens sUrl in the web view for content type "1". Any
                        // other type opens the news detail by id.
                        holderOne.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (model.iContentType.equals("1")) {
                                    Intent intent = Routers.resolve(MyFavorAct.this, "kandian://WebViewCommonActivity");
                                    intent.putExtra("url", model.sUrl);
                                    startActivity(intent);
                                } else {
                                    Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                                }
                            }
                        });
                        // A recycled row still holds the tag views of its earlier item, so they
                        // are removed before up to three new ones are added.
                        holderOne.tag_lin.removeAllViews();
                        if (!TextUtils.isEmpty(model.sTag1)) {
                            View v = View.inflate(MyFavorAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag1);
                            holderOne.tag_lin.addView(v);
                            // The empty listener makes the tag clickable, so taps on it are
                            // consumed there and don't reach lin_wrapper.
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag2)) {
                            View v = View.inflate(MyFavorAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag2);
                            holderOne.tag_lin.addView(v);
                            // The layout params are read after addView, because the LinearLayout
                            // supplies them then. The 8dp left margin spaces the second and third
                            // tags from the one before.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(MyFavorAct.this, 8), 0, 0, 0);
                            v.setLayoutParams(lp);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag3)) {
                            View v = View.inflate(MyFavorAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag3);
                            holderOne.tag_lin.addView(v);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(MyFavorAct.this, 8), 0, 0, 0);
                            v.setLayoutParams(lp);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        break;
                    // Three-picture layout. It has the same click and tag handling as case 0, but
                    // each picture goes through dealWithPic instead of a direct Picasso load.
                    case 1:
                        HolderThree holderThree = new HolderThree();
                        if (view == null) {
                            view = View.inflate(MyFavorAct.this, R.layout.item_news_three, null);
                            holderThree.txt_title = (TextView) view.findViewById(R.id.txt_title);
                            holderThree.img1 = (ImageView) view.findViewById(R.id.img1);
                            holderThree.img2 = (ImageView) view.findViewById(R.id.img2);
                            holderThree.img3 = (ImageView) view.findViewById(R.id.img3);
                            holderThree.txt_view = (TextView) view.findViewById(R.id.txt_view);
                            holderThree.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
                            holderThree.txt_like = (TextView) view.findViewById(R.id.txt_like);
                            holderThree.lin_comment = (LinearLayout) view.findViewById(R.id.lin_comment);
                            holderThree.lin_like = (LinearLayout) view.findViewById(R.id.lin_like);
                            holderThree.lin_view = (LinearLayout) view.findViewById(R.id.lin_view);
                            holderThree.lin_wrapper = (LinearLayout) view.findViewById(R.id.lin_wrapper);
                            holderThree.tag_lin = (LinearLayout) view.findViewById(R.id.tag_lin);
                            holderThree.lin_oper = (LinearLayout) view.findViewById(R.id.lin_oper);
                            view.setTag(holderThree);
                        } else {
                            holderThree = (HolderThree) view.getTag();
                        }
                        holderThree.txt_title.setText(model.sTitle);
                        if (model.iContentType.equals("1")) {
                            holderThree.lin_oper.setVisibility(View.GONE);
                        } else {
                            holderThree.lin_oper.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(model.sPic)) {
                            // Each of the three pictures loads independently. An empty URL shows
                            // ic_default for that slot only.
                            dealWithPic(model.sPic, holderThree.img1, holderThree);
                        } else {
                            holderThree.img1.setImageResource(R.drawable.ic_default);
                        }
                        if (!TextUtils.isEmpty(model.sPic2)) {
                            dealWithPic(model.sPic2, holderThree.img2, holderThree);
                        } else {
                            holderThree.img2.setImageResource(R.drawable.ic_default);
                        }
                        if (!TextUtils.isEmpty(model.sPic3)) {
                            dealWithPic(model.sPic3, holderThree.img3, holderThree);
                        } else {
                            holderThree.img3.setImageResource(R.drawable.ic_default);
                        }
                        holderThree.txt_view.setText(model.iVPV);
                        holderThree.txt_like.setText(model.iLike);
                        holderThree.txt_comment.setText(model.iComment);
                        holderThree.lin_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                            }
                        });
                        holderThree.lin_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                            }
                        });
                        holderThree.lin_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                            }
                        });
                        holderThree.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (model.iContentType.equals("1")) {
                                    Intent intent = Routers.resolve(MyFavorAct.this, "kandian://WebViewCommonActivity");
                                    intent.putExtra("url", model.sUrl);
                                    startActivity(intent);
                                } else {
                                    Routers.open(MyFavorAct.this, "kandian://NewsDetailAct?id=" + model.iContentID);
                                }
                            }
                        });
                        holderThree.tag_lin.removeAllViews();
                        if (!TextUtils.isEmpty(model.sTag1)) {
                            View v = View.inflate(MyFavorAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag1);
                            holderThree.tag_lin.addView(v);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag2)) {
                            View v = View.inflate(MyFavorAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag2);
                            holderThree.tag_lin.addView(v);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(MyFavorAct.this, 8), 0, 0, 0);
                            v.setLayoutParams(lp);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag3)) {
                            View v = View.inflate(MyFavorAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag3);
                            holderThree.tag_lin.addView(v);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(MyFavorAct.this, 8), 0, 0, 0);
                            v.setLayoutParams(lp);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        break;
                }
            } catch (Exception e) {

            }
            // Returned even if binding threw, so the row keeps the data set before the exception.
            return view;
        }

        /**
         * Loads sPic through a Target and sets the result on imageView, scaled to iWidthForThree
         * wide. imageView shows the placeholder while it loads and the error picture if it fails.
         */
        public void dealWithPic(final String sPic, final ImageView imageView, final HolderThree holder) {
            // Anonymous Target bound to this imageView. Picasso calls onPrepareLoad first, then
            // onBitmapLoaded or onBitmapFailed.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap, iWidthForThree);
                    imageView.setImageBitmap(bitmap1);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    imageView.setImageDrawable(placeHolderDrawable);
                }
            };
            // Picasso holds the Target only weakly, so imageView keeps it while it loads; a recycled
            // row's load for its earlier item is cancelled first.
            Picasso.with(MyFavorAct.this).cancelRequest((Target) imageView.getTag());
            imageView.setTag(target);
            Picasso.with(MyFavorAct.this).load(sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default)
                    .into(target);
        }

        /**
         * View cache for item_news_one, stored as the row view's tag.
         */
        class HolderOne {
            TextView txt_title;
            ImageView img1;
            TextView txt_view;
            TextView txt_like;
            TextView txt_comment;
            LinearLayout lin_comment;
            LinearLayout lin_like;
            LinearLayout lin_view;
            LinearLayout lin_wrapper;
            LinearLayout tag_lin;
            LinearLayout lin_oper;
        }

        /**
         * View cache for item_news_three. It has the same fields as HolderOne plus the second and
         * third ImageViews.
         */
        class HolderThree {
            TextView txt_title;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            TextView txt_view;
            TextView txt_like;
            TextView txt_comment;
            LinearLayout lin_comment;
            LinearLayout lin_like;
            LinearLayout lin_view;
            LinearLayout lin_wrapper;
            LinearLayout tag_lin;
            LinearLayout lin_oper;
        }
    }

    /**
     * Created with the activity, so the runnables it posts run on the main thread, where the list
     * views can be changed.
     */
    private Handler mHandler = new Handler();

    /**
     * Binds videoList rows to item_video using a single view type. Every row action leads to
     * VideoPlayAct, except rows with content type "1", which open the web view.
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int i) {
            return videoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Same inflate-or-reuse holder pattern as NewsAdapter. It also sets the duration text from
         * sTime and uses the video placeholder picture.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final KdVideo model = videoList.get(i);
            try {
                Holder holder = new Holder();
                if (view == null) {
                    view = View.inflate(MyFavorAct.this, R.layout.item_video, null);
                    holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                    holder.img1 = (ImageView) view.findViewById(R.id.img1);
                    holder.txt_view = (TextView) view.findViewById(R.id.txt_view);
                    holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
                    holder.txt_like = (TextView) view.findViewById(R.id.txt_like);
                    holder.lin_comment = (LinearLayout) view.findViewById(R.id.lin_comment);
                    holder.lin_like = (LinearLayout) view.findViewById(R.id.lin_like);
                    holder.lin_view = (LinearLayout) view.findViewById(R.id.lin_view);
                    holder.lin_wrapper = (LinearLayout) view.findViewById(R.id.lin_wrapper);
                    holder.tag_lin = (LinearLayout) view.findViewById(R.id.tag_lin);
                    holder.lin_oper = (LinearLayout) view.findViewById(R.id.lin_oper);
                    holder.txt_duration = (TextView) view.findViewById(R.id.txt_duration);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }
                holder.txt_title.setText(model.sTitle);
                if (model.iContentType.equals("1")) {
                    holder.lin_oper.setVisibility(View.GONE);
                } else {
                    holder.lin_oper.setVisibility(View.VISIBLE);
                }
                holder.txt_view.setText(model.iVPV);
                holder.txt_like.setText(model.iLike);
                holder.txt_duration.setText(model.sTime);
                holder.txt_comment.setText(model.iComment);
                // Uses ic_default_video both as the placeholder and as the error picture, unlike
                // the ic_default used for news.
                if (!TextUtils.isEmpty(model.sPic)) {
                    Picasso.with(MyFavorAct.this).load(model.sPic).placeholder(R.drawable.ic_default_video).error(R.drawable.ic_default_video).into(holder.img1);
                } else {
                    holder.img1.setImageResource(R.drawable.ic_default_video);
                }
                // Resolves the VideoPlayAct route to an Intent and passes the content id as the
                // "id" extra instead of in the URI. The view and like areas below do the same.
                holder.lin_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = Routers.resolve(MyFavorAct.this, "kandian://VideoPlayAct");
                        intent.putExtra("id", model.iContentID);
                        startActivity(intent);
                    }
                });
                holder.lin_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = Routers.resolve(MyFavorAct.this, "kandian://VideoPlayAct");
                        intent.putExtra("id", model.iContentID);
                        startActivity(intent);
                    }
                });
                holder.lin_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = Routers.resolve(MyFavorAct.this, "kandian://VideoPlayAct");
                        intent.putExtra("id", model.iContentID);
                        startActivity(intent);
                    }
                });
                // Same split as for news: content type "1" opens sUrl in the web view, and
                // anything else plays the video by id.
                holder.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.iContentType.equals("1")) {
                            Intent intent = Routers.resolve(MyFavorAct.this, "kandian://WebViewCommonActivity");
                            intent.putExtra("url", model.sUrl);
                            startActivity(intent);
                        } else {
                            Intent intent = Routers.resolve(MyFavorAct.this, "kandian://VideoPlayAct");
                            intent.putExtra("id", model.iContentID);
                            startActivity(intent);
                        }
                    }
                });
                // Clears the tags left over from the row's earlier item before the new ones are
                // added.
                holder.tag_lin.removeAllViews();
                if (!TextUtils.isEmpty(model.sTag1)) {
                    // Video tags use the item_tag_select layout, not item_tag.
                    View v = View.inflate(MyFavorAct.this, R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag1);
                    holder.tag_lin.addView(v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                if (!TextUtils.isEmpty(model.sTag2)) {
                    View v = View.inflate(MyFavorAct.this, R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag2);
                    holder.tag_lin.addView(v);
                    // Margin is set after addView, when the params exist, giving an 8dp gap before
                    // the second tag.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(MyFavorAct.this, 8), 0, 0, 0);
                    v.setLayoutParams(lp);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                if (!TextUtils.isEmpty(model.sTag3)) {
                    View v = View.inflate(MyFavorAct.this, R.layout.item_tag_select, null);
                    TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag3);
                    holder.tag_lin.addView(v);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(MyFavorAct.this, 8), 0, 0, 0);
                    v.setLayoutParams(lp);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (Exception e) {

            }
            return view;
        }

        class Holder {
            TextView txt_title;
            ImageView img1;
            TextView txt_view;
            TextView txt_like;
            TextView txt_comment;
            TextView txt_duration;
            LinearLayout lin_comment;
            LinearLayout lin_like;
            LinearLayout lin_view;
            LinearLayout lin_wrapper;
            LinearLayout tag_lin;
            LinearLayout lin_oper;
        }
    }

    /**
     * Pull-to-refresh for news: restarts from page 1 and marks the reply to replace the list.
     */
    class NewsRefreshListener implements RefreshListView.OnRefreshListener {
        public NewsRefreshListener() {
        }

        @Override
        public void onRefresh() {
            // Resetting the pending page means a successful reply sets iNewsPage back to 1 as
            // well.
            iNewsTempPage = 1;
            bNewsRefresh = true;
            myFavorPresenter.getMemberFavoriteList(0, iNewsTempPage, iPageSize);
        }
    }

    /**
     * Stops paging once the list holds as many rows as the last record count. Otherwise it
     * requests the page after the last committed one.
     */
    class NewsLoadMoreListener implements RefreshListView.OnLoadMoreListener {
        public NewsLoadMoreListener() {
        }

        @Override
        public void onLoadMore() {
            // Example: with a record count of 20 and 20 rows loaded, no request is made. With 16
            // rows loaded, page 3 is requested.
            if (newsList.size() >= newsRecordCount) {
                list_news.onLoadMoreComplete();
                // The load-more state ends at once, and the no-more-data state follows 500 ms
                // later through mHandler on the main thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list_news.setNoMoreData();
                    }
                }, 500);
            } else {
                // Counts from the committed iNewsPage, not from the last requested page. A failed
                // load-more therefore retries the same page number.
                iNewsTempPage = iNewsPage;
                iNewsTempPage++;
                bNewsRefresh = false;
                myFavorPresenter.getMemberFavoriteList(0, iNewsTempPage, iPageSize);
            }
        }
    }

    /**
     * Pull-to-refresh for video: requests page 1 with type 1, and the reply replaces videoList.
     */
    class VideoRefreshListener implements RefreshListView.OnRefreshListener {
        public VideoRefreshListener() {
        }

        @Override
        public void onRefresh() {
            iVideoTempPage = 1;
            bVideoRefresh = true;
            myFavorPresenter.getMemberFavoriteList(1, iVideoTempPage, iPageSize);
        }
    }

    /**
     * Load-more for video. It works like NewsLoadMoreListener, using videoList, videoRecordCount
     * and the video page counters.
     */
    class VideoLoadMoreListener implements RefreshListView.OnLoadMoreListener {
        public VideoLoadMoreListener() {
        }

        @Override
        public void onLoadMore() {
            // Example: with a video record count of 5, a first page of 5 rows already satisfies
            // this check, so no second request is sent.
            if (videoList.size() >= videoRecordCount) {
                list_video.onLoadMoreComplete();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list_video.setNoMoreData();
                    }
                }, 500);
            } else {
                // Next page after the committed one. Example: iVideoPage 2 leads to a request for
                // page 3 with bVideoRefresh false, so the reply is appended.
                iVideoTempPage = iVideoPage;
                iVideoTempPage++;
                bVideoRefresh = false;
                myFavorPresenter.getMemberFavoriteList(1, iVideoTempPage, iPageSize);
            }
        }
    }
}
