/*
 * Shows one news article with its recommended items, ads and paged comments, all fetched through
 * NewsDetailPresenter, whose NewsDetailView callbacks fill the views as each reply arrives. The
 * article body is wrapped in a small HTML page and rendered in the embedded WebView. Like,
 * favorite, reply and delete actions go back through the presenter, and the shared toCommentModel
 * field tells each reply callback whether the action was on the article itself (null) or on one
 * comment. Comment text comes in as a String event on the application event bus. A one-second
 * ticker and the scroll-to-bottom callback together send a read log once enough time has passed
 * and the bottom has been reached; success shows the coin reward and stops the ticker.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.BitmapUtil;
import com.briratec.kandian.common.util.Constants;
import com.briratec.kandian.common.util.DateUtils;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.common.util.Util;
import com.briratec.kandian.common.widget.CircleImageView;
import com.briratec.kandian.common.widget.NoScrollListView;
import com.briratec.kandian.common.widget.RefreshListView;
import com.briratec.kandian.common.widget.SmartScrollView;
import com.briratec.kandian.common.widget.Techniques;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.NewsComment;
import com.briratec.kandian.model.NewsDetail;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.NewsDetailPresenter;
import com.briratec.kandian.ui.view.WebViewWithProgress;
import com.briratec.kandian.view.NewsDetailView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Router("NewsDetailAct")
public class NewsDetailAct extends BaseActivity implements NewsDetailView,SmartScrollView.ISmartScrollChangedListener, RefreshListView.OnLoadMoreListener {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.img1)
    ImageView img1;

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_source)
    TextView txt_source;
    @BindView(R.id.txt_read_count)
    TextView txt_read_count;
    @BindView(R.id.txt_view_times)
    TextView txt_view_times;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.load_more)
    TextView load_more;
    @BindView(R.id.img_like)
    ImageView img_like;
    @BindView(R.id.txt_like_count)
    TextView txt_like_count;
    @BindView(R.id.img_collect)
    ImageView img_collect;
    @BindView(R.id.txt_collect_count)
    TextView txt_collect_count;
    @BindView(R.id.list_news)
    NoScrollListView list_news;
    @BindView(R.id.list_content)
    NoScrollListView list_content;
    @BindView(R.id.lin_more)
    LinearLayout lin_more;
    @BindView(R.id.lin_remark)
    LinearLayout lin_remark;

    @BindView(R.id.comment_lin)
    LinearLayout comment_lin;
    @BindView(R.id.lin_read)
    RelativeLayout lin_read;
    @BindView(R.id.lin_like)
    RelativeLayout lin_like;
    @BindView(R.id.lin_collect)
    RelativeLayout lin_collect;

    @BindView(R.id.lin_ad)
    LinearLayout lin_ad;
    @BindView(R.id.tag_lin)
    LinearLayout tag_lin;

    /**
     * Its getMemberNo() returning empty is treated as "not logged in" by every like and favorite
     * handler, which then open the login route instead of calling the presenter.
     */
    private SharePreferenceUtil sharePreferenceUtil; // 缓存工具类
    @BindView(R.id.scroll_content)
    SmartScrollView scroll_content;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    @BindView(R.id.lin_bottom)
    LinearLayout lin_bottom;

    @BindView(R.id.kandian_webview)
    WebViewWithProgress kandian_webview;

    // 右上角
    @BindView(R.id.btn_setting)
    ImageView btn_setting;
    @BindView(R.id.rela_share)
    RelativeLayout rela_share;
    @BindView(R.id.txt_read_coin)
    TextView txt_read_coin;


    /**
     * Kept as the raw extra string and passed through Integer.parseInt at each request, so a
     * non-numeric id makes every comment request throw.
     */
    private String id;
    private NewsDetailPresenter newsDetailPresenter;

    /**
     * Null until onGetNewsDetail delivers a model; the share, like and collect clicks check for
     * null and do nothing until then.
     */
    private NewsDetail newsDetail;
    /**
     * Only appended to by onGetKdNews and never cleared here, so a second delivery adds its items
     * after the first.
     */
    private List<KdNews> kdNewsList = new ArrayList<>();
    private NewsAdapter mAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Comment paging state: iPage is the last page whose reply has arrived, tempPage the page
     * being requested. Example: after page 1 arrives iPage is 1; "load more" sets tempPage to 2,
     * and onGetComments copies 2 into iPage when that page comes back.
     */
    private int pageSize = 8;
    private int iPage = 1;
    private int tempPage = 1;
    /**
     * Holds both levels in arrival order; CommentAdapter searches it by iParentID to find each
     * top-level comment's replies.
     */
    private List<NewsComment> newsCommentList = new ArrayList<>(); // 所有的评论（包括子评论和主评论）
    /**
     * Only entries whose iParentID is "0"; its size is the comment list's row count.
     */
    private List<NewsComment> realCommentList = new ArrayList<>(); // 真正显示的评论（主评论）
    /**
     * Compared against newsCommentList.size() in onLoadMore to decide whether another page exists.
     */
    private int recordCount = 0; // 总条数
    private boolean bRefresh = false; // 区分出是刷新还是加载更多，true为刷新

    /**
     * Shared target for the next server reply: null means the article itself, otherwise the
     * comment being replied to, liked or deleted. Every click that starts such an action sets or
     * clears it first, and onMessageEvent, onLikeComment, onUnLikeComment and onDeleteNewsComment
     * read it.
     */
    private NewsComment toCommentModel;

    /**
     * Formats the begin and end times sent with the read log; SimpleDateFormat keeps internal
     * state, and here it is only used from main-thread callbacks.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private HtmlSpanner htmlSpanner = new HtmlSpanner();

    /**
     * startTime is fixed in onCreate; bOverTime turns true once the ticker sees the reading
     * threshold passed; bScrollBottom turns true on the first bottom scroll. None of them is reset
     * afterward.
     */
    private long startTime;
    private boolean bOverTime;
    private boolean bScrollBottom;


    /**
     * Created on the thread that builds the activity and used both to schedule timeTicker and for
     * messages; a message with what 1 must carry a Spannable, and every other what is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                txt_content.setText((Spannable) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading time is measured from here, before any content has loaded.
        startTime = System.currentTimeMillis();
        bOverTime = false;

        // The presenter is attached before the layout is set, so its view must not receive
        // callbacks until initData runs further down, after the views are bound.
        newsDetailPresenter = new NewsDetailPresenter();
        newsDetailPresenter.attachView(this);

        setContentView(R.layout.news_detai_act);

        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Registration makes onMessageEvent receive String events; it is undone in onDestroy.
        BaseApplication.commonEventBus.register(this);

        sharePreferenceUtil = new SharePreferenceUtil();

        // Without this listener onScrolledToBottom never fires, and the read log could never be
        // sent.
        scroll_content.setScanScrollChangedListener(this);

        btn_setting.setVisibility(View.VISIBLE);
        btn_setting.setImageResource(R.drawable.icon_share);
        btn_back.setVisibility(View.VISIBLE);
        titleName.setText("看点精选");

        id = getIntent().getStringExtra("id");

        // Both adapters read the activity's lists directly, so filling a list and calling
        // notifyDataSetChanged is all a callback needs to do.
        mAdapter = new NewsAdapter();
        list_news.setAdapter(mAdapter);

        commentAdapter = new CommentAdapter();
        list_content.setAdapter(commentAdapter);


        // JavaScript, automatic window opening, wide viewport with overview mode and pinch zoom
        // are switched on for the article page rendered below.
        WebSettings settings = kandian_webview.getWebView().getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true); // 可以支持执行js脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 可以自动打开窗口
        settings.setLoadWithOverviewMode(true);
        // 下面两个方法，可以设置页面支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // 遇到url，强制不跳转到浏览器。
        kandian_webview.getWebView().setWebViewClient(new WebViewClient(){
            // Loads every link inside the same WebView and returns true, so navigation stays in
            // this screen and is not handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//载入网页
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 开始加载网页时要执行的动作
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 网页加载完成时要执行的动作
            }

            // Any page load error shows a short "poor network" toast, then falls through to the
            // default handling.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(NewsDetailAct.this,"网络不给力",Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });



        // Sends the four first requests; the ticker then starts one second later and keeps
        // rescheduling itself.
        initData();
        mHandler.postDelayed(timeTicker, 1000);


        // 将scrollview移到最顶部
        scroll_content.postDelayed(new Runnable() {
            // Runs once, half a second after creation, to reset the scroll position to the top;
            // content that arrives later can still move it.
            @Override
            public void run() {
                scroll_content.fullScroll(View.FOCUS_UP);
            }
        }, 500);

    }

    /**
     * Despite its parameter name, url holds HTML markup, not an address; loadData renders it with
     * a UTF-8 text/html mime type, and the null encoding means the markup is not base64.
     */
    public void loadurl(final WebView view, final String url) {
        // 根据src设置HTML
        view.loadData( url,"text/html; charset=UTF-8", null);
    }

    /**
     * Analytics session tracking is paired: each onResume report is matched by the onPause report
     * below.
     */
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

    /**
     * Undoes what onCreate set up: event bus registration, the self-rescheduling ticker and the
     * presenter link.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.commonEventBus.unregister(this);
        // timeTicker posts itself again every second, so without this removal it would keep
        // running after the activity is gone.
        mHandler.removeCallbacks(timeTicker);

        newsDetailPresenter.detachView();
    }

    /**
     * Sends the detail, recommended list, ads and first comment page (tempPage 1, eight per page)
     * requests. Their replies come back through separate callbacks in no order set here. A
     * non-numeric id throws at the first parse, before any request is sent, and the catch hides
     * it.
     */
    private void initData() {
        try {
            newsDetailPresenter.getNewsDetail(Integer.parseInt(id));
            newsDetailPresenter.getRecommendInfoList(Integer.parseInt(id));
            newsDetailPresenter.getADList();
            newsDetailPresenter.getInfoComment(Integer.parseInt(id),tempPage,pageSize);
        } catch (Exception e) {
        }
    }

    /**
     * Single handler for the header, the bottom bar and the "more comments" row; the like, collect
     * and share cases do nothing until the article detail has arrived.
     */
    @OnClick({R.id.btn_back, R.id.lin_like, R.id.btn_setting, R.id.comment_lin, R.id.lin_collect, R.id.lin_more, R.id.lin_read,R.id.rela_share})
    public void onClick(View view) {
        String url;

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            // Clearing the target means the text that later comes back through onMessageEvent is
            // posted as a top-level comment on the article; type 0 and iType 0 ask the pop-up for
            // that mode.
            case R.id.comment_lin:
                toCommentModel = null;
                url = "kandian://DetailPopUpActivity?type=" + 0+"&iType="+0;
                Routers.open(this, url);
                break;

            // Like state comes as the strings "0" or "1"; any other value makes the click do
            // nothing. Both branches need a logged-in member, otherwise they open the login
            // screen.
            case R.id.lin_like:
                if (newsDetail == null) { // 详情还没返回
                    break;
                }
                if (newsDetail.iLiked.equals("0")) { // 未喜欢
                    if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
                        Routers.open(NewsDetailAct.this, "kandian://LoginAct");
                    } else {
                        toCommentModel = null;
                        // First argument 0 and comment id 0 address the article itself; the
                        // comment rows call the same method with 1 and the comment's ID. The
                        // target is cleared so onLikeComment updates the article's icon and count.
                        newsDetailPresenter.likeComment(0,Integer.parseInt(newsDetail.iID),0);
                    }
                } else if (newsDetail.iLiked.equals("1")) {
                    if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
                        Routers.open(NewsDetailAct.this, "kandian://LoginAct");
                    } else {
                        toCommentModel = null;
                        newsDetailPresenter.unLikeComment(0,Integer.parseInt(newsDetail.iID),0);
                    }
                }
                break;

            // Same login and state rules as the like case, but on iFavorited, with onAddFavorite
            // or onDelFavorite handling the reply.
            case R.id.lin_collect:
                if (newsDetail == null) { // 详情还没返回
                    break;
                }
                if (newsDetail.iFavorited.equals("0")) {
                    if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
                        Routers.open(NewsDetailAct.this, "kandian://LoginAct");
                    } else {
                        toCommentModel = null;
                        newsDetailPresenter.addFavorite(Integer.parseInt(newsDetail.iID));
                    }
                } else if (newsDetail.iFavorited.equals("1")) {
                    if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
                        Routers.open(NewsDetailAct.this, "kandian://LoginAct");
                    } else {
                        toCommentModel = null;
                        newsDetailPresenter.delFavorite(Integer.parseInt(newsDetail.iID));
                    }
                }
                break;

            // Acts only while the label still reads "load more"; once onGetComments has shown "no
            // more data", clicks here send nothing.
            case R.id.lin_more:
                if (load_more.getText().toString().equals(getResources().getString(R.string.p2refresh_head_load_more))) {
                    bRefresh = false; // 刷新标志
                    // The next page is derived from the last delivered page, not from tempPage, so
                    // a request whose reply never came is simply asked for again. Example: iPage 2
                    // gives a request for page 3.
                    tempPage = iPage;
                    tempPage++;
                    newsDetailPresenter.getInfoComment(Integer.parseInt(id),tempPage,pageSize);
                }
                break;

            case R.id.lin_read:
                toCommentModel = null;
                url = "kandian://DetailPopUpActivity?type=" + 0+"&iType="+0;
                Routers.open(this, url);
                break;

            // Both the header icon and the share area open the pop-up in share mode (type "1")
            // with the article id, title, picture and the status bar height as strings.
            case R.id.btn_setting:
            case R.id.rela_share:
                if (newsDetail == null) { // 详情还没返回
                    break;
                }
                Intent intent = Routers.resolve(this, "kandian://DetailPopUpActivity");
                intent.putExtra("type", "1");
                intent.putExtra("iID",newsDetail.iID);
                intent.putExtra("title",newsDetail.sTitle);
                intent.putExtra("pic",newsDetail.sPic);
                intent.putExtra("height",""+ Util.getStatusBarHeight(this));
                startActivity(intent);
                break;
        }
    }

    /**
     * Any String posted on the common bus is treated as comment text and delivered on the main
     * thread. With a target set it is sent as a reply (type 1) to that comment's ID, otherwise as
     * a top-level comment (type 0, parent 0). Both use newsDetail.iID, so the detail must have
     * arrived first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String content) {
        if(toCommentModel!=null) {
            newsDetailPresenter.commentNews(1,Integer.parseInt(newsDetail.iID),Integer.parseInt(toCommentModel.ID),content);
        }else {
            newsDetailPresenter.commentNews(0,Integer.parseInt(newsDetail.iID),0,content);
        }
    }

    /**
     * Stores the model for later clicks and fills the header, picture, tags, HTML body, counters
     * and like/favorite icons. A null model is ignored. Everything sits in one try block, so a
     * failure partway leaves the earlier views filled and skips the rest.
     */
    @Override
    public void onGetNewsDetail(NewsDetail model) {
        if(model!=null) {
            this.newsDetail = model;
            try {
                txt_title.setText(model.sTitle);
                txt_source.setText(model.sSource);
                txt_view_times.setText("阅读:" + model.iVPV);
                //计算比例
                if (TextUtils.isEmpty(model.sPic)) {
                    img1.setImageResource(R.drawable.ic_default_video);
                } else {
                    // Scales the downloaded picture to the window width minus 34 dp. Example: on a
                    // 1080 px wide screen where 34 dp is 102 px, the bitmap is scaled to 978 px
                    // wide.
                    Target target = new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            int iWidthForOne = DensityUtil.getWindowWidth(NewsDetailAct.this) - DensityUtil.dip2px(NewsDetailAct.this, 34);

                            Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidthCommon(bitmap, iWidthForOne);
                            img1.setImageBitmap(bitmap1);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    img1.setTag(target); // Picasso holds the Target only weakly
                    Picasso.with(this).load(model.sPic).placeholder(R.drawable.ic_default_video).error(R.drawable.ic_default_video).into(target);
                }

                // Cleared first so a repeated detail delivery does not stack a second set of tags.
                tag_lin.removeAllViews();
                // Up to three tags are added, each only if non-empty; the second and third get an
                // 8 dp left margin.
                if(!TextUtils.isEmpty(model.sTag1)) {
                    View v1 = View.inflate(this, R.layout.item_tag, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag1);
                    tag_lin.addView(v1);
                    v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                if(!TextUtils.isEmpty(model.sTag2)) {
                    View v1 = View.inflate(this, R.layout.item_tag, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag2);
                    tag_lin.addView(v1);
                    // The inflated tag has no layout params until addView gives it the
                    // LinearLayout's defaults, so the margin can only be set after it is added.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(this, 8), 0, 0, 0);
                    v1.setLayoutParams(lp);
                    v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                if(!TextUtils.isEmpty(model.sTag3)) {
                    View v1 = View.inflate(this, R.layout.item_tag, null);
                    TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                    txt_tag.setText(model.sTag3);
                    tag_lin.addView(v1);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                    lp.setMargins(DensityUtil.dip2px(this, 8), 0, 0, 0);
                    v1.setLayoutParams(lp);
                    v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }


                // sContent is inserted as-is between fixed markup: a viewport that pins the scale
                // at 1.0 and a grey body text color.
                String htmlStr = "<html><header><meta name=\"viewport\" content=\"width=device-width,"+
                        "initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, " +
                        "user-scalable=no\"/> </header> <body style=\"color:#666666\">" + model.sContent + "</body></html>";


                // WebView 来加载html
                loadurl(kandian_webview.getWebView(),htmlStr);

                // Counters arrive as strings and are shown as they are; txt_read_count shows the
                // comment count.
                txt_read_count.setText(model.iComment);
                txt_like_count.setText(model.iLike);

                // Icons follow the string flags; anything other than "1" shows the unselected
                // icon.
                if (newsDetail.iFavorited.equals("1")) {
                    img_collect.setImageResource(R.drawable.ic_comment_collect_ok);
                } else {
                    img_collect.setImageResource(R.drawable.ic_comment_collect);
                }

                if (newsDetail.iLiked.equals("1")) {
                    img_like.setImageResource(R.drawable.ic_comment_like_ok);
                } else {
                    img_like.setImageResource(R.drawable.ic_comment_like);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends each recommended item and refreshes the list. A null list throws inside the try and
     * is ignored, leaving the list as it was.
     */
    @Override
    public void onGetKdNews(List<KdNews> dataList, int recordCount) {
        try {
            for (int i = 0; i < dataList.size(); i++) {
                KdNews p = dataList.get(i);
                kdNewsList.add(p);
            }
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){}
    }

    /**
     * Builds the ad views directly into lin_ad, which is not cleared first, so each delivery
     * appends. Only show types "1" (one picture) and "3" (three pictures) produce views; other
     * entries are skipped.
     */
    @Override
    public void onGetADs(List<KdNews> adList, int recordCount) {
        try {
            if(adList!=null) {
                // Three-picture width: (window width − 54 dp) / 3. Example: 1080 px with 54 dp at
                // 162 px gives 918 / 3 = 306 px per picture.
                final int iWidthForThree = (DensityUtil.getWindowWidth(this) - DensityUtil.dip2px(this, 70 - 16)) / 3;
                final int iWidthForOne = DensityUtil.getWindowWidth(this) - DensityUtil.dip2px(this, 34);

                for (int i = 0; i < adList.size(); i++) {
                    final KdNews model = adList.get(i);
                    // Each Target captures its own final ImageView, so a late bitmap always lands
                    // in the view made for that ad.
                    if (model.iShowType.equals("1")) {
                        View v1 = View.inflate(this, R.layout.item_ad_one, null);
                        final ImageView img1 = (ImageView) v1.findViewById(R.id.img1);
                        if (!TextUtils.isEmpty(model.sPic)) {
                            Target target = new Target() {

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap, iWidthForOne);
                                    img1.setImageBitmap(bitmap1);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            img1.setTag(target); // Picasso holds the Target only weakly
                            Picasso.with(this).load(model.sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);

                        } else {
                            img1.setImageResource(R.drawable.ic_default);
                        }


                        // Added before the margin is set, since layout params exist only after
                        // addView. The i != 0 test counts positions in adList, not views already
                        // added.
                        lin_ad.addView(v1);
                        if (i != 0) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
                            v1.setLayoutParams(lp);
                        }
                        // Opens the ad's sUrl in the in-app web page screen; this activity stays
                        // underneath.
                        v1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = Routers.resolve(NewsDetailAct.this, "kandian://WebViewCommonActivity");
                                intent.putExtra("url", model.sUrl);
                                startActivity(intent);
                            }
                        });


                    } else if (model.iShowType.equals("3")) {
                        // Each of the three pictures loads on its own; an empty address shows the
                        // default drawable in that slot only.
                        View v1 = View.inflate(this, R.layout.item_ad_three, null);
                        final ImageView img1 = (ImageView) v1.findViewById(R.id.img1);
                        final ImageView img2 = (ImageView) v1.findViewById(R.id.img2);
                        final ImageView img3 = (ImageView) v1.findViewById(R.id.img3);
                        if (!TextUtils.isEmpty(model.sPic)) {
                            Target target = new Target() {

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap, iWidthForThree);
                                    img1.setImageBitmap(bitmap1);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            img1.setTag(target); // Picasso holds the Target only weakly
                            Picasso.with(this).load(model.sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);

                        } else {
                            img1.setImageResource(R.drawable.ic_default);
                        }
                        if (!TextUtils.isEmpty(model.sPic2)) {
                            Target target = new Target() {

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap, iWidthForThree);
                                    img2.setImageBitmap(bitmap1);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            img2.setTag(target); // Picasso holds the Target only weakly
                            Picasso.with(this).load(model.sPic2).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);

                        } else {
                            img2.setImageResource(R.drawable.ic_default);
                        }
                        if (!TextUtils.isEmpty(model.sPic3)) {
                            Target target = new Target() {

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap, iWidthForThree);
                                    img3.setImageBitmap(bitmap1);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            img3.setTag(target); // Picasso holds the Target only weakly
                            Picasso.with(this).load(model.sPic3).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);

                        } else {
                            img3.setImageResource(R.drawable.ic_default);
                        }
                        // Before every ad except the first in adList, a 0.5 dp full-width divider
                        // with a 5 dp top margin is added, then the ad itself also gets a 5 dp top
                        // margin.
                        if (i != 0) {
                            View v2 = new View(this);
                            v2.setBackgroundColor(getResources().getColor(R.color.sep_line_color));
                            lin_ad.addView(v2);
                            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) v2.getLayoutParams();
                            lp2.setMargins(0, DensityUtil.dip2px(this, 5), 0, 0);
                            lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            lp2.height = DensityUtil.dip2px(this, 0.5f);
                            v2.setLayoutParams(lp2);
                        }


                        lin_ad.addView(v1);
                        if (i != 0) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(0, DensityUtil.dip2px(this, 5), 0, 0);
                            v1.setLayoutParams(lp);
                        }
                        v1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = Routers.resolve(NewsDetailAct.this, "kandian://WebViewCommonActivity");
                                intent.putExtra("url", model.sUrl);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * Takes one page of comments. A total of 0 hides the "more" row, and an empty page switches
     * the label to "no more data", which stops the lin_more click from requesting again.
     */
    @Override
    public void onGetComments(List<NewsComment> dataList, int recordCount) {

        this.recordCount = recordCount;

        if (recordCount == 0) {
            lin_more.setVisibility(View.GONE);
        }

        if (dataList.size() == 0) {
            load_more.setText(R.string.p2refresh_refresh_nomoredata);
        }

        // The requested page becomes the current page even when it came back empty. Example: page
        // 3 returns nothing, iPage becomes 3 and the label says there is no more data.
        iPage = tempPage;

        try {
            // A refresh, set by onCommentNews after a successful post, drops every loaded comment
            // before page 1 is added back; the flag is reset so later pages append.
            if (bRefresh) { // 是刷新，刷新前，先清 list
                newsCommentList.clear();
                realCommentList.clear();
                bRefresh = false;
            }


            // Every entry goes into newsCommentList, and only entries whose iParentID is "0" also
            // go into realCommentList. Replies are matched to their parents later, when each row
            // is drawn.
            for (int i = 0; i < dataList.size(); i++) {
                NewsComment p = dataList.get(i);
                newsCommentList.add(p);
                if (p.iParentID.equals("0")) {
                    realCommentList.add(p);
                }
            }
            commentAdapter.notifyDataSetChanged();
        }catch (Exception e){}
    }

    /**
     * Only status "0" reloads: paging restarts at page 1 with the refresh flag set, so after a
     * post only the first eight comments are shown again. Status "-1" shows a generic error toast;
     * other statuses do nothing.
     */
    @Override
    public void onCommentNews(String status) {
        if(status.equals("0")) {
            bRefresh = true;
            tempPage = 1;
            iPage = 1;
            newsDetailPresenter.getInfoComment(Integer.parseInt(id),tempPage,pageSize);
        }else if(status.equals("-1")){
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the comment held in toCommentModel from both lists by ID. A top-level comment
     * disappears from realCommentList, and its replies stay in newsCommentList but are no longer
     * drawn, since no row has their parent ID.
     */
    @Override
    public void onDeleteNewsComment(String status) {
        if(status.equals("0")) {
            if(toCommentModel!=null) {
                for (NewsComment item : realCommentList) {
                    if (item.ID.equals(toCommentModel.ID)) { // 说明是主评论
                        realCommentList.remove(item);
                        commentAdapter.notifyDataSetChanged();
                        // Stopping right after the removal is needed: continuing a for-each over
                        // the same ArrayList after remove() would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }

                for (NewsComment item : newsCommentList) {
                    if (item.ID.equals(toCommentModel.ID)) {
                        newsCommentList.remove(item);
                        commentAdapter.notifyDataSetChanged();

                        break;
                    }
                }
            }
        }else if(status.equals("-1")){
            Toast.makeText(this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Status "0" with no target updates the article: flag "1", selected icon and the counter
     * raised by one (example "12" becomes "13"); iLike must be a decimal integer string. With a
     * target, only the matching top-level comment's flag changes, and its shown count stays the
     * same.
     */
    @Override
    public void onLikeComment(String status) {
        if(status.equals("0")) {
            if (toCommentModel==null) { // 主评论

                newsDetail.iLiked = "1";
                img_like.setImageResource(R.drawable.ic_comment_like_ok);

                // 增加总喜欢的数量
                newsDetail.iLike = "" + (Integer.parseInt(newsDetail.iLike) + 1);
                txt_like_count.setText(newsDetail.iLike);
            }else {
                for (NewsComment item : realCommentList) {
                    if (item.ID.equals(toCommentModel.ID)) {
                        item.iLiked = "1";
                    }
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirror of onLikeComment: the article flag goes to "0" and the counter drops by one (example
     * "13" becomes "12"), or the targeted top-level comment's flag is cleared.
     */
    @Override
    public void onUnLikeComment(String status) {
        if(status.equals("0")) {
            if (toCommentModel==null) { // 主评论

                newsDetail.iLiked = "0";
                img_like.setImageResource(R.drawable.ic_comment_like);

                newsDetail.iLike = "" + (Integer.parseInt(newsDetail.iLike) - 1);
                txt_like_count.setText(newsDetail.iLike);
            }else{
                for (NewsComment item : realCommentList) {
                    if (item.ID.equals(toCommentModel.ID)) {
                        item.iLiked = "0";
                    }
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the flag and icon change on success; txt_collect_count is not updated here.
     */
    @Override
    public void onAddFavorite(String status) {
        if(status.equals("0")) {
            newsDetail.iFavorited = "1";
            img_collect.setImageResource(R.drawable.ic_comment_collect_ok);
        }
    }

    @Override
    public void onDelFavorite(String status) {
        if(status.equals("0")) {
            newsDetail.iFavorited = "0";
            img_collect.setImageResource(R.drawable.ic_comment_collect);
        }
    }

    /**
     * Status "0" means the read reward was granted: a toast, a PostMsg with code 7 and the coin
     * amount on the common bus, and a floating "+coins" label that fades upward over 800 ms.
     */
    @Override
    public void onAddReadLog(String status) {
        if(status.equals("0")) {
            Toast.makeText(this, "+" + newsDetail.iReadCoin + "K币", Toast.LENGTH_SHORT).show();
            BaseApplication.commonEventBus.post(new PostMsg(7,newsDetail.iReadCoin));

            txt_read_coin.setVisibility(View.VISIBLE);
            txt_read_coin.setText("+"+newsDetail.iReadCoin+"K币");

            Techniques.FloatUpFadeOut.getAnimator().setDuration(800).setInterpolator(new AccelerateInterpolator()).animate(txt_read_coin, NewsDetailAct.this);
            // Stopping the ticker ends the repeated read log requests. Statuses "1" and "2" stop
            // it too, without a reward; any other reply leaves it running, so the request is sent
            // again on the next tick.
            mHandler.removeCallbacks(timeTicker);
        }else if(status.equals("1") || status.equals("2")){
            mHandler.removeCallbacks(timeTicker);
        }
    }

    /**
     * Generic errors go to the base activity's handling unchanged.
     */
    @Override
    public void onError(String resultCode, String resultMsg) {
        super.onError(resultCode,resultMsg);
    }

    /**
     * Any failing interface, whichever it is, replaces the whole article with the no-data panel
     * and hides the bottom bar; interfaceName is not looked at.
     */
    @Override
    public void onErrorCode(String interfaceName, String resultCode, String resultMsg) {
        scroll_content.setVisibility(View.GONE);
        lin_no_data.setVisibility(View.VISIBLE);
        lin_bottom.setVisibility(View.GONE);
    }

    /**
     * The bottom flag stays set for the rest of the activity's life. If the time threshold has
     * already passed, the log is sent at once with the creation time and now as begin and end;
     * otherwise the ticker sends it once the threshold is reached. Needs newsDetail to be loaded.
     */
    @Override
    public void onScrolledToBottom() {
        bScrollBottom = true;

        if (bOverTime) {

            String beginTime = format.format(new Date(startTime));
            String endTime = format.format(new Date(System.currentTimeMillis()));

            newsDetailPresenter.addReadLog(Integer.parseInt(newsDetail.iID),beginTime,endTime);
        }
    }

    @Override
    public void onScrolledToTop() {
    }

    /**
     * Requests another page only while fewer comments are held than the server total. Example:
     * recordCount 20 with 16 held asks for page iPage + 1; with 20 held no request is made.
     */
    @Override
    public void onLoadMore() {
        if (newsCommentList.size() >= recordCount) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 500);
        } else {

            tempPage = iPage;
            tempPage++;
            bRefresh = false; // 加载更多标志
            //获取网络数据
            newsDetailPresenter.getInfoComment(Integer.parseInt(id),tempPage,pageSize);
        }
    }


    /**
     * One row per top-level comment; each row also lists, inline, the replies found for it in
     * newsCommentList. All rows use the same layout, so any recycled view can be reused.
     */
    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return realCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return realCommentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses the row and its Holder, then binds text, avatar, delete and like state.
         * It rebuilds the reply block and resets the click listeners each time, so a recycled row
         * keeps nothing from its previous comment.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(NewsDetailAct.this, R.layout.item_content, null);
                holder.head = (CircleImageView) convertView.findViewById(R.id.img_head);
                holder.txt_nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
                holder.txt_view_times = (TextView) convertView.findViewById(R.id.txt_view_times);
                holder.txt_like_times = (TextView) convertView.findViewById(R.id.txt_like_times);
                holder.view_other_line = convertView.findViewById(R.id.view_other_line);
                holder.lin_other_comment = (LinearLayout) convertView.findViewById(R.id.lin_other_comment);
                holder.img_view = (ImageView) convertView.findViewById(R.id.img_view);
                holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
                holder.txt_del = (TextView) convertView.findViewById(R.id.txt_del);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }




            // Binding errors from this row's data are caught, so a bad entry leaves a partly
            // filled row instead of breaking the list.
            try {
                final NewsComment model = realCommentList.get(position);


                // Avatars load directly into the circular ImageView; an empty address shows the
                // default head.
                if (TextUtils.isEmpty(model.sPic)) {
                    holder.head.setImageResource(R.drawable.ic_default_head);
                } else {
                    Picasso.with(NewsDetailAct.this).load(model.sPic).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(holder.head);
                }

                holder.txt_nickname.setText(TextUtils.isEmpty(model.sNickName) ? "匿名用户" : model.sNickName);
                holder.txt_time.setText(DateUtils.getTimeFormatText(model.dDatetime));
                holder.txt_content.setText(model.sContent);
                holder.txt_view_times.setText(model.iComment);
                holder.txt_like_times.setText(model.iLike);

                // The delete action shows only when iIsMine is not "0"; clicking it makes this
                // comment the target, so onDeleteNewsComment knows what to remove.
                if(model.iIsMine.equals("0")){
                    holder.txt_del.setVisibility(View.GONE);
                }else{
                    holder.txt_del.setVisibility(View.VISIBLE);
                    holder.txt_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 删除自己的主评论
                            toCommentModel = model;
                            newsDetailPresenter.deleteNewsComment(Integer.parseInt(model.ID));
                        }
                    });
                }

                // 将子评论显示到lin_other_comment 容器里。

                int count = 0;
                // Replies are found by a full scan of newsCommentList for each row drawn, matching
                // iParentID to this comment's ID. Only direct replies match. Example: for ID "5",
                // every entry with parent "5" is listed in arrival order.
                List<NewsComment> subComments = new ArrayList<NewsComment>();
                for (NewsComment item : newsCommentList) {
                    if (item.iParentID.equals(model.ID)) {
                        count++;
                        subComments.add(item);
                    }
                }


                // Cleared each time because a recycled row may still hold the reply views of the
                // comment it showed before.
                holder.lin_other_comment.removeAllViews();
                if (count == 0) {
                    holder.view_other_line.setVisibility(View.GONE);
                    holder.lin_other_comment.setVisibility(View.GONE);
                } else {
                    holder.view_other_line.setVisibility(View.VISIBLE);
                    holder.lin_other_comment.setVisibility(View.VISIBLE);

                    // 有子评论，遍历，动态生成TextView添加到lin_other_comment 子控件中
                    for (int j = 0; j < count; j++) {
                        // Each reply gets its own inflated view with name, text and, for the
                        // member's own replies, a delete action that targets that reply.
                        View v = View.inflate(NewsDetailAct.this, R.layout.item_other_comment, null);
                        TextView txt_other_name = (TextView) v.findViewById(R.id.txt_other_name);
                        TextView txt_other_comment = (TextView) v.findViewById(R.id.txt_other_comment);
                        LinearLayout lin_del = (LinearLayout)v.findViewById(R.id.lin_del);

                        final NewsComment temp = subComments.get(j);
                        if(subComments.get(j).iIsMine.equals("0")){
                            lin_del.setVisibility(View.GONE);
                        }else{
                            lin_del.setVisibility(View.VISIBLE);
                            lin_del.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 删除自己的子评论
                                    toCommentModel = temp;
                                    newsDetailPresenter.deleteNewsComment(Integer.parseInt(temp.ID));
                                }
                            });
                        }

                        txt_other_name.setText(TextUtils.isEmpty(subComments.get(j).sNickName) ? "匿名用户" : subComments.get(j).sNickName);
                        txt_other_comment.setText(subComments.get(j).sContent);
                        holder.lin_other_comment.addView(v);
                    }

                }

                // Reply action: this comment becomes the target, and the pop-up opens with iType 1
                // and the URL-encoded nickname, so spaces or "&" in a name cannot break the query
                // string.
                holder.img_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCommentModel = model;
                        String url = "kandian://DetailPopUpActivity?type=" + 0+"&iType="+1+"&to="+Uri.encode(model.sNickName);
                        Routers.open(NewsDetailAct.this, url);
                    }
                });

                // Icon follows the comment's own flag, which onLikeComment and onUnLikeComment
                // change in realCommentList before refreshing.
                if (model.iLiked.equals("1")) {
                    holder.img_like.setImageResource(R.drawable.ic_detail_like_ok);
                } else {
                    holder.img_like.setImageResource(R.drawable.ic_detail_like);
                }

                // Sets the target before sending, so the reply callback updates this comment and
                // not the article. It uses type 1 with the comment's ID, needs the article detail
                // and a logged-in member, and does nothing for flags other than "0" or "1".
                holder.img_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsDetail == null) { // 详情还没返回
                            return;
                        }
                        toCommentModel = model;
                        if (model.iLiked.equals("0")) { // 未喜欢
                            if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
                                Routers.open(NewsDetailAct.this, "kandian://LoginAct");
                            } else {
                                newsDetailPresenter.likeComment(1,Integer.parseInt(newsDetail.iID),Integer.parseInt(model.ID));
                            }
                        } else if (model.iLiked.equals("1")) {
                            if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
                                Routers.open(NewsDetailAct.this, "kandian://LoginAct");
                            } else {
                                newsDetailPresenter.unLikeComment(1,Integer.parseInt(newsDetail.iID),Integer.parseInt(model.ID));
                            }
                        }

                    }
                });
            } catch (Exception e) {
            }


            return convertView;
        }

        /**
         * View lookups for one comment row, stored in the row's tag so reused rows skip
         * findViewById.
         */
        class Holder {
            // 主评论
            CircleImageView head;
            TextView txt_nickname;
            TextView txt_time;
            TextView txt_content;
            TextView txt_view_times;
            TextView txt_like_times;
            TextView txt_del;

            LinearLayout lin_other_comment;
            ImageView img_view;
            ImageView img_like;

            View view_other_line;
        }

    }


    /**
     * Recommended items in two layouts: iShowType "1" gets the one-picture row, every other value
     * gets the three-picture row.
     */
    class NewsAdapter extends BaseAdapter {
        //定义不同的条目显示
        private final int TYPE_ITEM_COUNT = 2;   //类型总数

        /**
         * Computed once when the adapter is built, with the same formula as the three-picture ads;
         * dealWithPic scales to it.
         */
        private int iWidthForThree; // 三图的宽度


        public NewsAdapter() {

            iWidthForThree = (DensityUtil.getWindowWidth(NewsDetailAct.this) - DensityUtil.dip2px(NewsDetailAct.this, 70 - 16)) / 3;
        }

        @Override
        public int getCount() {
            return kdNewsList.size();
        }

        @Override
        public Object getItem(int position) {
            return kdNewsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Because getViewTypeCount returns 2, the ListView only passes back a convertView of the
         * same type, so casting its tag to HolderOne or HolderThree matches.
         */
        @Override
        public int getItemViewType(int position) {
            if (kdNewsList.get(position).iShowType.equals("1")) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_ITEM_COUNT;

        }


        /**
         * The HolderOne or HolderThree created first is thrown away when a convertView is reused.
         * Each branch then rebinds text, pictures, tags and listeners, inside its own try block.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            final KdNews model = kdNewsList.get(position);
            switch (type) {
                case 0: //一张图
                    try {
                        HolderOne holderOne = new HolderOne();
                        if (convertView == null) {
                            convertView = View.inflate(NewsDetailAct.this, R.layout.item_news_one, null);
                            holderOne.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                            holderOne.img1 = (ImageView) convertView.findViewById(R.id.img1);
                            holderOne.txt_view = (TextView) convertView.findViewById(R.id.txt_view);
                            holderOne.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                            holderOne.txt_like = (TextView) convertView.findViewById(R.id.txt_like);
                            holderOne.lin_comment = (LinearLayout) convertView.findViewById(R.id.lin_comment);
                            holderOne.lin_like = (LinearLayout) convertView.findViewById(R.id.lin_like);
                            holderOne.lin_view = (LinearLayout) convertView.findViewById(R.id.lin_view);
                            holderOne.lin_wrapper = (LinearLayout) convertView.findViewById(R.id.lin_wrapper);
                            holderOne.tag_lin = (LinearLayout) convertView.findViewById(R.id.tag_lin);

                            holderOne.lin_oper = (LinearLayout)convertView.findViewById(R.id.lin_oper);


                            convertView.setTag(holderOne);
                        } else {
                            holderOne = (HolderOne) convertView.getTag();
                        }

                        holderOne.txt_title.setText(model.sTitle);
                        // Items with iContentType "1" hide the view, comment and like counters.
                        if (model.iContentType.equals("1")) {
                            holderOne.lin_oper.setVisibility(View.GONE);
                        }else{
                            holderOne.lin_oper.setVisibility(View.VISIBLE);
                        }
                        holderOne.txt_view.setText(model.iVPV);
                        holderOne.txt_like.setText(model.iLike);
                        holderOne.txt_comment.setText(model.iComment);
                        if (!TextUtils.isEmpty(model.sPic)) {
                            Picasso.with(NewsDetailAct.this).load(model.sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holderOne.img1);
                        } else {
                            holderOne.img1.setImageResource(R.drawable.ic_default);
                        }


                        // The counter areas open this same screen for the tapped item and finish
                        // the current one, so the stack holds one detail screen, not a chain of
                        // them.
                        holderOne.lin_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                finish();
                            }
                        });
                        holderOne.lin_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                finish();
                            }
                        });
                        holderOne.lin_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                finish();
                            }
                        });

                        // Tapping the row body opens a content-type "1" item's sUrl in the web
                        // page screen and keeps this one; other items replace this screen with
                        // their own detail.
                        holderOne.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(model.iContentType.equals("1")) {
                                    Intent intent = Routers.resolve(NewsDetailAct.this, "kandian://WebViewCommonActivity");
                                    intent.putExtra("url", model.sUrl);
                                    startActivity(intent);
                                }else {
                                    Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                    finish();
                                }
                            }
                        });


                        // The row's tag container is cleared before re-adding, since recycled rows
                        // keep the tags of their previous item.
                        holderOne.tag_lin.removeAllViews();
                        if(!TextUtils.isEmpty(model.sTag1)) {
                            View v1 = View.inflate(NewsDetailAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag1);
                            holderOne.tag_lin.addView(v1);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if(!TextUtils.isEmpty(model.sTag2)) {
                            View v1 = View.inflate(NewsDetailAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag2);
                            holderOne.tag_lin.addView(v1);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(NewsDetailAct.this, 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if(!TextUtils.isEmpty(model.sTag3)) {
                            View v1 = View.inflate(NewsDetailAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag3);
                            holderOne.tag_lin.addView(v1);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(NewsDetailAct.this, 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                    } catch (Exception e) {
                    }
                    break;
                // Three-picture rows load through dealWithPic so each bitmap is scaled to a third
                // of the usable width, instead of being loaded straight into the ImageView as the
                // one-picture row does.
                case 1: //三张图
                    try {
                        HolderThree holderThree = new HolderThree();
                        if (convertView == null) {
                            convertView = View.inflate(NewsDetailAct.this, R.layout.item_news_three, null);
                            holderThree.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                            holderThree.img1 = (ImageView) convertView.findViewById(R.id.img1);
                            holderThree.img2 = (ImageView) convertView.findViewById(R.id.img2);
                            holderThree.img3 = (ImageView) convertView.findViewById(R.id.img3);
                            holderThree.txt_view = (TextView) convertView.findViewById(R.id.txt_view);
                            holderThree.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                            holderThree.txt_like = (TextView) convertView.findViewById(R.id.txt_like);
                            holderThree.lin_comment = (LinearLayout) convertView.findViewById(R.id.lin_comment);
                            holderThree.lin_like = (LinearLayout) convertView.findViewById(R.id.lin_like);
                            holderThree.lin_view = (LinearLayout) convertView.findViewById(R.id.lin_view);
                            holderThree.lin_wrapper = (LinearLayout) convertView.findViewById(R.id.lin_wrapper);
                            holderThree.tag_lin = (LinearLayout) convertView.findViewById(R.id.tag_lin);

                            holderThree.lin_oper = (LinearLayout) convertView.findViewById(R.id.lin_oper);

                            convertView.setTag(holderThree);
                        } else {
                            holderThree = (HolderThree) convertView.getTag();
                        }

                        holderThree.txt_title.setText(model.sTitle);
                        if (model.iContentType.equals("1")) {
                            holderThree.lin_oper.setVisibility(View.GONE);
                        }else{
                            holderThree.lin_oper.setVisibility(View.VISIBLE);
                        }
                        // Each slot loads on its own; an empty address sets the default drawable
                        // directly, which also replaces a picture left by a recycled row.
                        if (!TextUtils.isEmpty(model.sPic)) {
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
                                Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                finish();
                            }
                        });
                        holderThree.lin_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                finish();
                            }
                        });
                        holderThree.lin_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                finish();

                            }
                        });


                        holderThree.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(model.iContentType.equals("1")) {
                                    Intent intent = Routers.resolve(NewsDetailAct.this, "kandian://WebViewCommonActivity");
                                    intent.putExtra("url", model.sUrl);
                                    startActivity(intent);
                                }else {
                                    Routers.open(NewsDetailAct.this, "kandian://NewsDetailAct?id="+model.iID);
                                    finish();
                                }
                            }
                        });

                        holderThree.tag_lin.removeAllViews();
                        if(!TextUtils.isEmpty(model.sTag1)) {
                            View v1 = View.inflate(NewsDetailAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag1);
                            holderThree.tag_lin.addView(v1);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if(!TextUtils.isEmpty(model.sTag2)) {
                            View v1 = View.inflate(NewsDetailAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag2);
                            holderThree.tag_lin.addView(v1);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(NewsDetailAct.this, 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        if(!TextUtils.isEmpty(model.sTag3)) {
                            View v1 = View.inflate(NewsDetailAct.this, R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag3);
                            holderThree.tag_lin.addView(v1);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(NewsDetailAct.this, 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                    } catch (Exception e) {
                    }
                    break;

            }

            return convertView;

        }


        /**
         * Loads one picture into the given ImageView through a Target that scales the bitmap to
         * iWidthForThree and shows Picasso's placeholder and error drawables as they come. The
         * Target is stored as the view's tag, so the view's previous load can be cancelled when
         * the row is reused.
         */
        public void dealWithPic(String sPic, final ImageView imageView, final HolderThree holder) {
            Target target = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    final Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap, iWidthForThree);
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
            Picasso.with(NewsDetailAct.this).cancelRequest((Target) imageView.getTag());
            imageView.setTag(target);
            Picasso.with(NewsDetailAct.this).load(sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);


        }

        /**
         * Lookups for the one-picture recommended row; kept in the convertView's tag.
         */
        class HolderOne {
            TextView txt_title;
            ImageView img1;

            TextView txt_view;
            TextView txt_comment;
            TextView txt_like;
            LinearLayout lin_wrapper;
            LinearLayout lin_view;
            LinearLayout lin_comment;
            LinearLayout lin_like;
            LinearLayout tag_lin;

            LinearLayout lin_oper;
        }

        /**
         * Lookups for the three-picture row; its ImageView tags hold the load Targets, not this
         * holder.
         */
        class HolderThree {
            TextView txt_title;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            TextView txt_view;
            TextView txt_comment;
            TextView txt_like;
            LinearLayout lin_wrapper;
            LinearLayout lin_view;
            LinearLayout lin_comment;
            LinearLayout lin_like;
            LinearLayout tag_lin;

            LinearLayout lin_oper;
        }
    }

    // 每秒检查阅读时长，达到要求并已滑到底部时上报阅读记录
    private Runnable timeTicker = new Runnable() {
        // Started one second after onCreate and posts itself again every second, so it stops only
        // through removeCallbacks in onAddReadLog or onDestroy.
        @Override
        public void run() {
            String beginTime = format.format(new Date(startTime));
            String endTime = format.format(new Date(System.currentTimeMillis()));

            // The first tick whose elapsed time reaches Constants.GETREWARDNEEDTIMEMILLS sets
            // bOverTime. From then on, every tick while the bottom has been reached sends a read
            // log, until a reply stops the ticker. Needs newsDetail to be loaded.
            if(System.currentTimeMillis()-startTime>= Constants.GETREWARDNEEDTIMEMILLS) {
                bOverTime = true;
                if (bScrollBottom) {
                    newsDetailPresenter.addReadLog(Integer.parseInt(newsDetail.iID),beginTime,endTime);
                }
            }

            // Posted again whatever happened above, including before the threshold is reached.
            mHandler.postDelayed(timeTicker, 1000);
        }
    };


}
