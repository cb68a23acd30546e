/*
 * Native ad view for a compact list row. BUILDER inflates the list layout and binds icon, text,
 * title, call to action, star rating, ad-choice and attribution views by ID; it binds no media
 * container or cover image and does not override measuring.
 */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

@Keep
public class ListNativeAdView extends NativeAdView {

    /**
     * Each createAdView call inflates a new, unattached view from the list layout.
     */
    public static final Builder BUILDER = new Builder() {
        @Override
        public NativeAdView createAdView(Context context, ViewGroup parentView) {
            return inflateListView(context, parentView);
        }

        public ListNativeAdView inflateListView(final Context context, final ViewGroup parentView) {
            // The layout root must be a ListNativeAdView for this cast to succeed; the parent only
            // supplies layout parameters.
            ListNativeAdView view = (ListNativeAdView) LayoutInflater.from(context)
                    .inflate(NativeAdResources.LayoutIds.avo_nativead_list, parentView, false);
            //set default view ids
            view.setIconView(NativeAdResources.ViewIds.native_ad_icon);
            view.setTextView(NativeAdResources.ViewIds.native_ad_text);
            view.setTitleView(NativeAdResources.ViewIds.native_ad_title);
            view.setCallToActionView(NativeAdResources.ViewIds.native_ad_call_to_action);
            view.setStarRatingView(NativeAdResources.ViewIds.native_ad_star_rating);
            view.setAdChoiceContainerView(NativeAdResources.ViewIds.native_ad_choices_container);
            view.setAdChoiceIconView(NativeAdResources.ViewIds.native_ad_choices_icon);
            view.setAdAttributionView(NativeAdResources.ViewIds.native_ad_attribution);
            return view;
        }


    };

    public ListNativeAdView(final Context context) {
        super(context);
    }

    public ListNativeAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ListNativeAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
