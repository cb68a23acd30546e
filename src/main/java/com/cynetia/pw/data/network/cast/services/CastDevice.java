/*
 * Parcelable enum for the two cast target kinds, sent across the binder by constant name:
 * writeToParcel writes toString and createFromParcel maps the name back with valueOf.
 */
package com.cynetia.pw.data.network.cast.services;

import android.os.Parcel;
import android.os.Parcelable;

public enum  CastDevice implements Parcelable {
    CHROMECAST, DLNA;

    public static final Creator<CastDevice> CREATOR = new Creator<CastDevice>() {
        @Override
        public CastDevice createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException on a name that matches no constant.
            return CastDevice.valueOf(in.readString());
        }

        @Override
        public CastDevice[] newArray(int size) {
            return new CastDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toString());
    }
}
