/*
 * Shows full-screen interstitials from AdMob or MoPub, chosen by the config's adSystem, or from
 * Zenvovel through its own entry point. Each show path either shows the instance already loaded
 * for its key, or builds a new one. In that case it stores the instance in the static map,
 * attaches a listener and starts a load, so the ad appears on a later call. InterstitialGate's
 * flag is set while such a load is pending and cleared by the close or failure callbacks. Every
 * public method returns at once when AdStatus.isAdAllowed is false.
 */
package com.cynetia.pw.utils.adcontrol;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.config.AppConfig;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.zenvovel.ads.AdError;
import com.zenvovel.ads.interstitial.InterstitialAd;

import java.util.HashMap;

/**
 * Shows interstitials through admob, mopub or zenvovel, keeping one ad instance per key in each
 * map.
 */
public class InterstitialAdManager {

    /**
     * Static maps shared by all callers and keyed by the ad unit string; each show or load path
     * replaces the entry for its key.
     */
    private static HashMap<String, InterstitialAd> zenvovelAds = new HashMap<>();
    private static HashMap<String, com.google.android.gms.ads.InterstitialAd> admobAds = new HashMap<>();
    private static HashMap<String, MoPubInterstitial> mopubAds = new HashMap<>();

    /**
     * Read once when the class loads, so the config must be loaded by then, and later changes to
     * it are not seen here.
     */
    private static final Config adConfig = AppConfig.getConfig();

    private static MoPubInterstitial getMopubAd(String key) {
        if (mopubAds == null)
            return null;
        return mopubAds.get(key);
    }

    private static boolean putMopubAd(String key, MoPubInterstitial value){
        if (mopubAds == null)
            return false;
        // The instance replaced is destroyed, so it lets go of its activity and listener.
        MoPubInterstitial previous = mopubAds.put(key, value);
        if (previous != null)
            previous.destroy();
        return true;
    }

    private static InterstitialAd getZenvovelAd(String key) {
        Log.d("Ads.java", "setZenvovelAdObject ("+key+"): ");
        if (zenvovelAds == null)
            return null;
        return zenvovelAds.get(key);
    }

    private static void putZenvovelAd(String key, InterstitialAd value) {
        Log.d("Ads.java", "setZenvovelAdObject ("+key+"): ");
        if (zenvovelAds != null)
            zenvovelAds.put(key, value);
    }

    private static com.google.android.gms.ads.InterstitialAd getAdmobAd(String key) {
        if (admobAds == null)
            return null;
        return admobAds.get(key);
    }

    private static boolean putAdmobAd(String key, com.google.android.gms.ads.InterstitialAd value){
        if (admobAds == null)
            return false;
        admobAds.put(key, value);
        return true;
    }

    private static boolean isZenvovelAdAvailable(String key) {
        // getZenvovelAd runs twice, so each check writes two log lines.
        return getZenvovelAd(key) != null && getZenvovelAd(key).isAvailable();
    }

    private static boolean isAdmobAdLoaded(String key) {
        // Checks for presence before isLoaded, so an unknown key reads as not loaded rather than
        // throwing.
        return getAdmobAd(key) != null && getAdmobAd(key).isLoaded();
    }

    private static boolean isMopubAdReady(String key) {
        return getMopubAd(key) != null && getMopubAd(key).isReady();
    }

    /**
     * Builds and loads a new AdMob instance for the config key only when none is loaded yet; a
     * loaded one is kept for the next show.
     */
    private static void loadAdmobInterstitial(BaseActivity activity) {
        String key = AdStatus.getAdSystemMessage(R.string.interstitial);
        if (!isAdmobAdLoaded(key)) {
            putAdmobAd(key, new com.google.android.gms.ads.InterstitialAd(activity));
            getAdmobAd(key).setAdUnitId(key);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The listener is cleared here; showAdmobInterstitial sets its own right after, but
            // reloads started from the callbacks keep none.
            getAdmobAd(key).setAdListener(null);
            getAdmobAd(key).loadAd(adRequest);
        }
    }

    private static void showAdmobInterstitial(final BaseActivity activity) {

        final String key = AdStatus.getAdSystemMessage(R.string.interstitial);

        // A loaded ad is shown without touching the gate; the gate only tracks pending loads.
        if (isAdmobAdLoaded(key)) {
            Log.d("Ads.java", "isAdmobAdLoaded: true, showing preloaded ad...");
            getAdmobAd(key).show();
        } else {
            // Whatever the gate held, it ends up true; the first branch only logs and clears it.
            if (InterstitialGate.isShown()) {
                Log.d("Ads.java", "InterstitialManager: notShown = true but no ad loaded, reloading...");
                InterstitialGate.clearShown();
            }
            InterstitialGate.setShown(true);
            Log.d("Ads.java", "isAdmobAdLoaded: false, preloading ad...");
            loadAdmobInterstitial(activity);
            // This reaches the new instance stored by loadAdmobInterstitial, since this branch
            // runs only when no ad was loaded; the listener is attached after loadAd has started.
            getAdmobAd(key).setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Starts the next ad at once after a close or a failure, then frees the gate.
                    loadAdmobInterstitial(activity);
                    InterstitialGate.clearShown();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    loadAdmobInterstitial(activity);
                    InterstitialGate.clearShown();
                }
            });
        }
    }

    /**
     * Same flow as showAdmobInterstitial, but for a caller-given key that is both the map key and
     * the ad unit id; a loaded ad is shown rather than loaded again.
     */
    private static void loadAdmobAd(BaseActivity activity, String key) {
        if (isAdmobAdLoaded(key)) {
            Log.d("Ads.java", "isAdmobAdLoaded ("+key+"): true, showing preloaded ad...");
            getAdmobAd(key).show();
        } else {
            if (InterstitialGate.isShown()) {
                Log.d("Ads.java", "InterstitialManager: notShown = true but no ad loaded, reloading...");
                InterstitialGate.clearShown();
            }
            InterstitialGate.setShown(true);
            Log.d("Ads.java", "isAdmobAdLoaded ("+key+"): false, preloading ad...");
            putAdmobAd(key, new com.google.android.gms.ads.InterstitialAd(activity));
            getAdmobAd(key).setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // This replacement has no ad unit and no load started, so the next call finds
                    // it not loaded and builds and loads another.
                    putAdmobAd(key, new com.google.android.gms.ads.InterstitialAd(activity));
                    InterstitialGate.clearShown();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    putAdmobAd(key, new com.google.android.gms.ads.InterstitialAd(activity));
                    InterstitialGate.clearShown();
                }
            });
            // Here the listener is set before the ad unit and the load, unlike in
            // loadAdmobInterstitial.
            getAdmobAd(key).setAdUnitId(key);
            AdRequest adRequest = new AdRequest.Builder().build();
            getAdmobAd(key).loadAd(adRequest);
        }
    }

    /**
     * MoPub counterpart of showAdmobInterstitial for the config key; putMopubAd destroys the
     * instance it replaces.
     */
    private static void showMopubDefault(final BaseActivity activity) {
        final String key = AdStatus.getAdSystemMessage(R.string.interstitial);
        if (isMopubAdReady(key)) {
            getMopubAd(key).show();
        } else {
            if (InterstitialGate.isShown()) {
                Log.d("Ads.java", "InterstitialManager: notShown = true but no ad loaded, reloading...");
                InterstitialGate.clearShown();
            }
            InterstitialGate.setShown(true);
            putMopubAd(key, new MoPubInterstitial(activity, key));
            getMopubAd(key).setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {}

                @Override
                public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                    // One more load, without this listener, so a failing network is not asked
                    // again and again.
                    moPubInterstitial.setInterstitialAdListener(null);
                    getMopubAd(key).load();
                    InterstitialGate.clearShown();
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {}

                @Override
                public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {}

                @Override
                public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                    // After dismissal the same instance loads again, so it is ready for the next
                    // call.
                    getMopubAd(key).load();
                    InterstitialGate.clearShown();
                }
            });
            // The load starts only after the listener is in place, so a fast failure still reaches
            // it.
            getMopubAd(key).load();
        }
    }

    /**
     * Same as showMopubDefault, with the caller's key used as both map key and ad unit.
     */
    private static void showMopubInterstitial(final BaseActivity activity, final String key) {
        if (isMopubAdReady(key)) {
            getMopubAd(key).show();
        } else {
            if (InterstitialGate.isShown()) {
                Log.d("Ads.java", "InterstitialManager: notShown = true but no ad loaded, reloading...");
                InterstitialGate.clearShown();
            }
            InterstitialGate.setShown(true);
            putMopubAd(key, new MoPubInterstitial(activity, key));
            getMopubAd(key).setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {}

                @Override
                public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                    moPubInterstitial.setInterstitialAdListener(null);
                    getMopubAd(key).load();
                    InterstitialGate.clearShown();
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {}

                @Override
                public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {}

                @Override
                public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                    getMopubAd(key).load();
                    InterstitialGate.clearShown();
                }
            });
            getMopubAd(key).load();
        }
    }

    public static void showInterstitial(BaseActivity activity) {
        if (!AdStatus.isAdAllowed(activity)) {
            return;
        }
        // Only 0 picks AdMob and any other value picks MoPub. With adSystem 2, getAdSystemMessage
        // logs an unknown system and returns adsystems_not_found, which then serves as the MoPub
        // key.
        if (adConfig.adSystem != 0) {
            showMopubDefault(activity);
        } else {
            showAdmobInterstitial(activity);
        }
    }

    /**
     * adId goes straight to the chosen network as map key and ad unit, with no config lookup.
     */
    public static void showInterstitialAd(BaseActivity activity, String adId) {
        if (!AdStatus.isAdAllowed(activity)) {
            return;
        }
        if (adConfig.adSystem != 0) {
            showMopubInterstitial(activity, adId);
        } else {
            loadAdmobAd(activity, adId);
        }
    }

    /**
     * Shows a loaded zenvovel ad for key; otherwise it starts a load for a later call.
     */
    private static void showZenvovelAd(BaseActivity activity, final String key) {
        if (isZenvovelAdAvailable(key)) {
            Log.d("Ads.java", "isZenvovelAdLoaded ("+key+"): true, showing preloaded ad...");
            // A shown ad stays in the map; the dismiss callback swaps in a fresh instance.
            getZenvovelAd(key).showAd();
        } else {
            if (InterstitialGate.isShown()) {
                Log.d("Ads.java", "InterstitialManager: notShown = true but no ad loaded, reloading...");
                InterstitialGate.clearShown();
            }
            InterstitialGate.setShown(true);
            Log.d("Ads.java", "isZenvovelAdLoaded ("+key+"): false, preloading ad...");
            // The key is passed to the constructor and also names the map entry.
            putZenvovelAd(key, new InterstitialAd(activity, key));
            getZenvovelAd(key).setListener(new InterstitialAd.Listener() {
                @Override
                public void onInterstitialClicked(InterstitialAd interstitialAd) {
                    Log.d("Ads.java", "showZenvovelInterstitialAd ("+key+"): onInterstitialClicked");
                }

                @Override
                public void onInterstitialDismissed(InterstitialAd interstitialAd) {
                    // The replacement is not loaded here, so the next call finds it unavailable,
                    // attaches a listener and loads it.
                    putZenvovelAd(key, new InterstitialAd(activity, key));
                    InterstitialGate.clearShown();
                    Log.d("Ads.java", "showZenvovelInterstitialAd ("+key+"): onInterstitialDismissed");
                }

                @Override
                public void onInterstitialFailed(InterstitialAd interstitialAd, AdError adError) {
                    putZenvovelAd(key, new InterstitialAd(activity, key));
                    InterstitialGate.clearShown();
                    Log.d("Ads.java", "showZenvovelInterstitialAd ("+key+"): error: "+adError);
                }

                @Override
                public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                    Log.d("Ads.java", "showZenvovelInterstitialAd ("+key+"): onInterstitialLoaded");
                }

                @Override
                public void onInterstitialShown(InterstitialAd interstitialAd) {
                    Log.d("Ads.java", "showZenvovelInterstitialAd ("+key+"): onInterstitialShown");
                }
            });
            getZenvovelAd(key).loadAd();
            Log.d("Ads.java", "showZenvovelInterstitialAd ("+key+"): loadAd");
        }
    }

    /**
     * Zenvovel is reached only through this method; showInterstitial and showInterstitialAd never
     * pick it.
     */
    public static void showZenvovelInterstitial(BaseActivity activity, String key) {
        if (!AdStatus.isAdAllowed(activity)) {
            return;
        }
        // isAdAllowed runs again just for this log line, so the temporal check can run twice per
        // call.
        Log.e("Ads.java", "showZenvovelInterstitial: trying to show. ads are enabled: " + AdStatus.isAdAllowed(activity));
        showZenvovelAd(activity, key);
    }

}
