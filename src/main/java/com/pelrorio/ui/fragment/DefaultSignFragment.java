/*
 * The default sign page of MainActivity: a plain page with its title and text.
 */
package com.pelrorio.ui.fragment;

import androidx.fragment.app.Fragment;

import com.qimacode.signmaster.R;

public class DefaultSignFragment extends Fragment {

    public DefaultSignFragment() {
        super(R.layout.fragment_default_sign);
    }
}
