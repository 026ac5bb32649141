/*
 * The sales of a package: how many were sold. Parcelable as part of PackageSimpleEntity.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesEntity implements Parcelable {

    private int count;

    /**
     * Reads the single int that writeToParcel writes. A new field must be read and written at the
     * same position in both methods.
     */
    protected SalesEntity(Parcel in) {
        count = in.readInt();
    }

    /**
     * Parcel finds the creator only through a public static field named CREATOR.
     */
    public static final Creator<SalesEntity> CREATOR = new Creator<SalesEntity>() {
        @Override
        public SalesEntity createFromParcel(Parcel in) {
            return new SalesEntity(in);
        }

        @Override
        public SalesEntity[] newArray(int size) {
            return new SalesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
    }
}
