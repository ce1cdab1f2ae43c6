// Stand-in for SwipeMenuListView (not served): a ListView that wraps each adapter row in a
// horizontal layout (row view, then its menu item views, hidden). A horizontal swipe against the
// swipe direction shows that row's menu, the other way hides it; a tap on a menu item calls the
// listener with the row position and item index.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchPosition;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from a clickable row child once it turns into a horizontal swipe.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (!swiping && isSwipe(ev)) {
                swiping = true;
                // Only the touched row changes here, so an open menu on another row stays shown;
                // the library instead closes an open menu when another row is touched.
                View row = getChildAt(touchPosition - getFirstVisiblePosition());
                if (row instanceof RowLayout) {
                    ((RowLayout) row).showMenu((ev.getX() - downX) * direction < 0);
                }
                // The list's own tap and scroll handling stop here.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchPosition = pointToPosition((int) downX, (int) downY);
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchPosition != INVALID_POSITION && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** A row: the adapter's view, then the menu (hidden until swiped). */
    private class RowLayout extends LinearLayout {
        int position;
        final SwipeMenu menu;
        final LinearLayout menuView;

        RowLayout(Context context) {
            super(context);
            menu = new SwipeMenu(context);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(itemView(menu.getMenuItems().get(i), i),
                        new LayoutParams(menu.getMenuItems().get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        private View itemView(SwipeMenuItem item, final int index) {
            LinearLayout view = new LinearLayout(getContext());
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                view.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextColor(Color.WHITE);
                title.setGravity(Gravity.CENTER);
                view.addView(title);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false lets the menu close after the click.
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        showMenu(false);
                    }
                }
            });
            return view;
        }

        void setContent(View content) {
            if (getChildAt(0) != content) {
                if (getChildCount() > 1) {
                    removeViewAt(0);
                }
                // The content is always the first child and the menu the last, whatever the
                // direction; in the library, a row set to swipe right shows its menu on the left.
                addView(content, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }

        void showMenu(boolean show) {
            // The menu appears or vanishes at once by visibility, while the library's swipe layout
            // slides it open with a scroll.
            menuView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Unlike the library's swipe adapter, this wrapper does not pass on the wrapped adapter's view
     * types, so every row counts as one type.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            View content = row.getChildCount() > 1 ? row.getChildAt(0) : null;
            row.setContent(adapter.getView(position, content, parent));
            row.position = position;
            row.showMenu(false);
            return row;
        }
    }
}
