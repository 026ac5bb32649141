/*
 * The online sign page of MainActivity: a plain page with its title and text.
 */
package com.pelrorio.ui.fragment;

import androidx.fragment.app.Fragment;

import com.qimacode.signmaster.R;

public class OnlineSignFragment extends Fragment {

    public OnlineSignFragment() {
        super(R.layout.fragment_online_sign);
    }
}
