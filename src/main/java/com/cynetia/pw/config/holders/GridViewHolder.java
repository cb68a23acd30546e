/*
 * Finds a grid card's views once, so each bind reuses them; GridAdapter reads the container,
 * image, title and favourite views from it.
 */
package com.cynetia.pw.config.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynetia.pw.R;

public class GridViewHolder extends RecyclerView.ViewHolder {
	public ImageView image;
	public TextView title;
    public RelativeLayout container;
    public CardView card;
	public CheckBox favorite;

	public GridViewHolder(View v) {
		super(v);
        card = v.findViewById(R.id.cardView);
		container = v.findViewById(R.id.container);
		image = v.findViewById(R.id.image);
		title = v.findViewById(R.id.title);
        // Checkbox that FavoriteHelper binds and toggles for the row's channel.
        favorite = v.findViewById(R.id.btn_favorite);
	}
}
