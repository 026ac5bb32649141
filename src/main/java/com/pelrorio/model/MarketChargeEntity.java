/*
 * Holds the same order record as the detail variant, but package, goods and model arrive as int
 * ids rather than nested objects. In the parcel they follow the base fields as three ints, read in
 * the same order writeToParcel writes them.
 */
package com.pelrorio.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class MarketChargeEntity extends MarketChargeBaseEntity {

    /**
     * Mapped from the JSON key package; a missing member leaves 0.
     */
    @SerializedName("package")
    private int packageX;
    private int goods;
    private int model;

    MarketChargeEntity(Parcel in) {
        super(in);
        packageX = in.readInt();
        goods = in.readInt();
        model = in.readInt();
    }

    public static final Creator<MarketChargeEntity> CREATOR = new Creator<MarketChargeEntity>() {
        @Override
        public MarketChargeEntity createFromParcel(Parcel in) {
            return new MarketChargeEntity(in);
        }

        @Override
        public MarketChargeEntity[] newArray(int size) {
            return new MarketChargeEntity[size];
        }
    };

    public int getGoods() {
        return goods;
    }

    public int getModel() {
        return model;
    }

    public int getPackageX() {
        return packageX;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setPackageX(int packageX) {
        this.packageX = packageX;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must come first so the base fields sit ahead of the three ids, which is
        // where the constructor expects them.
        super.writeToParcel(dest, flags);
        dest.writeInt(packageX);
        dest.writeInt(goods);
        dest.writeInt(model);
    }
}
