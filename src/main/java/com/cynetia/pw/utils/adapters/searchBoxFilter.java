package com.cynetia.pw.utils.adapters;

import android.widget.Filter;

import com.cynetia.pw.api.ApiClient;
import com.cynetia.pw.api.models.channel.Category;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.items.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the list on screen by the text typed in the search box. Categories and favourites are
 * matched by name among the items the adapter holds; channels are searched through the API. An
 * empty query brings the held items back.
 */
public class searchBoxFilter extends Filter {

    public enum searchTypes { category, channel, favorite }

    private searchTypes type;
    private BaseRecyclerAdapter adapter;
    private List<ListItem> heldItems;

    public void bind(searchTypes type, BaseRecyclerAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
        this.heldItems = null;
    }

    /** Whether search results stand in for the items held before the search. */
    public boolean isShowingResults() {
        return heldItems != null;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (adapter == null || constraint == null || constraint.toString().trim().isEmpty())
            return results;

        String query = constraint.toString().trim();
        List<ListItem> found = new ArrayList<>();
        if (type == searchTypes.channel) {
            try {
                List<Channel> channels = ApiClient.getService().searchChannels(query).execute().body();
                if (channels != null)
                    for (Channel channel : channels)
                        // Unpublished channels are left out, as the grid leaves them out.
                        if (channel.published)
                            found.add(new ListItem(channel));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            List<ListItem> source = heldItems != null ? heldItems : new ArrayList<>(adapter.getItems());
            for (ListItem item : source) {
                if (nameOf(item).toLowerCase().contains(query.toLowerCase()))
                    found.add(item);
            }
        }
        results.values = found;
        results.count = found.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (adapter == null)
            return;

        if (results.values == null) {
            // Empty query: the items held before the search come back.
            if (heldItems != null)
                adapter.setItems(heldItems);
            heldItems = null;
            return;
        }

        if (heldItems == null)
            heldItems = new ArrayList<>(adapter.getItems());
        adapter.setItems((List<ListItem>) results.values);
    }

    private static String nameOf(ListItem item) {
        Object value = item.getValue();
        String name = null;
        if (value instanceof Category)
            name = ((Category) value).name;
        else if (value instanceof Channel)
            name = ((Channel) value).name;
        return name != null ? name : "";
    }
}
