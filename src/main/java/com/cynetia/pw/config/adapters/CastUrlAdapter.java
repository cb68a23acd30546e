/*
 * Shows CastUrl items as text-only rows with their name and passes a tapped row's CastUrl to an
 * optional listener. toItems wraps a CastUrl list into ListItems for the base adapter.
 */
package com.cynetia.pw.config.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.models.channel.CastUrl;
import com.cynetia.pw.config.holders.UrlViewHolder;
import com.cynetia.pw.config.items.ListItem;
import com.cynetia.pw.utils.adapters.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CastUrlAdapter extends BaseRecyclerAdapter {
    private OnItemClickListener listener;

	public CastUrlAdapter(BaseActivity activity, RecyclerView rv) {
		super(activity, rv);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Each item must wrap a CastUrl; any other value makes asUrl throw ClassCastException.
		final CastUrl obj = getItems().get(position).asUrl();
		UrlViewHolder vh = (UrlViewHolder) holder;
		vh.title.setText(obj.name);
		// The listener is looked up at tap time, so one set after binding still applies, and taps
		// are ignored while it is null.
		vh.container.setOnClickListener(view -> {
            if (null != listener) {
                listener.onItemClick(obj);
            }
        });
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.casturl_row, parent, false);
		return new UrlViewHolder(v);
	}

	/**
	 * Output keeps input order, one ListItem per CastUrl.
	 */
	public static List<ListItem> toItems(List<CastUrl> objects) {
		List<ListItem> items = new ArrayList<>();
		for (CastUrl obj : objects) {
			items.add(new ListItem(obj));
		}
		return items;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(CastUrl obj);
	}
}
