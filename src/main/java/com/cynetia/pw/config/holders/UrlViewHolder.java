/*
 * Finds a URL row's parent layout and title once, so CastUrlAdapter can set text and taps without
 * searching the layout again.
 */
package com.cynetia.pw.config.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynetia.pw.R;

public class UrlViewHolder extends RecyclerView.ViewHolder {
	public TextView title;
    public LinearLayout container;

	public UrlViewHolder(View v) {
		super(v);
		container = v.findViewById(R.id.lyt_parent);
		title = v.findViewById(R.id.title);
	}
}
