package com.cynetia.pw.utils.adapters;

import android.support.v7.widget.RecyclerView;

import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.config.items.ListItem;

import java.util.List;

/**
 * A list that grows page by page. clear and addItems leave the change notifications to the caller.
 */
public abstract class BaseCardAdapter extends BaseRecyclerAdapter {

    public BaseCardAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    public void clear() {
        getItems().clear();
    }

    public void addItems(List<ListItem> items) {
        getItems().addAll(items);
    }

    public int getDataCount() {
        return getItems().size();
    }
}
