/*
 * Shows Channel items as grid cards with name, thumbnail and a favourite checkbox. A tap passes
 * the Channel to an optional listener. A long press or a checkbox tap toggles the favourite
 * through FavoriteHelper and then rebinds all rows. toItems wraps a Channel list for the base
 * adapter.
 */
package com.cynetia.pw.config.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.holders.GridViewHolder;
import com.cynetia.pw.config.items.ListItem;
import com.cynetia.pw.utils.adapters.BaseCardAdapter;
import com.cynetia.pw.utils.adapters.FavoriteHelper;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseCardAdapter {
    private OnGridClickListener listener;

	public GridAdapter(BaseActivity activity, RecyclerView rv) {
        super(activity, rv);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Casts the raw value, so every item must hold a Channel.
		final Channel obj = (Channel) getItems().get(position).getValue();
		GridViewHolder vh = (GridViewHolder) holder;
		vh.title.setText(obj.name);
		// A null thumb clears the image so a reused holder does not keep the previous channel's
		// picture.
		if (obj.thumb != null) {
            Uri imageUri = Uri.parse(obj.thumb);
			vh.image.setImageURI(imageUri);
		} else {
			vh.image.setImageURI(null);
		}
		vh.container.setOnClickListener(view -> {
            if (null != listener) {
                listener.onGridClick(obj);
            }
        });

		/* Favorite */
        vh.container.setOnLongClickListener(view -> {
            // Returning true consumes the long press, so the click listener does not also fire.
            FavoriteHelper.toggleFavorite(obj, vh.container, vh.favorite);
            // Rebinds every visible row so their favourite state matches after the toggle.
            notifyDataSetChanged();
            return true;
        });
		// Favourite state is set on every bind because holders are reused for other channels.
		FavoriteHelper.bindFavorite(obj, vh.container, vh.favorite);
		vh.favorite.setOnClickListener(view -> {
            FavoriteHelper.toggleFavorite(obj, vh.container, vh.favorite);
            notifyDataSetChanged();
        });
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_grid, parent, false);
		return new GridViewHolder(v);
	}

	public static List<ListItem> toItems(List<Channel> objects) {
		List<ListItem> items = new ArrayList<>();
		for (Channel obj : objects) {
			items.add(new ListItem(obj));
		}
		return items;
	}

	public void setListener(OnGridClickListener listener) {
		this.listener = listener;
	}

	public interface OnGridClickListener {
		void onGridClick(Channel obj);
	}
}
