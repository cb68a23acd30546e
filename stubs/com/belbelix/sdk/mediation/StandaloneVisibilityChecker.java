// Stand-in for the belbelix ad SDK's StandaloneVisibilityChecker: tells whether an ad view is on screen.
package com.belbelix.sdk.mediation;

import android.view.View;

public class StandaloneVisibilityChecker {
    public boolean isVisible(View view) {
        return view != null && view.isShown();
    }
}
