package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evvarix.jldd.R;

/**
 * 详情页顶部图片适配器(车型详情、商品详情)
 *
 * The same endless pager of item_image pages with the "n/N" counter as ShopImgAdapter, for pages
 * that have only the image URLs. There is no EC list behind the images, so a tap opens nothing.
 */
public class ImgAdapter extends ShopImgAdapter {

    public ImgAdapter(Activity context, String[] images) {
        super(context, images);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) super.instantiateItem(container, position);
        // ShopImgAdapter's tap handler reads the EC list, which is empty here.
        View image = view.findViewById(R.id.top_image);
        image.setOnClickListener(null);
        image.setClickable(false);
        return view;
    }
}
