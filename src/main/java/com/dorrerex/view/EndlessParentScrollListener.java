package com.dorrerex.view;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Endless paging for a RecyclerView that does not scroll itself but sits inside a
 * NestedScrollView. When the scroll view's content is scrolled down to its bottom,
 * {@link #onLoadMore(int, int)} is called with the next page number and the current item count,
 * each time, so a page that could not be asked for (offline) is asked for on the next scroll; the
 * caller skips the call while a page loads.
 */
public abstract class EndlessParentScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final LinearLayoutManager layoutManager;
    /** Last page asked for. */
    private int currentPage = 0;

    public EndlessParentScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (v.getChildCount() == 0 || scrollY <= oldScrollY) {
            return;
        }
        View content = v.getChildAt(v.getChildCount() - 1);
        int bottom = content.getMeasuredHeight() + v.getPaddingTop() + v.getPaddingBottom();
        if (scrollY + v.getMeasuredHeight() < bottom) {
            return;
        }
        onLoadMore(++currentPage, layoutManager.getItemCount());
    }

    /** Asks for page {@code page}; {@code totalItemsCount} items are loaded so far. */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
