/*
 * Wraps a Motd so it can travel in an Android Parcel. write and read handle the same ten fields in
 * the same order after a leading identity int. Both use an IdentityCollection, so an instance
 * already seen within one write or read is sent as its identity number alone and restored as the
 * same object. CREATOR starts a fresh collection for each parcel, and getParcel returns the
 * wrapped Motd.
 */
package com.cynetia.pw.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Motd$$Parcelable implements Parcelable, ParcelWrapper<Motd> {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Motd$$Parcelable> CREATOR = new Parcelable.Creator<Motd$$Parcelable>() {
        @Override
        public Motd$$Parcelable createFromParcel(Parcel parcel) {
            return new Motd$$Parcelable(Motd$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Motd$$Parcelable[] newArray(int i) {
            return new Motd$$Parcelable[i];
        }
    };
    private Motd motd$$0;

    public Motd$$Parcelable(Motd motd) {
        this.motd$$0 = motd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(this.motd$$0, parcel, i, new IdentityCollection());
    }

    public static void write(Motd motd, Parcel parcel, int i, IdentityCollection identityMap) {
        // Already written instances are referenced by their identity
        int identity = identityMap.getKey(motd);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put assigns the new id, which is written first so that read can register the object
        // under the same id.
        parcel.writeInt(identityMap.put(motd));
        // The field order here must match read exactly, since Parcel values are read back by
        // position; booleans are written as 1 or 0.
        parcel.writeString(motd.actionPositive);
        parcel.writeString(motd.negative);
        parcel.writeString(motd.link);
        parcel.writeInt(motd.show ? 1 : 0);
        parcel.writeString(motd.actionNegative);
        parcel.writeString(motd.positive);
        parcel.writeString(motd.message);
        parcel.writeString(motd.title);
        parcel.writeInt(motd.maxCount);
        parcel.writeInt(motd.countReset ? 1 : 0);
    }

    @Override
    public Motd getParcel() {
        return this.motd$$0;
    }

    public static Motd read(Parcel parcel, IdentityCollection identityMap) {
        // This leading int is either the id of an instance already read in this pass or the id of
        // a new one that follows.
        int readInt = parcel.readInt();
        if (identityMap.containsKey(readInt)) {
            // A reserved id means that instance is still being built further up the call stack;
            // returning it would hand out a half-filled object, so reading stops with an
            // exception.
            if (identityMap.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Motd) identityMap.get(readInt);
        }
        // The id is reserved before the fields are read, so that a loop back to this object during
        // reading is detected.
        int reservedId = identityMap.reserve();
        Motd motd = new Motd();
        identityMap.put(reservedId, motd);
        motd.actionPositive = parcel.readString();
        motd.negative = parcel.readString();
        motd.link = parcel.readString();
        // Only 1 reads as true; any other int reads as false.
        motd.show = parcel.readInt() == 1;
        motd.actionNegative = parcel.readString();
        motd.positive = parcel.readString();
        motd.message = parcel.readString();
        motd.title = parcel.readString();
        motd.maxCount = parcel.readInt();
        motd.countReset = parcel.readInt() == 1;
        // The finished object is also stored under the id from the parcel, so later references to
        // that id return this same instance.
        identityMap.put(readInt, motd);
        return motd;
    }
}
