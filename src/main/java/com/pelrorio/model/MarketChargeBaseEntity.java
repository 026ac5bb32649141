/*
 * Holds one market order record and lets it be passed between Android components as a Parcelable,
 * with Gson mapping JSON members onto the same fields by name. The Parcel constructor and
 * writeToParcel must list fields in identical order, because a parcel stores values without names
 * and one shift misreads every later field. Subclasses extend the sequence: they call the
 * package-private constructor first and then read their own fields, and they call
 * super.writeToParcel before writing theirs, so the base block always comes first in the parcel.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Times such as create_time, pay_time, deliver_time and receive_time are kept as raw strings; no
 * parsing or formatting happens here.
 */
public class MarketChargeBaseEntity implements Parcelable {
    /**
     * Builds a MarketChargeBaseEntity from the parcel by reading only the base field sequence.
     */
    public static final Creator<MarketChargeBaseEntity> CREATOR = new Creator<MarketChargeBaseEntity>() {
        @Override
        public MarketChargeBaseEntity createFromParcel(Parcel in) {
            return new MarketChargeBaseEntity(in);
        }

        @Override
        public MarketChargeBaseEntity[] newArray(int size) {
            return new MarketChargeBaseEntity[size];
        }
    };
    private int id;
    private String create_time;
    private String pay_time;
    /**
     * price and count are plain ints with no unit attached; nothing here combines them into a
     * total.
     */
    private int price;
    private String sign_name;
    private String extra;
    private String order_no;
    private String pingpp_no;
    private String address;
    private String contact;
    private String phone;
    /**
     * The JSON key is status. The SerializedName annotation lets the field carry another name
     * while Gson still fills it.
     */
    @SerializedName("status")
    private String statusX;
    /**
     * These ints, through express_company, are passed through unchanged from JSON; a missing
     * member leaves 0.
     */
    private int user;
    private int pay_method;
    private int count;
    private int expert_sign_charge;
    private int expert_user_sign;
    private int custom_sign_charge;
    private int express_company;
    private String express_number;
    private String deliver_time;
    private String receive_time;
    private boolean is_reality_goods;
    private boolean is_sign_design;
    private boolean is_comment;
    /**
     * Nested and parcelled through ExpressEntity's own code; it stays null when the JSON omits it.
     */
    private ExpressEntity express;

    /**
     * Package-private, so only classes in this package, including the two subclasses, rebuild
     * entities from a parcel. The read order here is the contract with writeToParcel.
     */
    MarketChargeBaseEntity(Parcel in) {
        id = in.readInt();
        create_time = in.readString();
        pay_time = in.readString();
        price = in.readInt();
        sign_name = in.readString();
        extra = in.readString();
        order_no = in.readString();
        pingpp_no = in.readString();
        address = in.readString();
        contact = in.readString();
        phone = in.readString();
        statusX = in.readString();
        user = in.readInt();
        pay_method = in.readInt();
        count = in.readInt();
        expert_sign_charge = in.readInt();
        expert_user_sign = in.readInt();
        custom_sign_charge = in.readInt();
        express_company = in.readInt();
        express_number = in.readString();
        deliver_time = in.readString();
        receive_time = in.readString();
        // Booleans travel as ints, and any value other than 1 reads as false. writeToParcel only
        // ever writes 1 or 0.
        is_reality_goods = in.readInt() == 1;
        is_sign_design = in.readInt() == 1;
        is_comment = in.readInt() == 1;
        // Read last, matching writeToParcel; subclass fields follow right after it in the parcel.
        express = in.readParcelable(ExpressEntity.class.getClassLoader());
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public int getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getCustom_sign_charge() {
        return custom_sign_charge;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public int getExpert_sign_charge() {
        return expert_sign_charge;
    }

    public int getExpert_user_sign() {
        return expert_user_sign;
    }

    public ExpressEntity getExpress() {
        return express;
    }

    public int getExpress_company() {
        return express_company;
    }

    public String getExpress_number() {
        return express_number;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getPay_method() {
        return pay_method;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getPingpp_no() {
        return pingpp_no;
    }

    public int getPrice() {
        return price;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getSign_name() {
        return sign_name;
    }

    public String getStatusX() {
        return statusX;
    }

    public int getUser() {
        return user;
    }

    public boolean isIs_comment() {
        return is_comment;
    }

    public boolean isIs_reality_goods() {
        return is_reality_goods;
    }

    public boolean isIs_sign_design() {
        return is_sign_design;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCustom_sign_charge(int custom_sign_charge) {
        this.custom_sign_charge = custom_sign_charge;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public void setExpert_sign_charge(int expert_sign_charge) {
        this.expert_sign_charge = expert_sign_charge;
    }

    public void setExpert_user_sign(int expert_user_sign) {
        this.expert_user_sign = expert_user_sign;
    }

    public void setExpress(ExpressEntity express) {
        this.express = express;
    }

    public void setExpress_company(int express_company) {
        this.express_company = express_company;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_comment(boolean is_comment) {
        this.is_comment = is_comment;
    }

    public void setIs_reality_goods(boolean is_reality_goods) {
        this.is_reality_goods = is_reality_goods;
    }

    public void setIs_sign_design(boolean is_sign_design) {
        this.is_sign_design = is_sign_design;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPingpp_no(String pingpp_no) {
        this.pingpp_no = pingpp_no;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public void setStatusX(String statusX) {
        this.statusX = statusX;
    }

    public void setUser(int user) {
        this.user = user;
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id first and express last. Keep this list in lockstep with the constructor, and
     * insert any new base field at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(create_time);
        dest.writeString(pay_time);
        dest.writeInt(price);
        dest.writeString(sign_name);
        dest.writeString(extra);
        dest.writeString(order_no);
        dest.writeString(pingpp_no);
        dest.writeString(address);
        dest.writeString(contact);
        dest.writeString(phone);
        dest.writeString(statusX);
        dest.writeInt(user);
        dest.writeInt(pay_method);
        dest.writeInt(count);
        dest.writeInt(expert_sign_charge);
        dest.writeInt(expert_user_sign);
        dest.writeInt(custom_sign_charge);
        dest.writeInt(express_company);
        dest.writeString(express_number);
        dest.writeString(deliver_time);
        dest.writeString(receive_time);
        dest.writeInt(is_reality_goods ? 1 : 0);
        dest.writeInt(is_sign_design ? 1 : 0);
        dest.writeInt(is_comment ? 1 : 0);
        dest.writeParcelable(express, flags);
    }
}
