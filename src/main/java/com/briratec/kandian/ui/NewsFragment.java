/*
 * Shows a paged news feed in a pull-to-refresh list and keeps a JSON copy of the loaded items, so
 * the feed can be drawn from that copy before the network answers. onCreateView binds the views
 * and wires the presenter, the list callbacks and the event bus. It then asks for storage
 * permission and calls initData, which fills kdNewsList from the saved copy and asks the presenter
 * for page 1. The presenter answers through onGetKdNews or onError; onGetKdNews replaces or
 * extends kdNewsList, saves it again and notifies NewsAdapter, which renders rows straight from
 * that same list. tempPage, pageIndex, bRefresh and recordCount carry the paging state between a
 * request and its answer.
 */
package com.briratec.kandian.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Target;
import com.briratec.kandian.R;
import com.briratec.kandian.common.fragment.BaseFragment;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.BitmapUtil;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.common.widget.RefreshListView;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.MainActPresenter;
import com.briratec.kandian.view.NewsFragView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class NewsFragment extends BaseFragment implements NewsFragView, RefreshListView.OnLoadMoreListener,
        RefreshListView.OnRefreshListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView, so they hold null before that
     * call and must not be touched earlier.
     */
    @BindView(R.id.list_news)
    RefreshListView list_news;
    @BindView(R.id.btn_left)
    TextView btn_left;

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.btn_setting)
    ImageView btn_setting;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    private boolean isVisible;
    private boolean isPrepared;
    private MainActPresenter mainActPresenter;

    private NewsAdapter mAdapter;
    private Context mContext;
    private boolean isFirstLoad = true;
    /**
     * Page number of the last answer that reached onGetKdNews. onLoadMore counts the next page
     * from here, not from tempPage, so a load that failed asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * When true, the next onGetKdNews clears kdNewsList before appending. It starts true so the
     * first answer replaces the items initData read from the saved copy instead of adding to them.
     */
    private boolean bRefresh = true;

    /**
     * Page number of the request in flight; it is copied into pageIndex only when its answer
     * arrives.
     */
    private int tempPage = 1;
    /**
     * Total reported by the last answer; onLoadMore compares the loaded item count against it to
     * decide whether more pages exist.
     */
    private int recordCount = 0;
    private static final int RC_WRITE_EXTERNAL_STORAGE_PERM = 121;
    /**
     * Backing list for NewsAdapter: the fragment writes it and the adapter reads it by position,
     * so each change has to be followed by notifyDataSetChanged.
     */
    private List<KdNews> kdNewsList = new ArrayList<KdNews>();
    private SharePreferenceUtil sharePreferenceUtil;
    private Gson gson;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment; initData and onLoadMore use it for their 500 ms delays.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.news_fragment, container, false);
        // Must run before any bound field is used; every step below depends on it.
        ButterKnife.bind(this, rootview);
        // Paired with unregister in onDestroyView, so each created view registers once for PostMsg
        // events and is removed with it.
        BaseApplication.commonEventBus.register(this);
        mainActPresenter = new MainActPresenter();
        // Attaching the view lets the presenter deliver its results to onGetKdNews and onError.
        mainActPresenter.attachView(this);
        // The adapter constructor reads the window width through getActivity(), so it has to be
        // built while the fragment is attached, as it is here.
        mAdapter = new NewsAdapter();
        list_news.setAdapter(mAdapter);
        sharePreferenceUtil = new SharePreferenceUtil();
        // Doubles with no fraction are written as whole numbers, so 3.0 is saved as 3 while 3.5
        // stays 3.5. This Gson both writes the saved list in onGetKdNews and reads it back in
        // initData.
        gson = new GsonBuilder().registerTypeAdapter(Double.class,
                new JsonSerializer<Double>() {
                    @Override
                    public JsonElement serialize(Double src, Type typeOfSrc,
                                                 JsonSerializationContext context) {
                        return (src == src.longValue())
                                ? new JsonPrimitive(src.longValue()) : new JsonPrimitive(src);
                    }
                })
                .create();
        // Enables both gestures and routes them to onLoadMore and onRefresh.
        list_news.setCanLoadMore(true);
        list_news.setCanRefresh(true);
        list_news.setOnLoadListener(this);
        list_news.setOnRefreshListener(this);
        titleName.setText("看点精选");
        this.btn_left.setVisibility(View.VISIBLE);
        this.btn_left.setText("热点");
        this.btn_setting.setVisibility(View.VISIBLE);
        this.btn_setting.setImageResource(R.drawable.ic_setting);
        isFirstLoad = true;
        isPrepared = true;
        // The permission request is only shown here; initData runs straight after it without
        // waiting for the user's answer.
        loadPermTask();
        initData();
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseApplication.commonEventBus.unregister(this);
    }

    /**
     * Delivered on the main thread. A message whose what is 5 does the same reset as onRefresh,
     * page 1 with a full replace; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostMsg postMsg) {
        if (postMsg.what == 5) {
            tempPage = 1;
            bRefresh = true;
            mainActPresenter.getInfoList(tempPage);
        }
    }

    /**
     * Either a refresh or a load-more may have failed, so both indicators are stopped. pageIndex
     * and kdNewsList are left untouched, keeping the rows already shown.
     */
    @Override
    public void onError(String resultCode, String resultMsg) {
        super.onError(resultCode, resultMsg);
        list_news.onRefreshComplete();
        list_news.onLoadMoreComplete();
    }

    /**
     * Shows the saved list first, then asks the network for page 1. Each array element is handed
     * to Gson as its JSON text and appended, without clearing kdNewsList first. Because bRefresh
     * is still true, the page-1 answer later replaces these saved items rather than adding to
     * them.
     */
    private void initData() {
        String data=sharePreferenceUtil.getNewsList();
        if(!TextUtils.isEmpty(data)){
            try {
                JSONArray arr = new JSONArray(data);
                for (int i = 0; i < arr.length(); i++){
                    KdNews item= gson.fromJson(arr.getString(i),KdNews.class);
                    kdNewsList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                // The request is posted 500 ms later, so the saved rows are notified before the
                // network call starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainActPresenter.getInfoList(tempPage);
                    }
                },500);
            }catch (Exception e){
                // If parsing fails part way, the items parsed so far stay in the list and page 1
                // is requested at once; its answer clears them because bRefresh is true.
                mainActPresenter.getInfoList(tempPage);
            }
        }else{
            // With no saved copy the list stays empty until page 1 arrives.
            mainActPresenter.getInfoList(tempPage);
        }
    }

    @Override
    public void onGetKdNews(List<KdNews> dataList, int recordCount) {
        this.recordCount = recordCount;
        // A recordCount of 0 swaps the list for the empty-state layout; any other count brings
        // the list back.
        if(recordCount==0){
            list_news.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }else{
            list_news.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        }
        // The requested page becomes the current one only now that its answer is in.
        pageIndex = tempPage;
        try {
            // The indicators are stopped before the list work, so they end even if anything below
            // throws; the catch swallows such errors and the notify is skipped.
            list_news.onLoadMoreComplete();
            list_news.onRefreshComplete();
            // Replace versus append: page 1 with 10 items followed by page 2 with 10 more leaves
            // 20 items, while a refresh clears them and leaves only the new page 1.
            if (bRefresh) {
                kdNewsList.clear();
                bRefresh = false;
            }
            for (int i = 0; i < dataList.size(); i++) {
                KdNews p = dataList.get(i);
                kdNewsList.add(p);
            }
            // The whole list is saved on every answer, so the copy read by initData holds every
            // page loaded so far, not just page 1.
            sharePreferenceUtil.saveNewsList(gson.toJson(kdNewsList));
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }


    /**
     * Items whose iContentType is "1", the ones the adapter opens as web pages, are left out of
     * the count compared with recordCount. For example, 22 loaded items with 2 of them type "1",
     * against a recordCount of 20, gives 20 >= 20, so no further page is asked for.
     */
    @Override
    public void onLoadMore() {
        int count = 0;
        for (KdNews kd : kdNewsList) {
            if (kd.iContentType.equals("1")) {
                count++;
            }
        }

        if (kdNewsList.size() - count >= recordCount) {
            // The load-more footer is completed first, and setNoMoreData is posted 500 ms later.
            list_news.onLoadMoreComplete();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_news.setNoMoreData();
                }
            }, 500);
        } else {
            // The next page counts from pageIndex, and setting bRefresh to false makes onGetKdNews
            // append.
            tempPage = pageIndex;
            tempPage++;
            bRefresh = false;
            mainActPresenter.getInfoList(tempPage);
        }
    }

    @Override
    public void onRefresh() {
        // The list is not cleared here. The old rows stay on screen until the page-1 answer
        // arrives and onGetKdNews clears them, and they stay if the request fails.
        tempPage = 1;
        bRefresh = true;
        mainActPresenter.getInfoList(tempPage);
    }

    @OnClick({R.id.btn_left, R.id.btn_setting})
    public void onClick(View view) {
        // Both buttons open screens through ActivityRouter URIs, passing different fromType
        // values.
        int id = view.getId();
        if (id == R.id.btn_left) {
            Routers.open(getActivity(), "kandian://TagAct?fromType=1");
        } else if (id == R.id.btn_setting) {
            Routers.open(getActivity(), "kandian://TagListAct?fromType=0");
        }
    }

    @AfterPermissionGranted(RC_WRITE_EXTERNAL_STORAGE_PERM)
    public void loadPermTask() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.need_all_permissionc),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the annotated loadPermTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog, with the text built by
        // getDeniedPermsName. After an ordinary denial nothing is shown, and the request comes
        // again the next time the view is created.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("重要提醒")
                    .setRationale(getDeniedPermsName(perms).substring(0, getDeniedPermsName(perms).length()))
                    .setPositiveButton("去打开")
                    .build()
                    .show();
        }
    }

    /**
     * Starts from a fixed heading and adds a new tab-indented line for each recognised permission,
     * matched by a substring of its name. Unknown permissions add nothing, and an empty list
     * returns only the heading. READ_PHONE_STATE and CALL_PHONE share one label, so both together
     * show it twice. For example, [WRITE_EXTERNAL_STORAGE] gives the heading plus one line with
     * the storage label.
     */
    private String getDeniedPermsName(List<String> perms) {
        String reStr = "请确认打开下面权限：";
        for (int i = 0; i < perms.size(); i++) {
            String perm = perms.get(i);
            if (perm.contains("WRITE_EXTERNAL_STORAGE")) {
                reStr += "\n\t" + "存储权限";
            } else if (perm.contains("ACCESS_COARSE_LOCATION")) {
                reStr += "\n\t" + "定位权限";
            } else if (perm.contains("READ_PHONE_STATE")) {
                reStr += "\n\t" + "电话权限";
            } else if (perm.contains("READ_CONTACTS")) {
                reStr += "\n\t" + "通讯录权限";
            } else if (perm.contains("READ_SMS")) {
                reStr += "\n\t" + "短信权限";
            } else if (perm.contains("CALL_PHONE")) {
                reStr += "\n\t" + "电话权限";
            } else if (perm.contains("CAMERA")) {
                reStr += "\n\t" + "相机权限";
            }
        }
        return reStr;
    }


    /**
     * Renders kdNewsList rows in two layouts: one image for iShowType "1", three images for any
     * other value. Each layout caches its child views in a holder kept as the row's tag.
     */
    class NewsAdapter extends BaseAdapter {

        /**
         * Must equal the number of distinct values getItemViewType returns, 0 and 1, since
         * ListView requires types in the range 0 to count − 1.
         */
        private final int TYPE_ITEM_COUNT = 2;
        private int iWidthForThree;
        public NewsAdapter() {
            // Target width in pixels for each image of a three-image row: the window width less 54
            // dp, split in three. With a 1080 px window where 54 dp comes to 162 px, each image
            // gets (1080 − 162) / 3 = 306 px.
            iWidthForThree = (DensityUtil.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 54)) / 3;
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
            // Ids are positions, so they change whenever items are cleared or inserted ahead.
            return position;
        }


        @Override
        public int getItemViewType(int position) {
            // Only the exact string "1" selects the single-image layout (type 0); any other value,
            // empty included, selects type 1.
            return kdNewsList.get(position).iShowType.equals("1") ? 0 : 1;

        }

        @Override
        public int getViewTypeCount() {
            return TYPE_ITEM_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back only a convertView built for the same view type, which is why
            // the tag can be cast to the matching holder.
            int type = getItemViewType(position);
            final KdNews model = kdNewsList.get(position);
            switch (type) {
                case 0:
                    try {
                        // A fresh holder is made each time, but it is replaced by the stored tag
                        // whenever a recycled view is given.
                        HolderOne holderOne = new HolderOne();
                        if (convertView == null) {
                            convertView = View.inflate(getActivity(), R.layout.item_news_one, null);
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
                            holderOne.lin_oper = (LinearLayout) convertView.findViewById(R.id.lin_oper);
                            convertView.setTag(holderOne);
                        } else {
                            holderOne = (HolderOne) convertView.getTag();
                        }
                        holderOne.txt_title.setText(model.sTitle);
                        // iContentType "1" hides lin_oper. The else branch restores it, which a
                        // recycled row needs after it has shown a type "1" item.
                        if (model.iContentType.equals("1")) {
                            holderOne.lin_oper.setVisibility(View.GONE);
                        } else {
                            holderOne.lin_oper.setVisibility(View.VISIBLE);
                        }
                        holderOne.txt_view.setText(model.iVPV);
                        holderOne.txt_like.setText(model.iLike);
                        holderOne.txt_comment.setText(model.iComment);
                        // An empty sPic shows the default drawable directly instead of calling
                        // Picasso.
                        if(!TextUtils.isEmpty(model.sPic)) {
                            Picasso.with(getActivity()).load(model.sPic)
                                    .placeholder(R.drawable.ic_default)
                                    .error(R.drawable.ic_default).into(holderOne.img1);
                        }else{
                            holderOne.img1.setImageResource(R.drawable.ic_default);
                        }
                        // The listeners are reset on every bind so they capture the current model,
                        // not the item the recycled row showed before.
                        holderOne.lin_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                            }
                        });
                        holderOne.lin_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                            }
                        });
                        holderOne.lin_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                            }
                        });
                        // Type "1" items open sUrl in the web view activity through an intent
                        // resolved by the router; other items open the detail screen by iID.
                        holderOne.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (model.iContentType.equals("1")) {
                                    Intent intent = Routers.resolve(getActivity(), "kandian://WebViewCommonActivity");
                                    intent.putExtra("url", model.sUrl);
                                    startActivity(intent);
                                } else {
                                    Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                                }
                            }
                        });
                        // A recycled row still holds the tags of its earlier item, so they are
                        // cleared before up to three tags are added.
                        holderOne.tag_lin.removeAllViews();
                        if (!TextUtils.isEmpty(model.sTag1)) {
                            View v1 = View.inflate(getActivity(), R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag1);
                            holderOne.tag_lin.addView(v1);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag2)) {
                            View v1 = View.inflate(getActivity(), R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag2);
                            holderOne.tag_lin.addView(v1);
                            // Layout params are read only after addView, because the tag view is
                            // inflated with no parent and receives LinearLayout params only when
                            // added. The second and third tags get an 8 dp left margin; the first
                            // gets none.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag3)) {
                            View v1 = View.inflate(getActivity(), R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag3);
                            holderOne.tag_lin.addView(v1);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    try {
                        // Binds the same way as the single-image case, except that the three
                        // images go through dealWithPic.
                        HolderThree holderThree = new HolderThree();
                        if (convertView == null) {
                            convertView = View.inflate(getActivity(), R.layout.item_news_three, null);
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
                        } else {
                            holderThree.lin_oper.setVisibility(View.VISIBLE);
                        }

                        // Each of the three slots either loads its own URL through dealWithPic or
                        // shows the default drawable.
                        if(!TextUtils.isEmpty(model.sPic)) {
                            dealWithPic(model.sPic,holderThree.img1,holderThree);
                        }else{
                            holderThree.img1.setImageResource(R.drawable.ic_default);
                        }
                        if(!TextUtils.isEmpty(model.sPic2)) {
                            dealWithPic(model.sPic2,holderThree.img2,holderThree);
                        }else{
                            holderThree.img2.setImageResource(R.drawable.ic_default);
                        }
                        if(!TextUtils.isEmpty(model.sPic3)) {
                            dealWithPic(model.sPic3,holderThree.img3,holderThree);
                        }else{
                            holderThree.img3.setImageResource(R.drawable.ic_default);
                        }
                        holderThree.txt_view.setText(model.iVPV);
                        holderThree.txt_like.setText(model.iLike);
                        holderThree.txt_comment.setText(model.iComment);
                        holderThree.lin_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                            }
                        });
                        holderThree.lin_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                            }
                        });
                        holderThree.lin_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                            }
                        });
                        holderThree.lin_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (model.iContentType.equals("1")) {
                                    Intent intent = Routers.resolve(getActivity(), "kandian://WebViewCommonActivity");
                                    intent.putExtra("url", model.sUrl);
                                    startActivity(intent);
                                } else {
                                    Routers.open(getActivity(), "kandian://NewsDetailAct?id=" + model.iID);
                                }
                            }
                        });
                        // Cleared for the same reason as in the single-image row.
                        holderThree.tag_lin.removeAllViews();
                        if (!TextUtils.isEmpty(model.sTag1)) {
                            View v1 = View.inflate(getActivity(), R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag1);
                            holderThree.tag_lin.addView(v1);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag2)) {
                            View v1 = View.inflate(getActivity(), R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag2);
                            holderThree.tag_lin.addView(v1);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }
                        if (!TextUtils.isEmpty(model.sTag3)) {
                            View v1 = View.inflate(getActivity(), R.layout.item_tag, null);
                            TextView txt_tag = (TextView) v1.findViewById(R.id.txt_tag);
                            txt_tag.setText(model.sTag3);
                            holderThree.tag_lin.addView(v1);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v1.getLayoutParams();
                            lp.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
                            v1.setLayoutParams(lp);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }


        /**
         * Loads sPic through a Picasso Target instead of straight into the view, so the bitmap can
         * be passed to BitmapUtil.scaleBitmapByWidth with iWidthForThree before display. The same
         * Target also sets the placeholder and error drawables into imageView.
         */
        public void dealWithPic(String sPic, final ImageView imageView, final HolderThree holder) {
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
            Picasso.with(getActivity()).cancelRequest((Target) imageView.getTag());
            imageView.setTag(target);
            Picasso.with(getActivity()).load(sPic)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
            .into(target);

        }

        /**
         * Holds the view lookups for item_news_one, stored as the row tag so recycled rows skip
         * findViewById.
         */
        class HolderOne {
            LinearLayout lin_oper;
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
        }

        /**
         * Holds the view lookups for item_news_three, including the three image slots.
         */
        class HolderThree {
            TextView txt_title;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            TextView txt_view;
            TextView txt_comment;
            TextView txt_like;
            LinearLayout lin_comment;
            LinearLayout lin_like;
            LinearLayout lin_view;
            LinearLayout lin_wrapper;
            LinearLayout tag_lin;
            LinearLayout lin_oper;
        }

    }
}
