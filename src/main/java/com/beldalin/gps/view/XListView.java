package com.beldalin.gps.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh. Pulling the first row down far enough and letting go (or
 * startRefresh()) shows "正在刷新..." in the header and calls onRefresh(); the page calls
 * stopRefresh() when its data is in. The header is the list's only built-in header row, so item
 * positions start at 1. Scroll events go to the listener as well: the page loads its next page
 * itself, on SCROLL_STATE_IDLE with the last row visible. The time of the last refresh is kept
 * per page name and shown while pulling.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final String PREFS_NAME = "xlistview_refresh_time";

    private TextView headerView;
    private XListViewListener listener;
    private String pageName = "XListView";
    private boolean refreshing = false;
    private float lastY = -1;
    private int triggerHeight;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        // A list row of height 0 would wrap its content: the row wraps this container, which sizes the text.
        LinearLayout header = new LinearLayout(context);
        header.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        super.setOnScrollListener(this);
    }

    /** Name under which this list keeps the time of its last refresh. */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** Shows the header refreshing and calls onRefresh(), as a pull by the user does. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(triggerHeight);
        headerView.setText("正在刷新...");
        setSelection(0);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Hides the header; a running refresh is recorded as the last refresh of this page. */
    public void stopRefresh() {
        if (refreshing) {
            prefs().edit().putLong(pageName, System.currentTimeMillis()).apply();
        }
        refreshing = false;
        setHeaderHeight(0);
        headerView.setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                    break;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    height += (int) (deltaY / 2);
                    setHeaderHeight(height);
                    headerView.setText(height >= triggerHeight ? "松开刷新数据" : "下拉刷新" + lastRefreshText());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing) {
                    if (headerView.getLayoutParams().height >= triggerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private String lastRefreshText() {
        long time = prefs().getLong(pageName, 0);
        return time == 0 ? "" : "\n最后更新：" + DateFormat.format("MM-dd HH:mm", time);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public interface XListViewListener {
        void onRefresh();

        /** A scroll state of AbsListView.OnScrollListener (SCROLL_STATE_IDLE, ...). */
        void onScrollStateChanged(int scrollState);

        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
