// Stand-in for the belbelix ad SDK's NativeAdConfig: per-request settings of a native ad load.
package com.belbelix.sdk.nativead;

public class NativeAdConfig {
}
