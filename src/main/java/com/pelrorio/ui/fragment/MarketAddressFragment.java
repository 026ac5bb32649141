/*
 * The saved delivery address (contact, phone, address from LoginUtils). In select mode a tap on it
 * hands it back, with the charge id, through the host's AddressListener and closes the host. It is
 * read again on every resume, so an edit shows on return.
 */
package com.pelrorio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrorio.ui.activity.AddressActivity;
import com.pelrorio.util.LoginUtils;
import com.qimacode.signmaster.R;

/**
 * Shows the address saved in LoginUtils, or an empty view when none is saved, and in select mode
 * returns it to the host as an activity result.
 */
public class MarketAddressFragment extends Fragment {

    /**
     * Keys of the arguments that newInstance writes; onCreateView and onSelect read them back with
     * requireArguments.
     */
    private static final String ARG_IS_SELECT = "is_select";
    private static final String ARG_CHARGE_ID = "charge_id";

    /**
     * Methods an Activity already has.
     */
    public interface AddressListener {
        /**
         * Same signatures as Activity.setResult and Activity.finish, so a host activity gets them
         * for free by declaring the interface.
         */
        void setResult(int resultCode, Intent data);

        void finish();
    }

    /**
     * Set in onAttach by casting the host context; a host that does not implement AddressListener
     * fails there with a ClassCastException.
     */
    private AddressListener listener;
    private View addressView;
    private View emptyView;
    private TextView contactView;
    private TextView phoneView;
    private TextView addressTextView;

    public static MarketAddressFragment newInstance(boolean isSelect, int chargeId) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SELECT, isSelect);
        args.putInt(ARG_CHARGE_ID, chargeId);
        MarketAddressFragment fragment = new MarketAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AddressListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_address, container, false);
        addressView = view.findViewById(R.id.ll_address);
        emptyView = view.findViewById(R.id.tv_empty);
        contactView = view.findViewById(R.id.tv_contact);
        phoneView = view.findViewById(R.id.tv_phone);
        addressTextView = view.findViewById(R.id.tv_address);
        // Only select mode makes the address row clickable; otherwise it is display only.
        if (requireArguments().getBoolean(ARG_IS_SELECT)) {
            addressView.setOnClickListener(v -> onSelect());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String address = LoginUtils.getAddress(requireContext());
        // A null or empty address hides the row and shows the empty view; contact and phone are
        // still written to their views.
        boolean saved = !TextUtils.isEmpty(address);
        addressView.setVisibility(saved ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(saved ? View.GONE : View.VISIBLE);
        contactView.setText(LoginUtils.getContact(requireContext()));
        phoneView.setText(LoginUtils.getPhone(requireContext()));
        addressTextView.setText(address);
    }

    private void onSelect() {
        Intent data = new Intent();
        // These extra keys and the charge id key are what the receiver of the result must read.
        data.putExtra("contact", LoginUtils.getContact(requireContext()));
        data.putExtra("phone", LoginUtils.getPhone(requireContext()));
        data.putExtra("address", LoginUtils.getAddress(requireContext()));
        // The charge id from newInstance goes back unchanged, so the receiver can match the
        // address to the charge it was picked for.
        data.putExtra(AddressActivity.EXTRA_CHARGE_ID, requireArguments().getInt(ARG_CHARGE_ID));
        // The result is set before finish so it is in place when the host closes.
        listener.setResult(Activity.RESULT_OK, data);
        listener.finish();
    }
}
