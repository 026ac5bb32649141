/*
 * Carries a short summary of one package and makes it Parcelable so it can pass between Android
 * components. The summary holds its image, sales info, prices, weight, an enable flag and two
 * integer lists. The reading constructor and writeToParcel must move the same fields in the same
 * order. That order differs from the field declarations: enable is written before the two lists,
 * and groups before gifts.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PackageSimpleEntity implements Parcelable {


    private int id;
    private String name;
    private ImageEntity image;
    private SalesEntity sales;
    private int mail;
    private int price;
    private int origin_price;
    private int weight;
    private ArrayList<Integer> gifts;
    private ArrayList<Integer> groups;
    private boolean enable;


    /**
     * Mirrors writeToParcel step by step. Swapping two reads, such as groups and gifts, would
     * quietly give each list the other's contents, because both hold integers.
     */
    protected PackageSimpleEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readParcelable(ImageEntity.class.getClassLoader());
        sales = in.readParcelable(SalesEntity.class.getClassLoader());
        // mail is a plain int here, unlike the nested object of the same name in ModelEntity.
        mail = in.readInt();
        price = in.readInt();
        origin_price = in.readInt();
        weight = in.readInt();
        enable = in.readByte() != 0;
        // readList fills an existing list, so the lists must exist first
        groups = new ArrayList<>();
        in.readList(groups, Integer.class.getClassLoader());
        gifts = new ArrayList<>();
        in.readList(gifts, Integer.class.getClassLoader());
    }

    public static final Creator<PackageSimpleEntity> CREATOR = new Creator<PackageSimpleEntity>() {
        @Override
        public PackageSimpleEntity createFromParcel(Parcel in) {
            return new PackageSimpleEntity(in);
        }

        @Override
        public PackageSimpleEntity[] newArray(int size) {
            return new PackageSimpleEntity[size];
        }
    };

    /**
     * Returns the stored list itself, so any change the caller makes also changes this object.
     */
    public ArrayList<Integer> getGifts() {
        return gifts;
    }

    public ArrayList<Integer> getGroups() {
        return groups;
    }

    public int getId() {
        return id;
    }

    public ImageEntity getImage() {
        return image;
    }

    public int getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public int getPrice() {
        return price;
    }

    public SalesEntity getSales() {
        return sales;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGifts(ArrayList<Integer> gifts) {
        this.gifts = gifts;
    }

    public void setGroups(ArrayList<Integer> groups) {
        this.groups = groups;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public void setMail(int mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin_price(int origin_price) {
        this.origin_price = origin_price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSales(SalesEntity sales) {
        this.sales = sales;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(sales, flags);
        dest.writeInt(mail);
        dest.writeInt(price);
        dest.writeInt(origin_price);
        dest.writeInt(weight);
        dest.writeByte((byte) (enable ? 1 : 0));
        // Each list is written with its size ahead of its items. That lets readList in the
        // constructor append exactly that many values to the fresh empty list.
        dest.writeList(groups);
        dest.writeList(gifts);
    }
}
