/*
 * Builds a vertical stack of product images from the list held statically by
 * ShopGoodsDetailsActivity, each sized to the screen width minus a 10dp margin while keeping its
 * aspect ratio. Images load through Universal Image Loader with one placeholder for loading, empty
 * and failed states. Tapping an image opens ImageShowActivity with the whole list, that image's
 * URL and its index. The root view is kept across onCreateView calls, so the images are added only
 * once, and the background follows the saved night-mode flag.
 */
package com.evvarix.jldd.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ImageShowActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.CarImgStyleShowBeans;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.SharedPreTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**   
 * 商品展示界面
 */
public class ShopGoods1Fragment extends Fragment
{
    private View rootView;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Built while the fragment is constructed, calling initOptions with the thumbnail placeholder.
     */
    private DisplayImageOptions options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);

    private List<CarImgStyleShowBeans> images = new ArrayList<CarImgStyleShowBeans>();

    private LinearLayout showStyleView;

    private int screenWidth;

    private float imageviewScale = 1;

    /**
     * The same drawable serves as the loading, empty-URI and failure image; RGB_565 stores two
     * bytes per pixel with no alpha.
     */
    public DisplayImageOptions initOptions(int id) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(id)
                .showImageForEmptyUri(id)
                .showImageOnFail(id)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Measured on every call, but only the first view build uses it.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Reusing rootView stops the images from being added again when the view is recreated;
        // passing a null parent means the inflated view isn't attached here.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.shopgoods1fragment, null, false);
            initView();
        }

        return rootView;
    }

    private void initView()
    {
        
        // images refers to the activity's static list, the same list iterated below and sent on
        // click.
        images = ShopGoodsDetailsActivity.mCarImgStyleShowBeansList;
        
        showStyleView = (LinearLayout) rootView.findViewById(R.id.show_style_view);

        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay"))
        {
            // 夜间模式
            showStyleView.setBackgroundColor(0xff181a1d);
        } else
        {
            // 日间模式
            showStyleView.setBackgroundColor(0xffeeeeee);
        }

        for (int i = 0; i < ShopGoodsDetailsActivity.mCarImgStyleShowBeansList.size(); i++)
        {
            final String imgUrl = ShopGoodsDetailsActivity.mCarImgStyleShowBeansList.get(i).getImg_url();
            ImageView image = new ImageView(getActivity());
            // The tag carries the image's index, sent as "tag" so the viewer can open at that
            // image.
            image.setTag(i);
            image.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ImageShowActivity.class);

                    Bundle data = new Bundle();
                    // The cast works only when the shared list really is an ArrayList, as
                    // putParcelableArrayList requires.
                    data.putParcelableArrayList("images", (ArrayList) images);
                    data.putString("ImageUrl", imgUrl);
                    data.putInt("tag", (Integer) view.getTag());

                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            });

            // Width and height come as strings and are parsed; a non-numeric value throws
            // NumberFormatException. E.g. a 1080px screen, a 30px margin and a 700×350 image give
            // scale 1050/700 = 1.5, height 525, width 1050.
            int width = Integer.parseInt(ShopGoodsDetailsActivity.mCarImgStyleShowBeansList.get(i).getWidth());
            imageviewScale = (float) (screenWidth - DensityUtil.dip2px(10)) / width;
            int height = (int) (imageviewScale * Integer.parseInt(ShopGoodsDetailsActivity.mCarImgStyleShowBeansList.get(i)
                    .getHeight()));
            width = (int) (imageviewScale * Integer.parseInt(ShopGoodsDetailsActivity.mCarImgStyleShowBeansList.get(i)
                    .getWidth()));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            image.setLayoutParams(params);
            // FIT_XY doesn't distort here because the view already has the image's aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            // Loads asynchronously; the placeholder shows until the bitmap arrives.
            mImageLoader.displayImage(imgUrl,
                    image,
                    options);
            showStyleView.addView(image);
        }
    }
    
    
}
