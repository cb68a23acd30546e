/*
 * Shows the channels of one category in a grid, loading them page by page from the API as the user
 * scrolls. The category id comes from the fragment arguments. loadPage(1, true) reloads from the
 * start, and the scroll listener calls loadPage(page, false) to append further pages. setupAdapter
 * reloads page 1 and runs from onViewCreated, on the ad-status event, and so also on
 * pull-to-refresh. Every request is kept in one CompositeDisposable until onDestroy. The grid's
 * column count and spacing are worked out again when the orientation changes. Tapping a channel
 * starts playback.
 */
package com.cynetia.pw.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.ApiClient;
import com.cynetia.pw.api.ApiService;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.adapters.GridAdapter;
import com.cynetia.pw.utils.AppUtils;
import com.cynetia.pw.utils.EndlessScrollListener;
import com.cynetia.pw.utils.EventBus.BusEvent;
import com.cynetia.pw.utils.adapters.searchBoxFilter;
import com.cynetia.pw.utils.adcontrol.AdStatus;
import com.cynetia.pw.utils.adcontrol.NativeAdBinders;
import com.cynetia.pw.utils.layouts.GridLayoutUtils;
import com.cynetia.pw.utils.layouts.GridSpacingDecoration;
import com.cynetia.pw.utils.player.CastPlayerLauncher;
import com.cynetia.pw.utils.ads.RewardedCardController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryItemsFragment extends RefreshableFragment {

    /**
     * Kept so the snackbars in the response handlers have a view to attach to.
     */
    protected View rootView;

    public GridAdapter contentAdapter;
    private String categoryId;
    private String categoryName;

    private String tag = "CategoryItemsFragment";

    /**
     * Collects every page request so onDestroy can dispose of all of them at once.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public GridLayoutManager layoutManager;
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Recomputed together with spacing on each orientation change; the decoration and layout
     * manager are rebuilt from these two values.
     */
    private int spanCount;
    private int spacing;

    private final ApiService apiService = ApiClient.getService();

    private searchBoxFilter searchFilter = new searchBoxFilter();

    public Filter getFilter() {
        if (searchFilter == null) {
            searchFilter = new searchBoxFilter();
        }
        return searchFilter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event)
    {
        if (event == BusEvent.OnAdsStatusChanged)
            setupAdapter();
    }

    @Override
    public void onRefresh()
    {
        // Requests page 1 with a reset, so the grid is cleared only once a non-empty response
        // arrives.
        super.onRefresh();
        loadPage(1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The fragment must be created with arguments; when the key is absent, the id falls back
        // to "0".
        categoryId = getArguments().getString("category_id", "0");
        categoryName = getArguments().getString("category_name", "?????");

        rootView = inflater.inflate(R.layout.fragment_content, container, false);
        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.mListViewLay);
        recyclerView.setHasFixedSize(true);

        // The span count is computed first because the spacing depends on it.
        spanCount = GridLayoutUtils.getSpanCount(getContext());
        spacing = GridLayoutUtils.getSpacing(spanCount, getContext());

        itemDecoration  = new GridSpacingDecoration(spanCount, spacing);
        recyclerView.addItemDecoration(itemDecoration);

        layoutManager = new GridLayoutManager(getActivity(), spanCount, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The listener supplies page numbers for further pages; reset() restarts its count after a
        // page-1 reload. While search results are shown it sees no scrolling, so paging goes on
        // from where it was once the search is cleared.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!searchFilter.isShowingResults())
                    super.onScrolled(view, dx, dy);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Pages after the first are appended, so resetScroll is false here.
                loadPage(page, false);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Built once per view, so setupAdapter can wrap the same adapter again without losing its
        // click handler or search binding.
        contentAdapter = new GridAdapter((BaseActivity) getActivity(), recyclerView);
        contentAdapter.setListener((Channel channel)-> {
           // A null channel from the adapter is ignored.
           if (channel != null)
                CastPlayerLauncher.playVideo((BaseActivity) getActivity(), channel);
        });
        searchFilter.bind(searchBoxFilter.searchTypes.channel, contentAdapter);

        return rootView;
    }

    public void setupAdapter() {
        if (AdStatus.isAdAllowed(getActivity()))
        {
            // The wrapper it replaces stops loading ads and listening to the items.
            if (adapter != null)
                adapter.destroy();
            adapter = NativeAdBinders.createAdAdapter(getActivity(), contentAdapter, NativeAdBinders.gridBinder );
            adapter.loadAds(AdStatus.getAdSystemMessage(R.string.nativeAd));
            recyclerView.setAdapter(adapter);
        }
        else
            recyclerView.setAdapter(contentAdapter);

        // Makes the adapter, whether wrapped or plain, redraw the items it already holds before
        // page 1 comes back.
        contentAdapter.notifyDataSetChanged();
        loadPage(1, true);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);
        setupAdapter();

    }


    public void loadPage(int page, boolean resetScroll) {

        // There is no in-flight guard: every call starts a request, and each is kept until
        // onDestroy disposes of them all.
        setRefreshing(true);

        requests.add(apiService.getChannelsByCategory(categoryId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(channels -> {
                    setRefreshing(false);

                    // An empty page with items already shown, for example page 5 after 80
                    // channels, ends paging silently; the snackbar appears only when the grid is
                    // empty.
                    if (channels.size() == 0) {

                        if (contentAdapter != null && contentAdapter.getItemCount() >= 1)
                            return;

                        Snackbar.make(rootView, "Error: No se encontro ningun canal." , Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                        return;
                    }

                    // Clearing waits for a successful, non-empty response, so a failed or empty
                    // reload leaves the old grid in place.
                    if (resetScroll)
                    {
                        contentAdapter.clear();
                        contentAdapter.notifyDataSetChanged();
                        scrollListener.reset();
                    }

                    // Drop channels that are not published
                    for (int i=0; i<channels.size(); i++)
                    {
                        Channel c = channels.get(i);
                        if (!c.published)
                        {
                            channels.remove(i);
                            i--;
                        }
                    }

                    // The new items go after those kept, e.g. 20 items already loaded gives 20, and 0
                    // after a page-1 reload's clear.
                    int positionStart = contentAdapter.getDataCount();
                    contentAdapter.addItems(GridAdapter.toItems(channels));
                    // The count is taken after filtering; if every channel was unpublished, it is
                    // 0 and nothing is inserted.
                    contentAdapter.notifyItemRangeInserted(positionStart, channels.size());

                }, e-> {
                    // On failure the flag is cleared and the grid keeps its items; the error is
                    // shown both as a snackbar and through AppUtils.
                    setRefreshing(false);
                    Snackbar.make(rootView, "Error: No se encontro ningun canal." , Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();

                    AppUtils.showError(getActivity(), e);
                }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The old decoration is removed before the new one is added, so spacing is not applied
        // twice; other orientation values leave the grid unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            recyclerView.removeItemDecoration(itemDecoration);
            spanCount = GridLayoutUtils.getSpanCount(getContext());
            spacing = GridLayoutUtils.getSpacing(spanCount, getContext());
            itemDecoration = new GridSpacingDecoration(spanCount, spacing);
            recyclerView.addItemDecoration(itemDecoration);
            layoutManager.setSpanCount(spanCount);

        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // Same rebuild as in landscape; the utilities return the span count that suits the new
            // configuration.
            recyclerView.removeItemDecoration(itemDecoration);
            spanCount = GridLayoutUtils.getSpanCount(getContext());
            spacing = GridLayoutUtils.getSpacing(spanCount, getContext());
            itemDecoration = new GridSpacingDecoration(spanCount, spacing);
            recyclerView.addItemDecoration(itemDecoration);
            layoutManager.setSpanCount(spanCount);
        }
    }

    @Override
    public void onDestroy()
    {
        // Cancels every outstanding page request, so no handler touches the views after destroy.
        requests.dispose();

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Only while attached, since updateRewardCard needs the activity.
        if (getActivity() != null)
            RewardedCardController.updateRewardCard(getActivity());
    }

}
