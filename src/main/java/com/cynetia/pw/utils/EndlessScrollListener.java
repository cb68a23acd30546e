package com.cynetia.pw.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * this class detects whether a user has arrived at the last item of the ViewGroup and loads more data if Users reach this point
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 4;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPageIndex = 1;
    RecyclerView.LayoutManager layoutManager;

    /**
     * @param layoutManager LayoutManager for the RecyclerView
     */
    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * @param layoutManager LayoutManager for the RecyclerView
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns the largest of the given positions
     *
     * @param lastPositions last visible item positions, one per span
     */
    public int getLastPosition(int[] lastPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                maxSize = lastPositions[i];
            } else if (lastPositions[i] > maxSize) {
                maxSize = lastPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * checks after each scroll whether more data should be loaded
     *
     * @param view RecyclerView
     * @param dx   horizontal scroll amount
     * @param dy   vertical scroll amount
     */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItem = 0;

        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItem = getLastPosition(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }


        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            currentPage = startingPageIndex;
            previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItem + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Call Reset before reloading view if you are using listener in random access
     */
    public void reset() {
        this.currentPage = this.startingPageIndex;
        this.previousTotal = 0;
        this.loading = true;
    }

    /**
     * @param page      Page number to load
     * @param totalItemCount No of items on list
     * @param view Recycler view
     */
    public abstract void onLoadMore(int page, int totalItemCount, RecyclerView view);
}
