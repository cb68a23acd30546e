/*
 * Exercises the favourites feature through the real activities. A channel is kept or dropped from
 * a list row, the favourites tab in the main activity lists what the database holds, and tapping a
 * kept channel either starts the player or shows an error. The static helpers keep and favorites
 * are shared with SearchTest. keep writes a channel straight into the favourites database before
 * any activity starts, and favorites switches the pager to reach the tab's fragment. Rows load
 * asynchronously, so each test waits on the adapter count before touching them.
 */
package com.cynetia.pw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.MainActivity;
import com.cynetia.pw.activities.VideoPlayerActivity;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.utils.DatabaseHandler;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FavoritesTest extends AppTest {

    @Test
    public void longPressOrCheckboxKeepsAndDropsTheChannel() throws Exception {
        // In the items screen for category "2", the first row is channel "201" named "Noticias
        // 24", which the assertions below rely on.
        ActivityItems activity = startItems("2", "Noticias").get();
        RecyclerView list = activity.findViewById(R.id.mListViewLay);
        DatabaseHandler database = new DatabaseHandler(activity);

        // A long press on a row's container keeps the channel, and the result is checked in the
        // database directly rather than through the UI.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performLongClick();
        assertTrue(database.isFavorite("201"));
        assertEquals("Noticias 24", database.getFavorites().get(0).name);
        // The row is rebound after the change, so the holder is looked up again once it exists
        // before its checkbox is read.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(((android.widget.CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_favorite)).isChecked());

        // Clicking the now-checked favourite checkbox is the second path, and it drops the
        // channel.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_favorite).performClick();
        assertFalse(database.isFavorite("201"));
    }

    @Test
    public void tabListsTheKeptChannelsAndReloadsOnResume() throws Exception {
        // The channel is stored before startMain so that the tab's first load already sees one
        // entry.
        keep("201", "2", "Noticias 24");
        ActivityController<MainActivity> controller = startMain();
        FavoritesFragment fragment = favorites(controller.get());
        // Also waiting on getRefreshing makes sure the first load has finished, so a later count
        // of two can only come from a reload.
        Backend.waitFor(() -> !fragment.getRefreshing() && fragment.contentAdapter.getItemCount() == 1);

        // This channel is added while the fragment is already running, so only a reload can pick
        // it up.
        keep("203", "2", "Noticias RTMP");
        // Pausing and resuming the activity is what triggers the reload that the next wait checks
        // for.
        controller.pause().resume();
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 2);
    }

    @Test
    public void tappingAFavouriteFetchesTheChannelAndPlaysIt() throws Exception {
        keep("201", "2", "Noticias 24");
        MainActivity activity = startMain().get();
        FavoritesFragment fragment = favorites(activity);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 1);

        // A plain click on the container, not a long press, fetches the channel and then starts
        // the player for a result.
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        // The player starts only after the fetch returns, which is why the test waits instead of
        // reading the intent at once.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent player = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives two serialized maps: the loader options carry the referer and the
        // player options carry the stream URL, both taken from the fetched channel "201".
        HashMap<?, ?> loaderOptions = (HashMap<?, ?>) player.getSerializableExtra("RLoaderOPTS");
        assertEquals("http://news.streaming.example/", loaderOptions.get("referer"));
        HashMap<?, ?> playerOptions = (HashMap<?, ?>) player.getSerializableExtra("RPlayerOPTS");
        assertEquals("http://cdn.streaming.example/live/201.mp4", playerOptions.get("prp_url"));
    }

    @Test
    public void aFailedFetchShowsTheLoginError() throws Exception {
        // Id "999" is kept locally but fetching it fails, which is the case under test.
        keep("999", "2", "Canal retirado");
        MainActivity activity = startMain().get();
        FavoritesFragment fragment = favorites(activity);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 1);
        // Cleared so that the dialog found below can only be one shown after the click.
        ShadowDialog.reset();

        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title is compared with the error_login string resource, so the check holds in any
        // locale.
        assertEquals(activity.getString(R.string.error_login), dialog.getTitleView().getText().toString());
    }

    /**
     * Writes a minimal channel, with only id, category and name set, into the favourites database
     * through the application context, so it is visible to any activity started afterwards.
     */
    static void keep(String id, String category, String name) {
        Channel channel = new Channel();
        channel.id = id;
        channel.category = category;
        channel.name = name;
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addFavorite(channel);
    }

    /**
     * Selects pager page 1, the second page, so the favourites fragment exists. It then returns
     * the first FavoritesFragment the fragment manager holds, or fails the test if there is none.
     */
    static FavoritesFragment favorites(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof FavoritesFragment)
                return (FavoritesFragment) fragment;
        throw new AssertionError("no favourites tab");
    }
}
