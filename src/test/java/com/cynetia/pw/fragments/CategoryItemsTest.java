package com.cynetia.pw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.items.ListItem;

import java.util.ArrayList;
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
        Backend.waitFor(() -> fragment.contentAdapter.getItemCount() == 13);
        assertEquals(13, list.getAdapter().getItemCount());
        List<String> ids = ids(fragment);
        assertEquals(java.util.Arrays.asList("101", "102", "103", "105", "106", "107", "108", "109"), ids.subList(0, 8));
        assertEquals(java.util.Arrays.asList("111", "112", "113", "114", "115"), ids.subList(8, 13));
    }

    @Test
    public void anEmptyFirstPageShowsTheSnackbar() throws Exception {
        ActivityItems activity = startItems("9", "Ninguna").get();
        assertEquals(0, grid(activity).contentAdapter.getItemCount());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Error: No se encontro ningun canal."));
    }

    @Test
    public void rotationKeepsTheItemsAndRecomputesTheSpanCount() throws Exception {
        ActivityController<ActivityItems> controller = startItems("1", "Deportes");
        CategoryItemsFragment fragment = grid(controller.get());
        List<String> before = ids(fragment);
        assertEquals(2, fragment.layoutManager.getSpanCount());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());

        assertEquals(3, fragment.layoutManager.getSpanCount());
        assertEquals(before, ids(fragment));
    }

    static List<String> ids(CategoryItemsFragment fragment) {
        List<String> ids = new ArrayList<>();
        for (ListItem item : fragment.contentAdapter.getItems())
            ids.add(((Channel) item.getValue()).id);
        return ids;
    }
}
