/*
 * Gson model with the key, hash and session_id fields, the same three JSON names that Config
 * carries at its top level.
 */
package com.cynetia.pw.api.models;

import com.google.gson.annotations.SerializedName;

public class SessionData {
    @SerializedName("key")
    public String key;
    @SerializedName("hash")
    public String hash;
    @SerializedName("session_id")
    public String sessionId;
}
