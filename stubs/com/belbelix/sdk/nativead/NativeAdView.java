// Stand-in for the belbelix ad SDK's NativeAdView: the view of a native ad template. Its setters
// look the given ids up in itself and keep the views that show each part of the ad.
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NativeAdView extends FrameLayout {
    private View iconView;
    private ViewGroup mediaContainerView;
    private View textView;
    private View titleView;
    private View callToActionView;
    private View starRatingView;
    private ViewGroup adChoiceContainerView;
    private View adChoiceIconView;
    private View adAttributionView;
    private ImageView coverImageView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconView(int id) {
        iconView = findViewById(id);
    }

    public View getIconView() {
        return iconView;
    }

    public void setMediaContainerView(int id) {
        mediaContainerView = findViewById(id);
    }

    public ViewGroup getMediaContainerView() {
        return mediaContainerView;
    }

    public void setTextView(int id) {
        textView = findViewById(id);
    }

    public View getTextView() {
        return textView;
    }

    public void setTitleView(int id) {
        titleView = findViewById(id);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setCallToActionView(int id) {
        callToActionView = findViewById(id);
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setStarRatingView(int id) {
        starRatingView = findViewById(id);
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setAdChoiceContainerView(int id) {
        adChoiceContainerView = findViewById(id);
    }

    public ViewGroup getAdChoiceContainerView() {
        return adChoiceContainerView;
    }

    public void setAdChoiceIconView(int id) {
        adChoiceIconView = findViewById(id);
    }

    public View getAdChoiceIconView() {
        return adChoiceIconView;
    }

    public void setAdAttributionView(int id) {
        adAttributionView = findViewById(id);
    }

    public View getAdAttributionView() {
        return adAttributionView;
    }

    public void setCoverImageView(ImageView coverImageView) {
        this.coverImageView = coverImageView;
    }

    public ImageView getCoverImageView() {
        return coverImageView;
    }

    /** Makes the view of a template. */
    public abstract static class Builder {
        public abstract NativeAdView createAdView(Context context, ViewGroup parentView);
    }

    /** Colours and sizes that override a template's own. */
    public static class Attributes {
    }
}
