// Stand-in for the belbelix ad SDK's AdRequestData: what the ad server sent for one mediated request.
package com.belbelix.sdk.mediation;

import java.util.Map;

public class AdRequestData {
    public final Map<String, String> serverParameters;

    public AdRequestData(Map<String, String> serverParameters) {
        this.serverParameters = serverParameters;
    }
}
