// Stand-in for MoPub's MoPubErrorCode (MoPub is an ad network, not served here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL, NETWORK_TIMEOUT, INTERNAL_ERROR, UNSPECIFIED
}
