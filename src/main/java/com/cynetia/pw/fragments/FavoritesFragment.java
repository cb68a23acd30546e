/*
 * Shows the user's favourite channels in a grid, read from a local database rather than the API.
 * LoadFavoritesTask sets the refreshing flag on the main thread, reads the favourites on a
 * background thread and swaps them into the adapter on the main thread. loadFavorites runs it from
 * setupAdapter, onResume and pull-to-refresh, and the refreshing flag skips a call while a read is
 * still running. setupAdapter builds a fresh GridAdapter each time and wraps it for native ads
 * when ads are allowed. Tapping a channel starts playback unless parental control blocks adult
 * content.
 */
package com.cynetia.pw.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Toast;

import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.adapters.GridAdapter;
import com.cynetia.pw.utils.DatabaseHandler;
import com.cynetia.pw.utils.EventBus.BusEvent;
import com.cynetia.pw.utils.parental.ParentalControl;
import com.cynetia.pw.utils.adapters.searchBoxFilter;
import com.cynetia.pw.utils.adcontrol.AdStatus;
import com.cynetia.pw.utils.adcontrol.NativeAdBinders;
import com.cynetia.pw.utils.layouts.GridLayoutUtils;
import com.cynetia.pw.utils.layouts.GridSpacingDecoration;
import com.cynetia.pw.utils.player.CastPlayerLauncher;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesFragment extends RefreshableFragment {

    public GridAdapter contentAdapter;

    private String tag = "FavoritesFragment";

    /**
     * Created in onCreate and again in onCreateView; the background read uses whichever instance
     * is current.
     */
    DatabaseHandler database;
    /**
     * A shared singleton, initialised with the activity before any view is built.
     */
    private DatabaseHandler.DatabaseManager databaseManager;

    public GridLayoutManager layoutManager;
    public RecyclerView.ItemDecoration itemDecoration;

    private int spanCount;
    private int spacing;

    private searchBoxFilter searchFilter = new searchBoxFilter();

    public Filter getFilter() {
        if (searchFilter == null) {
            searchFilter = new searchBoxFilter();
        }
        return searchFilter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event == BusEvent.OnAdsStatusChanged)
            setupAdapter();
    }

    /**
     * Runs before onCreateView, so the database objects exist before the first read.
     */
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        database = new DatabaseHandler(getActivity());

        // call init db
        databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
        databaseManager.init(getActivity());

    }

    @Override
    public void onRefresh()
    {
        // super.onRefresh() posts the ad-status event, which leads to another loadFavorites
        // through setupAdapter; the refreshing flag makes one of the two calls a no-op.
        super.onRefresh();
        loadFavorites();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);

        setHasOptionsMenu(true);

        database = new DatabaseHandler(getActivity());

        recyclerView = rootView.findViewById(R.id.mListViewLay);
        recyclerView.setHasFixedSize(true);

        // Column count and spacing are computed as in the other grid screens and rebuilt on
        // rotation.
        spanCount = GridLayoutUtils.getSpanCount(getContext());
        spacing = GridLayoutUtils.getSpacing(spanCount, getContext());

        itemDecoration  = new GridSpacingDecoration(spanCount, spacing);
        recyclerView.addItemDecoration(itemDecoration);

        layoutManager = new GridLayoutManager(getActivity(), spanCount, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The decoration is replaced rather than added, so spacing is not doubled; other
        // orientation values change nothing.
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
            recyclerView.removeItemDecoration(itemDecoration);
            spanCount = GridLayoutUtils.getSpanCount(getContext());
            spacing = GridLayoutUtils.getSpacing(spanCount, getContext());
            itemDecoration = new GridSpacingDecoration(spanCount, spacing);
            recyclerView.addItemDecoration(itemDecoration);
            layoutManager.setSpanCount(spanCount);
        }
    }

    /**
     * An inner class, so it reads the fragment's current database and adapter when it runs, not
     * when it is created.
     */
    public class LoadFavoritesTask extends AsyncTask<String, String, ArrayList<Channel>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            setRefreshing(true);
        }

        @Override
        protected ArrayList<Channel> doInBackground(String... params) {
            // doInBackground runs off the main thread; the params are passed along but ignored by
            // loadFromDatabase.
            return loadFromDatabase(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Channel> result) {
            super.onPostExecute(result);
            onFavoritesLoaded(result);
        }

        protected ArrayList<Channel> loadFromDatabase(String ...params)
        {
            return database.getFavorites();
        }

        protected void onFavoritesLoaded(ArrayList<Channel> result)
        {
            // The flag is cleared before the activity check, so a read that ends after detach
            // still allows the next load.
            setRefreshing(false);

            if (getActivity() == null)
                return;

            // Replaces every item, so favourites removed since the last read disappear from the
            // grid.
            contentAdapter.setItems(GridAdapter.toItems(result));
        }
    }


    public void loadFavorites() {
        // Before onCreateView there is no list to fill, so nothing is read.
        if (recyclerView == null)
            return;

        // onViewCreated, via setupAdapter, and then onResume both call this; if the first read is
        // still running, the second call is skipped.
        if (!getRefreshing())
            new LoadFavoritesTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadFavorites();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);

        setupAdapter();
    }

    public void setupAdapter() {

        // A new adapter on each call, so the list stays empty until the read that ends this method
        // delivers.
        contentAdapter = new GridAdapter((BaseActivity) getActivity(), recyclerView);
        searchFilter.bind(searchBoxFilter.searchTypes.favorite, contentAdapter);

        contentAdapter.setListener((Channel channel)-> {
            // Adult channels are blocked only while parental control is on.
            if (ParentalControl.isEnabled(getActivity())  && channel.adults ) {
                Toast.makeText(getActivity(), R.string.category_parental, Toast.LENGTH_LONG).show();
                return;
            }
            // Playback is started from the channel's own fields, not from the channel object.
            CastPlayerLauncher.startTask(getActivity(), channel.name, channel.id, channel.category, channel.thumb);
        });

        if (AdStatus.isAdAllowed(getActivity())) {

            // The wrapper it replaces stops loading ads and listening to the old items.
            if (adapter != null)
                adapter.destroy();
            adapter = NativeAdBinders.createAdAdapter(getActivity(), contentAdapter, NativeAdBinders.gridBinder );
            adapter.loadAds(AdStatus.getAdSystemMessage(R.string.nativeAd));
            recyclerView.setAdapter(adapter);
        }
        else {
            recyclerView.setAdapter(contentAdapter);
        }

        // Refills the new adapter, since it starts empty.
        loadFavorites();
    }



}
