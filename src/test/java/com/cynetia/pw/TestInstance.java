package com.cynetia.pw;

import com.cynetia.pw.application.Instance;
import com.facebook.soloader.SoLoader;

/** The app's Application for tests: Fresco's SoLoader has no native library dir under Robolectric. */
public class TestInstance extends Instance {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
