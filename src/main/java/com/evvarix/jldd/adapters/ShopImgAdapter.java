/*
 * Backs an image carousel pager that seems endless: the page count is Integer.MAX_VALUE and every
 * position maps onto the images array with position % images.length. Each page inflates item_image
 * and shows a one-based "n/total" counter. It loads its URL through the shared ImageLoader, with a
 * placeholder picked from the night/day preference. A tap opens a details or store screen from the
 * zeigoodsEC entry at the same index. notifyDataSetChanged arms a counter that makes
 * getItemPosition report POSITION_NONE, so the pager rebuilds the pages it already holds.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.FruitStoreActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ZeiGoodsECListBeans1;
import com.evvarix.jldd.utils.SharedPreTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物店图片适配器
 *
 */
public class ShopImgAdapter extends PagerAdapter {

    /**
     * Used both to inflate pages and to start activities from the click handler; both constructors
     * take an Activity, so startActivity needs no new-task flag.
     */
    private Context context;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Number of upcoming getItemPosition calls that should answer POSITION_NONE; stays zero until
     * notifyDataSetChanged sets it.
     */
    private int mChildCount = 0;
    /**
     * Image URLs. The array length is both the loop period and the counter's total, so it must be
     * non-empty or every % images.length throws ArithmeticException.
     */
    private String[] images;
    private DisplayImageOptions options;// 配置图片加载及显示选项
    private String comid = "";
    private List<ZeiGoodsECListBeans1> zeigoodsEC = new ArrayList<ZeiGoodsECListBeans1>();

    public ShopImgAdapter(Activity context, String[] images) {
        this.context = context;
        this.images = images;

    }

    /**
     * Entries of zeigoodsEC pair with images by index, and the list is kept as passed.
     */
    public ShopImgAdapter(Activity context, String[] images,
                          List<ZeiGoodsECListBeans1> zeigoodsEC) {
        this.context = context;
        this.images = images;
        this.zeigoodsEC = zeigoodsEC;

    }

    @Override
    public int getCount() {
        // An effectively unlimited count; the real content repeats every images.length positions.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the inflated view itself, because instantiateItem returns that view
        // as the page object.
        return arg0.equals(arg1);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before the base call, because super.notifyDataSetChanged makes the pager query
        // getItemPosition for each page it holds.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // While the counter is positive, each query uses up one and answers POSITION_NONE, so the
        // pager destroys and re-instantiates that page; after that, the default answer applies.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the same view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {// 设置item布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_image, null);
        ImageView image = (ImageView) view.findViewById(R.id.top_image);
        TextView install_call_text = (TextView) view
                .findViewById(R.id.car_image_nums);
        final RelativeLayout bottom_layout = (RelativeLayout) view
                .findViewById(R.id.bottom_layout);
        // Every page hides the bottom bar and forces the counter visible, whatever the layout's
        // defaults are.
        bottom_layout.setVisibility(View.GONE);
        install_call_text.setVisibility(View.VISIBLE);

        install_call_text.setText((position % images.length + 1) + "/"
                + images.length);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // zeigoodsEC is indexed with the same modulo, so a tap without a matching entry
                // does nothing; the two-argument constructor leaves the list empty. A com_id of "0"
                // opens the store page instead of the goods details page.
                if (position % images.length >= zeigoodsEC.size()) {
                    return;
                }
                if (!zeigoodsEC.get(position % images.length).getCom_id().equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(context,
                            ShopGoodsDetailsActivity.class);

                    intent.putExtra("com_id", zeigoodsEC.get(
                            position % images.length).getCom_id());// 商品id
                    intent.putExtra("goostra", zeigoodsEC.get(
                            position % images.length).getTrader_type());// 商品交易类型
                    intent.putExtra("goosthuimg", zeigoodsEC.get(
                            position % images.length).getCom_info().getThumbnail_img());
                    intent.putExtra("timestamp", zeigoodsEC.get(position % images.length).getCom_info().getTimestamp());


                    context.startActivity(intent);

                } else {// 商家
                    Intent intent = new Intent();
                    intent.setClass(context,
                            FruitStoreActivity.class);

                    intent.putExtra("t_id", zeigoodsEC.get(
                            position % images.length).getT_id());
                    intent.putExtra("Ec_name", zeigoodsEC.get(
                            position % images.length).getT_name());
                    intent.putExtra("Ec_tra", zeigoodsEC.get(
                            position % images.length).getTrader_type());// 交易类型
                    context.startActivity(intent);

                }

            }
        });
        // The preference is read per page, so pages created after a theme switch get the matching
        // placeholder while pages already built keep theirs.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
        } else {
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
        }
        mImageLoader.displayImage(images[position % images.length], image,
                options);
        // The view must be attached here before it is returned; destroyItem later removes this
        // same object.
        container.addView(view);
        return view;
    }

    /**
     * 配置图片显示选项
     */
    public DisplayImageOptions initOptions(int source) {
        // One drawable covers loading, an empty URI and failure; images are cached in memory and
        // on disk and decoded as RGB_565, two bytes per pixel with no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(source)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(source)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(source)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                        // 保留Exif信息
                .considerExifParams(true)
                        // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return options;
    }

}
