/*
 * The express company that delivers a charge: its id and name. Parcelable as part of
 * MarketChargeBaseEntity; the constructor reads in the order writeToParcel writes.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressEntity implements Parcelable {

    private int id;
    private String name;

    protected ExpressEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<ExpressEntity> CREATOR = new Creator<ExpressEntity>() {
        @Override
        public ExpressEntity createFromParcel(Parcel in) {
            return new ExpressEntity(in);
        }

        @Override
        public ExpressEntity[] newArray(int size) {
            return new ExpressEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
