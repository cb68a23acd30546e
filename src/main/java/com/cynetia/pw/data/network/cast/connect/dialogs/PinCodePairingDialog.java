package com.cynetia.pw.data.network.cast.connect.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.connectsdk.device.ConnectableDevice;
import com.cynetia.pw.R;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;

/**
 * Asks for the PIN the TV shows and sends it to the device being connected.
 */
public class PinCodePairingDialog {

    public static AlertDialog show(FragmentActivity activity) {
        EditText pin = new EditText(activity);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.pairing_title)
                .setMessage(R.string.pairing_pin)
                .setView(pin)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    ConnectableDevice device = ConnectManager.getController().getDevice();
                    if (device != null)
                        device.sendPairingKey(pin.getText().toString().trim());
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
