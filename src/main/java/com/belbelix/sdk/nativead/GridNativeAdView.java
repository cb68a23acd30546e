/*
 * Native ad view for a square grid cell with media, title, call to action and ad-choice elements
 * but no icon, text or rating. BUILDER inflates the grid layout and, when a parent is given, sets
 * a starting cell size from the parent's measured size with a floor of 160 dp. onMeasure then
 * forces the view, each direct child and any NativeVastView inside the media container to one
 * square size.
 */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.vast.widget.NativeVastView;

@Keep
public class GridNativeAdView extends NativeAdView {

    public static final int MIN_CELL_SIZE_IN_DP = 160;

    public static final Builder BUILDER = new Builder() {
        @Override
        public NativeAdView createAdView(Context context, ViewGroup parentView) {
            return inflateGridView(context, parentView);
        }

        public GridNativeAdView inflateGridView(final Context context, final ViewGroup parentView) {
            GridNativeAdView view = (GridNativeAdView) LayoutInflater.from(context)
                    .inflate(NativeAdResources.LayoutIds.avo_nativead_grid, parentView, false);
            //set default view ids
            view.setMediaContainerView(NativeAdResources.ViewIds.native_ad_media_container);
            view.setTitleView(NativeAdResources.ViewIds.native_ad_title);
            view.setCallToActionView(NativeAdResources.ViewIds.native_ad_call_to_action);
            view.setAdChoiceContainerView(NativeAdResources.ViewIds.native_ad_choices_container);
            view.setAdChoiceIconView(NativeAdResources.ViewIds.native_ad_choices_icon);
            view.setAdAttributionView(NativeAdResources.ViewIds.native_ad_attribution);
            ImageView coverImage = view.findViewById(NativeAdResources.ViewIds.native_ad_image);
            coverImage.setAdjustViewBounds(false);//this will prevent coverBitmap from adjusting and keeping it pixel perfect
            view.setCoverImageView(coverImage);
            // inflate creates layout params only when a parent is passed, so the resize below
            // needs one.
            if (parentView != null) {
                float scaleFactor = parentView.getResources().getDisplayMetrics().density;
                // With density 2.0, minSize = 160 × 2 = 320 px.
                int minSize = (int) (MIN_CELL_SIZE_IN_DP * scaleFactor);
                //set new layout width and height, or use minimal width/height (according to dp)
                int initialSize = Math.min(parentView.getMeasuredWidth(), parentView.getMeasuredHeight()) / 2;
                // A parent measured at 600×900 gives 300, below 320, so the cell becomes 320; an
                // unmeasured 0×0 parent always gets the minimum.
                if (initialSize < minSize) {
                    Logger.warn("Your grid cell is too small for this template. Size will be set to minimal appropriate.");
                    initialSize = minSize;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = initialSize;
                params.height = initialSize;
                view.setLayoutParams(params);
            }

            return view;
        }
    };

    public GridNativeAdView(final Context context) {
        super(context);
    }

    public GridNativeAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GridNativeAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The larger size wins: specs of 320 wide and 0 high give a 320×320 cell.
        int size = Math.max(w, h);
        if (size > 0) {
            // getLayoutParams() must be non-null; the params are rewritten on each measure so they
            // match the square size.
            getLayoutParams().height = size;
            getLayoutParams().width = size;
            setMeasuredDimension(size, size);
            int childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            // Children are measured at the full cell size before super.onMeasure, which then runs
            // with the same exact square spec in both directions.
            measureChildrenWithSpec(childSpec);
            super.onMeasure(childSpec, childSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Each direct child gets the same exact spec for width and height, so each is measured as the
     * full square.
     */
    private void measureChildrenWithSpec(int spec) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(spec, spec);
        }
        ViewGroup mediaContainer = getMediaContainerView();
        if (mediaContainer != null) {
            // The video view may sit deeper than a direct child, so it is looked up by ID inside
            // the media container and measured with the same spec.
            NativeVastView vastView = mediaContainer.findViewById(NativeAdResources.ViewIds.avo_vast_native_view);
            if (vastView != null) {
                vastView.measure(spec, spec);
            }
        }
    }

}
