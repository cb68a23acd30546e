/*
 * Full-screen native ad view that, besides the standard ad elements and a cover image, has a close
 * button whose click listener can be set before or after the button is found. BUILDER inflates the
 * fullscreen layout and wires everything, including the close button by ID.
 */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

@Keep
public class FullscreenNativeAdView extends NativeAdView {

    public static final Builder BUILDER = new Builder() {
        @Override
        public NativeAdView createAdView(Context context, ViewGroup parentView) {
            return inflateFullscreenView(context, parentView);
        }

        public FullscreenNativeAdView inflateFullscreenView(final Context context, final ViewGroup parentView) {
            // Not attached to the parent; the layout root must be a FullscreenNativeAdView for the
            // cast to succeed.
            FullscreenNativeAdView view = (FullscreenNativeAdView) LayoutInflater.from(context)
                    .inflate(NativeAdResources.LayoutIds.avo_nativead_fullscreen, parentView, false);
            //set default view ids
            view.setIconView(NativeAdResources.ViewIds.native_ad_icon);
            view.setMediaContainerView(NativeAdResources.ViewIds.native_ad_media_container);
            view.setTextView(NativeAdResources.ViewIds.native_ad_text);
            view.setTitleView(NativeAdResources.ViewIds.native_ad_title);
            view.setCallToActionView(NativeAdResources.ViewIds.native_ad_call_to_action);
            view.setStarRatingView(NativeAdResources.ViewIds.native_ad_star_rating);
            view.setAdChoiceContainerView(NativeAdResources.ViewIds.native_ad_choices_container);
            view.setAdChoiceIconView(NativeAdResources.ViewIds.native_ad_choices_icon);
            view.setAdAttributionView(NativeAdResources.ViewIds.native_ad_attribution);
            ImageView coverImage = view.findViewById(NativeAdResources.ViewIds.native_ad_image);
            coverImage.setAdjustViewBounds(true);//this will adjust height according to image width
            view.setCoverImageView(coverImage);
            // Runs during inflation, when no listener is stored yet, so the button starts with a
            // null listener until setCloseBtnListener is called.
            view.setCloseBtn(NativeAdResources.ViewIds.native_ad_self_close);
            return view;
        }

    };

    /**
     * Null until setCloseBtn finds a view with the given ID.
     */
    View closeBtn;
    /**
     * Kept so setCloseBtn can apply a listener that was set earlier.
     */
    View.OnClickListener onCloseBtnListener;

    public FullscreenNativeAdView(final Context context) {
        super(context);
    }

    public FullscreenNativeAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenNativeAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the button under this view; if the ID isn't found, closeBtn becomes null and a
     * later listener is only stored.
     */
    public void setCloseBtn(int id) {
        closeBtn = findViewById(id);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(onCloseBtnListener);
        }
    }

    /**
     * Package-private, so only code in this package sets the close action; it applies at once if
     * the button is already found.
     */
    void setCloseBtnListener(View.OnClickListener onClickListener) {
        onCloseBtnListener = onClickListener;
        if (closeBtn != null) {
            closeBtn.setOnClickListener(onClickListener);
        }
    }

}
