/*
 * Checks the orders screen against the local backend for two users: a new user sees the empty
 * view, while the seeded user sees one charge row with goods, model, count, price and status.
 * Login reuses the helper in MarketGoodsActivityTest.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qimacode.signmaster.LocalBackend;
import com.qimacode.signmaster.R;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketChargeActivityTest {
    @Rule public LocalBackend backend = new LocalBackend();

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersChargesOrTheEmptyView() throws IOException {
        MarketGoodsActivityTest.login("13700000000"); // a new user has none
        MarketChargeActivity a = Robolectric.buildActivity(MarketChargeActivity.class).setup().get();
        // Charges load asynchronously, so the test polls until the empty view becomes visible.
        LocalBackend.waitFor(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        MarketGoodsActivityTest.login("13800000000");
        MarketChargeActivity b = Robolectric.buildActivity(MarketChargeActivity.class).setup().get();
        assertEquals("我的订单", text(b.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = b.findViewById(R.id.rv_charges);
        // Waits until the list has bound its single row before reading it.
        LocalBackend.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The five row fields are joined with spaces so one assertion checks them all.
        assertEquals("签名印章 实体签名印章 x1 ¥20.00 已支付", text(row, R.id.tv_goods) + " " + text(row, R.id.tv_model)
                + " " + text(row, R.id.tv_count) + " " + text(row, R.id.tv_price) + " " + text(row, R.id.tv_status));
        assertEquals(View.GONE, b.findViewById(R.id.tv_empty).getVisibility());
    }
}
