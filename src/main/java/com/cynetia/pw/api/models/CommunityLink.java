/*
 * One community link: the href to open, and an optional package name that ApiConfig requires to be
 * installed before opening.
 */
package com.cynetia.pw.api.models;

import com.google.gson.annotations.SerializedName;

public class CommunityLink {
    @SerializedName("href")
    public String href;
    @SerializedName("package_name")
    public String packageName;
}
