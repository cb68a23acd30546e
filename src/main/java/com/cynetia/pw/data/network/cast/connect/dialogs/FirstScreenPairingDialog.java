package com.cynetia.pw.data.network.cast.connect.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.cynetia.pw.R;

/**
 * Asks the user to accept the pairing on the TV.
 */
public class FirstScreenPairingDialog {

    public static AlertDialog show(FragmentActivity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.pairing_title)
                .setMessage(R.string.pairing_first_screen)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
