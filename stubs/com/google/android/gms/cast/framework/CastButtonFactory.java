// Stand-in for Google Cast's CastButtonFactory. The real one puts a media route button into the
// menu item; with no devices to route to here, the item is only looked up and returned.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public class CastButtonFactory {
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        return menu.findItem(menuResourceId);
    }
}
