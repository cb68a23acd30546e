package com.cynetia.pw.utils.player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.cynetia.pw.R;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;

/**
 * Remote control for the media sent to the connected smart TV.
 */
public class ConnectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        ConnectableDevice device = ConnectManager.getController().getDevice();
        if (device != null)
            ((TextView) findViewById(R.id.device_name)).setText(device.getFriendlyName());

        findViewById(R.id.btn_play).setOnClickListener(v -> {
            if (mediaControl() != null) mediaControl().play(null);
        });
        findViewById(R.id.btn_pause).setOnClickListener(v -> {
            if (mediaControl() != null) mediaControl().pause(null);
        });
        findViewById(R.id.btn_stop).setOnClickListener(v -> {
            if (mediaControl() != null) mediaControl().stop(null);
        });
    }

    /** The connected device's control; null until it is ready. */
    private static MediaControl mediaControl() {
        return ConnectManager.getController().getMediaControl();
    }
}
