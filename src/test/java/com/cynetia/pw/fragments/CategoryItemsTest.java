/*
 * Tests CategoryItemsFragment in ActivityItems, along with the adapters and paging controllers
 * behind it, against the local Backend. The fragment loads pages into contentAdapter. Category "1"
 * is expected to give ten channels on page 1, eight of them published, and five on page 2, so a
 * first screen holds 13 items. The tests cover where a reload and the next page insert, answers
 * dropped after the screen is destroyed, holders bound again to items without thumbnails, both
 * paging controllers, an empty first page and rotation. ids() reads channel ids in adapter order
 * for the assertions.
 */
package com.cynetia.pw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.api.models.channel.Category;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.adapters.CardAdapter;
import com.cynetia.pw.config.adapters.GridAdapter;
import com.cynetia.pw.config.holders.CardViewHolder;
import com.cynetia.pw.config.holders.GridViewHolder;
import com.cynetia.pw.config.items.ListItem;
import com.cynetia.pw.utils.adapters.paging.GridPagingController;
import com.cynetia.pw.utils.adapters.paging.LinearPagingController;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CategoryItemsTest extends AppTest {

    @Test
    public void gridShowsThePublishedChannelsAndLoadsTheNextPageNearTheEnd() throws Exception {
        ActivityItems activity = startItems("1", "Deportes").get();
        CategoryItemsFragment fragment = grid(activity);
        assertEquals("Deportes", activity.getTitle().toString());

        // Page 1 (eight published of ten) fits the screen, so the scroll listener asks for page 2.
        RecyclerView list = activity.findViewById(R.id.mListViewLay);
        // Page 2 follows page 1 without any scrolling, so the test polls until all 13 items are
        // in.
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 13);
        assertEquals(13, list.getAdapter().getItemCount());
        List<String> ids = ids(fragment);
        // Ids 104 and 110 are absent from page 1, matching the two unpublished channels out of
        // ten.
        assertEquals(java.util.Arrays.asList("101", "102", "103", "105", "106", "107", "108", "109"), ids.subList(0, 8));
        assertEquals(java.util.Arrays.asList("111", "112", "113", "114", "115"), ids.subList(8, 13));
    }

    @Test
    public void aReloadInsertsFromTheTopAndTheNextPageAfterTheKeptItems() throws Exception {
        ActivityItems activity = startItems("1", "Deportes").get();
        CategoryItemsFragment fragment = grid(activity);
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 13);
        List<List<Integer>> inserted = new ArrayList<>();
        // Records each insert as [start, count] to check where the reloaded and the next page's
        // items land.
        fragment.contentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(Arrays.asList(positionStart, itemCount));
            }
        });

        // The reload of page 1 is expected to insert its 8 items at 0, and page 2 then inserts its
        // 5 at 8, so only the reloaded page 1 items come before it: [[0,8],[8,5]].
        fragment.loadPage(1, true);
        Backend.waitFor(() -> inserted.size() == 1);
        fragment.loadPage(2, false);
        Backend.waitFor(() -> inserted.size() == 2);
        assertEquals(Arrays.asList(Arrays.asList(0, 8), Arrays.asList(8, 5)), inserted);
    }

    @Test
    public void requestsStillPendingWhenTheScreenClosesAreDropped() throws Exception {
        ActivityController<ActivityItems> controller = startItems("1", "Deportes");
        CategoryItemsFragment fragment = grid(controller.get());
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 13);

        // Answered at once; the answers wait on the main thread until the screen is gone.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            fragment.loadPage(1, true);
            fragment.loadPage(2, false);
        } finally {
            // The handler is reset at once so later work uses the normal IO scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // After destroy, idling the main looper runs whatever was queued, and the count must stay
        // at 13, so neither queued answer reaches the adapter.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, fragment.contentAdapter.getItemCount());
    }

    @Test
    public void aHolderBoundAgainToAnItemWithoutAThumbnailShowsNoImage() throws Exception {
        ActivityItems activity = startItems("1", "Deportes").get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // An android.resource URI for a bundled drawable, so the image request needs no network.
        String thumb = "android.resource://" + activity.getPackageName() + "/" + R.drawable.success;

        CardAdapter rows = new CardAdapter(activity, list);
        rows.setItems(CardAdapter.toItems(Arrays.asList(category("Con imagen", thumb), category("Sin imagen", null))));
        // One holder is bound to both positions in turn, as recycling does, and binding the item
        // without a thumbnail must replace the earlier image request.
        CardViewHolder row = (CardViewHolder) rows.onCreateViewHolder(list, 0);
        rows.onBindViewHolder(row, 0);
        assertTrue(shows(row.image, thumb));
        rows.onBindViewHolder(row, 1);
        assertFalse(shows(row.image, thumb));

        // The same check for the grid adapter, with channels instead of categories.
        GridAdapter cards = new GridAdapter(activity, list);
        cards.setItems(GridAdapter.toItems(Arrays.asList(channel("1", thumb), channel("2", null))));
        GridViewHolder card = (GridViewHolder) cards.onCreateViewHolder(list, 0);
        cards.onBindViewHolder(card, 0);
        assertTrue(shows(card.image, thumb));
        cards.onBindViewHolder(card, 1);
        assertFalse(shows(card.image, thumb));
    }

    @Test
    public void pagingControllersAskTheirListenerForMoreAtTheEnd() throws Exception {
        ActivityItems activity = startItems("1", "Deportes").get();
        List<String> calls = new ArrayList<>();
        // Each list holds 40 rows in 480 pixels, so a 100000-pixel scroll reaches the end.
        RecyclerView grid = longList(activity, new GridLayoutManager(activity, 2));
        new GridPagingController(grid).setLoadMoreListener(() -> calls.add("grid"));
        RecyclerView rows = longList(activity, new LinearLayoutManager(activity));
        LinearPagingController rowPaging = new LinearPagingController(rows);
        rowPaging.setLoadMoreListener(() -> calls.add("rows"));
        // The linear controller also passes scroll deltas to its scroll listener.
        rowPaging.setScrollListener((dx, dy) -> calls.add("scrolled"));

        grid.scrollBy(0, 100000);
        rows.scrollBy(0, 100000);
        // The grid asks once for more, and the rows list reports the scroll before asking once.
        assertEquals(Arrays.asList("grid", "scrolled", "rows"), calls);
    }

    @Test
    public void anEmptyFirstPageShowsTheSnackbar() throws Exception {
        // Category "9" has no channels on the backend, so the first page is empty.
        ActivityItems activity = startItems("9", "Ninguna").get();
        assertEquals(0, grid(activity).contentAdapter.getItemCount());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Error: No se encontro ningun canal."));
    }

    @Test
    public void rotationKeepsTheItemsAndRecomputesTheSpanCount() throws Exception {
        ActivityController<ActivityItems> controller = startItems("1", "Deportes");
        CategoryItemsFragment fragment = grid(controller.get());
        List<String> before = ids(fragment);
        // Two columns in portrait; the +land qualifier and configurationChange below are expected
        // to give three.
        assertEquals(2, fragment.layoutManager.getSpanCount());

        RuntimeEnvironment.setQualifiers("+land");
        // The same fragment object is checked after the change, and its items must keep their
        // order.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());

        assertEquals(3, fragment.layoutManager.getSpanCount());
        assertEquals(before, ids(fragment));
    }

    /** Forty rows in a list laid out 480 pixels square. */
    private static RecyclerView longList(ActivityItems activity, RecyclerView.LayoutManager layout) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < 40; i++)
            categories.add(category("Categoría " + i, null));
        CardAdapter adapter = new CardAdapter(activity, list);
        adapter.setItems(CardAdapter.toItems(categories));
        list.setAdapter(adapter);
        // The list is measured and laid out by hand at 480 by 480 so it has rows on screen to
        // scroll through.
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 480, 480);
        return list;
    }

    /** Whether the Fresco view's image request is for uri. */
    private static boolean shows(ImageView image, String uri) {
        // Checks the controller's toString for "uri=<uri>,", where the trailing comma stops a
        // longer URI with the same prefix from matching.
        return String.valueOf(((SimpleDraweeView) image).getController()).contains("uri=" + uri + ",");
    }

    private static Category category(String name, String thumb) {
        Category category = new Category();
        category.name = name;
        category.thumb = thumb;
        return category;
    }

    /**
     * A channel with only id, name and thumb set is enough for GridAdapter to bind.
     */
    private static Channel channel(String id, String thumb) {
        Channel channel = new Channel();
        channel.id = id;
        channel.name = "Canal " + id;
        channel.thumb = thumb;
        return channel;
    }

    /**
     * Every adapter item must hold a Channel; any other value makes the cast fail.
     */
    static List<String> ids(CategoryItemsFragment fragment) {
        List<String> ids = new ArrayList<>();
        for (ListItem item : fragment.contentAdapter.getItems())
            ids.add(((Channel) item.getValue()).id);
        return ids;
    }
}
