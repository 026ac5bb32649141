/*
 * Edits the saved delivery address: contact, phone and address, stored through LoginUtils. An
 * empty field is refused with a toast; a save closes the screen.
 */
package com.pelrorio.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrorio.util.LoginUtils;
import com.pelrorio.util.ToastUtils;
import com.qimacode.signmaster.R;

public class EditAddressActivity extends BaseActivity {

    /**
     * These fields are set in initViews and read in onClick, so they rely on the hook order of
     * BaseActivity's onCreate.
     */
    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText addressEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void setTitleText() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.market_edit_address);
    }

    @Override
    protected void initViews() {
        contactEdit = findViewById(R.id.et_contact);
        phoneEdit = findViewById(R.id.et_phone);
        addressEdit = findViewById(R.id.et_address);
        // Each field is prefilled with its saved value, so a save without edits writes the same
        // address back.
        contactEdit.setText(LoginUtils.getContact(context));
        phoneEdit.setText(LoginUtils.getPhone(context));
        addressEdit.setText(LoginUtils.getAddress(context));
        // Only the save view is routed here, so onClick does not check which view was tapped.
        setOnClickListeners(findViewById(R.id.tv_save));
    }

    @Override
    public void onClick(View v) {
        // Each value is trimmed, so an entry of only spaces, such as "  ", becomes "" and is
        // refused.
        String contact = contactEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtils.showToast(context, R.string.market_address_incomplete);
            return;
        }
        // All three values are saved together. finish runs only after a save, so the screen stays
        // open when input is refused.
        LoginUtils.saveAddress(context, contact, phone, address);
        finish();
    }
}
