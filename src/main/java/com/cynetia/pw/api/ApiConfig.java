/*
 * Helpers that act through the app instance: string resource lookup, an installed-app check, and
 * opening a community link chosen from the server config. openCommunityLink(int) turns a string
 * resource into a name. That name is the key into AppConfig's communityLinks map, and the first
 * usable link in the list is opened with IntentUtils. The result is false when the config or the
 * map entry is missing, or when no link in the list can be opened.
 */
package com.cynetia.pw.api;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.cynetia.pw.api.models.CommunityLink;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.application.Instance;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.utils.IntentUtils;

import java.util.List;

public class ApiConfig {
    public static String channelType = "channel";
    public static String movieType = "movie";

    public static String getResourceString(int stringResId) {
        return Instance.getInstance().getString(stringResId);
    }

    /**
     * A package counts as installed only if it has a launch intent and that intent resolves to at
     * least one default activity, so an installed app with no launcher activity returns false.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = Instance.getInstance().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }

        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static boolean openCommunityLink(int nameResId) {
        // The resolved resource text is used as the map key, so it must match the server's key
        // exactly.
        return openCommunityLink(getResourceString(nameResId));
    }

    public static boolean openCommunityLink(String name) {
        Config config = AppConfig.getConfig();
        if (config == null || config.communityLinks == null) {
            Log.e("openCommunityLink", "Mandatory variables mConfig and/or community_links are null.");
            return false;
        }

        List<CommunityLink> linkData = config.communityLinks.get(name);
        if (linkData == null) {
            Log.e("openCommunityLink", "Mandatory variable communityLinkData is null.");
            return false;
        }

        // Open the first link whose app is installed, or which needs no app
        for (CommunityLink link : linkData) {
            if (link == null) continue;
            // A link with a package name is opened only when that package is installed; otherwise
            // the loop moves on. For example, with [{package A, not installed}, {no package}], the
            // second link's href is opened.
            if (link.packageName != null && !link.packageName.isEmpty()) {
                // openUrl's result is returned directly, so a failed open ends the search instead
                // of trying later links.
                if (isPackageInstalled(link.packageName)) return IntentUtils.openUrl(Instance.getInstance(), link.href);
            } else {
                return IntentUtils.openUrl(Instance.getInstance(), link.href);
            }
        }

        // Reached when the list is empty, every entry is null, or every link names a package that
        // is not installed.
        return false;
    }
}
