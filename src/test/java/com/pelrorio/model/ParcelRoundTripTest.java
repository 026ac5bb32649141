/*
 * Checks that market charge entities survive writing to and reading back from a Parcel. Each test
 * parses JSON with Gson, round-trips the entity, and compares Gson's output for the original and
 * the copy, which covers every field Gson sees without needing equals on the entities.
 */
package com.pelrorio.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {
    private static final Gson GSON = new Gson();

    /**
     * Fields shared by both charge classes, without braces; each test appends package, goods and
     * model as ids for MarketChargeEntity or as nested objects for the detail entity.
     */
    private static final String BASE = "\"id\":9,\"create_time\":\"2026-01-02\",\"pay_time\":\"2026-01-03\","
            + "\"price\":3200,\"sign_name\":\"张三\",\"extra\":\"快递\",\"order_no\":\"N1\",\"pingpp_no\":\"P1\","
            + "\"address\":\"北京\",\"contact\":\"李四\",\"phone\":\"13800000000\",\"status\":\"paid\","
            + "\"user\":3,\"pay_method\":1,\"count\":2,\"expert_sign_charge\":4,\"expert_user_sign\":5,"
            + "\"custom_sign_charge\":6,\"express_company\":7,\"express_number\":\"SF1\","
            + "\"deliver_time\":\"d\",\"receive_time\":\"r\",\"is_reality_goods\":true,\"is_sign_design\":false,"
            + "\"is_comment\":true,\"express\":" + Fixtures.EXPRESS;

    /**
     * The parcel must be rewound to position 0 before reading, or the creator would start at the
     * end of the written data; it is recycled only after the copy is built.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void chargeWithIdsKeepsEveryFieldInOrder() {
        String json = "{" + BASE + ",\"package\":11,\"goods\":12,\"model\":13}";
        MarketChargeEntity charge = GSON.fromJson(json, MarketChargeEntity.class);
        assertEquals(11, charge.getPackageX());
        // The creator reads fields in the order they were written, so any mismatch would shift
        // values into other fields and change the JSON.
        assertEquals(GSON.toJson(charge), GSON.toJson(roundTrip(charge, MarketChargeEntity.CREATOR)));
    }

    @Test
    public void chargeDetailKeepsItsNestedObjects() {
        String json = "{" + BASE + ",\"package\":" + Fixtures.PACKAGE_SIMPLE + ",\"goods\":" + Fixtures.GOODS
                + ",\"model\":" + Fixtures.MODEL + "}";
        MarketChargeDetailEntity charge = GSON.fromJson(json, MarketChargeDetailEntity.class);
        assertEquals("套餐", charge.getPackageX().getName());
        MarketChargeDetailEntity copy = roundTrip(charge, MarketChargeDetailEntity.CREATOR);
        assertEquals(GSON.toJson(charge), GSON.toJson(copy));
        // The id lists inside the nested package are checked directly, with 22 in groups and 33 in
        // gifts.
        assertEquals(Integer.valueOf(22), copy.getPackageX().getGroups().get(0));
        assertEquals(Integer.valueOf(33), copy.getPackageX().getGifts().get(0));
    }

    @Test
    public void nullNestedObjectsComeBackNull() {
        // Only id is set, so every nested object is null and the round trip must bring them back
        // as null, not as empty objects.
        MarketChargeDetailEntity charge = GSON.fromJson("{\"id\":1}", MarketChargeDetailEntity.class);
        MarketChargeDetailEntity copy = roundTrip(charge, MarketChargeDetailEntity.CREATOR);
        assertEquals(null, copy.getModel());
        assertEquals(GSON.toJson(charge), GSON.toJson(copy));
    }
}
