/*
 * Fills a two-level order list in which each group is a ShopBuyCarBeans whose getId() is both the
 * header text and the key into the chiles map. The WaitPayBeans under that key are the group's
 * line items. Group rows only set the id and the night/day colors. Child rows show thumbnail,
 * name, specification, styled price and quantity, and the last child of a group also shows a
 * footer with the group's money total and item count. Those totals are computed in shared fields
 * during binding, directly for the first child or by sumGroup for later ones, and the theme
 * preference is reread on every bind.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.utils.SharedPreTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 商品订单展示
 *
 */
public class ShopOrderAdapter extends BaseExpandableListAdapter {
    /**
     * List order defines group positions; every group id must be a key of chiles, or the child
     * lookups below get a null list and throw NullPointerException.
     */
    List<ShopBuyCarBeans> grouds;
    /**
     * Line items per group id; each list's size is that group's child count and its order defines
     * child positions.
     */
    Map<String, List<WaitPayBeans>> chiles;
    private Context context;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Activity mActivity;
    /**
     * Rebuilt on each child bind from the current theme.
     */
    private DisplayImageOptions options;
    /**
     * Formats totals with exactly two decimals, e.g. 8.0 becomes 8.00 and 12.5 becomes 12.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * These fields hold the group total for the row being bound. The result depends on the data
     * alone, not on the order in which rows are bound.
     */
    private int groupPosition1 = -1;
    /**
     * com_id of the group's first child; later children with this same com_id are left out of the
     * totals.
     */
    private String groupcomid = "";
    /**
     * Money total, price times quantity, of the counted children from child 0 up to the row being
     * bound.
     */
    private Double totalnum = 0.0;
    /**
     * Quantity total of those same counted children.
     */
    private int totalnum1 = 0;

    public ShopOrderAdapter(Activity context,
                            List<ShopBuyCarBeans> grouds, Map<String, List<WaitPayBeans>> chiles) {
        this.mActivity = context;
        this.context = context;
        this.grouds = grouds;
        this.chiles = chiles;
    }

    /**
     * 获取组的个数
     */
    @Override
    public int getGroupCount() {
        return grouds.size();
    }

    /**
     * 获取指定组中的子元素个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolved through the map on every call, with nothing cached between calls.
        return chiles.get(grouds.get(groupPosition).getId()).size();
    }

    /**
     * 获取指定组中的数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return grouds.get(groupPosition);
    }

    /**
     * 获取指定组中的指定子元素数据。
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chiles.get(grouds.get(groupPosition).getId()).get(childPosition);
    }

    /**
     * 获取指定组的ID，这个组ID必须是唯一的
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; since hasStableIds returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    /**
     * 获取指定组中的指定子元素ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 获取显示指定组的视图对象
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View conView, ViewGroup parent) {

        // Inflates only when no recycled view is offered; the ViewHolder tag lets a reused row
        // skip the findViewById lookups.
        if (conView == null) {
            conView = LayoutInflater.from(context).inflate(
                    R.layout.shoporder_group, null);
            ViewHolder holder = new ViewHolder();
            conView.setTag(holder);

            holder.shop_info = (TextView) conView
                    .findViewById(R.id.textview1);

            holder.fulayout = (LinearLayout) conView.findViewById(R.id.fulayout);
            holder.info_line = (ImageView) conView.findViewById(R.id.info_line);
            holder.konglayout=(RelativeLayout)conView.findViewById(R.id.konglayout);
        }

        ViewHolder holder = (ViewHolder) conView.getTag();

        holder.shop_info.setText(grouds.get(groupPosition).getId());

        // The cast assumes konglayout sits inside a LinearLayout, since getLayoutParams returns
        // the parent's params type. The height is in pixels, so the gap is 14 px on every screen
        // density.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)holder.konglayout.getLayoutParams();
        linearParams.height = 14;// 控件的高强制设成14
        holder.konglayout.setLayoutParams(linearParams);

        // Night mode hides the divider and day mode shows it again, so both branches must set its
        // visibility for recycled rows.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            holder.shop_info.setTextColor(context.getResources().getColor(R.color.text_color_999999));// 夜间字体颜色
            holder.fulayout.setBackgroundColor(0xff232528); // 夜间背景

            holder.info_line.setVisibility(View.GONE);
            holder.konglayout.setBackgroundColor(0xff181a1d); // 夜间背景

        } else {
            holder.shop_info.setTextColor(context.getResources().getColor(R.color.text_color_666666));// 白天字体颜色
            holder.fulayout.setBackgroundColor(0xffffffff); // 背景

            holder.info_line.setBackgroundColor(0xffdedede);
            holder.info_line.setVisibility(View.VISIBLE);
            holder.konglayout.setBackgroundColor(0xffeeeeee); // 空白背景

        }

        return conView;
    }

    /**
     * 获取一个视图对象，显示指定组中的指定子元素数据。
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View conView, ViewGroup parent) {

        if (conView == null) {
            conView = LayoutInflater.from(context).inflate(
                    R.layout.shoporder_child, null);
            ViewHolder1 holder1 = new ViewHolder1();
            conView.setTag(holder1);
            holder1.bottom_line = conView.findViewById(R.id.bottom_line);

            holder1.shop_info = (TextView) conView
                    .findViewById(R.id.shop_info);
            holder1.item_buyitem = (TextView) conView
                    .findViewById(R.id.item_buyitem);

            holder1.price_layout111 = (RelativeLayout) conView
                    .findViewById(R.id.price_layout111);
            holder1.ship_layout = (RelativeLayout) conView
                    .findViewById(R.id.ship_layout);
            holder1.cfuyout = (RelativeLayout) conView
                    .findViewById(R.id.cfuyout);
            holder1.ccfuyout = (RelativeLayout) conView
                    .findViewById(R.id.ccfuyout);

            holder1.left_image = (ImageView) conView
                    .findViewById(R.id.left_image);
            holder1.store_price1 = (TextView) conView
                    .findViewById(R.id.store_price1);
            holder1.store_itemnums = (TextView) conView
                    .findViewById(R.id.store_itemnums);
            holder1.price_text = (TextView) conView
                    .findViewById(R.id.price_text);
            holder1.price_text1 = (TextView) conView
                    .findViewById(R.id.price_text1);

            holder1.info_line = (ImageView) conView
                    .findViewById(R.id.info_line);
        }

        ViewHolder1 holder1 = (ViewHolder1) conView.getTag();

        // Only the last child shows the footer. With 3 children, positions 0 and 1 hide
        // ship_layout, price_layout111 and bottom_line, and position 2 shows them; both branches
        // set all three because the row may be recycled.
        int last = chiles.get(grouds.get(groupPosition).getId()).size();
        if (childPosition + 1 != last) {
            holder1.bottom_line.setVisibility(View.GONE);
            holder1.ship_layout.setVisibility(View.GONE);
            holder1.price_layout111.setVisibility(View.GONE);
        } else {
            holder1.bottom_line.setVisibility(View.VISIBLE);
            holder1.ship_layout.setVisibility(View.VISIBLE);
            holder1.price_layout111.setVisibility(View.VISIBLE);
        }

        // This block sets bottom_line's visibility again, so its final state follows the theme
        // (hidden at night, visible by day) whatever the last-child check chose.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
            holder1.shop_info.setTextColor(context.getResources().getColor(
                    R.color.text_color_b4b8be));// 夜间字体颜色
            holder1.info_line.setBackgroundColor(0xff34373b); // 线颜色
            holder1.cfuyout.setBackgroundColor(0xff232528); // 夜间背景
            holder1.ccfuyout.setBackgroundColor(0xff1f2124); // 夜间背景
            holder1.bottom_line.setVisibility(View.GONE);
        } else {
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
            holder1.shop_info.setTextColor(context.getResources().getColor(
                    R.color.text_color_333333));// 白天字体颜色
            holder1.info_line.setBackgroundColor(0xffdedede); // 线颜色
            holder1.cfuyout.setBackgroundColor(0xffffffff); // 背景
            holder1.ccfuyout.setBackgroundColor(0xfff8f8f8); // 背景
            holder1.bottom_line.setVisibility(View.VISIBLE);
            holder1.bottom_line.setBackgroundColor(0xffdedede);
        }

        mImageLoader.displayImage(chiles.get(grouds.get(groupPosition).getId())
                .get(childPosition).getThumbnail_img(), holder1.left_image,
                options);
        holder1.shop_info.setText(chiles.get(grouds.get(groupPosition).getId())
                .get(childPosition).getCom_name());

        holder1.item_buyitem.setText(chiles
                .get(grouds.get(groupPosition).getId()).get(childPosition)
                .getProduct_specification());

        // The first character is the currency sign and the rest is dd_price exactly as given,
        // unformatted; for a price of 12.5 the sign spans 0..1 and "12.5" spans 1..5.
        String str = "\uffe5"
                + chiles.get(grouds.get(groupPosition).getId())
                .get(childPosition).getDd_price();
        SpannableString styledText = new SpannableString(str);

        // Sign and amount get different text appearances, split at index 1.
        styledText.setSpan(
                new TextAppearanceSpan(context,
                        R.style.styletext12colorReds), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(
                new TextAppearanceSpan(context,
                        R.style.styletext14colorReds), 1, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder1.store_price1.setText(styledText, TextView.BufferType.SPANNABLE);

        // Shows the raw quantity string after an x, e.g. x3.
        holder1.store_itemnums.setText("x"
                + chiles.get(grouds.get(groupPosition).getId()).get(childPosition)
                .getNumber());
        // For the first child of a group, the totals start from this child's price times its
        // count. For later children they are summed again from the group's first child, and a
        // child is added only when its com_id differs from the first child's com_id. A row bound
        // again gives the same result. For example, 2.50 x2 then 1.00 x3 gives 5.00 and 2, then
        // 8.00 and 5.
        if (childPosition == 0) {
            groupcomid = "";
            groupcomid = chiles.get(grouds.get(groupPosition).getId())
                    .get(childPosition).getCom_id();
            groupPosition1 = groupPosition;
            // 第一次进来相加
            totalnum = 0.0;

            // parseDouble and parseInt throw NumberFormatException for an empty or non-numeric
            // dd_price or number, which aborts the bind; sumGroup parses the same way.
            totalnum += Double.parseDouble(chiles
                    .get(grouds.get(groupPosition).getId()).get(childPosition)
                    .getDd_price())
                    * Integer.parseInt(chiles
                    .get(grouds.get(groupPosition).getId()).get(childPosition)
                    .getNumber());
            // The prefix is four characters, so span 3..4 covers its last one and 4..end covers
            // the total formatted by df, both in the same 12 style.
            String str1 = "\u5408\u8ba1\uff1a\uffe5" + df.format(totalnum);
            SpannableString styledText1 = new SpannableString(str1);

            styledText1.setSpan(new TextAppearanceSpan(context,
                            R.style.styletext12colorReds), 3, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText1.setSpan(new TextAppearanceSpan(context,
                            R.style.styletext12colorReds), 4, str1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder1.price_text.setText(styledText1, TextView.BufferType.SPANNABLE);

            // Counting restarts from this child's quantity alone, matching what sumGroup gives for
            // childPosition 0.
            totalnum1 = 0;
            totalnum1 += Integer.parseInt(chiles
                    .get(grouds.get(groupPosition).getId()).get(childPosition)
                    .getNumber());
            // Every child writes this text, but only the last child's footer is visible, and that
            // child sums through the last index, so the shown values are whole-group totals.
            holder1.price_text1.setText("\u5171\u8ba1" + totalnum1 + "\u4ef6\u5546\u54c1 ");

        } else {// 非第一次进来
            // sumGroup overwrites groupcomid, totalnum and totalnum1 before they are read just
            // below.
            sumGroup(groupPosition, childPosition);
            String str1 = "\u5408\u8ba1\uff1a\uffe5" + df.format(totalnum);
            SpannableString styledText1 = new SpannableString(str1);

            styledText1.setSpan(new TextAppearanceSpan(context,
                            R.style.styletext12colorReds), 3, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText1.setSpan(new TextAppearanceSpan(context,
                            R.style.styletext12colorReds), 4, str1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder1.price_text.setText(styledText1, TextView.BufferType.SPANNABLE);

            holder1.price_text1.setText("\u5171\u8ba1" + totalnum1 + "\u4ef6\u5546\u54c1 ");
        }

        return conView;
    }

    /**
     * Loops over children 0 through childPosition inclusive; child 0 always counts, and any other
     * child counts only when its com_id differs from child 0's. Example with com_ids A, A, B at
     * 1.00 x1, 2.00 x2 and 3.00 x1: at childPosition 2 the second A is skipped, giving 4.00 and a
     * count of 2. childPosition must be below the list size.
     */
    private void sumGroup(int groupPosition, int childPosition) {
        List<WaitPayBeans> items = chiles.get(grouds.get(groupPosition).getId());
        groupcomid = items.get(0).getCom_id();
        totalnum = 0.0;
        totalnum1 = 0;
        for (int i = 0; i <= childPosition; i++) {
            if (i == 0 || !groupcomid.equals(items.get(i).getCom_id())) {// 不是同一商品
                totalnum += Double.parseDouble(items.get(i).getDd_price())
                        * Integer.parseInt(items.get(i).getNumber());
                totalnum1 += Integer.parseInt(items.get(i).getNumber());
            }
        }
    }

    /**
     * 指定位置上的子元素是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children never report as selectable, so the list does not deliver child clicks for them.
        return false;
    }

    /**
     * Holds the group row's views, found once at inflation; getGroupView fills shop_info,
     * fulayout, info_line and konglayout.
     */
    class ViewHolder {
        TextView shop_info;
        Button buy_now;

        RelativeLayout shop_go_bus;
        TextView store_price;
        ImageView leftImage;

        TextView store_price1;
        TextView item_shop_num;
        LinearLayout fulayout;
        ImageView info_line;
        RelativeLayout konglayout;
    }

    /**
     * Holds the child row's views, all looked up once when the row is inflated and reused on every
     * later bind.
     */
    class ViewHolder1 {
        TextView shop_info;

        TextView item_buyitem;

        RelativeLayout price_layout111;
        RelativeLayout ship_layout;
        ImageView left_image;

        TextView store_price1;
        TextView store_itemnums;
        TextView price_text;
        TextView price_text1;
        View bottom_line;

        RelativeLayout cfuyout;
        RelativeLayout ccfuyout;
        ImageView info_line;
    }

    /**
     * 配置图片显示选项
     */
    public DisplayImageOptions initOptions(int source) {
        // One drawable covers loading, an empty URI and failure; images are cached in memory and
        // on disk and decoded as RGB_565 to halve bitmap memory compared with ARGB_8888.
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
