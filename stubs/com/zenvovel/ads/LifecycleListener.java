// Stand-in for the zenvovel ad SDK's LifecycleListener: an activity's pause and resume, passed to an ad.
package com.zenvovel.ads;

import android.app.Activity;

public interface LifecycleListener {
    void onPause(Activity activity);

    void onResume(Activity activity);
}
