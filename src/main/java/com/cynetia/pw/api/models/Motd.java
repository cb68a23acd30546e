/*
 * Gson model of message-of-the-day settings, also marked with Parceler's @Parcel so that
 * Motd$$Parcelable can carry it between components. The two button labels are accepted under
 * either the positive/negative or the btn1/btn2 keys.
 */
package com.cynetia.pw.api.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Motd {
    @SerializedName(value = "positive", alternate = { "btn1" })
    public String positive;
    @SerializedName(value = "negative", alternate = { "btn2" })
    public String negative;
    /**
     * The JSON "action" and "action2" keys map to actionPositive and actionNegative, so the field
     * names differ from the keys.
     */
    @SerializedName("action")
    public String actionPositive;
    @SerializedName("action2")
    public String actionNegative;

    @SerializedName("show")
    public boolean show;
    @SerializedName("link")
    public String link;
    @SerializedName("message")
    public String message;
    @SerializedName("title")
    public String title;

    @SerializedName("maxcount")
    public int maxCount;
    @SerializedName("creset")
    public boolean countReset;
}
