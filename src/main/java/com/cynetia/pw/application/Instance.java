/*
 * Sets up process-wide services once, when Android creates the application, before any activity
 * runs. onCreate starts crash reporting first, then stores itself in a static field and builds
 * Hawk storage, which AppConfig relies on. It then resets the interstitial gate, starts analytics
 * and cast device discovery, and registers an icon font. Next it builds the Fresco image pipeline
 * with a small disk cache. Cast support starts only if checkPlayServices reports Google Play
 * services as usable, and the Presage SDK is given this context before it is started.
 */
package com.cynetia.pw.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cynetia.pw.data.Analytics;
import com.cynetia.pw.data.network.cast.Chromecast;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;
import com.cynetia.pw.utils.adcontrol.InterstitialGate;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import io.fabric.sdk.android.Fabric;
import io.presage.Presage;

public class Instance extends MultiDexApplication {
    /**
     * Static handle to the running application, assigned in onCreate; it is null in code that runs
     * before onCreate.
     */
    private static Instance instance;
    private boolean initialized = false;
    /**
     * Log tag used by checkPlayServices for every status message.
     */
    public String TAG = "Instance";

    /**
     * Returns null until onCreate has reached the assignment below.
     */
    public static Instance getInstance() {
        return instance;
    }

    @Override
	public void onCreate() {

		/* Initial steps to run app properly */
		super.onCreate();

		// Crashlytics is registered first so that failures in any later setup step are reported.
		Fabric.with(this, new Crashlytics());

		instance = this;
		
		// Hawk must be built before AppConfig.getConfig or setConfig is called, since both go
		// through it.
		Hawk.init(this).build();

		// Runs on every process start, so shown-state kept by the gate is reset for each launch.
		InterstitialGate.clearShown();

		Analytics.init(this);

		// Pre-Initiate discovery mechanism
        ConnectManager.getDiscoveryManager(this);

        //iconic
        Iconics.registerFont(new MaterialDesignIconic());

        Context ctx = getApplicationContext();

        /* Setup fresco cache */
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(ctx)
                .setBaseDirectoryPathSupplier(() -> ctx.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("thumbs")
                .setMaxCacheSize(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(2 * ByteConstants.MB)
                .build();
        // Thumbnails are cached under the app cache directory in "thumbs", capped at 10 MB, or 2
        // MB when the device is very low on disk space.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(ctx).setMainDiskCacheConfig(diskCacheConfig).build();
        Fresco.initialize(ctx, config);


        // Initiate Google Cast SDK
        if (checkPlayServices()) {
    		// Reached only when the Play services status is SUCCESS.
    		Chromecast.initialize(this);
    	}

        //Presage
        Presage.getInstance().setContext(this);
        // The context is set on the line above before start is called.
        Presage.getInstance().start();
    }

    /**
     * Maps the Play services availability code to a log message and returns true only for SUCCESS;
     * every listed error and any unlisted code returns false.
     */
    private boolean checkPlayServices() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        boolean ok = true;
        switch(status){
            case ConnectionResult.DEVELOPER_ERROR:
                Log.e(TAG,"The application is misconfigured.");
                ok = false;
                break;
            case ConnectionResult.INTERNAL_ERROR:
                Log.e(TAG,"An internal error occurred.");
                ok = false;
                break;
            case ConnectionResult.TIMEOUT:
                Log.e(TAG,"The timeout was exceeded while waiting for the connection to complete.");
                ok = false;
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                Log.e(TAG,"The client attempted to connect to the service with an invalid account name specified.");
                ok = false;
                break;
            case ConnectionResult.API_UNAVAILABLE:
                Log.e(TAG,"One of the API components you attempted to connect to is not available.");
                ok = false;
                break;
            case ConnectionResult.SIGN_IN_FAILED:
                Log.e(TAG,"The client attempted to connect to the service but the user is not signed in.");
                ok = false;
                break;
            case ConnectionResult.SERVICE_MISSING_PERMISSION:
                Log.e(TAG,"Google Play service doesn't have one or more required permissions.");
                ok = false;
                break;
            case ConnectionResult.RESTRICTED_PROFILE:
                Log.e(TAG,"The current user profile is restricted and cannot use authenticated features.");
                ok = false;
                break;
            case ConnectionResult.SERVICE_DISABLED:
                Log.e(TAG,"The installed version of Google Play services has been disabled on this device.");
                ok = false;
                break;
            case ConnectionResult.SERVICE_INVALID:
                Log.e(TAG,"The version of the Google Play services installed on this device is not authentic.");
                ok = false;
                break;
            case ConnectionResult.SERVICE_MISSING:
                Log.e(TAG,"Google Play services is missing on this device.");
                ok = false;
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                Log.e(TAG,"The installed version of Google Play services is out of date.");
                ok = false;
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                Log.e(TAG,"The client attempted to connect to the service but the user is not signed in.");
                ok = false;
                break;
            case ConnectionResult.SUCCESS:
                Log.e(TAG,"The connection was successful.");
                ok = true;
                break;
            default:
                // Unlisted codes are logged as their raw number, e.g. "GooglePlayServices status
                // value: 42".
                Log.e(TAG,"GooglePlayServices status value: "+status);
                ok = false;
        }
        return ok;
    }
}
