/*
 * Extends the base order record with full nested package, goods and model objects instead of ids.
 * Its parcel layout is the base fields followed by these three parcelables. The constructor and
 * writeToParcel must therefore keep the same three-step order after the super call.
 */
package com.pelrorio.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class MarketChargeDetailEntity extends MarketChargeBaseEntity {
    /**
     * The JSON key package is a Java keyword, hence the field name packageX and the annotation.
     */
    @SerializedName("package")
    private PackageSimpleEntity packageX;
    private GoodsSimpleEntity goods;
    private ModelEntity model;

    MarketChargeDetailEntity(Parcel in) {
        super(in);
        // Each nested object is read with its own class's loader, and a null written by
        // writeParcelable comes back as null.
        packageX = in.readParcelable(PackageSimpleEntity.class.getClassLoader());
        goods = in.readParcelable(GoodsSimpleEntity.class.getClassLoader());
        model = in.readParcelable(ModelEntity.class.getClassLoader());
    }

    public static final Creator<MarketChargeDetailEntity> CREATOR = new Creator<MarketChargeDetailEntity>() {
        @Override
        public MarketChargeDetailEntity createFromParcel(Parcel in) {
            return new MarketChargeDetailEntity(in);
        }

        @Override
        public MarketChargeDetailEntity[] newArray(int size) {
            return new MarketChargeDetailEntity[size];
        }
    };

    public GoodsSimpleEntity getGoods() {
        return goods;
    }

    public ModelEntity getModel() {
        return model;
    }

    public PackageSimpleEntity getPackageX() {
        return packageX;
    }

    public void setGoods(GoodsSimpleEntity goods) {
        this.goods = goods;
    }

    public void setModel(ModelEntity model) {
        this.model = model;
    }

    public void setPackageX(PackageSimpleEntity packageX) {
        this.packageX = packageX;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(packageX, flags);
        dest.writeParcelable(goods, flags);
        dest.writeParcelable(model, flags);
    }
}
