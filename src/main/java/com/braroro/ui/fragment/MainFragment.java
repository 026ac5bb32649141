/*
 * Builds the main screen's title bar and a ViewPager with one centred text page per entry of
 * main_pages, and keeps the title in step with the page shown. currentPage is shared:
 * setCurrentPage writes it whether or not the view exists, onCreateView applies it, and the page
 * listener updates it as the user swipes. Menu taps go to whichever listener is set when the tap
 * happens.
 */
package com.braroro.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qimacode.signmaster.R;

/**
 * The main screen's content: a title bar with the menu button and the pages named by the
 * string array main_pages (0 art sign, 1 expert sign, 2 custom sign).
 */
public class MainFragment extends Fragment {
    private View.OnClickListener menuClickListener;
    private ViewPager pager;
    private TextView titleView;
    private String[] pageTitles;
    /**
     * This value outlives onDestroyView, so a rebuilt view reopens the last page shown.
     */
    private int currentPage;

    public void setOnMenuClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
    }

    /**
     * Shows the page; before the view exists it is shown once the view is made.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        if (pager != null) {
            pager.setCurrentItem(page);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        pageTitles = getResources().getStringArray(R.array.main_pages);
        titleView = root.findViewById(R.id.tv_main_title);
        root.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after onCreateView still works, and
                // with none set the tap does nothing.
                if (menuClickListener != null) {
                    menuClickListener.onClick(v);
                }
            }
        });

        pager = root.findViewById(R.id.vp_main_pages);
        pager.setAdapter(new PageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                titleView.setText(pageTitles[position]);
            }
        });
        // The title is set directly as well, because for page 0 setCurrentItem leaves the current
        // item unchanged and so fires no onPageSelected.
        pager.setCurrentItem(currentPage);
        titleView.setText(pageTitles[currentPage]);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With pager cleared, setCurrentPage only stores the page while no view exists and leaves
        // the old pager alone.
        pager = null;
    }

    /**
     * One plain page per title.
     */
    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the titles array, so each page has its own title.
            return pageTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            page.setText(pageTitles[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
