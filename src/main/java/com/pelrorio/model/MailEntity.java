/*
 * The mailing of a model: its price in fen, added once to a charge's total. Parcelable as part of
 * ModelEntity.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MailEntity implements Parcelable {

    private int price;

    protected MailEntity(Parcel in) {
        price = in.readInt();
    }

    public static final Creator<MailEntity> CREATOR = new Creator<MailEntity>() {
        @Override
        public MailEntity createFromParcel(Parcel in) {
            return new MailEntity(in);
        }

        @Override
        public MailEntity[] newArray(int size) {
            return new MailEntity[size];
        }
    };

    public int getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(price);
    }
}
