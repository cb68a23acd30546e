/*
 * Shows Category items as card rows with a name and a thumbnail, and passes a tapped row's
 * Category to an optional listener. toItems wraps a Category list into the ListItem form the base
 * adapter holds.
 */
package com.cynetia.pw.config.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.models.channel.Category;
import com.cynetia.pw.config.holders.CardViewHolder;
import com.cynetia.pw.config.items.ListItem;
import com.cynetia.pw.utils.adapters.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseRecyclerAdapter {
    private OnCardClickListener listener;

	public CardAdapter(BaseActivity activity, RecyclerView rv) {
        super(activity, rv);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// asBanner casts the wrapped value, so every item in this adapter must hold a Category or
		// binding throws ClassCastException.
		final Category obj = getItems().get(position).asBanner();
		CardViewHolder vh = (CardViewHolder) holder;
		vh.title.setText(obj.name);
		// When thumb is null the image is cleared, so a reused holder does not keep whatever it
		// last showed.
		if (obj.thumb != null) {
            Uri imageUri = Uri.parse(obj.thumb);
			vh.image.setImageURI(imageUri);
		} else {
			vh.image.setImageURI(null);
		}
		// The listener is read when the tap happens, so a listener set after binding still
		// receives clicks; with none set, taps do nothing.
		vh.container.setOnClickListener(view -> {
            if (null != listener) {
                listener.onCardClick(obj);
            }
        });
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row, parent, false);
		return new CardViewHolder(v);
	}

	/**
	 * Keeps the input order; an empty list gives an empty result.
	 */
	public static List<ListItem> toItems(List<Category> objects) {
		List<ListItem> items = new ArrayList<>();
		for (Category obj : objects) {
			items.add(new ListItem(obj));
		}
		return items;
	}

	public void setListener(OnCardClickListener listener) {
		this.listener = listener;
	}

	public interface OnCardClickListener {
		void onCardClick(Category obj);
	}
}
