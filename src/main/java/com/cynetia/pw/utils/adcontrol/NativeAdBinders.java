/*
 * Builds the view bindings for native ads and wraps a list adapter so native ads can be placed
 * among its items. Each ViewBinder maps ad assets to view ids in one layout. createAdAdapter
 * registers Facebook, Google Play Services and MoPub static renderers, and all three use the
 * binder passed in.
 */
package com.cynetia.pw.utils.adcontrol;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cynetia.pw.R;

import pw.ioob.nativeads.FacebookAdRenderer;
import pw.ioob.nativeads.GooglePlayServicesAdRenderer;
import pw.ioob.nativeads.MoPubRecyclerAdapter;
import pw.ioob.nativeads.MoPubStaticNativeAdRenderer;
import pw.ioob.nativeads.ViewBinder;

public class NativeAdBinders {

    /**
     * The grid binder binds R.id.image as the main image; the row and channel binders bind the
     * same id as the icon.
     */
    public static final ViewBinder gridBinder = new ViewBinder.Builder(R.layout.item_ad_grid)
            .callToActionId(R.id.action)
            .mainImageId(R.id.image)
            .privacyInformationIconImageId(R.id.daa)
            .textId(R.id.description)
            .titleId(R.id.title)
            .build();

    public static final ViewBinder rowBinder = new ViewBinder.Builder(R.layout.item_ad_row)
            .callToActionId(R.id.action)
            .iconImageId(R.id.image)
            .privacyInformationIconImageId(R.id.daa)
            .textId(R.id.description)
            .titleId(R.id.title)
            .build();

    public static final ViewBinder channelBinder = new ViewBinder.Builder(R.layout.player_channel_native_view)
            .callToActionId(R.id.action)
            .iconImageId(R.id.image)
            .privacyInformationIconImageId(R.id.daa)
            .textId(R.id.description)
            .titleId(R.id.title)
            .build();

    /**
     * The adapter's layout must hold every id the binder names, since all three renderers share
     * it.
     */
    public static MoPubRecyclerAdapter createAdAdapter(Activity activity, RecyclerView.Adapter adapter, ViewBinder binder) {
        MoPubRecyclerAdapter moPubRecyclerAdapter = new MoPubRecyclerAdapter(activity, adapter);
        moPubRecyclerAdapter.registerAdRenderer(new FacebookAdRenderer(binder));
        moPubRecyclerAdapter.registerAdRenderer(new GooglePlayServicesAdRenderer(binder));
        moPubRecyclerAdapter.registerAdRenderer(new MoPubStaticNativeAdRenderer(binder));
        return moPubRecyclerAdapter;
    }
}
