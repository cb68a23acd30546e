// Stand-in for the zenvovel ad SDK's BaseLifecycleListener: a LifecycleListener that does nothing.
package com.zenvovel.ads;

import android.app.Activity;

public class BaseLifecycleListener implements LifecycleListener {
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }
}
