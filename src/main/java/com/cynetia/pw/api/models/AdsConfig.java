/*
 * Gson model of the "ads" config section, holding string-to-string maps under admob and mopub;
 * either map stays null when its key is absent.
 */
package com.cynetia.pw.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AdsConfig {
    @SerializedName("admob")
    public HashMap<String, String> admob;
    @SerializedName("mopub")
    public HashMap<String, String> mopub;
}
