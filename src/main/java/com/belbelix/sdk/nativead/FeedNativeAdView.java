/*
 * Native ad view for a feed layout with a wide cover image. BUILDER inflates the feed layout,
 * binds each standard ad element to its view ID and prepares the cover image; onMeasure then sizes
 * that image from the available width before the normal measure pass.
 */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Default implementation of {@link NativeAdView} with large media container.
 */
@Keep
public class FeedNativeAdView extends NativeAdView {

    /**
     * Each createAdView call inflates a new view.
     */
    public static final Builder BUILDER = new Builder() {
        @Override
        public NativeAdView createAdView(Context context, ViewGroup parentView) {
            return inflateFeedView(context, parentView);
        }

        public FeedNativeAdView inflateFeedView(final Context context, final ViewGroup parentView) {
            // attachToRoot is false, so the parent only supplies layout parameters; the layout's
            // root must be a FeedNativeAdView or the cast fails.
            FeedNativeAdView view = (FeedNativeAdView) LayoutInflater.from(context)
                    .inflate(NativeAdResources.LayoutIds.avo_nativead_feed, parentView, false);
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
            // The layout must contain this image view, otherwise the next line throws.
            ImageView coverImage = view.findViewById(NativeAdResources.ViewIds.native_ad_image);
            coverImage.setAdjustViewBounds(true);//this will adjust height according to image width
            view.setCoverImageView(coverImage);
            return view;
        }

    };

    public FeedNativeAdView(final Context context) {
        super(context);
    }

    public FeedNativeAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedNativeAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        ImageView coverImage = getCoverImageView();
        // Skipped when there is no cover image or the width spec's size is 0.
        if (coverImage != null && w > 0) {
            // Height is 0.5625 of the width, truncated: w = 1080 gives 607.5, so h = 607.
            int h = (int) (0.5625f * w);
            int maxHeight = coverImage.getResources().getDimensionPixelSize(NativeAdResources.DimenIds.avo_nativead_feed_media_max_height);
            // The height is capped at the avo_nativead_feed_media_max_height dimension; if that
            // resolves to 500 px, the 1080 example ends at 500.
            if (h > maxHeight) {
                h = maxHeight;
            }
            // getLayoutParams() must be non-null here; the image gets the computed size both in
            // its params and as exact measure specs.
            coverImage.getLayoutParams().width = w;
            coverImage.getLayoutParams().height = h;
            coverImage.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        // The image is measured first, then the whole view is measured with the original specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
