/*
 * Static helpers: the JVM's http.agent property as user agent, a null value, and a Material dialog
 * reporting an error.
 */
package com.cynetia.pw.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetia.pw.R;

public class AppUtils {
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static String getNullValue() {
        return null;
    }

    public static void showError(Context context, Throwable throwable) {
        if (context == null)
            return;

        // String.valueOf turns a null exception message into "null"; without a throwable, the
        // network-error text serves as both message and title.
        String message = (throwable != null) ? String.valueOf(throwable.getMessage()) : context.getString(R.string.network_error);
        String title = context.getString(R.string.network_error);

        new MaterialDialog.Builder(context).content(message).title(title).positiveText(R.string.ok).show();
    }
}
