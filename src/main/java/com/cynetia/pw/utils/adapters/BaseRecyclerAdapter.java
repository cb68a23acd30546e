package com.cynetia.pw.utils.adapters;

import android.support.v7.widget.RecyclerView;

import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.config.items.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows of a list screen. setItems replaces them and redraws the list.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final BaseActivity activity;
    protected final RecyclerView recyclerView;
    private List<ListItem> items = new ArrayList<>();

    public BaseRecyclerAdapter(BaseActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
