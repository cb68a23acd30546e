// Stand-in for Crashlytics' kit; crash reports go to a service that is not here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
