/*
 * Drives the toolbar search box against three lists. The categories tab narrows its four
 * categories, the favourites tab narrows kept channels, and a category's grid asks the API and
 * must not page while showing results. An empty query restores each list's full contents.
 * searchBox reads the SearchView from the activity's menu item, and setQuery with false changes
 * the text without submitting it.
 */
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

        // "dep" leaves only "Deportes" of the four categories.
        search.setQuery("dep", false);
        Backend.waitFor(() -> fragment.categoryAdapter.getItemCount() == 1);
        assertEquals("Deportes", ((Category) fragment.categoryAdapter.getItems().get(0).getValue()).name);

        search.setQuery("", false);
        // Clearing the query brings all four categories back without any other action.
        Backend.waitFor(() -> fragment.categoryAdapter.getItemCount() == 4);
    }

    @Test
    public void typedTextNarrowsTheFavourites() throws Exception {
        FavoritesTest.keep("201", "2", "Noticias 24");
        FavoritesTest.keep("203", "2", "Noticias RTMP");
        MainActivity activity = startMain().get();
        FavoritesFragment fragment = FavoritesTest.favorites(activity);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 2);

        // Lower-case "rtmp" matches "Noticias RTMP", so the favourites filter ignores case.
        searchBox(activity).setQuery("rtmp", false);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 1);
        assertEquals("203", ((Channel) fragment.contentAdapter.getItems().get(0).getValue()).id);
    }

    @Test
    public void aCategoryGridAsksTheApiAndPagesOnOnlyWithoutResults() throws Exception {
        ActivityItems activity = startItems("5", "Documentales").get();
        CategoryItemsFragment fragment = grid(activity);
        // The first page of the grid for category "5" holds 19 channels.
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 19);
        SearchView search = searchBox(activity);

        search.setQuery("RTMP", false);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 1);
        assertEquals("203", ((Channel) fragment.contentAdapter.getItems().get(0).getValue()).id);

        // Twelve match, one of them unpublished; scrolling the results loads no page.
        search.setQuery("documental", false);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 11);
        // In the unfiltered grid, scrolling to the last row would load a page. Here the refresh
        // ends and the count stays at 11, so no page was requested.
        fragment.recyclerView.scrollToPosition(10);
        Backend.waitFor(() -> !fragment.getRefreshing());
        assertEquals(11, fragment.contentAdapter.getItemCount());

        search.setQuery("", false);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 19);
        // With the query cleared, scrolling to the last of 19 rows loads the next page, for 24 in
        // all, the last of them "525".
        fragment.recyclerView.scrollToPosition(18);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 24);
        assertEquals("525", CategoryItemsTest.ids(fragment).get(23));
    }

    /**
     * The search view is the action view of the action_search menu item, taken from the menu that
     * the base test class exposes.
     */
    private static SearchView searchBox(BaseActivity activity) {
        return (SearchView) menu(activity).findItem(R.id.action_search).getActionView();
    }
}
