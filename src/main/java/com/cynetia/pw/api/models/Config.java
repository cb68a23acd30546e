/*
 * Gson model of the app configuration carried by ConfigResponse. In communityLinks, each key is a
 * link name and each value is an ordered list that ApiConfig tries from first to last. Absent JSON
 * fields leave objects null, ints 0 and booleans false.
 */
package com.cynetia.pw.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class Config {
    @SerializedName("key")
    public String key;
    @SerializedName("hash")
    public String hash;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("adsystem")
    public int adSystem;
    @SerializedName("tam_time")
    public int tamTime;
    @SerializedName("ads")
    public AdsConfig ads;
    @SerializedName("motd")
    public Motd motd;
    @SerializedName("community_links")
    public HashMap<String, List<CommunityLink>> communityLinks;
    @SerializedName("tokenable_domains")
    public List<Domain> tokenableDomains;
    @SerializedName("loader_domains")
    public List<Domain> loaderDomains;
}
