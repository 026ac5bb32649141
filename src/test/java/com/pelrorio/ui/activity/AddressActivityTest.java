/*
 * Follows the address screen in select mode: a saved address is shown, edited on the edit screen,
 * reread on resume, and then chosen, which returns it with the charge id as the activity result.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrorio.util.LoginUtils;
import com.qimacode.signmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addressIsEditedThenSelected() {
        Context app = RuntimeEnvironment.getApplication();
        // Saving the address first means the screen opens with one to show.
        LoginUtils.saveAddress(app, "张三", "13800000000", "北京市");
        // EXTRA_IS_SELECT makes a tap on the address pick it, and EXTRA_CHARGE_ID 5 is handed back
        // unchanged in the result.
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class, new Intent(app, AddressActivity.class)
                .putExtra(AddressActivity.EXTRA_IS_SELECT, true).putExtra(AddressActivity.EXTRA_CHARGE_ID, 5)).setup();
        AddressActivity a = c.get();
        assertEquals("张三 13800000000 北京市", text(a, R.id.tv_contact) + " " + text(a, R.id.tv_phone) + " " + text(a, R.id.tv_address));

        a.findViewById(R.id.iv_right).performClick();
        EditAddressActivity e = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        EditText address = e.findViewById(R.id.et_address);
        assertEquals("北京市", address.getText().toString());
        // A single space counts as missing, so save is refused with a toast and the edit screen
        // stays open.
        address.setText(" ");
        e.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写完整的联系人、电话和地址", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        address.setText("上海市");
        e.findViewById(R.id.tv_save).performClick();
        assertTrue(e.isFinishing());

        // Pause and resume make the screen reread the address the edit screen saved.
        c.pause().resume();
        assertEquals("上海市", text(a, R.id.tv_address));
        a.findViewById(R.id.ll_address).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        // The result carries the contact, the new address and the charge id 5, joined so one
        // assertion checks all three.
        assertEquals("张三 上海市 5", r.getStringExtra("contact") + " " + r.getStringExtra("address") + " " + r.getIntExtra(AddressActivity.EXTRA_CHARGE_ID, 0));
        assertTrue(a.isFinishing());
    }
}
