/*
 * Persists one Connect SDK launch session as JSON in the default shared preferences under a single
 * key, so it can be read back later; each save replaces the previous one.
 */
package com.cynetia.pw.data.network.cast.connect;

import android.content.Context;
import android.preference.PreferenceManager;

import com.connectsdk.service.sessions.LaunchSession;
import com.cynetia.pw.application.Instance;

import org.json.JSONObject;

public class LaunchSessionStore
{
    public static LaunchSession loadLaunchSession()
    {
        try
        {
            // Any exception while reading or parsing ends in a null result rather than an error.
            String value = PreferenceManager.getDefaultSharedPreferences(Instance.getInstance()).getString("castLaunchSession", null);
            JSONObject jsonObj = new JSONObject(value);

            return LaunchSession.launchSessionFromJSONObject(jsonObj);
        } catch (Exception ex)
        {
        }

        return null;
    }

    public static boolean saveLaunchSession(LaunchSession launchSession)
    {
        try
        {
            Context context = Instance.getInstance();

            JSONObject jsonObj = launchSession.toJSONObject();
            // apply writes in the background, so true means the edit was queued; a null session
            // throws here and returns false.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("castLaunchSession", jsonObj.toString()).apply();

            return true;
        } catch (Exception ex)
        {
        }

        return false;
    }
}
