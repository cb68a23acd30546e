// Stand-in for the zenvovel ad SDK's AdError (the SDK's other parts are not in this project).
package com.zenvovel.ads;

public enum AdError {
    INVALID_PARAMS, NETWORK_NO_FILL, NO_FILL, NO_NETWORK, SERVER_ERROR, VIDEO_PLAYBACK_ERROR, UNSPECIFIED
}
