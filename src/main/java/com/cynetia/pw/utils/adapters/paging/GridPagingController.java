/*
 * Asks for the next page of a grid list when scrolling brings its last visible item within ten
 * positions of the end. The constructor adds a scroll listener to the RecyclerView. That listener
 * sets the loading flag and calls GridLoadMoreListener. The caller then calls onPageLoaded to
 * allow the next request, or onEndReached to stop requests until reset.
 */
package com.cynetia.pw.utils.adapters.paging;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridPagingController extends PagingController {


    private boolean loading = false;
    private int itemCount;
    private int lastVisiblePosition;
    private int visibleThreshold = 10;
    private int currentPage = 0;
    private boolean endReached = false;
    private RecyclerView recyclerView;
    private GridLoadMoreListener loadMoreListener;

    public GridPagingController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachScrollListener();
    }

    private void attachScrollListener() {
        // The RecyclerView must already hold a GridLayoutManager when the constructor runs; any
        // other manager fails this cast.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // With 40 items and item 30 last visible, 40 <= 40 passes; with item 29 last
                // visible it does not. There is no dy check here, so any onScrolled call can
                // trigger a request.
                if (!loading && !endReached && itemCount <= (lastVisiblePosition + visibleThreshold)) {
                    // Set before the callback, so an onPageLoaded made inside it is kept, and set
                    // even with no listener attached.
                    loading = true;
                    if (loadMoreListener != null) loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(GridLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void reset() {
        currentPage = 1;
        loading = false;
        endReached = false;
    }

    @Override
    public void onPageLoaded() {
        loading = false;
        currentPage++;
    }

    @Override
    public void onEndReached() {
        endReached = true;
    }

    public interface GridLoadMoreListener {
        void onLoadMore();
    }
}
