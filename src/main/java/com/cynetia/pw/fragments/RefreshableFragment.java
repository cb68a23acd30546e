/*
 * Base class for the list screens. It holds the RecyclerView, the ad adapter wrapper and the
 * scroll listener that subclasses fill in. It also keeps a refreshing flag mirrored onto the
 * pull-to-refresh spinner. Pull-to-refresh posts the ad-status event on AdsEventBus, and
 * subclasses handle that event to rebuild and reload. Registration with the notifier and the bus
 * happens in onViewCreated. The notifier listener is removed in onDestroyView, while the bus
 * registration and the ad wrapper last until onDestroy.
 */
package com.cynetia.pw.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;

import com.cynetia.pw.R;
import com.cynetia.pw.utils.EventBus.AdsEventBus;
import com.cynetia.pw.utils.EventBus.BusEvent;
import com.cynetia.pw.utils.EndlessScrollListener;
import com.cynetia.pw.utils.adstatus.AdsStatusNotifier;
import com.cynetia.pw.utils.adstatus.AdsStatusNotifier.AdsStatusListener;

import pw.ioob.nativeads.MoPubRecyclerAdapter;

public class RefreshableFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdsStatusListener {

    public MoPubRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public EndlessScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean visibleToUser = false;
    /**
     * Subclasses read this to skip a load while one is running, and set it back to false when it
     * ends.
     */
    private boolean refreshing = false;

    public boolean getRefreshing() {
        return refreshing;
    }

    /**
     * The spinner view is found in onViewCreated, so this must not be called before then.
     */
    public void setRefreshing(boolean value) {
        refreshing = value;
        swipeRefreshLayout.setRefreshing(value);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);

        AdsStatusNotifier.getInstance().addListener(this);

        swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.adTextColor);
        }

        // The check stops a second registration when the view is recreated, since unregistering
        // happens only in onDestroy.
        if (!AdsEventBus.isRegistered(this))
            AdsEventBus.register(this);

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        AdsStatusNotifier.getInstance().removeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    public void onRefresh()
    {
        // The event reaches the subclass's onEvent, which rebuilds its adapter and reloads.
        AdsEventBus.post(BusEvent.OnAdsStatusChanged);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Stops the ad wrapper that the last setupAdapter call left in place.
        if (adapter != null)
            adapter.destroy();

        AdsEventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * The search box's filter for this list; each list screen gives its own.
     */
    public Filter getFilter() {
        return null;
    }

    @Override
    public void onAdsUpdated() {

    }
}
