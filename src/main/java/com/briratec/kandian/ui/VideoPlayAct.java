/*
 * Shows one video with its details, advertisements, recommended items and threaded comments, and
 * plays it in an embedded player that can switch between portrait and landscape. onCreate reads
 * the "id" extra and asks the presenter for the detail, ads, recommendations and the first page of
 * comments. Each answer comes back through a VideoDetailView callback that fills the matching view
 * or list. The player is built only once the detail arrives, so the player and its controller are
 * null until then. A one-second timer asks for a viewing reward once enough time has passed and
 * playback has started, and it stops after the server answers.
 */
package com.briratec.kandian.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;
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
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.model.NewsComment;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.VideoDetailPresenter;
import com.briratec.kandian.view.VideoDetailView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The router annotation registers this screen under the "VideoPlayAct" route, which is how list
 * items below reopen it with a new id.
 */
@Router("VideoPlayAct")
public class VideoPlayAct extends BaseActivity implements VideoDetailView,RefreshListView.OnLoadMoreListener{

	@BindView(R.id.videoview)
	IjkVideoView videoView;
	/**
	 * Player sizes in pixels, filled in by initView: the screen's width and height, and the 4:3
	 * portrait player height derived from the width. changeToPortrait reuses width and adjusted_h.
	 */
	int width=0,height=0,adjusted_h=0;
	@BindView(R.id.video_container)
	VideoViewContainer rl;
	@BindView(R.id.scroll_content)
	SmartScrollView scroll_content;
	@BindView(R.id.lin_more)
	LinearLayout lin_more;
	@BindView(R.id.list_news)
	NoScrollListView list_news;
	
	@BindView(R.id.headerLayout)
	RelativeLayout headerLayout;
	
	@BindView(R.id.titleName)
	TextView titleName;
	
	@BindView(R.id.btn_setting)
	ImageView btn_setting;
	
	@BindView(R.id.loadingprogress)
	ProgressBar loadingprogress;
	
	@BindView(R.id.btn_back)
	RelativeLayout btn_back;
	@BindView(R.id.list_content)
    NoScrollListView list_content;
	@BindView(R.id.lin_remark)
	LinearLayout lin_remark;
	@BindView(R.id.comment_lin)
    LinearLayout comment_lin;
	
	@BindView(R.id.lin_bottom)
	LinearLayout lin_bottom;
	
	@BindView(R.id.rela_share)
	RelativeLayout rela_share;
	
	@BindView(R.id.lin_rl)
	RelativeLayout lin_rl;
	
	@BindView(R.id.lin_no_data)
	LinearLayout lin_no_data;
	
	@BindView(R.id.lin_ad)
	LinearLayout lin_ad;
	@BindView(R.id.tag_lin)
	LinearLayout tag_lin;
	@BindView(R.id.img_collect)
	ImageView img_collect;
	@BindView(R.id.img_like)
	ImageView img_like;
	
	@BindView(R.id.txt_view_times)
	TextView txt_view_times;
	
	@BindView(R.id.load_more)
	TextView load_more;
	
	@BindView(R.id.txt_source)
	TextView txt_source;
	
	@BindView(R.id.txt_title)
	TextView txt_title;
	
	@BindView(R.id.txt_read_count)
	TextView txt_read_count;
	@BindView(R.id.txt_like_count)
	TextView txt_like_count;
	@BindView(R.id.txt_collect_count)
	TextView txt_collect_count;
	
	@BindView(R.id.txt_read_coin)
	TextView txt_read_coin;
	
	@BindView(R.id.lin_read)
	RelativeLayout lin_read;
	
	@BindView(R.id.lin_collect)
	RelativeLayout lin_collect;
	
	@BindView(R.id.lin_like)
	RelativeLayout lin_like;
	
	/**
	 * Video id taken from the "id" intent extra as a string and parsed to int at each presenter
	 * call.
	 */
	private String id;
	/**
	 * Playback address, taken from the detail's sContent just before initView passes it to the
	 * player.
	 */
	private String url;
	private VideoDetailPresenter videoDetailPresenter;
	/**
	 * The two adapters read the activity's lists directly, so a list change shows only after
	 * notifyDataSetChanged.
	 */
	private CommentAdapter commentAdapter;
	private NewsAdapter mAdapter;
	private SharePreferenceUtil sharePreferenceUtil;
	
	/**
	 * Detail of the current video; null until onGetVideoDetaill runs, which is why several click
	 * paths check it first.
	 */
	private KdVideo kdVideo;
	
	 /**
	  * startTime is set in onCreate, so the reward threshold counts from when the screen opened,
	  * not from when playback began; bStart becomes true only once the player is prepared.
	  */
	 private long startTime;
	    private boolean bStart;

	    /**
	     * Accumulated seek target in milliseconds during a horizontal swipe. The first callback of
	     * a swipe (start) sets it from the current playback position; the last one resets it to 0.
	     */
	    private int fastForwardPos = 0;

	    /**
	     * isPlay records in onStop whether the video was playing; isPause follows the player's own
	     * play and pause callbacks so that onPrepared can keep a paused video paused.
	     */
	    private boolean isPlay = false;
	    private boolean isPause = false;
	    MediaController mediaController;

	    private final String TAG = VideoPlayAct.class.getSimpleName();
	    
	    //播放模式
		private PlayMode playMode = PlayMode.portrait;
		
		/**
		 * newsCommentList holds every loaded comment, replies included. realCommentList holds only
		 * top-level comments, those whose iParentID is "0". The comment list shows one row per
		 * top-level comment and finds its replies in the full list.
		 */
		private List<NewsComment> newsCommentList = new ArrayList<>();//所有评论
		private List<NewsComment> realCommentList = new ArrayList<>();//实际评论
		/**
		 * recordCount is the server's total comment count from the last page. When bRefresh is
		 * set, the next page that arrives replaces both lists instead of being appended.
		 */
		private int recordCount=0;
		private boolean bRefresh=false;
		/**
		 * The comment the last reply, like or delete action targeted; null means the action
		 * targets the video itself. onMessageEvent and the like callbacks read it to decide what
		 * the server result refers to.
		 */
		private NewsComment toCommentModel;
		
		/**
		 * Recommended items shown by NewsAdapter. Each onGetKdNews response is appended and
		 * nothing clears the list.
		 */
		private List<KdVideo> kdNewsList = new ArrayList<>();
		/**
		 * Comment paging: iPage is the last page actually received, and tempPage is the page being
		 * requested. tempPage is copied into iPage only when a page arrives, so a request that
		 * never answers leaves iPage where it was.
		 */
		private int pageSize=8;//分页显示数
		private int iPage=1;//当前页
		private int tempPage=1;//请求参数页
		
		//检测观看时长
		 private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 
		 /**
		  * Posts on the thread that builds the activity, so the timer runs on the main thread.
		  */
		 private Handler mHandler = new Handler();
		 /**
		  * Runs about once a second from onCreate. When the time since startTime reaches
		  * Constants.GETREWARDNEEDTIMEMILLS and playback has started, it sends the read log with
		  * the open time and the current time. It then reposts itself unconditionally, so the log
		  * is sent again on each tick until onAddReadLog removes the pending post, which it does
		  * for statuses "0", "1" and "2". onDestroy also removes it.
		  */
		 private Runnable timerRunnable = new Runnable() {
		        @Override
		        public void run() {
		            String beginTime = format.format(new Date(startTime));
		            String endTime = format.format(new Date(System.currentTimeMillis()));
		            if (System.currentTimeMillis() - startTime >= Constants.GETREWARDNEEDTIMEMILLS && bStart) {
		                // kdVideo is set before bStart can become true, because the player that
		                // sets bStart is built only inside onGetVideoDetaill.
		                videoDetailPresenter.addReadLog(Integer.parseInt(kdVideo.iID),beginTime,endTime);
		            }
		            mHandler.postDelayed(timerRunnable, 1000);

		        }
		    };
		    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.play_video_act);
        videoDetailPresenter=new VideoDetailPresenter();
        videoDetailPresenter.attachView(this);
        ButterKnife.bind(this);
        
        // Registers for the String events that carry comment text typed in the popup; see
        // onMessageEvent. onDestroy unregisters.
        BaseApplication.commonEventBus.register(this);
        sharePreferenceUtil=new SharePreferenceUtil();
		titleName.setText("看点精选");
	    mAdapter=new NewsAdapter();
        list_news.setAdapter(mAdapter);
        btn_setting.setVisibility(View.VISIBLE);
        btn_setting.setImageResource(R.drawable.icon_share);
        btn_back.setVisibility(View.VISIBLE);
        commentAdapter=new CommentAdapter();
        list_content.setAdapter(commentAdapter);
        id = getIntent().getStringExtra("id");
        initData();
        // First tick of the reward timer, one second after creation.
        mHandler.postDelayed(timerRunnable, 1000);
	}
	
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
	 * Sends the four initial requests. A missing or non-numeric id throws at the first parse, and
	 * the empty catch then skips every request, so the screen stays empty without any message.
	 * Comments start at tempPage 1 with pageSize 8.
	 */
	private void initData() {
		try {
			videoDetailPresenter.getVideoDetail(Integer.parseInt(id));
			videoDetailPresenter.getADList();
			videoDetailPresenter.getRecommendInfoList(Integer.parseInt(id));
			videoDetailPresenter.getInfoComment(Integer.parseInt(id),tempPage,pageSize);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onGetVideoDetaill(KdVideo model) {
		if (model!=null) {
			kdVideo=model;
			
			try {
				url=kdVideo.sContent;
				initView();
				txt_title.setText(kdVideo.sTitle);
				txt_source.setText(model.sSource);
				txt_view_times.setText("阅读:"+model.iVPV);
				// Tags are rebuilt from scratch so a second detail callback does not duplicate
				// them.
				tag_lin.removeAllViews();
				if (!TextUtils.isEmpty(model.sTag1)) {
					View v1=View.inflate(VideoPlayAct.this, R.layout.item_tag, null);
					TextView txt_tag=(TextView) v1.findViewById(R.id.txt_tag);
					txt_tag.setText(model.sTag1);
					tag_lin.addView(v1);
					v1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
				if (!TextUtils.isEmpty(model.sTag2)) {
					View v1=View.inflate(VideoPlayAct.this, R.layout.item_tag, null);
					TextView txt_tag=(TextView) v1.findViewById(R.id.txt_tag);
					txt_tag.setText(model.sTag2);
					tag_lin.addView(v1);
					// The layout params are read only after addView, because a view inflated
					// without a parent gets LinearLayout params only when it is added. The second
					// and third tags get an 8dp left gap.
					LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) v1.getLayoutParams();
					lp.setMargins(DensityUtil.dip2px(VideoPlayAct.this, 8), 0, 0, 0);
					v1.setLayoutParams(lp);
					v1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
				if (!TextUtils.isEmpty(model.sTag3)) {
					View v1=View.inflate(VideoPlayAct.this, R.layout.item_tag, null);
					TextView txt_tag=(TextView) v1.findViewById(R.id.txt_tag);
					txt_tag.setText(model.sTag3);
					tag_lin.addView(v1);
					LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) v1.getLayoutParams();
					lp.setMargins(DensityUtil.dip2px(VideoPlayAct.this, 8), 0, 0, 0);
					v1.setLayoutParams(lp);
					v1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
				// The read-count text view shows the comment count, and the like text shows iLike.
				// Both are set as strings.
				txt_read_count.setText(model.iComment);
				txt_like_count.setText(model.iLike);
				if (kdVideo.iFavorited.equals("1")) {
					img_collect.setImageResource(R.drawable.ic_comment_collect_ok);
				}else{
					img_collect.setImageResource(R.drawable.ic_comment_collect);
				}
				if (kdVideo.iLiked.equals("1")) {
					img_like.setImageResource(R.drawable.ic_comment_like_ok);
				}else{
					img_like.setImageResource(R.drawable.ic_comment_like);
				}
			} catch (Exception e) {
			}
			
		}
		
	}

	@Override
	public void onGetKdNews(List<KdVideo> dataList, int recordCount) {
		try {
			for (int i = 0; i < dataList.size(); i++) {
				KdVideo p=dataList.get(i);
				kdNewsList.add(p);
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onGetADs(final List<KdNews> kdNewsList, int recordCount) {
		try {
		if (kdNewsList!=null) {
			// Image widths in pixels. Three-across is the window width minus 54dp, divided by 3. A
			// single image is the window width minus 34dp. For a 1080px window at density 3: (1080
			// - 162) / 3 = 306 and 1080 - 102 = 978.
			final int iWidthForThree=(DensityUtil.getWindowWidth(VideoPlayAct.this)-DensityUtil.dip2px(VideoPlayAct.this, 54))/3;
			final int iWidthForOne=DensityUtil.getWindowWidth(VideoPlayAct.this)-DensityUtil.dip2px(VideoPlayAct.this, 34);
			
			for(int i=0;i<kdNewsList.size();i++){
				final KdNews model = kdNewsList.get(i);
				if (model.iShowType.equals("1")) {
					View v1=View.inflate(VideoPlayAct.this, R.layout.item_ad_one, null);
					final ImageView img1=(ImageView) v1.findViewById(R.id.img1);
					if (!TextUtils.isEmpty(model.sPic)) {
						Target target = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
								// The loaded bitmap is scaled to the single-ad width before it is
								// shown.
								Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap,iWidthForOne);
								img1.setImageBitmap(bitmap1);
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
							}

						};
						// Picasso holds a target weakly; the image view's tag keeps it until it loads.
						img1.setTag(target);
						Picasso.with(VideoPlayAct.this).load(model.sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);
					}else{
						img1.setImageResource(R.drawable.ic_default);
					}
					lin_ad.addView(v1);
					// Every single-image ad after the first in the response gets a 10dp top
					// margin. The index counts all items, so skipped types still count.
					if (i!=0) {
						LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) v1.getLayoutParams();
						lp.setMargins(0, DensityUtil.dip2px(VideoPlayAct.this, 10), 0, 0);
						v1.setLayoutParams(lp);
					}
					v1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = Routers.resolve(VideoPlayAct.this,"kandian://WebViewCommonActivity");
							intent.putExtra("url", model.sUrl);
							startActivity(intent);
						}
					});
				}else if (model.iShowType.equals("3")) {
					View v1=View.inflate(VideoPlayAct.this, R.layout.item_ad_three, null);
					final ImageView img1=(ImageView) v1.findViewById(R.id.img1);
					final ImageView img2=(ImageView) v1.findViewById(R.id.img2);
					final ImageView img3=(ImageView) v1.findViewById(R.id.img3);
					if (!TextUtils.isEmpty(model.sPic)) {
						Target target = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
								Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap,iWidthForThree);
								img1.setImageBitmap(bitmap1);
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
							}

						};
						// Picasso holds a target weakly; the image view's tag keeps it until it loads.
						img1.setTag(target);
						Picasso.with(VideoPlayAct.this).load(model.sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);
					}else{
						img1.setImageResource(R.drawable.ic_default);
					}
					if (!TextUtils.isEmpty(model.sPic2)) {
						Target target = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
								Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap,iWidthForThree);
								img2.setImageBitmap(bitmap1);
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
							}

						};
						img2.setTag(target);
						Picasso.with(VideoPlayAct.this).load(model.sPic2).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);
					}else{
						img2.setImageResource(R.drawable.ic_default);
					}
					if (!TextUtils.isEmpty(model.sPic3)) {
						Target target = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
								Bitmap bitmap1 = BitmapUtil.scaleBitmapByWidth(bitmap,iWidthForThree);
								img3.setImageBitmap(bitmap1);
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
							}

						};
						img3.setTag(target);
						Picasso.with(VideoPlayAct.this).load(model.sPic3).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);
					}else{
						img3.setImageResource(R.drawable.ic_default);
					}
					// Before each three-image ad after the first, a 0.5dp full-width separator
					// line with a 5dp top margin is added, and the ad itself also gets a 5dp top
					// margin.
					if (i!=0) {
						View v2=new View(VideoPlayAct.this);
						v2.setBackgroundColor(getResources().getColor(R.color.sep_line_color));
						lin_ad.addView(v2);
						LinearLayout.LayoutParams lp2=(LinearLayout.LayoutParams) v2.getLayoutParams();
						lp2.setMargins(0, DensityUtil.dip2px(VideoPlayAct.this, 5), 0, 0);
						lp2.width=LinearLayout.LayoutParams.MATCH_PARENT;
						lp2.height =DensityUtil.dip2px(VideoPlayAct.this, 0.5f);
						v2.setLayoutParams(lp2);
					}
					
					lin_ad.addView(v1);
					if (i!=0) {
						LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) v1.getLayoutParams();
						lp.setMargins(0, DensityUtil.dip2px(VideoPlayAct.this, 5), 0, 0);
						v1.setLayoutParams(lp);
					}
					v1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = Routers.resolve(VideoPlayAct.this,"kandian://WebViewCommonActivity");
							intent.putExtra("url", model.sUrl);
							startActivity(intent);
						}
					});
				}
			}
		}
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onGetComments(List<NewsComment> dataList, int recordCount) {
		this.recordCount=recordCount;
		if (recordCount==0) {
			lin_more.setVisibility(View.GONE);
		}
		if (dataList.size()==0) {
			load_more.setText(R.string.p2refresh_refresh_nomoredata);
		}
		iPage=tempPage;
		try {
			// Set by onCommentNews after a successful post, so the reloaded first page replaces
			// the old comments instead of being appended to them.
			if (bRefresh) {
				newsCommentList.clear();
				realCommentList.clear();
				bRefresh=false;
			}
			for (int i = 0; i < dataList.size(); i++) {
				NewsComment p=dataList.get(i);
				newsCommentList.add(p);
				if (p.iParentID.equals("0")) {
					realCommentList.add(p);
				}
			}
			commentAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCommentNews(String status) {
		if (status.equals("0")) {
			bRefresh=true;
			tempPage=1;
			iPage=1;
			videoDetailPresenter.getInfoComment(Integer.parseInt(id),tempPage,pageSize);
		}else if (status.equals("-1")){
			Toast.makeText(VideoPlayAct.this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDeleteNewsComment(String status) {
		if (status.equals("0")) {
			if (toCommentModel!=null) {
				for (NewsComment item:realCommentList) {
					if (item.ID.equals(toCommentModel.ID)) {
						realCommentList.remove(item);
						commentAdapter.notifyDataSetChanged();
						break;
					}
				}
				for (NewsComment item:newsCommentList) {
					if (item.ID.equals(toCommentModel.ID)) {
						newsCommentList.remove(item);
						commentAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}else if (status.equals("-1")) {
			Toast.makeText(VideoPlayAct.this, R.string.default_error_textcommon, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLikeComment(String status) {
		if (status.equals("0")) {
			if (toCommentModel==null) {//点赞视频
				kdVideo.iLiked="1";
				img_like.setImageResource(R.drawable.ic_comment_like_ok);
				kdVideo.iLike=""+(Integer.parseInt(kdVideo.iLike)+1);
				txt_like_count.setText(kdVideo.iLike);
			}else{//点赞评论
				for (NewsComment item:realCommentList) {
					if (item.ID.equals(toCommentModel.ID)) {
						item.iLiked="1";
					}
				}
				commentAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onUnLikeComment(String status) {
		if (status.equals("0")) {
			if (toCommentModel==null) {
				kdVideo.iLiked="0";
				img_like.setImageResource(R.drawable.ic_comment_like);
				kdVideo.iLike=""+(Integer.parseInt(kdVideo.iLike)-1);
				txt_like_count.setText(kdVideo.iLike);
			}else{
				for (NewsComment item:realCommentList) {
					if (item.ID.equals(toCommentModel.ID)) {
						item.iLiked="0";
					}
				}
				commentAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAddFavorite(String status) {
		if (status.equals("0")) {
			kdVideo.iFavorited="1";
			img_collect.setImageResource(R.drawable.ic_comment_collect_ok);
		}
	}

	@Override
	public void onDelFavorite(String status) {
		if (status.equals("0")) {
			kdVideo.iFavorited="0";
			img_collect.setImageResource(R.drawable.ic_comment_collect);
		}
	}
	
	@Override
	public void onAddReadLog(String status) {
		if (status.equals("0")) {
			Toast.makeText(VideoPlayAct.this, "+"+kdVideo.iReadCoin+"K币", Toast.LENGTH_SHORT).show();
			BaseApplication.commonEventBus.post(new PostMsg(8,kdVideo.iReadCoin));
			txt_read_coin.setVisibility(View.VISIBLE);
			txt_read_coin.setText("+"+kdVideo.iReadCoin+"K币");
			Techniques.FloatUpFadeOut.getAnimator()
                    .setDuration(800)
                    .setInterpolator(new AccelerateInterpolator())
                    .animate(txt_read_coin, VideoPlayAct.this);
			mHandler.removeCallbacks(timerRunnable);
		}else if(status.equals("1")||status.equals("2")){
			mHandler.removeCallbacks(timerRunnable);
		}
	}
	
	@Override
	public void onError(String resultCode, String resultMsg) {
		super.onError(resultCode, resultMsg);
	}

	@Override
	public void onErrorCode(String interfaceName, String resultCode,String resultMsg) {
		scroll_content.setVisibility(View.GONE);
		lin_no_data.setVisibility(View.VISIBLE);
		lin_bottom.setVisibility(View.GONE);
		lin_rl.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadMore() {
		if (newsCommentList.size()>=recordCount) {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 500);
		}else{
			tempPage=iPage;
			tempPage++;
			bRefresh=false;
			videoDetailPresenter.getInfoComment(Integer.parseInt(id),tempPage,pageSize);
		}	
	}
	
	 /**
	  * Shows the text under the "msg" key of each message in a dialog that can be closed only with
	  * its button. sendMessage wraps the text so the player's error callbacks can show a dialog
	  * through this handler.
	  */
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayAct.this);
				builder.setTitle("提示");
				builder.setMessage(msg.getData().getString("msg"));
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
				});
				builder.setCancelable(false);
				builder.show();
			}
		};
	private void sendMessage(String info) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("msg", info);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	/**
	 * Sets up the player. It sizes the container to a 4:3 box across the screen width, turns on
	 * the player's teaser, ad, question, subtitle and gesture features, and wires the prepare,
	 * status, error, play/pause, tap, swipe and controller callbacks. It then applies the play
	 * mode, sets the address and starts playback. It must run after kdVideo and url are set, and
	 * only once, because it creates the controller that changeToLandscape, changeToPortrait and
	 * the key handling rely on.
	 */
	private void initView(){
		//屏幕 视频常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int[] wh = ScreenTool.getNormalWH(this);
        width = wh[0];
        height = wh[1];

        float ratio = 4.F / 3.F;
        // Portrait player height is the width divided by 4/3, rounded up. A 1080px-wide screen
        // gives 810px.
        adjusted_h = (int) Math.ceil(width / ratio);
        
        rl.setLayoutParams(new RelativeLayout.LayoutParams(width, adjusted_h));
        videoView.setMediaBufferingIndicator(loadingprogress);
        //开启前后广告
        videoView.setOpenTeaser(true);
        videoView.setOpenAd(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setNeedGestureDetector(true);
        videoView.setVideoLayout(1);
        videoView.setAutoContinue(true);//是否开启续播
        // When the media is ready, it reapplies the layout and hides the controller's back button.
        // A video the user paused earlier stays paused, and bStart turns on, which lets the reward
        // timer fire. The controller is already built by the time playback starts, since it is
        // created further down before start().
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                videoView.setVideoLayout(1);
                mediaController.setBackVisible(false);
                if (isPause) {
                	videoView.pause(true);
                }
                bStart = true;
                if (kdVideo != null) {
                	mediaController.setTitle(kdVideo.sTitle);
                }
            }
        });

        // 视频状态监听器
        videoView.setOnVideoStatusListener(new PolyvVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                //状态小于60为错误
                if (status < 60) {
                    Log.e(TAG, String.format("状态错误 %d", status));
                } else {
                    Log.d(TAG, String.format("状态正常 %d", status));
                }
            }

        });

        // Each listed error reason shows a dialog with its own message through sendMessage.
        // Reasons not listed show nothing. Returning true reports the error as handled to the
        // player.
        videoView.setOnVideoPlayErrorLisener(new PolyvVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                switch (errorReason.getType())
                {                      
                    case VID_ERROR:
                    {
                        //错误的VID
                		sendMessage("设置的vid错误");
                        break;
                    }

                    case USER_TOKEN_ERROR:
                    {
                        //没有设置用户数据
                		sendMessage("没有设置用户数据");
                        break;
                    }

                    case NOT_PERMISSION:
                    {
                        //没有权限，不能播放该视频
                		sendMessage("没有权限，不能播放该视频");
                        break;
                    }

                    case NETWORK_DENIED:
                    {
                        //无法连接网络
                		sendMessage("无法连接网络");
                        break;
                    }

                    case CAN_NOT_CHANGE_BITRATE:
                    {
                        //未开始播放视频不能切换码率
                		sendMessage("未开始播放视频不能切换码率");
                        break;
                    }

                    case CHANGE_EQUAL_BITRATE:
                    {
                        //切换码率相同
                		sendMessage("切换码率相同");
                        break;
                    }

                    case BITRATE_ERROR:
                    {
                        //设置的码率错误
                		sendMessage("设置的码率错误");
                        break;
                    }

                    case NOT_LOCAL_VIDEO:
                    {
                        //找不到本地下载的视频文件，请连网后重新下载或播放
                		sendMessage("找不到本地下载的视频文件，请连网后重新下载或播放");
                        break;
                    }

                    case LOCAL_VIEWO_ERROR:
                    {
                        //本地视频文件损坏
                		sendMessage("本地视频文件损坏");
                        break;
                    }

                    case CAN_NOT_CHANGE_HLS_SPEED:
                    {
                        //未开始播放视频不能切换播放速度
                		sendMessage("未开始播放视频不能切换播放速度");
                        break;
                    }

                    case CHANGE_EQUAL_HLS_SPEED:
                    {
                        //切换播放速度相同
                		sendMessage("切换播放速度相同");
                        break;
                    }

                    case VIDEO_NULL:
                    {
                        //视频信息为空
                		sendMessage("视频信息为空");
                        break;
                    }

                    case VIDEO_STATUS_ERROR:
                    {
                        //视频状态错误
                		sendMessage("视频状态错误");
                        break;
                    }

                    case QUESTION_JSON_ERROR:
                    {
                        //问答数据加载为空
                		sendMessage("问答数据加载为空");
                        break;
                    }

                    case QUESTION_JSON_PARSE_ERROR:
                    {
                        //问答数据格式化错误
                		sendMessage("问答数据格式化错误");
                        break;
                    }

                    case START_ERROR:
                    {
                        //开始播放视频错误，请重试
                		sendMessage("开始播放视频错误，请重试");
                        break;
                    }

                    case MP4_LINK_NUM_ERROR:
                    {
                        //MP4 播放地址服务器数据错误
                		sendMessage("MP4 播放地址服务器数据错误");
                        break;
                    }

                    case M3U8_15X_LINK_NUM_ERROR:
                    {
                        //HLS 1.5倍播放地址服务器数据错误
                		sendMessage("HLS 1.5倍播放地址服务器数据错误");
                        break;
                    }

                    case HLS_15X_ERROR:
                    {
                        //视频不支持1.5倍当前码率播放
                		sendMessage("视频不支持1.5倍当前码率播放");
                        break;
                    }

                    case HLS_15X_INDEX_EMPTY:
                    {
                        //视频不支持1.5倍自动码率播放
                		sendMessage("视频不支持1.5倍自动码率播放");
                        break;
                    }

                    case HLS_15X_URL_ERROR:
                    {
                        //1.5倍当前码率视频正在编码中
                		sendMessage("1.5倍当前码率视频正在编码中");
                        break;
                    }

                    case HLS_SPEED_TYPE_NULL:
                    {
                        //请设置播放速度
                		sendMessage("请设置播放速度");
                        break;
                    }

                    case OUT_FLOW:
                    {
                        //流量超标
                    	sendMessage("流量超标");
                        break;
                    }

                    case TIMEOUT_FLOW:
                    {
                        //账号过期
                    	sendMessage("账号过期");
                        break;
                    }

                    case LOADING_VIDEO_ERROR:
                    {
                        //视频信息加载过程中出错
                		sendMessage("视频信息加载过程中出错");
                        break;
                    }

                }
                return true;
            }
        });

        // 播放器出错
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() { 
            @Override 
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) { 
            	sendMessage("播放异常，请稍后再试");
                return true; 
            } 
        });
        
        // Tracks pause state for onPrepared, and on completion sets the controller's progress to
        // its maximum.
        videoView.setOnPlayPauseListener(new PolyvVideoView.OnPlayPauseListener() {
            @Override
            public void onPlay() {
                isPause = false;
            }

            @Override
            public void onPause() {
                isPause = true;
            }

            @Override
            public void onCompletion() {
            	mediaController.setProgressMax();
            }
        });

        // A tap on the video shows or hides the controller.
        videoView.setClick(new PolyvVideoView.Click() {
            @Override
            public void callback(boolean start, boolean end) {
            	mediaController.toggleVisiblity();
            }
        });

        // Vertical swipes on the left half change brightness by 5 per callback and on the right
        // half change volume by 10. Both stay clamped to 0..100, so at 98 a brightness step up
        // gives 100, not 103.
        videoView.setLeftUp(new PolyvVideoView.LeftUp() {
            @Override
            public void callback(boolean start, boolean end) {
            	Log.d(TAG, String.format("LeftUp %b %b brightness %d", start, end, videoView.getBrightness()));
                int temp = videoView.getBrightness() + 5;
                if (temp > 100) {
                	temp = 100;
                }
                videoView.setBrightness(temp);
            }
        });

        videoView.setLeftDown(new PolyvVideoView.LeftDown() {
            @Override
            public void callback(boolean start, boolean end) {
            	Log.d(TAG, String.format("LeftDown %b %b brightness %d", start, end, videoView.getBrightness()));
                int temp = videoView.getBrightness() - 5;
                if (temp < 0) {
                	temp = 0;
                }
            	videoView.setBrightness(temp);
            }
        });

        videoView.setRightUp(new PolyvVideoView.RightUp() {
            @Override
            public void callback(boolean start, boolean end) {
            	Log.d(TAG, String.format("RightUp %b %b volume %d", start, end, videoView.getVolume()));
                int temp = videoView.getVolume() + 10;
                if (temp > 100) {
                	temp = 100;
                }
            	videoView.setVolume(temp);
            }
        });

        videoView.setRightDown(new PolyvVideoView.RightDown() {
            @Override
            public void callback(boolean start, boolean end) {
            	Log.d(TAG, String.format("RightDown %b %b volume %d", start, end, videoView.getVolume()));
                int temp = videoView.getVolume() - 10;
                if (temp < 0) {
                	temp = 0;
                }
            	videoView.setVolume(temp);
            }
        });

        // A horizontal swipe builds up a seek target in fastForwardPos. The callback that starts
        // the swipe sets it to the current position and, if it is not also the end, already steps
        // it back 10 seconds. Each later callback steps again, and the end callback clamps at 0
        // and seeks. From 30000ms: start gives 20000, one more gives 10000, and the end seeks to
        // 10000.
        videoView.setSwipeLeft(new PolyvVideoView.SwipeLeft() {
            @Override
            public void callback(boolean start, boolean end) {
            	Log.d(TAG, String.format("SwipeLeft %b %b", start, end));
                if (start) {
                	fastForwardPos = videoView.getCurrentPosition();
                }
                if (end) {
                    if (fastForwardPos < 0) {
                    	fastForwardPos = 0;
                    }
                	videoView.seekTo(fastForwardPos);
                	fastForwardPos = 0;
                } else {
                	fastForwardPos -= 10000;
                }
            }
        });

        // Same as the left swipe but stepping forward 10 seconds, clamped at the video's duration.
        // From 30000ms in a 35000ms video, start gives 40000 and the end seeks to 35000.
        videoView.setSwipeRight(new PolyvVideoView.SwipeRight() {
            @Override
            public void callback(boolean start, boolean end) {
            	Log.d(TAG, String.format("SwipeRight %b %b", start, end));
                if (start) {
                	fastForwardPos = videoView.getCurrentPosition();
                }
                if (end) {
                    if (fastForwardPos > videoView.getDuration()) {
                    	fastForwardPos = videoView.getDuration();
                    }
                	videoView.seekTo(fastForwardPos);
                	fastForwardPos = 0;
                } else {
                	fastForwardPos += 10000;
                }
            }
        });

        // 控制栏
        mediaController = new MediaController(this, false);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        mediaController.setInstantSeeking(false);

        videoView.setMediaController(mediaController);
        // The controller's orientation button reports the current board. From portrait it switches
        // to landscape, and from landscape back to portrait.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onPortrait() {
            	changeToLandscape();
            }

            @Override
            public void onLandscape() {
            	changeToPortrait();
            }

        });
        // The back arrow on the controller hides the controller and returns a non-portrait screen
        // to portrait without leaving the activity. Exceptions in this path are swallowed.
        mediaController
                .setOnBackClickListener(new MediaController.BackClickListener() {

                    @Override
                    public void onClick() {
                        try {
                        if(mediaController.isShowing()) {
                            mediaController.hide();
                        }
                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        	changeToPortrait();
                        }
                        } catch (Exception e) {
						}
                    }
                });

        switch (playMode) {
            case landScape:
            	changeToLandscape();
                break;
            case portrait:
            	changeToPortrait();
                break;
        }
        // The buffering spinner starts hidden. The player shows and hides it itself through
        // setMediaBufferingIndicator.
        loadingprogress.setVisibility(View.GONE);
        videoView.setVideoPath(url);
        rl.setVideoView(videoView);
        // Hides the status bar after 2000ms.
        ScreenTool.setHideStatusBarListener(this, 2000); // 2s后关闭状态栏
        videoView.start();
	}

	/**
	 * Full-screen mode: forces landscape, hides the title bar and the bottom action bar, shows the
	 * controller's back arrow, and stretches the container to the screen size reported by
	 * ScreenTool. Needs the controller and the bound views, so it works only after initView.
	 */
	public void changeToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        headerLayout.setVisibility(View.GONE);
        lin_bottom.setVisibility(View.GONE);
        mediaController.setBackVisible(true);
        int[] wh = ScreenTool.getNormalWH(this);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(wh[0], wh[1]);
        rl.setLayoutParams(p);
    }
	 /**
	  * Restores the portrait layout using the 4:3 size worked out in initView. Before initView
	  * runs, width and adjusted_h are 0 and mediaController is null.
	  */
	 public void changeToPortrait() {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        headerLayout.setVisibility(View.VISIBLE);
	        lin_bottom.setVisibility(View.VISIBLE);
	        mediaController.setBackVisible(false);
	        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, adjusted_h);
	        rl.setLayoutParams(p);
	    }

	    @Override
	    protected void onRestart() {
	        super.onRestart();
	        ScreenTool.reSetStatusBar(this);
	    }

	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        videoView.setVideoLayout(1);
	        // The controller exists only once the detail has arrived.
	        if (mediaController != null) {
	            mediaController.hide();
	        }
	        ScreenTool.reSetStatusBar(this);
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The controller, once the detail has created it, sees every key first; only keys it does
	        // not consume reach the default handling.
	        boolean value = mediaController != null && mediaController.dispatchKeyEvent(event);
	        return value?true:super.onKeyDown(keyCode, event);
	    }

	    @OnClick({R.id.btn_back,R.id.comment_lin,R.id.lin_read,R.id.lin_more,R.id.btn_setting,R.id.rela_share,R.id.lin_like,R.id.lin_collect})
	    public void onClick(View view){
	    	// This local id is the clicked view's id and hides the video id field, so the
	    	// load-more branch uses this.id for the request.
	    	int id=view.getId();
	    	if(id==R.id.btn_back){//返回
	    		if (videoView != null) {
		            videoView.destroy();
		        }
	    		finish();
	    	}else if (id==R.id.comment_lin) {//评论窗口
	    		toCommentModel=null;
				String url = "kandian://DetailPopUpActivity?type=0&iType=0";
				Routers.open(VideoPlayAct.this, url);
			}else if (id==R.id.lin_read) {
				toCommentModel=null;
				String url = "kandian://DetailPopUpActivity?type=0&iType=0";
				Routers.open(VideoPlayAct.this, url);
			}else if (id==R.id.lin_like && kdVideo != null) {
				// Like and favourite are toggles decided by the current flag. Values other than
				// "0" or "1" do nothing, and without a stored member number the login page opens
				// instead. Like, favourite and share do nothing until the detail has arrived.
				if (kdVideo.iLiked.equals("0")) {
					if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
						Routers.open(VideoPlayAct.this, "kandian://LoginAct");
					} else {
						toCommentModel=null;
						videoDetailPresenter.likeComment(0,Integer.parseInt(kdVideo.iID),0);
					}
				}else if (kdVideo.iLiked.equals("1")) {
					if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
						Routers.open(VideoPlayAct.this, "kandian://LoginAct");
					} else {
						toCommentModel=null;
						videoDetailPresenter.unLikeComment(0,Integer.parseInt(kdVideo.iID),0);
					}
				}
			}else if (id==R.id.lin_collect && kdVideo != null) {
				if (kdVideo.iFavorited.equals("0")) {
					if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
						Routers.open(VideoPlayAct.this, "kandian://LoginAct");
					} else {
						toCommentModel=null;
						videoDetailPresenter.addFavorite(Integer.parseInt(kdVideo.iID));
					}
				}else if (kdVideo.iFavorited.equals("1")) {
					if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
						Routers.open(VideoPlayAct.this, "kandian://LoginAct");
					} else {
						toCommentModel=null;
						videoDetailPresenter.delFavorite(Integer.parseInt(kdVideo.iID));
					}
				}
			}else if (id==R.id.lin_more) {//加载更多评论
				if (load_more.getText().toString().equals(getResources().getString(R.string.p2refresh_head_load_more))) {
					bRefresh=false;
					tempPage=iPage;
					tempPage++;
					videoDetailPresenter.getInfoComment(Integer.parseInt(this.id),tempPage,pageSize);
				}
			}else if ((id==R.id.btn_setting||id==R.id.rela_share) && kdVideo != null) {
				Intent intent = Routers.resolve(VideoPlayAct.this,"kandian://DetailPopUpActivity");
				intent.putExtra("type", "6");
				intent.putExtra("iID", kdVideo.iID);
				intent.putExtra("title", kdVideo.sTitle);
				intent.putExtra("pic", kdVideo.sPic);
				intent.putExtra("height", ""+Util.getStatusBarHeight(VideoPlayAct.this));
				startActivity(intent);
			}
	    }
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(String content) {
		if (toCommentModel!=null) {
			videoDetailPresenter.commentNews(1,Integer.parseInt(kdVideo.iID),Integer.parseInt(toCommentModel.ID),content);
		}else{
			videoDetailPresenter.commentNews(0,Integer.parseInt(kdVideo.iID),0, content);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (videoView != null) {
            videoView.destroy();
        }
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (videoView != null && videoView.isPlayState()) {
            isPlay = true;
            videoView.pause();
        } else {
            isPlay = false;
        }
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(timerRunnable);
        if (videoView != null) {
            videoView.destroy();
        }
		BaseApplication.commonEventBus.unregister(this);
		videoDetailPresenter.detachView();
	}
	//视频播放模式
		public enum PlayMode {
			landScape(3), portrait(4);
			private final int code;
			PlayMode(int code) {
				this.code = code;
			}
			public int getCode() {
				return code;
			}
			public static PlayMode getPlayMode(int code) {
				
				switch (code) {
					case 3:
						return landScape;
					case 4:
						return portrait;
					default:
						return null;
				}
			}
		}
		
		/**
		 * Binds the recommended items, reusing row views through a holder. Items with iContentType
		 * "1" hide the action row and open their sUrl in the web page. Any other item reopens this
		 * screen with its own id and closes the current one.
		 */
		class NewsAdapter extends BaseAdapter {
			private int iWidthForThree;
			public NewsAdapter() {
				// The three-across image width, with the same formula as in onGetADs, worked out
				// once when the adapter is created.
				iWidthForThree=(DensityUtil.getWindowWidth(VideoPlayAct.this)-DensityUtil.dip2px(VideoPlayAct.this, 54))/3;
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

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final KdVideo model = kdNewsList.get(position);
				try {
					HolderOne holderOne;
					if (convertView == null) {
						holderOne = new HolderOne();
						convertView = View.inflate(VideoPlayAct.this, R.layout.item_news_one, null);
						holderOne.txt_title=(TextView) convertView.findViewById(R.id.txt_title);
						holderOne.img1=(ImageView) convertView.findViewById(R.id.img1);
						holderOne.txt_view=(TextView) convertView.findViewById(R.id.txt_view);
						holderOne.txt_comment=(TextView) convertView.findViewById(R.id.txt_comment);
						holderOne.txt_like=(TextView) convertView.findViewById(R.id.txt_like);
						holderOne.lin_comment=(LinearLayout) convertView.findViewById(R.id.lin_comment);
						holderOne.lin_like=(LinearLayout) convertView.findViewById(R.id.lin_like);
						holderOne.lin_view=(LinearLayout) convertView.findViewById(R.id.lin_view);
						holderOne.lin_wrapper=(LinearLayout) convertView.findViewById(R.id.lin_wrapper);
						holderOne.tag_lin=(LinearLayout) convertView.findViewById(R.id.tag_lin);
						holderOne.lin_oper=(LinearLayout) convertView.findViewById(R.id.lin_oper);
						convertView.setTag(holderOne);
					}else{
						holderOne = (HolderOne) convertView.getTag();
					}
					// The count fields are strings set straight into the text views.
					holderOne.txt_title.setText(model.sTitle);
					if (model.iContentType.equals("1")) {
						holderOne.lin_oper.setVisibility(View.GONE);
					}else{
						holderOne.lin_oper.setVisibility(View.VISIBLE);
					}
					holderOne.txt_view.setText(model.iVPV);
					holderOne.txt_like.setText(model.iLike);
					holderOne.txt_comment.setText(model.iComment);
					if (!TextUtils.isEmpty(model.sPic)) {
						Picasso.with(VideoPlayAct.this).load(model.sPic).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holderOne.img1);
					}else{
						holderOne.img1.setImageResource(R.drawable.ic_default);
					}
					// Taps on the comment, view and like areas of a video item open that video in
					// a new copy of this screen and finish this one, so only one copy stays on the
					// back stack.
					holderOne.lin_comment.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Routers.open(VideoPlayAct.this, "kandian://VideoPlayAct?id="+model.iID);
							finish();
						}
					});
					holderOne.lin_view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Routers.open(VideoPlayAct.this, "kandian://VideoPlayAct?id="+model.iID);
							finish();
						}
					});
					holderOne.lin_like.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Routers.open(VideoPlayAct.this, "kandian://VideoPlayAct?id="+model.iID);
							finish();
						}
					});
					holderOne.lin_wrapper.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (model.iContentType.equals("1")) {
								Intent intent = Routers.resolve(VideoPlayAct.this,"kandian://WebViewCommonActivity");
								intent.putExtra("url", model.sUrl);
								startActivity(intent);
							}else{
								Routers.open(VideoPlayAct.this, "kandian://VideoPlayAct?id="+model.iID);
								finish();
							}
						}
					});
					// A recycled row still holds the previous item's tags, so they are removed
					// before this item's tags are added.
					holderOne.tag_lin.removeAllViews();
					if (!TextUtils.isEmpty(model.sTag1)) {
						View v1=View.inflate(VideoPlayAct.this, R.layout.item_tag, null);
						TextView txt_tag=(TextView) v1.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag1);
						holderOne.tag_lin.addView(v1);
						v1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						});
					}
					if (!TextUtils.isEmpty(model.sTag2)) {
						View v1=View.inflate(VideoPlayAct.this, R.layout.item_tag, null);
						TextView txt_tag=(TextView) v1.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag2);
						holderOne.tag_lin.addView(v1);
						LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) v1.getLayoutParams();
						lp.setMargins(DensityUtil.dip2px(VideoPlayAct.this, 8), 0, 0, 0);
						v1.setLayoutParams(lp);
						v1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						});
					}
					if (!TextUtils.isEmpty(model.sTag3)) {
						View v1=View.inflate(VideoPlayAct.this, R.layout.item_tag, null);
						TextView txt_tag=(TextView) v1.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag3);
						holderOne.tag_lin.addView(v1);
						LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) v1.getLayoutParams();
						lp.setMargins(DensityUtil.dip2px(VideoPlayAct.this, 8), 0, 0, 0);
						v1.setLayoutParams(lp);
						v1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						});
					}
				} catch (Exception e) {
				}
				return convertView;
			}
			class HolderOne{
				TextView txt_title;
				ImageView img1;
				TextView txt_view;
				TextView txt_comment;
				TextView txt_like;
				LinearLayout lin_wrapper;
				LinearLayout lin_comment;
				LinearLayout lin_like;
				LinearLayout lin_view;
				LinearLayout tag_lin;
				LinearLayout lin_oper;
			}
		}
	    /**
	     * Shows one row per top-level comment. Each bind scans the full list for that comment's
	     * replies, so every redraw walks all loaded comments once per visible row. All of a row's
	     * listeners capture its own comment as the target before they call the presenter.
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
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder holder;
				if (convertView == null) {
					holder = new Holder();
					convertView = View.inflate(VideoPlayAct.this, R.layout.item_content, null);
					holder.head=(CircleImageView)convertView.findViewById(R.id.img_head);
					holder.txt_nickname=(TextView)convertView.findViewById(R.id.txt_nickname);
					holder.txt_time=(TextView)convertView.findViewById(R.id.txt_time);
					holder.txt_content=(TextView)convertView.findViewById(R.id.txt_content);
					holder.txt_view_times=(TextView)convertView.findViewById(R.id.txt_view_times);
					holder.txt_like_times=(TextView)convertView.findViewById(R.id.txt_like_times);
					holder.view_other_line=convertView.findViewById(R.id.view_other_line);
					holder.lin_other_comment=(LinearLayout) convertView.findViewById(R.id.lin_other_comment);
					holder.img_view=(ImageView) convertView.findViewById(R.id.img_view);
					holder.img_like=(ImageView) convertView.findViewById(R.id.img_like);
					holder.txt_del=(TextView) convertView.findViewById(R.id.txt_del);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				try {
					final NewsComment model=realCommentList.get(position);
					// An empty avatar address shows the default head, and an empty nickname shows
					// the anonymous label.
					if (TextUtils.isEmpty(model.sPic)) {
						holder.head.setImageResource(R.drawable.ic_default_head);
					}else{
						Picasso.with(VideoPlayAct.this).load(model.sPic).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(holder.head);
					}
					holder.txt_nickname.setText(TextUtils.isEmpty(model.sNickName)?"匿名用户":model.sNickName);
					holder.txt_time.setText(DateUtils.getTimeFormatText(model.dDatetime));
					holder.txt_content.setText(model.sContent);
					holder.txt_view_times.setText(model.iComment);
					holder.txt_like_times.setText(model.iLike);
					// The delete link appears only when iIsMine is not "0". Its listener is set
					// only then, and on a recycled row it stays hidden whenever the new comment is
					// not the user's.
					if (model.iIsMine.equals("0")) {
						holder.txt_del.setVisibility(View.GONE);
					}else{
						holder.txt_del.setVisibility(View.VISIBLE);
						holder.txt_del.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								toCommentModel=model;
								videoDetailPresenter.deleteNewsComment(Integer.parseInt(model.ID));
							}
						});
					}
					// Reply views are rebuilt on every bind. Each reply whose iIsMine is not "0"
					// gets its own delete link, which targets that reply.
					holder.lin_other_comment.removeAllViews();
					//添加评论的回复
					int count=0;
					List<NewsComment> subComments=new ArrayList<>();
					for (NewsComment item:newsCommentList) {
						if (item.iParentID.equals(model.ID)) {
							count++;
							subComments.add(item);
						}
					}
					if (count==0) {
						holder.view_other_line.setVisibility(View.GONE);
						holder.lin_other_comment.setVisibility(View.GONE);
					}else{
						holder.view_other_line.setVisibility(View.VISIBLE);
						holder.lin_other_comment.setVisibility(View.VISIBLE);
						for(int j=0;j<count;j++){
							View v=View.inflate(VideoPlayAct.this, R.layout.item_other_comment, null);
							TextView txt_other_name=(TextView) v.findViewById(R.id.txt_other_name);
							TextView txt_other_comment=(TextView) v.findViewById(R.id.txt_other_comment);
							LinearLayout lin_del=(LinearLayout) v.findViewById(R.id.lin_del);
							final NewsComment temp=subComments.get(j);
							if (subComments.get(j).iIsMine.equals("0")) {
								lin_del.setVisibility(View.GONE);
								
							}else{
								lin_del.setVisibility(View.VISIBLE);
								
								lin_del.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										toCommentModel=temp;
										videoDetailPresenter.deleteNewsComment(Integer.parseInt(temp.ID));
									}
								});
							}
							txt_other_name.setText(TextUtils.isEmpty(subComments.get(j).sNickName)?"匿名用户":subComments.get(j).sNickName);
							txt_other_comment.setText(subComments.get(j).sContent);
							holder.lin_other_comment.addView(v);
						}
					}
					// The reply icon targets this comment and opens the popup in reply mode with
					// the URL-encoded nickname. The text that comes back through onMessageEvent is
					// then posted as a reply to it.
					holder.img_view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toCommentModel=model;
							String url = "kandian://DetailPopUpActivity?type=0&iType=1&to="+Uri.encode(model.sNickName);
							Routers.open(VideoPlayAct.this, url);
						}
					});
						// The like icon follows the comment's iLiked flag. Tapping it sends a like
						// or unlike of type 1 with the video and comment ids, or opens the login
						// page when no member number is stored. The request is skipped when the
						// video detail is missing, and flags other than "0" or "1" do nothing.
						if (model.iLiked.equals("1")) {
							holder.img_like.setImageResource(R.drawable.ic_detail_like_ok);
						} else {
							holder.img_like.setImageResource(R.drawable.ic_detail_like);
						}
						holder.img_like.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								toCommentModel=model;
								if (model.iLiked.equals("0")) {
									if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
										Routers.open(VideoPlayAct.this, "kandian://LoginAct");
									} else if (kdVideo != null) {
										videoDetailPresenter.likeComment(1,Integer.parseInt(kdVideo.iID),Integer.parseInt(model.ID));
									}
								}else if (model.iLiked.equals("1")) {
									if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo())) {
										Routers.open(VideoPlayAct.this, "kandian://LoginAct");
									} else if (kdVideo != null) {
										videoDetailPresenter.unLikeComment(1,Integer.parseInt(kdVideo.iID),Integer.parseInt(model.ID));
									}
								}
							}
						});
				} catch (Exception e) {
				}
				
				return convertView;
			}
			class Holder{
				CircleImageView head;
				TextView txt_nickname;
				TextView txt_time;
				TextView txt_content;
				TextView txt_like_times;
				TextView txt_view_times;
				View view_other_line;
				LinearLayout lin_other_comment;
				ImageView img_view;
				ImageView img_like;
				TextView txt_del;
			}
		}
	
}
