/*
 * The my-sign page of MainActivity: a plain page with its title and text.
 */
package com.pelrorio.ui.fragment;

import androidx.fragment.app.Fragment;

import com.qimacode.signmaster.R;

public class MySignFragment extends Fragment {

    public MySignFragment() {
        super(R.layout.fragment_my_sign);
    }
}
