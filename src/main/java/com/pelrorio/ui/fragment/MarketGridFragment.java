/*
 * The market page of MainActivity (shown only with the market tab): a plain page with its title
 * and text.
 */
package com.pelrorio.ui.fragment;

import androidx.fragment.app.Fragment;

import com.qimacode.signmaster.R;

public class MarketGridFragment extends Fragment {

    public MarketGridFragment() {
        super(R.layout.fragment_market_grid);
    }
}
