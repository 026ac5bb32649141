/*
 * The custom sign page of MainActivity: a plain page with its title and text, plus an
 * introduction when the WithIntroduction argument is true.
 */
package com.pelrorio.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qimacode.signmaster.R;

public class CustomSignFragment extends Fragment {

    public CustomSignFragment() {
        super(R.layout.fragment_custom_sign);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        boolean withIntroduction = args != null && args.getBoolean("WithIntroduction", false);
        view.findViewById(R.id.tv_custom_sign_introduction)
                .setVisibility(withIntroduction ? View.VISIBLE : View.GONE);
    }
}
