// Stand-in for the belbelix ad SDK's resource ids; the templates' resources are in the app's res/.
package com.belbelix.sdk.nativead;

import com.cynetia.pw.R;

public final class NativeAdResources {
    public static final class LayoutIds {
        public static final int avo_nativead_feed = R.layout.avo_nativead_feed;
        public static final int avo_nativead_fullscreen = R.layout.avo_nativead_fullscreen;
        public static final int avo_nativead_grid = R.layout.avo_nativead_grid;
        public static final int avo_nativead_list = R.layout.avo_nativead_list;
    }

    public static final class ViewIds {
        public static final int native_ad_icon = R.id.native_ad_icon;
        public static final int native_ad_media_container = R.id.native_ad_media_container;
        public static final int native_ad_text = R.id.native_ad_text;
        public static final int native_ad_title = R.id.native_ad_title;
        public static final int native_ad_call_to_action = R.id.native_ad_call_to_action;
        public static final int native_ad_star_rating = R.id.native_ad_star_rating;
        public static final int native_ad_choices_container = R.id.native_ad_choices_container;
        public static final int native_ad_choices_icon = R.id.native_ad_choices_icon;
        public static final int native_ad_attribution = R.id.native_ad_attribution;
        public static final int native_ad_image = R.id.native_ad_image;
        public static final int native_ad_self_close = R.id.native_ad_self_close;
        public static final int avo_vast_native_view = R.id.avo_vast_native_view;
    }

    public static final class DimenIds {
        public static final int avo_nativead_feed_media_max_height = R.dimen.avo_nativead_feed_media_max_height;
    }
}
