package com.cynetia.pw.data.network.cast.connect.dialogs;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.cynetia.pw.R;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;
import com.cynetia.pw.data.network.cast.connect.DiscoveryController;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the smart TVs that discovery finds while the dialog is open; picking one connects to it.
 */
public class ConnectDialog implements DiscoveryManagerListener {

    private final AppCompatActivity activity;
    private final DiscoveryController discoveryController;
    private final List<ConnectableDevice> devices = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    private ConnectDialog(AppCompatActivity activity) {
        this.activity = activity;
        this.discoveryController = new DiscoveryController(activity);
        this.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        for (ConnectableDevice device : ConnectManager.getDiscoveryManager(activity).getCompatibleDevices().values())
            addDevice(device);
    }

    public static AlertDialog show(AppCompatActivity activity) {
        ConnectDialog connectDialog = new ConnectDialog(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.smart_tv)
                .setAdapter(connectDialog.adapter, (d, which) ->
                        ConnectManager.getController().connectDevice(connectDialog.devices.get(which)))
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(d -> connectDialog.stop())
                .create();
        connectDialog.discoveryController.addListener(connectDialog);
        connectDialog.discoveryController.start();
        dialog.show();
        return dialog;
    }

    private void stop() {
        discoveryController.removeListener(this);
        discoveryController.stop();
    }

    private void addDevice(ConnectableDevice device) {
        if (devices.contains(device))
            return;
        devices.add(device);
        adapter.add(device.getFriendlyName());
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        activity.runOnUiThread(() -> addDevice(device));
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        activity.runOnUiThread(() -> {
            int index = devices.indexOf(device);
            if (index < 0)
                return;
            devices.remove(index);
            adapter.remove(adapter.getItem(index));
        });
    }
}
