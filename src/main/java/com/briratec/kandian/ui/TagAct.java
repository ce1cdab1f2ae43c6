/*
 * Shows a paged, pull-to-refresh list of news items: either the items for a tag passed in the
 * launching intent, or a hot list, depending on the intent's fromType. Each request goes to
 * MainActPresenter with a page number. Replies arrive in onGetKdNews, which commits the requested
 * page, replaces or appends kdNewsList and redraws the list. The first load, onRefresh and
 * onLoadMore share tempPage, pageIndex and bRefresh, so each one sets them before calling the
 * presenter. The inner NewsAdapter draws each item as a one-picture or three-picture row and
 * routes taps to a web page or to the news detail screen.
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
import com.briratec.kandian.presenter.MainActPresenter;
import com.briratec.kandian.view.NewsFragView;

import java.util.ArrayList;
import java.util.List;

@Router("TagAct")
public class TagAct extends BaseActivity implements NewsFragView,
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	@BindView(R.id.titleName)
	TextView titleName;
	@BindView(R.id.btn_back)
	RelativeLayout btn_back;
	@BindView(R.id.list_news)
	RefreshListView list_news;
	@BindView(R.id.lin_no_data)
	LinearLayout lin_no_data;

	private NewsAdapter mAdapter;
	private MainActPresenter mainActPresenter;
	/**
	 * Last page whose reply has arrived; it changes only in onGetKdNews, so a failed request
	 * leaves it where it was.
	 */
	private int pageIndex = 1;// 当前页
	private boolean bRefresh = true;// 是否下拉刷新
	/**
	 * Page most recently requested; onGetKdNews copies it into pageIndex when the reply comes in.
	 */
	private int tempPage = 1;// 临时当前页
	/**
	 * Total count reported by the server in the latest reply; onLoadMore compares it against the
	 * list size, and 0 switches to the empty-state layout.
	 */
	private int recordCount = 0;// 记录数
	/**
	 * Backing list for NewsAdapter; it is cleared on refresh and appended to on load-more, always
	 * on reply.
	 */
	private List<KdNews> kdNewsList = new ArrayList<KdNews>();
	private String tag;
	private Handler mHandler = new Handler();
	private int fromType;//0,判断是哪个tag来的 1：看点精选

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_act);
		ButterKnife.bind(this);
		// The extra must be present as a String holding a decimal number, because it is parsed
		// with Integer.parseInt rather than read as an int extra.
		fromType = Integer.parseInt(getIntent().getExtras().getString("fromType"));
		if(fromType==0){
			tag = getIntent().getStringExtra("tag");
		}
		// The presenter is attached to this view before initData runs, so the first reply has a
		// view to call back into.
		mainActPresenter = new MainActPresenter();
		mainActPresenter.attachView(this);
		mAdapter = new NewsAdapter();
		list_news.setAdapter(mAdapter);
		list_news.setCanLoadMore(true);
		list_news.setCanRefresh(true);
		// This class is both load-more and refresh listener, so the list's gestures end up in
		// onLoadMore and onRefresh below.
		list_news.setOnLoadListener(this);
		list_news.setOnRefreshListener(this);
		titleName.setText("看点精选");
		btn_back.setVisibility(View.VISIBLE);
		initData();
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
	 * Asks for page tempPage, which is still 1 here; bRefresh starts true, so this first reply
	 * replaces the (empty) list.
	 */
	private void initData() {
		if(fromType==0){
			mainActPresenter.getInfoListByTag(tempPage, tag);
		}else{
			mainActPresenter.getHotInfoList(tempPage);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching here stops the presenter from calling back into a destroyed activity.
		mainActPresenter.detachView();
	}

	@Override
	public void onLoadMore() {
		// 外链条目（iContentType 为 "1"）不计入服务端记录数
		int count = 0;
		// Example: 25 loaded items, 5 of them with iContentType "1", and recordCount 20 give 25 -
		// 5 = 20 >= 20, so there is nothing more to fetch.
		for (KdNews kd : kdNewsList) {
			if (kd.iContentType.equals("1")) {
				count++;
			}
		}
		if (kdNewsList.size() - count >= recordCount) {
			// The footer is first told that loading ended, and only 500 ms later is it set to
			// no-more-data.
			list_news.onLoadMoreComplete();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					list_news.setNoMoreData();
				}
			}, 500);
		} else {
			// The next page is derived from the last committed page, not the last requested one:
			// with pageIndex 2 this requests 3, and if that fails, the next pull asks for 3 again.
			tempPage = pageIndex;
			tempPage++;
			bRefresh = false;
			if(fromType==0){
				mainActPresenter.getInfoListByTag(tempPage, tag);
			}else{
				mainActPresenter.getHotInfoList(tempPage);
			}
		}
	}

	@Override
	public void onError(String resultCode, String resultMsg) {
		// Both indicators are stopped because the failing request could have come from either
		// gesture.
		super.onError(resultCode, resultMsg);
		list_news.onRefreshComplete();
		list_news.onLoadMoreComplete();
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 with bRefresh true makes onGetKdNews clear kdNewsList before adding
		// the new page.
		tempPage = 1;
		bRefresh = true;
		if(fromType==0){
			mainActPresenter.getInfoListByTag(tempPage, tag);
		}else{
			mainActPresenter.getHotInfoList(tempPage);
		}
	}

	@OnClick({ R.id.btn_back })
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onGetKdNews(List<KdNews> dataList, int iRecordCount) {
		// The reply commits the page that was requested, so the next onLoadMore continues after
		// it.
		recordCount = iRecordCount;
		pageIndex = tempPage;
		try {
			// Both indicators are stopped whichever gesture started the request; stopping the idle
			// one is harmless to the flow here.
			list_news.onLoadMoreComplete();
			list_news.onRefreshComplete();
			if (bRefresh) {
				kdNewsList.clear();
				bRefresh = false;
			}
			KdNews p;
			for (int i = 0; i < dataList.size(); i++) {
				p = dataList.get(i);
				kdNewsList.add(p);
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
		}
		// Only a server total of 0 shows the empty-state layout; a page that just returns no new
		// items on load-more leaves the list visible.
		if (recordCount == 0) {
			lin_no_data.setVisibility(View.VISIBLE);
			list_news.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows come in two layouts picked per item by iShowType, each with its own holder kept in the
	 * row view's tag.
	 */
	class NewsAdapter extends BaseAdapter {

		private final int TYPE_ITEM_COUNT = 2;
		private int iWidthForThree;

		public NewsAdapter() {
			// Width of one picture in the three-picture row: the window width, minus 18 dp for
			// each of three gaps, split three ways. If dip2px turns 54 dp into 162 px on a 1080 px
			// screen, each picture is (1080 - 162) / 3 = 306 px.
			iWidthForThree = (DensityUtil.getWindowWidth(TagAct.this) - DensityUtil
					.dip2px(TagAct.this, 18 * 3)) / 3;
		}

		public int getCount() {
			return kdNewsList.size();
		}

		public Object getItem(int position) {
			return kdNewsList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// iShowType "1" gives the one-picture layout (0), and any other value gives the
			// three-picture layout (1).
			int type = 0;
			if (kdNewsList.get(position).iShowType.equals("1")) {
				type = 0;
			} else {
				type = 1;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			// This must match the number of distinct values getItemViewType returns, since
			// ListView recycles convertView only within one type. That is what makes the holder
			// casts in getView match.
			return TYPE_ITEM_COUNT;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			HolderOne holderOne = null;
			HolderThree holderThree = null;
			// The item is declared final so the click listeners below capture it; a rebound row
			// therefore gets fresh listeners for its new item.
			final KdNews model = kdNewsList.get(position);
			try {
				switch (type) {
				case 0:
					holderOne = new HolderOne();
					if (convertView == null) {
						convertView = View
								.inflate(TagAct.this, R.layout.item_news_one,
										null);
						holderOne.txt_title = (TextView) convertView
								.findViewById(R.id.txt_title);
						holderOne.img1 = (ImageView) convertView
								.findViewById(R.id.img1);
						holderOne.txt_view = (TextView) convertView
								.findViewById(R.id.txt_view);
						holderOne.txt_comment = (TextView) convertView
								.findViewById(R.id.txt_comment);
						holderOne.txt_like = (TextView) convertView
								.findViewById(R.id.txt_like);
						holderOne.lin_comment = (LinearLayout) convertView
								.findViewById(R.id.lin_comment);
						holderOne.lin_like = (LinearLayout) convertView
								.findViewById(R.id.lin_like);
						holderOne.lin_view = (LinearLayout) convertView
								.findViewById(R.id.lin_view);
						holderOne.lin_wrapper = (LinearLayout) convertView
								.findViewById(R.id.lin_wrapper);
						holderOne.tag_lin = (LinearLayout) convertView
								.findViewById(R.id.tag_lin);
						holderOne.lin_oper = (LinearLayout) convertView
								.findViewById(R.id.lin_oper);
						convertView.setTag(holderOne);
					} else {
						holderOne = (HolderOne) convertView.getTag();
					}
					holderOne.txt_title.setText(model.sTitle);
					// Items with iContentType "1" hide the view, like and comment counters.
					if (model.iContentType.equals("1")) {
						holderOne.lin_oper.setVisibility(View.GONE);
					} else {
						holderOne.lin_oper.setVisibility(View.VISIBLE);
					}
					holderOne.txt_view.setText(model.iVPV);
					holderOne.txt_like.setText(model.iLike);
					holderOne.txt_comment.setText(model.iComment);
					if (!TextUtils.isEmpty(model.sPic)) {
						Picasso.with(TagAct.this).load(model.sPic)
								.placeholder(R.drawable.ic_default)
								.error(R.drawable.ic_default)
								.into(holderOne.img1);
					} else {
						holderOne.img1.setImageResource(R.drawable.ic_default);
					}
					// The comment, view and like areas all open the same detail screen, addressed
					// by the item's iID.
					holderOne.lin_comment
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Routers.open(TagAct.this,
											"kandian://NewsDetailAct?id="
													+ model.iID);
								}
							});
					holderOne.lin_view
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Routers.open(TagAct.this,
											"kandian://NewsDetailAct?id="
													+ model.iID);
								}
							});
					holderOne.lin_like
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Routers.open(TagAct.this,
											"kandian://NewsDetailAct?id="
													+ model.iID);
								}
							});
					// Tapping the row body opens sUrl in the web view screen for iContentType "1"
					// items, and the detail screen for iID otherwise.
					holderOne.lin_wrapper
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (model.iContentType.equals("1")) {
										Intent intent = Routers.resolve(
												TagAct.this,
												"kandian://WebViewCommonActivity");
										intent.putExtra("url", model.sUrl);
										startActivity(intent);
									} else {
										Routers.open(TagAct.this,
												"kandian://NewsDetailAct?id="
														+ model.iID);
									}
								}
							});
					// A recycled row still holds the tag chips of its previous item, so they are
					// removed before this item's tags are added.
					holderOne.tag_lin.removeAllViews();
					if (!TextUtils.isEmpty(model.sTag1)) {
						View v1 = View.inflate(TagAct.this, R.layout.item_tag,
								null);
						TextView txt_tag = (TextView) v1
								.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag1);
						holderOne.tag_lin.addView(v1);
						v1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							}
						});
					}
					if (!TextUtils.isEmpty(model.sTag2)) {
						View v1 = View.inflate(TagAct.this, R.layout.item_tag,
								null);
						TextView txt_tag = (TextView) v1
								.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag2);
						holderOne.tag_lin.addView(v1);
						// The params are read only after addView, because a view inflated with a
						// null parent has none until the LinearLayout supplies its own. The second
						// and third chips get an 8 dp left gap.
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1
								.getLayoutParams();
						lp.setMargins(DensityUtil.dip2px(TagAct.this, 8), 0,
								0, 0);
						v1.setLayoutParams(lp);
						v1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							}
						});
					}
					if (!TextUtils.isEmpty(model.sTag3)) {
						View v1 = View.inflate(TagAct.this, R.layout.item_tag,
								null);
						TextView txt_tag = (TextView) v1
								.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag3);
						holderOne.tag_lin.addView(v1);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1
								.getLayoutParams();
						lp.setMargins(DensityUtil.dip2px(TagAct.this, 8), 0,
								0, 0);
						v1.setLayoutParams(lp);
						v1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							}
						});
					}
					break;
				// Same binding as the one-picture row, but with three pictures that are each
				// scaled to iWidthForThree through dealWithPic.
				case 1:
					holderThree = new HolderThree();
					if (convertView == null) {
						convertView = View
								.inflate(TagAct.this,
										R.layout.item_news_three, null);
						holderThree.txt_title = (TextView) convertView
								.findViewById(R.id.txt_title);
						holderThree.img1 = (ImageView) convertView
								.findViewById(R.id.img1);
						holderThree.img2 = (ImageView) convertView
								.findViewById(R.id.img2);
						holderThree.img3 = (ImageView) convertView
								.findViewById(R.id.img3);
						holderThree.txt_view = (TextView) convertView
								.findViewById(R.id.txt_view);
						holderThree.txt_comment = (TextView) convertView
								.findViewById(R.id.txt_comment);
						holderThree.txt_like = (TextView) convertView
								.findViewById(R.id.txt_like);
						holderThree.lin_comment = (LinearLayout) convertView
								.findViewById(R.id.lin_comment);
						holderThree.lin_like = (LinearLayout) convertView
								.findViewById(R.id.lin_like);
						holderThree.lin_view = (LinearLayout) convertView
								.findViewById(R.id.lin_view);
						holderThree.lin_wrapper = (LinearLayout) convertView
								.findViewById(R.id.lin_wrapper);
						holderThree.tag_lin = (LinearLayout) convertView
								.findViewById(R.id.tag_lin);
						holderThree.lin_oper = (LinearLayout) convertView
								.findViewById(R.id.lin_oper);
						convertView.setTag(holderThree);
					} else {
						holderThree = (HolderThree) convertView.getTag();
					}
					holderThree.txt_title.setText(model.sTitle);
					if (model.iContentType.equals("1")) {
						holderThree.lin_oper.setVisibility(View.GONE);
					} else {
						holderThree.lin_oper.setVisibility(View.VISIBLE);
					}

					// Each empty picture field shows the default image directly, so a recycled row
					// never keeps a picture from its previous item.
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
					holderThree.lin_comment
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Routers.open(TagAct.this,
											"kandian://NewsDetailAct?id="
													+ model.iID);
								}
							});
					holderThree.lin_view
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Routers.open(TagAct.this,
											"kandian://NewsDetailAct?id="
													+ model.iID);
								}
							});
					holderThree.lin_like
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Routers.open(TagAct.this,
											"kandian://NewsDetailAct?id="
													+ model.iID);
								}
							});
					holderThree.lin_wrapper
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (model.iContentType.equals("1")) {
										Intent intent = Routers.resolve(
												TagAct.this,
												"kandian://WebViewCommonActivity");
										intent.putExtra("url", model.sUrl);
										startActivity(intent);
									} else {
										Routers.open(TagAct.this,
												"kandian://NewsDetailAct?id="
														+ model.iID);
									}
								}
							});

					// As in the one-picture row, old tag chips are cleared before this item's tags
					// are added.
					holderThree.tag_lin.removeAllViews();
					if (!TextUtils.isEmpty(model.sTag1)) {
						View v1 = View.inflate(TagAct.this, R.layout.item_tag,
								null);
						TextView txt_tag = (TextView) v1
								.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag1);
						holderThree.tag_lin.addView(v1);
						v1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							}
						});
					}
					if (!TextUtils.isEmpty(model.sTag2)) {
						View v1 = View.inflate(TagAct.this, R.layout.item_tag,
								null);
						TextView txt_tag = (TextView) v1
								.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag2);
						holderThree.tag_lin.addView(v1);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1
								.getLayoutParams();
						lp.setMargins(DensityUtil.dip2px(TagAct.this, 8), 0,
								0, 0);
						v1.setLayoutParams(lp);
						v1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							}
						});
					}
					if (!TextUtils.isEmpty(model.sTag3)) {
						View v1 = View.inflate(TagAct.this, R.layout.item_tag,
								null);
						TextView txt_tag = (TextView) v1
								.findViewById(R.id.txt_tag);
						txt_tag.setText(model.sTag3);
						holderThree.tag_lin.addView(v1);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1
								.getLayoutParams();
						lp.setMargins(DensityUtil.dip2px(TagAct.this, 8), 0,
								0, 0);
						v1.setLayoutParams(lp);
						v1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							}
						});
					}
					break;
				}
			} catch (Exception e) {
			}
			return convertView;
		}

		/**
		 * Cached child views of the one-picture row, stored in the row's tag when it is first
		 * inflated.
		 */
		class HolderOne {
			TextView txt_title;
			TextView txt_comment;
			TextView txt_view;
			TextView txt_like;
			LinearLayout lin_comment;
			LinearLayout lin_like;
			LinearLayout lin_view;
			LinearLayout lin_wrapper;
			LinearLayout tag_lin;
			ImageView img1;
			LinearLayout lin_oper;
		}

		/**
		 * Like HolderOne, with two more picture slots for the three-picture row.
		 */
		class HolderThree {
			TextView txt_title;
			TextView txt_comment;
			TextView txt_view;
			TextView txt_like;
			LinearLayout lin_comment;
			LinearLayout lin_like;
			LinearLayout lin_view;
			LinearLayout lin_wrapper;
			LinearLayout tag_lin;
			ImageView img1;
			ImageView img2;
			ImageView img3;
			LinearLayout lin_oper;
		}

		/**
		 * Loads one picture into one of the three-picture slots; the ImageView's tag always holds
		 * the Target of its latest request.
		 */
		public void dealWithPic(String sPic, final ImageView imageView,
				HolderThree holder) {
			// The bitmap is rescaled to the column width before it is shown; the placeholder and
			// error drawables are set on the ImageView through this Target.
			Target target = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					Bitmap bitmap2 = BitmapUtil.scaleBitmapByWidth(bitmap,
							iWidthForThree);
					imageView.setImageBitmap(bitmap2);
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
			// Picasso holds the Target only weakly, so imageView keeps it while it loads; a
			// recycled row's load for its earlier item is cancelled first.
			Picasso.with(TagAct.this).cancelRequest((Target) imageView.getTag());
			imageView.setTag(target);
			Picasso.with(TagAct.this).load(sPic).placeholder(R.drawable.ic_default)
					.error(R.drawable.ic_default).into(target);
		}
	}
}
