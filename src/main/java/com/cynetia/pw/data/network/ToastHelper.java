/*
 * Builds a long-duration toast whose text is string resource resId formatted with obj; the caller
 * must still show it.
 */
package com.cynetia.pw.data.network;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static Toast makeToast(Context context, int resId, Object ...obj) {
       return Toast.makeText(context, context.getString(resId, obj),
               Toast.LENGTH_LONG);
    }
}
