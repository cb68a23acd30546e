/*
 * Picks ad unit strings from the loaded config for the active ad system, and decides whether ads
 * may show from a stored flag and the temporary disable period.
 */
package com.cynetia.pw.utils.adcontrol;

import android.app.Activity;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.application.Instance;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.utils.ads.TemporalAdsManager;

public class AdStatus {

    private static String tag = "AdStatus";

    protected static String getResourceString(int id) {
        return Instance.getInstance().getString(id);
    }

    public static String getAdSystemMessage(int id) {

        Config config = AppConfig.getConfig();

        if(config != null && config.ads != null) {

            // The cases have no break after a found lookup, so a missing admob message falls
            // through to the mopub lookup and then to the default log; a null map breaks out to
            // adsystems_not_found.
            switch(config.adSystem) {
                case 0: {

                    if (config.ads.admob == null)
                        break;


                    String message = config.ads.admob.get(getResourceString(id));

                    if (message != null)
                        return message;
                }
                case 1: {

                    if (config.ads.mopub == null)
                        break;


                    String message = config.ads.mopub.get(getResourceString(id));

                    if (message != null)
                        return message;
                }
                default: {
                    Log.e("AdManager", "Unknown adSystem=" + config.adSystem);
                    break;
                }
            }

            return "adsystems_not_found";
        }

        // Returned when the config or its ads block is null.
        return "ad_config_empty";
    }

    public static boolean isAdAllowed(Activity activity){

        if (activity == null) {
            return false;
        }

        // An unset flag reads as true, so ads are allowed until something stores false under this
        // tag.
        boolean status =  Hawk.get(tag, true);
        // The temporal check runs only when Hawk.get(tag, true) is true, so an expired disable period
        // is cleared only on that path.
        if (status) {
            return TemporalAdsManager.shouldShowAds();
        }


        return status;
    }
}
