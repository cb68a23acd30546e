/*
 * Tests CategoriesFragment inside MainActivity against the local Backend. The list fills from the
 * API, and a tap opens ActivityItems with the category id and name. Parental control blocks the
 * adult category. A refresh builds a new adapter, while an empty answer keeps the old list and
 * shows an error text, and an offline request shows the network error dialog. categories() finds
 * the fragment among the activity's fragments for the tests that call it directly.
 */
package com.cynetia.pw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.MainActivity;
import com.cynetia.pw.api.ApiConfig;
import com.cynetia.pw.utils.parental.ParentalControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CategoriesTest extends AppTest {

    @Test
    public void listFillsFromTheApiAndATapOpensTheCategory() throws Exception {
        MainActivity activity = startMain().get();
        RecyclerView list = activity.findViewById(R.id.mListViewLay);
        // Four categories are expected from the backend; three names are checked, with Noticias at
        // position 1 and the adult category at position 2.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("Deportes", "Noticias", "Adultos")));

        // findViewHolderForAdapterPosition only returns holders for rows that are laid out, so
        // these rows must be on screen.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lyt_parent).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityItems.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("category_id"));
        assertEquals("Noticias", opened.getStringExtra("category_name"));
    }

    @Test
    public void parentalControlBlocksTheAdultCategory() throws Exception {
        MainActivity activity = startMain().get();
        // Parental control is turned on after the list is built, so the block is expected to
        // happen at tap time.
        ParentalControl.setEnabled(activity, true);
        RecyclerView list = activity.findViewById(R.id.mListViewLay);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lyt_parent).performClick();
        assertEquals(activity.getString(R.string.category_parental), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refreshReloadsAndAnEmptyAnswerKeepsTheList() throws Exception {
        MainActivity activity = startMain().get();
        CategoriesFragment fragment = categories(activity);
        // The old adapter is kept to show that a refresh replaces the adapter instead of updating
        // it.
        RecyclerView.Adapter before = fragment.categoryAdapter;

        fragment.onRefresh();
        // The load runs asynchronously, and getRefreshing turns false once the answer has been
        // handled.
        Backend.waitFor(() -> !fragment.getRefreshing());
        assertNotSame(before, fragment.categoryAdapter);
        assertEquals(4, fragment.categoryAdapter.getItemCount());

        String type = ApiConfig.channelType;
        // "none" makes the backend return no categories; the static value is restored in finally
        // so later tests get the normal type.
        ApiConfig.channelType = "none";
        try {
            fragment.loadCategories();
            Backend.waitFor(() -> !fragment.getRefreshing());
        } finally {
            ApiConfig.channelType = type;
        }
        // The empty answer puts an error text in the window, and the four earlier items stay.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Error: No se encontro ningun canal."));
        assertEquals(4, fragment.categoryAdapter.getItemCount());
    }

    @Test
    public void failedRequestShowsTheErrorDialog() throws Exception {
        MainActivity activity = startMain().get();
        CategoriesFragment fragment = categories(activity);
        // Earlier dialogs are cleared so getLatestDialog returns the one from the failed request.
        ShadowDialog.reset();
        // Backend.offline runs the block with the backend unreachable, so the request fails.
        Backend.offline(() -> {
            fragment.loadCategories();
            Backend.waitFor(() -> !fragment.getRefreshing());
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.network_error), dialog.getTitleView().getText().toString());
        // The refresh indicator must also be cleared when the request fails.
        assertFalse(fragment.getRefreshing());
    }

    /**
     * Returns the first CategoriesFragment the activity holds and throws AssertionError when there
     * is none.
     */
    static CategoriesFragment categories(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof CategoriesFragment)
                return (CategoriesFragment) fragment;
        throw new AssertionError("no categories tab");
    }
}
