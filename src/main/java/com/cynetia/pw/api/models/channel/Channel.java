/*
 * Gson model of a channel returned by the channel endpoints; id is read from "_id", and cast_urls
 * becomes a list of CastUrl. Absent fields leave strings and the list null and booleans false;
 * headers and cookies are each held as a single string.
 */
package com.cynetia.pw.api.models.channel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Channel {

    @SerializedName("_id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("category")
    public String category;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("url")
    public String url;



    @SerializedName("adults")
    public boolean adults;

    @SerializedName("published")
    public boolean published;



    @SerializedName("transcode_cast")
    public boolean transcodeCast;

    @SerializedName("transcode_smart")
    public boolean transcodeSmart;

    @SerializedName("referer")
    public String referer;

    @SerializedName("useragent")
    public String userAgent;

    @SerializedName("cookies")
    public String cookies;

    @SerializedName("headers")
    public String headers;

    @SerializedName("cast_urls")
    public ArrayList<CastUrl> castUrls;
}
