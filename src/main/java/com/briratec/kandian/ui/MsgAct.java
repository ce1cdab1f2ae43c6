/*
 * Lists notifications stored in the local database, with a swipe-left delete on each row and a
 * clear-all header button. Loading and clearing run on background threads and report back through
 * mHandler. Message 1 means the load finished and message 2 means everything was deleted. The
 * adapter is created only when message 1 finds rows. Each row's link opens a web view whose URL is
 * built from the notification type and msgId.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.global.Global;
import com.briratec.kandian.model.NotificationBean;

import java.util.ArrayList;
import java.util.List;

@Router("MsgAct")
public class MsgAct extends BaseActivity {
    @BindView(R.id.list_messages) SwipeMenuListView list_messages;
    @BindView(R.id.btn_back) RelativeLayout btn_back;
    @BindView(R.id.titleName) TextView titleName;
    @BindView(R.id.btn_right) TextView btn_right;
    @BindView(R.id.lin_no_data) LinearLayout lin_no_data;
    private MsgAdapter msgAdapter;

    private List<NotificationBean> dataList = new ArrayList<>();
    /**
     * The Handler is created during field initialisation on the main thread, so it binds to that
     * thread. This lets worker threads post UI updates safely. Message 1 either shows the empty
     * placeholder, hiding the clear button and the list, or attaches a new adapter. Message 2
     * empties the in-memory list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                if(dataList.size()==0){
                    btn_right.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.VISIBLE);
                    list_messages.setVisibility(View.GONE);
                }else {
                    msgAdapter = new MsgAdapter();
                    list_messages.setAdapter(msgAdapter);
                }
            }else if(msg.what==2){
                dataList.clear();
                // No adapter exists while the load is pending or after it found nothing.
                if(msgAdapter!=null) msgAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_act);
        ButterKnife.bind(this);

        btn_back.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        titleName.setText("消息");
        btn_right.setText("清空");

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(MsgAct.this, 90));
                // set item title
                deleteItem.setTitle("删除");
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_item);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        list_messages.setMenuCreator(creator);
        // Index 0 is the only menu item, the delete action. The database row is deleted by id,
        // then the row is removed from dataList. If the delete throws, the exception is printed
        // and the row is still removed from the screen.
        list_messages.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        try {
                            Global.getDbUtils().delete(NotificationBean.class, WhereBuilder.b("id", "=", dataList.get(position).id));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        dataList.remove(position);
                        break;
                }
                msgAdapter.notifyDataSetChanged();
                return false;
            }
        });

        // set SwipeDirection
        list_messages.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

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
     * Replaces dataList with the query result on a worker thread. A null result becomes an empty
     * list so the handler's size check works. On DbException no message is sent, so neither the
     * list nor the placeholder is switched.
     */
    private void initData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dataList = Global.getDbUtils().findAll(Selector.from(NotificationBean.class));
                    if(dataList==null) dataList = new ArrayList<>();
                    mHandler.obtainMessage(1).sendToTarget();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    @OnClick({R.id.btn_back,R.id.btn_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // The thread walks a copy, so a swipe delete meanwhile cannot change the list it
                // reads.
                final List<NotificationBean> toDelete = new ArrayList<>(dataList);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rows are deleted one at a time. If one delete throws, the loop stops
                            // and message 2 is not sent, so the list on screen keeps all its rows.
                            for(NotificationBean notificationBean:toDelete){
                                Global.getDbUtils().delete(NotificationBean.class,WhereBuilder.b("id","=",notificationBean.id));
                            }
                            mHandler.obtainMessage(2).sendToTarget();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                break;
            default:
                break;
        }
    }



    /**
     * Reads the dataList field directly, so the list, whether replaced or edited, shows after
     * notifyDataSetChanged.
     */
    class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Uses the view-holder pattern: a row is inflated and its children looked up once,
            // then recycled rows reuse the Holder stored in the tag.
            if (view == null) {
                holder = new Holder();
                view = View.inflate(MsgAct.this, R.layout.item_msg, null);
                holder.lin_more = (LinearLayout) view.findViewById(R.id.lin_more);
                holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
                holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Any exception while filling a row is swallowed, so the row view is still returned.
            try{
                NotificationBean notificationBean = dataList.get(i);
                holder.txt_title.setText(notificationBean.stitle);
                holder.txt_time.setText(notificationBean.stime);
                holder.txt_content.setText(notificationBean.scontent);

                // "TXT" rows have no link. POP, INFO and VIDEO open web pages keyed by msgId; any
                // other type, or none, shows the link row with an empty URL.
                if ("TXT".equals(notificationBean.type)) {
                    holder.lin_more.setVisibility(View.GONE);
                } else {
                    holder.lin_more.setVisibility(View.VISIBLE);
                    String jumpUrl = "";
                    if ("POP".equals(notificationBean.type)) {
                        jumpUrl = "https://h5.example:5688/WapApp/PopInfo?id=" + notificationBean.msgId;
                    } else if ("INFO".equals(notificationBean.type)) {
                        jumpUrl = "https://h5.example:5688/WapApp/Info?id=" + notificationBean.msgId;
                    } else if ("VIDEO".equals(notificationBean.type)) {
                        jumpUrl = "https://h5.example:5688/WapApp/Video?id=" + notificationBean.msgId;
                    }
                    // A new listener is set on each bind, so a recycled row opens the URL of the
                    // item it currently shows.
                    ClickClass clickClass = new ClickClass(jumpUrl);
                    holder.lin_more.setOnClickListener(clickClass);
                }
            }catch (Exception e){

            }

            return view;
        }

        class Holder {
            TextView txt_title;
            TextView txt_time;
            TextView txt_content;
            LinearLayout lin_more;
        }

        /**
         * Holds one row's URL and opens the common web view route with it as the "url" extra.
         */
        class ClickClass implements View.OnClickListener {
            private String url;

            public ClickClass(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View view) {
                Intent intent = Routers.resolve(MsgAct.this, "kandian://WebViewCommonActivity");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }
}
