// Stand-in for the belbelix ad SDK's StandaloneVisibilityChecker: tells whether an ad view is on screen.
package com.belbelix.sdk.mediation;

public class StandaloneVisibilityChecker {
}
