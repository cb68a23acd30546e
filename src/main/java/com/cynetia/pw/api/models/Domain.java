/*
 * Named domain whose equality depends only on its value; toString gives the name.
 */
package com.cynetia.pw.api.models;

import com.google.gson.annotations.SerializedName;

public class Domain {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;

    @Override
    public boolean equals(Object obj) {
        // A String matches when it equals value, and another Domain matches when the values are
        // equal, whatever the names.
        if (obj instanceof String) {
            return value.equals(obj);
        } else if (obj instanceof Domain) {
            return value.equals(((Domain) obj).value);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
