/*
 * Opens a URL in whatever activity handles ACTION_VIEW, in a new, cleared task.
 * startActivitySafely turns any launch failure, such as no matching activity, into false instead
 * of an exception.
 */
package com.cynetia.pw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    public static boolean openUrl(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK only takes
        // effect together with it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setData(Uri.parse(url));
        return startActivitySafely(context, i);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
