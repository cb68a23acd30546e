/*
 * Shows a simple alert with a title and message. isSuccess picks the success or fail icon, and
 * null shows no icon. The single button has an empty label and does nothing beyond the dialog's
 * own dismissal.
 */
package com.cynetia.pw.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cynetia.pw.R;

public class AlertDialogHelper {

    public void showDialog(Context activity, String title, String message, Boolean isSuccess)
    {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();

        dialog.setTitle(title);

        dialog.setMessage(message);


        if (isSuccess != null)
            dialog.setIcon(isSuccess ? R.drawable.success : R.drawable.fail);

        dialog.setButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        dialog.show();
    }
}
