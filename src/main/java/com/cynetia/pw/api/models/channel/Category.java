/*
 * Gson model of one category from the categories endpoint; id is read from "_id", and the getters
 * return id and name.
 */
package com.cynetia.pw.api.models.channel;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("_id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("thumb")
    public String thumb;

    @SerializedName("adults")
    public boolean adults;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
