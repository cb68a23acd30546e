/*
 * Top-level body of the apps endpoint, whose "config" object is parsed into Config.
 */
package com.cynetia.pw.api.response;

import com.google.gson.annotations.SerializedName;
import com.cynetia.pw.api.models.Config;

public class ConfigResponse {

    @SerializedName("config")
    public Config config;
}
