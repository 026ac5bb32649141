/*
 * One image of the market: its id, absolute URL and pixel size. Parcelable, with the constructor
 * reading the fields in exactly the order writeToParcel writes them.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntity implements Parcelable {

    private int id;
    private String url;
    private int width;
    private int height;

    protected ImageEntity(Parcel in) {
        id = in.readInt();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
