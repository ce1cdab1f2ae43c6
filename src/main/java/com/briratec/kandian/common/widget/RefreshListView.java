/*
 * A ListView whose header is hidden by negative top padding and revealed by pulling down at the
 * top, and whose footer loads more on a tap or when scrolling stops at the end. The touch handler
 * moves through DONE, PULL, RELEASE and REFRESHING; releasing in RELEASE calls onRefresh and keeps
 * the header open until onRefreshComplete. Loading more sets isLoading until onLoadMoreComplete or
 * setNoMoreData, and starting a refresh clears both flags. Both features stay off until
 * setCanRefresh or setCanLoadMore enables them and the matching listener is set.
 */
package com.briratec.kandian.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.common.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 在列表顶部向下拉过头部高度后松手回调onRefresh；
 * 点击最后一行“点击加载更多”或滚动到最后一行时回调onLoadMore。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * DONE header hidden; PULL pulled less than the header height; RELEASE far enough to refresh
     * on release; REFRESHING waiting for onRefreshComplete.
     */
    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean canRefresh, canLoadMore;
    /**
     * isLoading blocks repeat load-more calls while one runs; noMoreData blocks them until a
     * refresh starts.
     */
    private boolean isLoading, noMoreData;

    private final LinearLayout headView;
    private final TextView headText;
    private final LinearLayout footView;
    private final TextView footText;
    private int headHeight;// 头部完整高度，也是刷新的下拉距离
    private int state = DONE;
    /**
     * tracking means the pull is measured from startY; pulling means the list has been sent a
     * cancel and the touches now belong to the pull.
     */
    private boolean tracking, pulling;
    private float startY;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        headText = new TextView(context);
        headText.setTextColor(0xFF666666);
        headText.setText("下拉刷新");
        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        headView.addView(headText);
        headView.setPadding(0, pad, 0, pad);
        // UNSPECIFIED in both directions gives the header's natural height, padding included,
        // before any layout.
        headView.measure(0, 0);
        headHeight = headView.getMeasuredHeight();
        // Starts fully hidden.
        setHeadVisibleHeight(0);
        // Not selectable, so taps on the header are not list item clicks.
        addHeaderView(headView, null, false);

        // 外面包一层：文字GONE时这一行高度为0（ListView里GONE的行仍占位置）
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        footText.setTextColor(0xFF666666);
        footText.setPadding(0, pad, 0, pad);
        footText.setText(R.string.p2refresh_head_load_more);
        footText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Hidden until setCanLoadMore(true).
        footText.setVisibility(View.GONE);
        footView = new LinearLayout(context);
        footView.addView(footText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footView, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footText.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
    }

    public void onRefreshComplete() {
        state = DONE;
        headText.setText("下拉刷新");
        setHeadVisibleHeight(0);
    }

    public void onLoadMoreComplete() {
        isLoading = false;
        // After setNoMoreData the footer keeps its no-more text until a refresh resets it.
        if (!noMoreData) {
            footText.setText(R.string.p2refresh_head_load_more);
        }
    }

    public void setNoMoreData() {
        noMoreData = true;
        isLoading = false;
        footText.setText(R.string.p2refresh_refresh_nomoredata);
    }

    private void loadMore() {
        // Also blocked while refreshing, so loading more and refreshing never overlap.
        if (!canLoadMore || isLoading || noMoreData || state == REFRESHING || loadMoreListener == null) {
            return;
        }
        isLoading = true;
        footText.setText("正在加载...");
        loadMoreListener.onLoadMore();
    }

    // 通过负的上边距隐藏头部，只露出visible高度
    private void setHeadVisibleHeight(int visible) {
        int pad = headView.getPaddingBottom();
        // Top padding is visible minus headHeight plus the bottom padding: with headHeight 60 and
        // bottom padding 20, visible 0 gives top -40 and visible 60 gives top 20.
        headView.setPadding(0, visible - headHeight + pad, 0, pad);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the footer, the last position, in view and at least
        // one real row besides header and footer.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh off, or while refreshing, touches go straight to ListView.
        if (!canRefresh || refreshListener == null || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = isAtTop();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 按下时不在顶部（或按在行里的可点击控件上）时，从回到顶部的那一刻开始算
                if (!tracking && isAtTop()) {
                    tracking = true;
                    startY = ev.getY();
                }
                // Half the finger travel, so the header follows at half speed: 240 px down gives
                // 120.
                int pull = (int) ((ev.getY() - startY) / 2);
                // Once out of DONE, moving back up is still handled here, so pushing up shrinks
                // the header instead of scrolling the list.
                if (tracking && (pull > 0 || state != DONE)) {
                    if (!pulling) {
                        // 下拉期间列表本身不处理触摸，免得松手时当成点击了某一行
                        pulling = true;
                        // A copy of the event turned into CANCEL, recycled afterwards because
                        // obtain takes it from a pool.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    pull = Math.max(pull, 0);
                    setHeadVisibleHeight(pull);
                    if (pull >= headHeight) {
                        state = RELEASE;
                        headText.setText("松开刷新");
                    } else {
                        state = pull > 0 ? PULL : DONE;
                        headText.setText("下拉刷新");
                    }
                    // Keeps the list on its first row while the header grows.
                    setSelection(0);
                    // Consumed, so ListView does not scroll during the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so an interrupted pull that reached RELEASE still
                // refreshes.
                tracking = false;
                if (state == RELEASE) {
                    state = REFRESHING;
                    headText.setText("正在刷新...");
                    // The header stays fully open until onRefreshComplete.
                    setHeadVisibleHeight(headHeight);
                    // Resets the load-more flags and footer text for the new data.
                    noMoreData = false;
                    isLoading = false;
                    footText.setText(R.string.p2refresh_head_load_more);
                    refreshListener.onRefresh();
                } else if (state == PULL) {
                    state = DONE;
                    setHeadVisibleHeight(0);
                }
                // The list was already cancelled when the pull began, so the release is consumed
                // instead of passed on.
                if (pulling) {
                    pulling = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
