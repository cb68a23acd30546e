/*
 * Checks the native ad templates and how they are wired. Each builder inflates its layout and
 * binds its view slots, the feed cover's height follows the measured width up to a dimension cap,
 * and grid cells stay square and no smaller than a minimum. The fullscreen close button gets its
 * listener whichever setter runs first, NativeAdPool reuses one ad per unit id, and Facebook
 * mediation builds its args. The test-mode flag set in the last test is global, so it is reset in
 * finally.
 */
package com.belbelix.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belbelix.sdk.Belbelix;
import com.belbelix.sdk.device.DeviceId;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.facebook.Args;
import com.belbelix.sdk.mediation.facebook.FacebookMediation;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;
import com.google.android.gms.ads.AdRequest;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buildersInflateTheirTemplatesAndBindTheirViews() {
        NativeAdView feed = FeedNativeAdView.BUILDER.createAdView(activity, null);
        assertNotNull(feed.getTitleView());
        assertNotNull(feed.getStarRatingView());
        // The getter returns the same object as the view with the native_ad_image id, not a copy.
        assertSame(feed.findViewById(NativeAdResources.ViewIds.native_ad_image), feed.getCoverImageView());

        NativeAdView list = ListNativeAdView.BUILDER.createAdView(activity, null);
        assertNotNull(list.getIconView());
        assertNotNull(list.getCallToActionView());
        // The list template has no cover image slot, so its getter returns null.
        assertEquals(null, list.getCoverImageView());

        int maxHeight = activity.getResources().getDimensionPixelSize(NativeAdResources.DimenIds.avo_nativead_feed_media_max_height);
        // At 320 px wide the expected height is 180, which matches 320 × 9 / 16. At 4000 px that
        // ratio would give 2250, and the assertion expects it capped at the max-height dimension.
        measure(feed, 320);
        assertEquals(180, feed.getCoverImageView().getLayoutParams().height);
        measure(feed, 4000);
        assertEquals(maxHeight, feed.getCoverImageView().getLayoutParams().height);
    }

    @Test
    public void gridCellsAreSquareAndNotSmallerThanTheMinimum() {
        FrameLayout parent = new FrameLayout(activity);
        // The parent is measured at 100 × 100 first, so the builder sees a parent smaller than the
        // minimum cell.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        NativeAdView grid = GridNativeAdView.BUILDER.createAdView(activity, parent);
        // The minimum is converted from dp to pixels and truncated to an int, the way the expected
        // layout size is computed.
        int minimum = (int) (GridNativeAdView.MIN_CELL_SIZE_IN_DP * activity.getResources().getDisplayMetrics().density);
        assertEquals(minimum, grid.getLayoutParams().width);
        assertEquals(minimum, grid.getLayoutParams().height);

        // The width is exactly 300 and the height at most 200, yet the test expects a 300 × 300
        // square, so the width decides the cell size over the height limit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(300, grid.getMeasuredWidth());
        assertEquals(300, grid.getMeasuredHeight());
    }

    @Test
    public void fullscreenCloseButtonGetsItsListenerWhicheverSetterRunsFirst() {
        AtomicInteger closed = new AtomicInteger();
        // Built through the builder, the close button is already bound before the listener is set.
        FullscreenNativeAdView inflated = (FullscreenNativeAdView) FullscreenNativeAdView.BUILDER.createAdView(activity, null);
        inflated.setCloseBtnListener(v -> closed.incrementAndGet());
        inflated.closeBtn.performClick();

        // Inflated straight from the layout, this view gets its listener first and its close
        // button bound afterwards, the opposite order.
        FullscreenNativeAdView early = (FullscreenNativeAdView) android.view.LayoutInflater.from(activity)
                .inflate(NativeAdResources.LayoutIds.avo_nativead_fullscreen, null);
        early.setCloseBtnListener(v -> closed.incrementAndGet());
        early.setCloseBtn(NativeAdResources.ViewIds.native_ad_self_close);
        early.closeBtn.performClick();
        // There is one click per view, so a count of 2 means the listener was attached in both
        // orders.
        assertEquals(2, closed.get());
    }

    @Test
    public void thePoolReusesAnAdUnitsAdAndTakesEachCallsCallback() {
        NativeAdCallback first = callback();
        NativeAdCallback second = callback();
        // The first load of a unit creates a PooledNativeAd that holds the given callback.
        PooledNativeAd ad = (PooledNativeAd) NativeAdPool.load(activity, "unit-a", first);
        assertSame(first, ad.getCallback());
        // A second load of unit-a returns the same object, swaps in the new callback and loads
        // again, which gives a load count of 2.
        assertSame(ad, NativeAdPool.load(activity, "unit-a", second));
        assertSame(second, ad.getCallback());
        assertEquals(2, ad.getLoader().getLoadCount());
        // A different unit id gets its own ad. This overload takes no callback.
        assertFalse(ad == NativeAdPool.load(activity, "unit-b"));
    }

    @Test
    public void facebookMediationNamesItsAdaptersAndAddsTestDevicesOnlyInTestMode() throws Exception {
        // The device added here appears in the args whether or not test mode is on.
        FacebookMediation mediation = new FacebookMediation.Builder().addTestDevice("known").build();
        assertEquals(Collections.singletonList("facebook"), mediation.names());
        assertEquals("facebook", mediation.name());
        assertTrue(mediation.available());
        // Adapter builders are named by class name, and there is no video adapter.
        assertEquals("com.belbelix.sdk.nativead.mediation.facebook.FacebookNativeMediationAdapterBuilder", mediation.getNativeAdapterBuilder());
        assertEquals(null, mediation.getVideoAdapterBuilder());

        AdRequestData request = new AdRequestData(Collections.singletonMap("placement", "p1"));
        Args args = mediation.buildArgs(request, activity);
        assertEquals(Collections.singletonList("known"), args.getLocalArgs().getTestDevices());
        assertEquals("p1", args.getServerArgs().getParameters().get("placement"));

        // Test mode is a global flag, so it is turned off in finally to keep other tests
        // unaffected.
        Belbelix.setTestMode(true);
        try {
            // The assertion shows that newBuilder keeps the known device; the rebuild happens
            // after test mode is switched on.
            args = mediation.newBuilder().build().buildArgs(request, activity);
            // In test mode the emulator id and this device's hashed id follow the added device, in
            // that order.
            assertEquals(java.util.Arrays.asList("known", AdRequest.DEVICE_ID_EMULATOR, DeviceId.getHashDeviceId(activity)),
                    args.getLocalArgs().getTestDevices());
            assertTrue(com.facebook.ads.AdSettings.isTestMode());
        } finally {
            Belbelix.setTestMode(false);
        }
    }

    private static void measure(ViewGroup view, int width) {
        // An exact width with an unspecified height lets the view choose its own height, and that
        // is what sets the cover image height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private static NativeAdCallback callback() {
        return new NativeAdCallback() {
            public void onAdLoaded(NativeAd ad) { }
            public void onAdFailedToLoad(NativeAd ad, String error) { }
        };
    }
}
