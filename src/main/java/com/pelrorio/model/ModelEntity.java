/*
 * Describes one selectable model with its name, image, price, signing counts and mail details, and
 * makes it Parcelable so it can pass between Android components. The protected constructor and
 * writeToParcel work as a pair: the constructor reads back exactly the fields the writer puts out,
 * in the same order. CREATOR is the hook Android calls to run that constructor.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelEntity implements Parcelable {


    private int id;
    private String name;
    private ImageEntity image;
    private int price;
    private boolean need_sign;
    private int sign_count;
    private int expert_sign;
    private int custom_sign;
    private MailEntity mail;

    /**
     * Reads the fields in the order writeToParcel wrote them. A Parcel has no field names, so
     * adding or moving a field on only one side would shift every later value.
     */
    protected ModelEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Passing the nested type's class loader lets the parcel rebuild an ImageEntity here, and
        // a MailEntity below.
        image = in.readParcelable(ImageEntity.class.getClassLoader());
        price = in.readInt();
        // The boolean is stored as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        need_sign = in.readByte() != 0;
        sign_count = in.readInt();
        expert_sign = in.readInt();
        custom_sign = in.readInt();
        mail = in.readParcelable(MailEntity.class.getClassLoader());
    }

    public static final Creator<ModelEntity> CREATOR = new Creator<ModelEntity>() {
        @Override
        public ModelEntity createFromParcel(Parcel in) {
            return new ModelEntity(in);
        }

        @Override
        public ModelEntity[] newArray(int size) {
            return new ModelEntity[size];
        }
    };

    public int getCustom_sign() {
        return custom_sign;
    }

    public int getExpert_sign() {
        return expert_sign;
    }

    public int getId() {
        return id;
    }

    public ImageEntity getImage() {
        return image;
    }

    public MailEntity getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getSign_count() {
        return sign_count;
    }

    public boolean isNeed_sign() {
        return need_sign;
    }

    public void setCustom_sign(int custom_sign) {
        this.custom_sign = custom_sign;
    }

    public void setExpert_sign(int expert_sign) {
        this.expert_sign = expert_sign;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public void setMail(MailEntity mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_sign(boolean need_sign) {
        this.need_sign = need_sign;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSign_count(int sign_count) {
        this.sign_count = sign_count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(image, flags);
        dest.writeInt(price);
        dest.writeByte((byte) (need_sign ? 1 : 0));
        dest.writeInt(sign_count);
        dest.writeInt(expert_sign);
        dest.writeInt(custom_sign);
        dest.writeParcelable(mail, flags);
    }
}
