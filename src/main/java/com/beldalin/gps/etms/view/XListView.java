package com.beldalin.gps.etms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * The pull-to-refresh list that also loads more by itself: when scrolling stops with the last row
 * visible it calls onLoadMore() once, until stopLoading() or stopRefresh().
 */
public class XListView extends com.beldalin.gps.view.XListView {

    private boolean loading = false;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(final OnXListViewListener listener) {
        setXListViewListener(new com.beldalin.gps.view.XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading
                        && getLastVisiblePosition() == getCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                }
            }

            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** Ends a refresh or a load of more rows. */
    public void stopLoading() {
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        loading = false;
        super.stopRefresh();
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
