/*
 * Asks for the next page of a linear list when vertical scrolling brings its last visible item
 * within ten positions of the end. A scroll listener added in the constructor first forwards each
 * scroll to LinearScrollListener. It then sets the loading flag and calls LinearLoadMoreListener.
 * The caller answers with onPageLoaded to allow the next request, or onEndReached to stop requests
 * until reset.
 */
package com.cynetia.pw.utils.adapters.paging;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearPagingController extends PagingController {

    private boolean loading = false;
    private int itemCount;
    private int lastVisiblePosition;
    private int visibleThreshold = 10;
    private int currentPage = 0;
    private boolean endReached = false;
    private RecyclerView recyclerView;
    private LinearLoadMoreListener loadMoreListener;
    private LinearScrollListener scrollListener;

    public LinearPagingController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachScrollListener();
    }

    private void attachScrollListener() {
        // The manager must be set before construction; a GridLayoutManager also passes this cast,
        // since it is a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) scrollListener.onScrolled(dx, dy);
                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // dy != 0 skips callbacks with no vertical movement, so only real vertical
                // scrolling can request a page; for example, 50 items with item 40 last visible
                // passes.
                if (!loading && !endReached && itemCount <= (lastVisiblePosition + visibleThreshold) && dy != 0) {
                    // Set before the callback, so an onPageLoaded made inside it is kept.
                    loading = true;
                    if (loadMoreListener != null) loadMoreListener.onLoadMore();
                }
            }

        });
    }

    public void setLoadMoreListener(LinearLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setScrollListener(LinearScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void reset() {
        // currentPage restarts at 1 here, not at the 0 the field starts with.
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

    public interface LinearScrollListener{
        void onScrolled(int dx,int dy);
    }

    public interface LinearLoadMoreListener {
        void onLoadMore();
    }
}
