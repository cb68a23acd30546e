// Stand-in for the Presage (Ogury) ad SDK's entry point: an ad service, not rebuilt here.
package io.presage;

import android.content.Context;

public class Presage {
    private static final Presage instance = new Presage();

    public static Presage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
    }

    public void start() {
    }
}
