// Stand-in for AdColony's AdColonyAppOptions (AdColony is an ad network, not served here).
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    private final Map<String, Object> options = new HashMap<>();

    public static AdColonyAppOptions getMoPubAppOptions(String clientOptions) {
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        appOptions.options.put("mediation_network", "MoPub");
        appOptions.options.put("client_options", clientOptions);
        return appOptions;
    }

    public AdColonyAppOptions setOption(String key, boolean value) {
        options.put(key, value);
        return this;
    }
}
