package com.cynetia.pw.utils.adapters;

import android.view.View;
import android.widget.CheckBox;

import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.utils.DatabaseHandler;

/**
 * Keeps a channel in, or takes it out of, the favourites table, and shows that on its checkbox.
 */
public class FavoriteHelper {

    public static void toggleFavorite(Channel channel, View container, CheckBox favorite) {
        DatabaseHandler database = new DatabaseHandler(container.getContext());
        if (database.isFavorite(channel.id))
            database.removeFavorite(channel);
        else
            database.addFavorite(channel);

        bindFavorite(channel, container, favorite);
    }

    public static void bindFavorite(Channel channel, View container, CheckBox favorite) {
        DatabaseHandler database = new DatabaseHandler(container.getContext());
        favorite.setChecked(database.isFavorite(channel.id));
        database.close();
    }
}
