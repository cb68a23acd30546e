package com.cynetia.pw.api.models.channel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one cast_urls entry; the JSON "type" value is stored in target.
 */
public class CastUrl {
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String target;
    @SerializedName("url")
    public String url;
    @SerializedName("transcode")
    public boolean transcode;
}
