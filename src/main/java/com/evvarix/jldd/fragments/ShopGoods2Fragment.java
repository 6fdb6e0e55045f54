/*
 * Shows the comments of one shop item in a ListView made of a header row of four rank tabs, one
 * row per comment and a footer row, and loads them page by page from a server with a POST request.
 * onCreateView builds the view once and asks for rank "4" from page 0. initdata sends the rank,
 * page, item id and trader type, and its callback either replaces (page 0) or appends to (later
 * pages) the adapter's list, then resizes the ListView to the full height of its rows. Tab clicks
 * call initdata with another rank, which restarts at page 0, while the footer's load-more bar
 * calls onLoadMore, which moves page on and requests the same rank. The static isNotData flag
 * decides whether a newly built footer shows that bar: onLoadMore and the callback set it, and
 * pageNotLoaded clears it.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ImageGoodsShowActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ShopCommentsBean;
import com.evvarix.jldd.beans.ShopGoods2Bean;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.ListViewLoadMore;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onLoadMore, the ListViewLoadMore method implemented here, is invoked by the footer's load-more
 * bar.
 */
public class ShopGoods2Fragment extends Fragment implements ListViewLoadMore{
    private Activity activity;
    private View rootView;
    private ListView listview;
    /**
     * Public and static, so every instance shares one value; when it is true, each newly built
     * footer hides its load-more bar.
     */
    public static boolean isNotData = false;
    /**
     * Also static; set true when rows are already shown and a response brings no comments, and
     * false when such a response brings some.
     */
    public static boolean NOT_DATA = false;
    private EvaluationAdapter mAdapter;
    /**
     * Page number sent as pagenum; 0 is the first page.
     */
    private int page = 0;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Per-rank comment counts from the latest parsed response; the header shows them and the tab
     * listeners read them at click time, not when the header was built.
     */
    private ShopGoods2Bean.NumList number;
    /**
     * Built during field initialization, before any view exists; one placeholder drawable stands
     * for loading, empty and failed images.
     */
    private DisplayImageOptions options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
    /**
     * Holds the image list of the last comment whose image was clicked, set just before
     * ImageGoodsShowActivity starts.
     */
    public static List<String> ary1 = new ArrayList<>();
    /**
     * Rank currently requested; "4" is what the tab labelled 全部 sends, so the first load matches
     * that tab.
     */
    private String stanum = "4";
    /**
     * Sent as trader_type; taken from the arguments in onCreateView.
     */
    private String goostra = "";
    /** The system rebuilds a restored fragment through this constructor, with its arguments. */
    public ShopGoods2Fragment() {
    }

    /**
     * Keeps goostra in the arguments rather than in a field, so it survives the system rebuilding
     * the fragment with the no-argument constructor.
     */
    public ShopGoods2Fragment(String goostra) {
        Bundle args = new Bundle();
        args.putString("goostra", goostra);
        setArguments(args);
    }

    /**
     * Images are cached both in memory and on disk, decoded as RGB_565 and rotated by EXIF data;
     * imageId is shown while loading, for an empty URI and on failure.
     */
    public DisplayImageOptions initOptions( int imageId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageId).showImageForEmptyUri(imageId)
                .showImageOnFail(imageId).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // rootView is kept for the life of the instance, so inflation, adapter setup and the
            // first request happen only on the first call; later calls return the same view.
            if (rootView == null){
                // Needs the arguments set by the one-argument constructor; with no arguments at
                // all getArguments() is null and this line throws.
                goostra = getArguments().getString("goostra");
                rootView = inflater.inflate(R.layout.shopgoods2fragment, null, false);
                // initView must run before initdata, because the response callback uses mAdapter
                // and listview.
                initView();
                initdata(stanum);
            }
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Stored here because onAttach comes before onCreateView, where initView hands this
        // activity to the adapter as its Context.
        this.activity = getActivity();
    }
    /**
     * Starts empty and is the first list handed to the adapter; each successful response then
     * replaces this reference with its own data list.
     */
    List<ShopCommentsBean> comments = new ArrayList<>();
    private void initView(){
        listview = (ListView) rootView.findViewById(R.id.listview);
        mAdapter = new EvaluationAdapter(activity,comments);
        listview.setAdapter(mAdapter);
        // Sizes the list for the header and footer only, since no comments are loaded yet.
        setListViewHeightBasedOnChildren(listview);
    }
    private void initdata(final String mstanum){
        // Stored so that the header tabs can skip reloading the current filter and onLoadMore
        // keeps requesting it. Another filter starts again from its first page.
        if (!mstanum.equals(stanum)) {
            // Example: on page 2 of rank "4", clicking the tab that sends "1" requests page 0 of
            // rank "1".
            page = 0;
        }
        stanum = mstanum;
        String url = URLConstant.BASE_URL_NEWS+URLConstant.INTERFACE_CHEAP_COMMENTLIST;
        Map map = new HashMap();
        // The item id is read from a static field of ShopGoodsDetailsActivity at the moment of
        // each request.
        map.put("com_id", ShopGoodsDetailsActivity.mcom_id);
        map.put("rank",mstanum);
        // page starts at 0, onLoadMore moves it on, and a change of filter puts it back to 0.
        map.put("pagenum",""+page);
        map.put("trader_type",goostra);
        // The request is asynchronous: page and stanum are already updated when it is sent, and
        // the callback reads page again when the answer arrives.
        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("aoutomall_hotcar:" ,responseInfo.result);
                try {
                    ShopGoods2Bean mShopGoods2Bean = new Gson().fromJson(responseInfo.result,ShopGoods2Bean.class);
                    // Counts are taken before the status check, so they update for any response
                    // that parses.
                    number = mShopGoods2Bean.getNumber();
                    if (mShopGoods2Bean.getStatus() == 1){
                        // A null data list makes the size check below throw, which lands in the
                        // catch.
                        comments = mShopGoods2Bean.getData();
                        if (comments.size()>0){
                            // Page 0 replaces the rows, as after a filter change; later pages
                            // append to them.
                            if (page ==0){
                                mAdapter.setDatas1(comments);
                            }else {
                                mAdapter.setDatas(comments);
                            }
                            isNotData = false;
                        }
                        // Example: 5 comments are shown (count 7) and a later page returns none,
                        // so both flags turn true and the next footer has no load-more bar. An
                        // empty first page leaves the count at 2 and both flags as they were.
                        if (mAdapter.getCount()>2&&comments.size()==0){
                            NOT_DATA = true;
                            isNotData = true;
                        }else if (mAdapter.getCount()>2&&comments.size()>0){
                            NOT_DATA = false;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The list's height is fixed to its content, so it must be measured again
                        // after every change of rows.
                        setListViewHeightBasedOnChildren(listview);

                    }else if (mShopGoods2Bean.getStatus()==3){
                        setListViewHeightBasedOnChildren(listview);
                        mAdapter.notifyDataSetChanged();
                        isNotData=true;
                    }
                }catch (Exception e){
                    Log.i("解析异常",e.toString());
                    pageNotLoaded();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("aoutomall_hotcarEx:" , e.toString());
                pageNotLoaded();
            }
        });
    }
    /**
     * Rows are the header at position 0, one row per comment, and the footer at the last position;
     * comment i sits at position i+1.
     */
    class EvaluationAdapter extends BaseAdapter {

        private Context context;
        private List<ShopCommentsBean> comments = new ArrayList<>();
        private static final int ITEM_HEADTOP = 0;
        private static final int ITEM_CONTENT = 1;
        private static final int ITEM_FOOTER = 2;

        /**
         * Keeps the given list object itself, so the adapter shows whatever that list holds.
         */
        public EvaluationAdapter(Context context,List<ShopCommentsBean> comments){
            this.context = context;
            this.comments = comments;
        }
        /**
         * Empties the list held until now in place, which also empties it for any other reference
         * to it, then adopts the given list object as it is.
         */
        public void setDatas1(List<ShopCommentsBean> comments){
            this.comments.clear();
            this.comments = comments;
            notifyDataSetChanged();
        }
        /**
         * Appends into the held list, so that list must be modifiable.
         */
        public void setDatas(List<ShopCommentsBean> comments){
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Example: 3 comments give 5 rows; null or no comments give 2 rows, the header and the
            // footer.
            if (comments != null&&(comments.size() != 0)){
                return comments.size()+2;
            }else {
                return 2;
            }
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Must match the three values getItemViewType returns, 0 to 2, since ListView recycles
         * views per type.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * With only 2 rows, position 1 is the footer, so no content row is requested for an empty
         * list.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_HEADTOP;
            } else if (position == getCount()-1) {
                return ITEM_FOOTER;
            } else {
                return ITEM_CONTENT;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HeadViewHolder headholder;

            // A recycled convertView has the same type as this position, so the holder cast below
            // fits.
            int type = getItemViewType(position);
            switch (type) {
                case ITEM_HEADTOP:
                    if (convertView == null) {
                        headholder = new HeadViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_view, parent, false);
                        headholder.placeHolder = (TextView) convertView.findViewById(R.id.placeHolder);//全部
                        headholder.placeHolder1 = (TextView) convertView.findViewById(R.id.placeHolder1);//好评
                        headholder.placeHolder2 = (TextView) convertView.findViewById(R.id.placeHolder2);//中评
                        headholder.placeHolder3 = (TextView) convertView.findViewById(R.id.placeHolder3);//差评
                        headholder.item_viewlayout = (LinearLayout) convertView.findViewById(R.id.item_viewlayout);
                        convertView.setTag(headholder);
                    } else {
                        headholder = (HeadViewHolder) convertView.getTag();
                    }
                    // Before the first response number is null, and this call sets no tab text or
                    // listeners.
                    if (number!=null) {

                        // The header layout is only ever made visible here, never hidden again.
                        if (!number.getNumber_4().equals("0")){
                            headholder.item_viewlayout.setVisibility(View.VISIBLE);
                        }
                        headholder.placeHolder.setText("全部(" + number.getNumber_4() + ")");
                        headholder.placeHolder1.setText("好评(" + number.getNumber_1() + ")");
                        headholder.placeHolder2.setText("中评(" + number.getNumber_2() + ")");
                        headholder.placeHolder3.setText("差评(" + number.getNumber_3() + ")");
                        // Final copy so the listeners can reach this row's views.
                        final  HeadViewHolder holder = headholder;
                        headholder.placeHolder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tab whose count is "0" ignores clicks; clicking the tab
                                // already selected restyles it without sending a new request.
                                if (!number.getNumber_4().equals("0")){
                                    if (!stanum.equals("4")){
                                        // Rank "4" belongs to the 全部 tab; initdata resets page to
                                        // 0 when the rank changes.
                                        initdata("4");
                                    }

                                    // The chosen tab gets the red background and the highlight
                                    // text color, the others gray.
                                    holder.placeHolder.setBackgroundResource(R.drawable.red_main_bg_rect);
                                    holder.placeHolder1.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder2.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder3.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder.setTextColor(getResources().getColor(R.color.newstatusbar_bg));
                                    holder.placeHolder1.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder2.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder3.setTextColor(getResources().getColor(R.color.darker_gray));
                                }
                            }
                        });
                        // The 好评 tab sends rank "1", with the same count check and restyling.
                        headholder.placeHolder1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!number.getNumber_1().equals("0")){
                                    if (!stanum.equals("1")){
                                        initdata("1");
                                    }
                                    holder.placeHolder.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder1.setBackgroundResource(R.drawable.red_main_bg_rect);
                                    holder.placeHolder2.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder3.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder1.setTextColor(getResources().getColor(R.color.newstatusbar_bg));
                                    holder.placeHolder2.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder3.setTextColor(getResources().getColor(R.color.darker_gray));
                                }
                            }
                        });
                        // The 中评 tab sends rank "2".
                        headholder.placeHolder2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!number.getNumber_2().equals("0")){
                                    if (!stanum.equals("2")){
                                        initdata("2");
                                    }
                                    holder.placeHolder.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder1.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder2.setBackgroundResource(R.drawable.red_main_bg_rect);
                                    holder.placeHolder3.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder1.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder2.setTextColor(getResources().getColor(R.color.newstatusbar_bg));
                                    holder.placeHolder3.setTextColor(getResources().getColor(R.color.darker_gray));
                                }
                            }
                        });
                        // The 差评 tab sends rank "3".
                        headholder.placeHolder3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!number.getNumber_3().equals("0")){
                                    if (!stanum.equals("3")){
                                        initdata("3");
                                    }
                                    holder.placeHolder.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder1.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder2.setBackgroundResource(R.drawable.gray_main_bg_rect);
                                    holder.placeHolder3.setBackgroundResource(R.drawable.red_main_bg_rect);
                                    holder.placeHolder.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder1.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder2.setTextColor(getResources().getColor(R.color.darker_gray));
                                    holder.placeHolder3.setTextColor(getResources().getColor(R.color.newstatusbar_bg));
                                }
                            }
                        });

                    }
                    break;
                case ITEM_CONTENT:
                    ViewHolder holder;
                    if (convertView == null){
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_shopgoods_evaluation, parent, false);
                        holder.username = (TextView) convertView.findViewById(R.id.username);
                        holder.content = (TextView) convertView.findViewById(R.id.content);
                        holder.starRating = (RatingBar) convertView.findViewById(R.id.star_rating);
                        holder.pushTime = (TextView) convertView.findViewById(R.id.push_time);
                        holder.imageLay = (LinearLayout) convertView.findViewById(R.id.image_lay);
                        holder.item_line = convertView.findViewById(R.id.item_line);
                        convertView.setTag(holder);
                    }else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // When the stored flag is true, the username uses text_color_b4b8be, otherwise
                    // text_color_333333.
                    if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
                        holder.username.setTextColor(getResources().getColor(R.color.text_color_b4b8be));
                    } else {
                        holder.username.setTextColor(getResources().getColor(R.color.text_color_333333));
                    }
                    // Shifts past the header row: position 1 shows comment 0.
                    int tempPosition = position  - 1;
                    if (comments != null&&(comments.size()!=0)) {
                        // Both branches show the divider, so every comment row, the last one
                        // included, has it.
                        if (tempPosition == comments.size() - 1) {
                            holder.item_line.setVisibility(View.VISIBLE);
                        } else {
                            holder.item_line.setVisibility(View.VISIBLE);
                        }
                        if (comments.get(tempPosition).getNickname() != null && (!comments.get(tempPosition).getNickname().equals(""))) {
                            holder.username.setText(comments.get(tempPosition).getNickname());
                        } else {
                            holder.username.setText("");
                        }
                        // rank must be an integer string, since Integer.parseInt throws on
                        // anything else.
                        holder.starRating.setRating(Integer.parseInt(comments.get(tempPosition).getRank()));
                        if (comments.get(tempPosition).getContent() != null && (!comments.get(tempPosition).getContent().equals(""))) {
                            holder.content.setText(comments.get(tempPosition).getContent());
                        } else {
                            holder.content.setText("");
                        }
                        if (comments.get(tempPosition).getTimestamp() != null && (!comments.get(tempPosition).getTimestamp().equals(""))) {
                            holder.pushTime.setText(comments.get(tempPosition).getTimestamp());
                        } else {
                            holder.pushTime.setText("");
                        }
                        if (comments.get(tempPosition).getImg() != null && (!comments.get(tempPosition).equals(""))) {
                            final List<String> ary = comments.get(tempPosition).getImg();
                            // A recycled row still holds the previous comment's images, so they
                            // are removed before this comment's are added.
                            holder.imageLay.removeAllViews();
                            ImageView image = null;
                            for (int i = 0; i < ary.size(); i++) {
                                final String imgUrl = ary.get(i);
                                if (ary.get(i) != null && !ary.get(i).equals("")) {
                                    image = new ImageView(context);
                                    // Images are 55dp squares, converted by DensityUtil; the right
                                    // margin of 10 is in pixels.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(55), DensityUtil.dip2px(55));
                                    image.setId(i);
                                    // The tag is i, the index in the comment's full image list, so
                                    // skipped empty URLs still count; the click handler passes it
                                    // on as tag.
                                    image.setTag(i);
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    lp.setMargins(0, 0, 10, 0);
                                    mImageLoader.displayImage(ary.get(i), image, options);

                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The list is read again at click time from the
                                            // adapter's current comments, using the row's
                                            // position.
                                            List<String> ary = comments.get(position - 1).getImg();
                                            // Stored statically, while the URL and index go in a
                                            // Bundle under the extra data before the viewer
                                            // starts.
                                            ary1 = ary;
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), ImageGoodsShowActivity.class);
                                            Bundle data = new Bundle();
                                            data.putString("ImageUrl", imgUrl);
                                            data.putInt("tag", (int) view.getTag());
                                            intent.putExtra("data", data);
                                            startActivity(intent);
                                        }
                                    });
                                    holder.imageLay.addView(image, lp);

                                }
                            }
                        } else {
                            // A comment without images gets an empty image strip.
                            holder.imageLay.removeAllViews();
                        }
                    }
                    break;
                case ITEM_FOOTER:
                    // A count of 2 means no comments, so the empty-state layout item_bottom is
                    // shown instead of the load-more footer.
                    if (getCount() == 2){
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom, parent, false);
                    }else {
                        // The footer is inflated anew on every call, ignoring convertView, so it
                        // always reflects the current isNotData.
                        convertView = LayoutInflater.from(context).inflate(R.layout.pulldown_footer, parent, false);
                        final TextView footertv = (TextView) convertView.findViewById(R.id.pulldown_footer_text);
                        RelativeLayout loadmore = (RelativeLayout) convertView.findViewById(R.id.loadmore);
                        if (isNotData) {
                            loadmore.setVisibility(View.GONE);
                        } else {
                            loadmore.setVisibility(View.VISIBLE);
                        }
                        footertv.setText("更多");

                        loadmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The new text stays until the response's notifyDataSetChanged
                                // rebuilds the footer as 更多.
                                footertv.setText("加载中...");
                                onLoadMore();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }
        /**
         * Views of the header row; the four TextViews are the tabs for ranks 4, 1, 2 and 3, in
         * that order.
         */
        class HeadViewHolder {
            TextView placeHolder;
            TextView placeHolder1;
            TextView placeHolder2;
            TextView placeHolder3;
            LinearLayout item_viewlayout;
        }
        class ViewHolder {
            TextView username;
            TextView content;
            RatingBar starRating;
            View item_line;
            TextView pushTime;
            LinearLayout imageLay;
            ImageView image1;
            ImageView image2;
            ImageView image3;
            ImageView image4;
        }
    }

    /**
     * Makes the ListView as tall as all its rows, so it shows every row without scrolling itself.
     * Each row is built fresh by getView with no convertView and measured unconstrained, and then
     * the dividers between rows are added. Example: three rows of 100px with a 2px divider give
     * 300 + 2 × 2 = 304px. The ListView must already have layout params; with no adapter nothing
     * changes.
     */
    public static void setListViewHeightBasedOnChildren( ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null){
            int totalHeight = 0;
            for (int i = 0;i < listAdapter.getCount();i++){
                // Building the header here also reattaches its tab listeners, and the footer is
                // inflated again.
                View listItem = listAdapter.getView(i,null,listView);
                listItem.measure(0,0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() -1));
            listView.setLayoutParams(params);
        }
    }
    /** A further page that failed or did not parse is asked for again by the next 更多. */
    private void pageNotLoaded() {
        // A failed first page has nothing to roll back, so the list stays as it was.
        if (page > 0) {
            // Example: page 2 fails, page goes back to 1, and the next 更多 asks for page 2 again.
            page--;
            isNotData = false;
            // Rebuilds the footer so that it shows the load-more bar again.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // This is set before the request is sent. A response that carries comments clears it
        // again, and so does a failed or unparsable one, so only after an empty load the footer is
        // built without its load-more bar.
        isNotData = true;
        // Example: page 0 becomes 1 and pagenum "1" is sent; stanum is unchanged, so initdata
        // keeps the page.
        page++;
        initdata(stanum);//初始化更多内容

    }

}
