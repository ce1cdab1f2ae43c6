/*
 * Lists the user's students in a refreshable list, eight per page, loaded through MyStuPresenter,
 * which reports back via onGetMyStu. Pull to refresh asks for page 1 and replaces the list. Load
 * more asks for the page after the last one received and appends it. iTempPage holds the page
 * being requested and iPage the page last received, and bRefresh decides whether the next result
 * clears the list first. A total of zero swaps the list for the no-data layout.
 */
package com.briratec.kandian.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.CircleImageView;
import com.briratec.kandian.common.widget.RefreshListView;
import com.briratec.kandian.model.Student;
import com.briratec.kandian.presenter.MyStuPresenter;
import com.briratec.kandian.view.MyStudentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的徒弟
 */
@Router("MyStudentAct")
public class MyStudentAct extends BaseActivity implements MyStudentView, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.list_students)
    RefreshListView list_students;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    /**
     * The adapter reads studentList directly, so it must be told via notifyDataSetChanged whenever
     * that list changes.
     */
    private StudentAdapter studentAdapter;
    private MyStuPresenter myStuPresenter;

    private List<Student> studentList = new ArrayList<>();
    /**
     * Total count reported with each result. onLoadMore compares it with the loaded size to decide
     * whether more pages exist.
     */
    private int recordCount;//总数
    private int iPage = 1;//当前页数
    /**
     * The page in flight; it is copied to iPage only when its results arrive in onGetMyStu.
     */
    private int iTempPage = 1;//页数
    private int iPageSize = 8;//每页的个数
    private boolean bRefresh;
    /**
     * Created on the main thread, so the delayed no-more-data call below runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_act);
        ButterKnife.bind(this);

        btn_back.setVisibility(View.VISIBLE);
        titleName.setText("我的徒弟");

        myStuPresenter = new MyStuPresenter();
        // The presenter gets this view before any request is made, and it is detached in
        // onDestroy.
        myStuPresenter.attachView(this);
        list_students.setCanLoadMore(true);
        list_students.setCanRefresh(true);
        list_students.setOnRefreshListener(this);
        list_students.setOnLoadListener(this);

        studentAdapter = new StudentAdapter();
        list_students.setAdapter(studentAdapter);

        initData();
    }

    //统计时长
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


    private void initData() {
        // The first load counts as a refresh, so its results replace whatever studentList holds.
        bRefresh = true;
        myStuPresenter.getMyStudents(iTempPage,iPageSize);
    }

    @OnClick(R.id.btn_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myStuPresenter.detachView();
    }

    @Override
    public void onGetMyStu(List<Student> students, int recordCount) {
        this.recordCount = recordCount;
        // With no records the list is hidden and the empty layout shown; this code never reverses
        // that.
        if (this.recordCount==0){
            lin_no_data.setVisibility(View.VISIBLE);
            list_students.setVisibility(View.GONE);
        }
        // Both spinners are ended whichever gesture started the request, since only one kind is
        // pending at a time.
        list_students.onRefreshComplete();
        list_students.onLoadMoreComplete();
        // Example: with iPage 2, load more requests page 3, and iPage becomes 3 only here.
        iPage = iTempPage;
        // When bRefresh is false the page is appended; the results of a refresh replace the old
        // rows.
        if (bRefresh) {
            studentList.clear();
        }
        for (Student model : students) {
            studentList.add(model);
        }
        studentAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMore() {
        // Example: with 16 rows loaded and a recordCount of 16, no request is made. The spinner
        // ends now, and the no-more-data marker is set 500 ms later.
        if (studentList.size() >= recordCount) {
            list_students.onLoadMoreComplete();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_students.setNoMoreData();
                }
            }, 500);
        } else {
            // Starts from the last page received, not from the last one requested.
            iTempPage = iPage;
            iTempPage++;
            bRefresh = false;
            myStuPresenter.getMyStudents(iTempPage,iPageSize);
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1; iPage keeps its old value until these results arrive.
        iTempPage = 1;
        bRefresh = true;
        myStuPresenter.getMyStudents(iTempPage,iPageSize);
    }

    class StudentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return studentList.size();
        }

        @Override
        public Object getItem(int position) {
            return studentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row inflates the layout and caches its child views in a Holder tag; a recycled
            // row reuses that Holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(MyStudentAct.this, R.layout.item_student, null);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_phone = (TextView) convertView.findViewById(R.id.txt_phone);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Any exception while filling the row is caught and ignored, and the row is still
            // returned.
            try {
                Student model = studentList.get(position);
                holder.txt_time.setText(model.dDatetime);
                holder.txt_name.setText(model.sNickName);
                holder.txt_phone.setText(model.sMobile);
                // An empty or null picture URL shows the local default head without calling
                // Picasso.
                if (TextUtils.isEmpty(model.sPic)) {
                    holder.img_head.setImageResource(R.drawable.ic_default_head);
                } else {
                    Picasso.with(MyStudentAct.this).load(model.sPic).placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head).into(holder.img_head);
                }
            } catch (Exception e) {
            }
            return convertView;
        }

        /**
         * Holds a row's child views so that getView does not search for them again on every
         * scroll.
         */
        class Holder {
            public TextView txt_name;
            public TextView txt_phone;
            public TextView txt_time;
            public CircleImageView img_head;
        }
    }

}
