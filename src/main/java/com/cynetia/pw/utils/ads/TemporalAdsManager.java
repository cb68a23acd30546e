/*
 * Turns ads off for a set period and back on once it ends, keeping the on/off state, the second
 * ads were turned off and the period in Hawk. setTemporalEnabled writes these keys and posts
 * OnAdsStatusChanged. shouldShowAds, reached through AdStatus.isAdAllowed, re-enables ads when the
 * period is over. showTemporalDialog tells the user the period's length.
 */
package com.cynetia.pw.utils.ads;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.cynetia.pw.R;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.utils.EventBus.AdsEventBus;
import com.cynetia.pw.utils.EventBus.BusEvent;

import java.util.concurrent.TimeUnit;

public class TemporalAdsManager {
    private static String tag = "TemporalAdsManager";

    public static void showTemporalDialog(Context mContext){
        int every_seconds =  Hawk.get("TAM_check_every", 7200);
        // The value is converted twice: 7200 seconds gives 120 minutes, and 120 divided by 60
        // gives 2, which fills the message's format argument.
        long minutes = TimeUnit.SECONDS.toMinutes(every_seconds) / 60;
        View dialogContent = View.inflate(mContext, R.layout.dialog_alert, null);
        Resources mResources = mContext.getResources();

        TextView alertDialogContact = dialogContent.findViewById(R.id.contact_us_alert_dialog);
        alertDialogContact.setVisibility(View.GONE);
        TextView alertDialogTitle = dialogContent.findViewById(R.id.title_alert_dialog);
        alertDialogTitle.setText(mResources.getString(R.string.tam_dialog_title));
        TextView alertDialogContent = dialogContent.findViewById(R.id.message_alert_dialog);
        alertDialogContent.setText(mResources.getString(R.string.tam_dialog_content, minutes));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(dialogContent);
        dialogBuilder.create();
        dialogBuilder.show();
    }

    private static boolean isTemporalEnabled() {
        // A missing key counts as enabled.
        return Hawk.get("TAM_status", true);
    }

    public static void setTemporalEnabled(boolean tamEnabled) {
        Hawk.put("TAM_status", tamEnabled);
        if (tamEnabled) {
            // Ads are on again, clear the timestamp and the period
            Hawk.delete("TAM_disabled_at");
            Hawk.delete("TAM_check_every");
            // Notify that the ads status has changed
            AdsEventBus.post(BusEvent.OnAdsStatusChanged);
        } else {
            // Set the timestamp
            Hawk.put("TAM_disabled_at", currentTimeSeconds());
            // Needs a loaded config, and unlike in shouldShowAds nothing here catches a failure. A
            // tamTime of 0 stores 7200; a tamTime of 600 stores 600.
            int seconds = AppConfig.getConfig().tamTime;
            Hawk.put("TAM_check_every", seconds > 0 ? seconds : 7200); // if not positive, default to 2 hours
            // Notify that the ads status has changed
            AdsEventBus.post(BusEvent.OnAdsStatusChanged);
        }

    }

    public static boolean shouldShowAds() {
        if (!isTemporalEnabled()) {
            try {
                int seconds = AppConfig.getConfig().tamTime;
                seconds = seconds > 0 ? seconds : 7200;

                // Check period of current disable call
                int every_seconds =  Hawk.get("TAM_check_every", seconds);
                Long timestamp = Hawk.get("TAM_disabled_at", null);

                // With no timestamp the checks are skipped and the method returns false, so ads
                // stay off.
                if (timestamp != null) {
                    Long elapsed = currentTimeSeconds() - timestamp;
                    // Enable ads again if the timestamp is invalid or the disable period is over
                    if (timestamp <= 0 || currentTimeSeconds() < timestamp || timestamp + seconds < currentTimeSeconds() || elapsed >= every_seconds) {
                        setTemporalEnabled(true);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(tag, "shouldShow: error " + e);
            }
        }
        return isTemporalEnabled();
    }

    private static Long currentTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }
}
