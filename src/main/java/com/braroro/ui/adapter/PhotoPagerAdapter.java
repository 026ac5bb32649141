package com.braroro.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qimacode.signmaster.R;

/**
 * The banner pictures of the art sign preview, one page each. The string arrays titles and
 * contents hold one entry per page, in the same order.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private static final int[] PHOTOS = {
            R.drawable.img_banner_1, R.drawable.img_banner_2, R.drawable.img_banner_3
    };

    @Override
    public int getCount() {
        return PHOTOS.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(PHOTOS[position]);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
