// Stand-in for Google Cast's ExpandedControllerActivity, the full-screen remote control of the
// media on the receiver. With no receiver here it shows an empty screen.
package com.google.android.gms.cast.framework.media.widget;

import android.support.v7.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
