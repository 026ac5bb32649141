/*
 * Carries a goods record that can be passed between Android components as a Parcelable. The
 * constructor reads fields in exactly the order writeToParcel writes them, so both methods must
 * change together or every later field is read from the wrong bytes. The two integer lists travel
 * as plain parcel lists, while default_model and main_images are parcelled through their own
 * types.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsSimpleEntity implements Parcelable {
    /**
     * Android looks up this static creator to rebuild instances from a parcel and to allocate
     * typed arrays.
     */
    public static final Creator<GoodsSimpleEntity> CREATOR = new Creator<GoodsSimpleEntity>() {
        @Override
        public GoodsSimpleEntity createFromParcel(Parcel in) {
            return new GoodsSimpleEntity(in);
        }

        @Override
        public GoodsSimpleEntity[] newArray(int size) {
            return new GoodsSimpleEntity[size];
        }
    };
    private int id;
    private String name;
    private ModelEntity default_model;
    private int weight;
    private boolean enable;
    private ArrayList<ImageEntity> main_images;
    private ArrayList<Integer> detail_images;
    private ArrayList<Integer> all_models;

    protected GoodsSimpleEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Uses ModelEntity's class loader so the nested parcelable's class can be found. A null
        // default_model written by writeParcelable reads back as null.
        default_model = in.readParcelable(ModelEntity.class.getClassLoader());
        weight = in.readInt();
        // The boolean travels as one byte, 1 or 0, matching the writeByte call in writeToParcel.
        enable = in.readByte() != 0;
        main_images = in.createTypedArrayList(ImageEntity.CREATOR);
        // A fresh list must exist before readList fills it, which also means these two fields are
        // never null after unparcelling.
        detail_images = new ArrayList<>();
        in.readList(detail_images, Integer.class.getClassLoader());
        all_models = new ArrayList<>();
        in.readList(all_models, Integer.class.getClassLoader());
    }

    public ArrayList<Integer> getAll_models() {
        return all_models;
    }

    public ModelEntity getDefault_model() {
        return default_model;
    }

    public ArrayList<Integer> getDetail_images() {
        return detail_images;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ImageEntity> getMain_images() {
        return main_images;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAll_models(ArrayList<Integer> all_models) {
        this.all_models = all_models;
    }

    public void setDefault_model(ModelEntity default_model) {
        this.default_model = default_model;
    }

    public void setDetail_images(ArrayList<Integer> detail_images) {
        this.detail_images = detail_images;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMain_images(ArrayList<ImageEntity> main_images) {
        this.main_images = main_images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(default_model, flags);
        dest.writeInt(weight);
        // Same field order as the Parcel constructor: id, name, default_model, weight, enable,
        // main_images, detail_images, all_models.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeTypedList(main_images);
        dest.writeList(detail_images);
        dest.writeList(all_models);
    }
}
