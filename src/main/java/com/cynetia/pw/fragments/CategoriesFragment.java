/*
 * Shows the list of channel categories fetched from the API, with a native-ad wrapper around the
 * list when ads are allowed. setupAdapter builds a fresh CardAdapter, picks the wrapped or plain
 * adapter, binds the search filter and click handling, then calls loadCategories. It runs from
 * onViewCreated and again whenever the ad-status event arrives, which a pull-to-refresh posts.
 * loadCategories fetches on the io scheduler and passes results to showCategories on the main
 * thread. The inherited refreshing flag stops a second fetch from starting until the first one
 * ends.
 */
package com.cynetia.pw.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Toast;

import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.ApiClient;
import com.cynetia.pw.api.ApiConfig;
import com.cynetia.pw.api.ApiService;
import com.cynetia.pw.api.models.channel.Category;
import com.cynetia.pw.config.adapters.CardAdapter;
import com.cynetia.pw.utils.AppUtils;
import com.cynetia.pw.utils.EventBus.BusEvent;
import com.cynetia.pw.utils.parental.ParentalControl;
import com.cynetia.pw.utils.adapters.searchBoxFilter;
import com.cynetia.pw.utils.adcontrol.AdStatus;
import com.cynetia.pw.utils.adcontrol.NativeAdBinders;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoriesFragment extends RefreshableFragment {

    public CardAdapter categoryAdapter;
    private String tag = "CategoriasFragment";
    private final ApiService apiService = ApiClient.getService();
    private searchBoxFilter searchFilter = new searchBoxFilter();
    /**
     * Holds only the latest subscription; a new load overwrites it, and onDestroy disposes of
     * whatever it holds.
     */
    private Disposable request;

    public Filter getFilter() {
        if (searchFilter == null) {
            searchFilter = new searchBoxFilter();
        }
        return searchFilter;
    }

    /**
     * Delivered on the main thread; an ad-status change rebuilds the adapter, and that rebuild
     * also starts a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event)
    {
        if (event == BusEvent.OnAdsStatusChanged)
            setupAdapter();
    }

    /**
     * The super call reaches onEvent, then setupAdapter, then loadCategories, which sets refreshing.
     * The call here is then skipped by the guard.
     */
    @Override
    public void onRefresh()
    {
        super.onRefresh();
        loadCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold mListViewLay here, and swipe_container for the base class's refresh
        // spinner.
        View rootView = inflater.inflate(R.layout.fragment_row_content, container, false);

        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.mListViewLay);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        return rootView;
    }

    public void loadCategories()
    {
        // recyclerView is set only in onCreateView, so a call before the view exists returns early
        // and starts no request.
        if (recyclerView == null)
        {
            Log.e(tag, "mRecyclerView is NULL.");
            return;
        }

        // The flag is set before subscribing and cleared in both the success and error paths, so
        // at most one request runs at a time.
        if (!getRefreshing())
        {
            setRefreshing(true);

            // The request runs on the io scheduler and its callbacks run on the main thread, where
            // the views can be touched.
            request = apiService.getCategories(ApiConfig.channelType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            this::showCategories, e-> {
                                setRefreshing(false);
                                e.printStackTrace();
                                AppUtils.showError(getActivity(), e);
                            }
                    );
        }
    }

    protected void showCategories(ArrayList<Category> result) {

        // A result that arrives after the fragment has left its activity is dropped without
        // touching the views.
        if (getActivity() == null)
            return;

        setRefreshing(false);

        // A null or empty list keeps whatever items the adapter already had and only shows the
        // message.
        if (result == null || result.isEmpty()) {
            Snackbar.make(getView(), "Error: No se encontro ningun canal." , Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            return;
        }

        categoryAdapter.setItems(CardAdapter.toItems(result));
    }

    @Override
    public void onDestroy()
    {
        // Disposing stops the callbacks from running against a destroyed fragment.
        if (request != null)
            request.dispose();

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);

        setupAdapter();
    }

    public void setupAdapter() {

        // A new adapter each call, so the list stays empty until loadCategories delivers; the search
        // filter is rebound to it.
        categoryAdapter = new CardAdapter ((BaseActivity) getActivity(), recyclerView);
        searchFilter.bind(searchBoxFilter.searchTypes.category, categoryAdapter);

        // When ads are not allowed, the plain adapter is set and any earlier wrapper is left as it
        // is.
        if (AdStatus.isAdAllowed(getActivity())) {

            // The wrapper it replaces stops loading ads and listening to the old items.
            if (adapter != null)
                adapter.destroy();
            adapter = NativeAdBinders.createAdAdapter(getActivity(), categoryAdapter, NativeAdBinders.rowBinder );
            adapter.loadAds(AdStatus.getAdSystemMessage(R.string.nativeAd));
            recyclerView.setAdapter(adapter);
        }
        else {
            recyclerView.setAdapter(categoryAdapter);
        }

        // The click handler is set on each new adapter, since setupAdapter replaces the adapter on
        // every call.
        categoryAdapter.setListener((Category category) -> {

           // Adult categories are blocked only while parental control is on; the toast replaces
           // navigation.
           if ( ParentalControl.isEnabled(getActivity())  && category.adults )
            {
                Toast.makeText(getActivity(), R.string.category_parental, Toast.LENGTH_LONG).show();
                return;
            }

            // The category's id and name go along as extras under these two keys.
            Intent intent = new Intent(getActivity(), ActivityItems.class);
            intent.putExtra("category_id", category.getId());
            intent.putExtra("category_name", category.getName());
            startActivity(intent);
        } );
        loadCategories();
    }



}
