package com.cynetia.pw.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SearchView;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.activities.MainActivity;
import com.cynetia.pw.api.models.channel.Category;
import com.cynetia.pw.api.models.channel.Channel;

import org.junit.Test;

public class SearchTest extends AppTest {

    @Test
    public void typedTextNarrowsTheCategoriesAndClearingBringsThemBack() throws Exception {
        MainActivity activity = startMain().get();
        CategoriesFragment fragment = CategoriesTest.categories(activity);
        SearchView search = searchBox(activity);

        search.setQuery("dep", false);
        Backend.waitFor(() -> fragment.channelAdapter.getItemCount() == 1);
        assertEquals("Deportes", ((Category) fragment.channelAdapter.getItems().get(0).getValue()).name);

        search.setQuery("", false);
        Backend.waitFor(() -> fragment.channelAdapter.getItemCount() == 3);
    }

    @Test
    public void typedTextNarrowsTheFavourites() throws Exception {
        FavoritesTest.keep("201", "2", "Noticias 24");
        FavoritesTest.keep("203", "2", "Noticias RTMP");
        MainActivity activity = startMain().get();
        FavoritesFragment fragment = FavoritesTest.favorites(activity);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 2);

        searchBox(activity).setQuery("rtmp", false);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 1);
        assertEquals("203", ((Channel) fragment.contentAdapter.getItems().get(0).getValue()).id);
    }

    @Test
    public void aCategoryGridAsksTheApi() throws Exception {
        ActivityItems activity = startItems("1", "Deportes").get();
        CategoryItemsFragment fragment = grid(activity);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 13);
        SearchView search = searchBox(activity);

        search.setQuery("RTMP", false);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 1);
        assertEquals("203", ((Channel) fragment.contentAdapter.getItems().get(0).getValue()).id);

        search.setQuery("", false);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 13);
    }

    private static SearchView searchBox(BaseActivity activity) {
        return (SearchView) menu(activity).findItem(R.id.action_search).getActionView();
    }
}
