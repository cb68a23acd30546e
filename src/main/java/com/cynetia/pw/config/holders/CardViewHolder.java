/*
 * Finds the row's parent layout, image and title once, so each bind reuses these views without
 * searching the layout again.
 */
package com.cynetia.pw.config.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynetia.pw.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
	public ImageView image;
	public TextView title;
    public LinearLayout container;

	public CardViewHolder(View v) {
		super(v);
		container = v.findViewById(R.id.lyt_parent);
		image = v.findViewById(R.id.image);
		title = v.findViewById(R.id.title);
	}
}
