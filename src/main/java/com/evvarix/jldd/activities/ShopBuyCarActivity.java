/*
 * Shows the user's shopping cart as an expandable list. There is one group per key of the server's
 * "com" map, plus a last group for "过期商品" items. getWaitPayList, del and get each post the user id
 * from the "loginuserid" preferences and parse the reply with Gson into WaitPayBean. They then
 * flatten the map into the parallel lists keys and arrayList and call setAdapterData, which builds
 * grou, chile and a new ShopBuyCarAdapter. The title button toggles an edit mode that flips the
 * ischecks flag on every group and item and turns the bottom button from checkout into delete. The
 * adapter calls back through ischekgroup and ischekgroups and writes totals into the static
 * buy_subsidy_price through setGoodsCarNum.
 */
package com.evvarix.jldd.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ShopBuyCarAdapter;
import com.evvarix.jldd.beans.BuyCarChilesBeans;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBean;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.beans.WaitPayBeanss;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/*
 * 购物车
 */
public class ShopBuyCarActivity extends BaseActivity implements
        ShopBuyCarAdapter.ischeck, ShopBuyCarAdapter.ischecks {
    private TextView title;
    private SharedPreferences nightSharedPreferences;
    private LinearLayout back;
    private RelativeLayout shopbuycar_view, reload, layout_pay;
    /**
     * Used as the Context inside the anonymous listeners and callbacks, where "this" would mean
     * the listener.
     */
    private ShopBuyCarActivity activity = ShopBuyCarActivity.this;
    /**
     * Public static and assigned in initView; it is shown whenever the cart request returns a
     * non-success status, and onDestroy nulls it again.
     */
    public static LinearLayout emptyView;
    public static TextView tv_no_card;
    private ImageView img_no_card;
    /**
     * Group names, parallel to arrayList: keys.get(i) names the group whose items are
     * arrayList.get(i). After any successful parse the last entry is "过期商品".
     */
    private List<String> keys = new ArrayList<String>();
    private List<ShopBuyCarBeans> grou;
    /**
     * Maps each group id to its item list. The values are the same list objects stored in
     * arrayList, so flag changes made through chile land in those lists.
     */
    private Map<String, List<WaitPayBeans>> chile;
    private BuyCarChilesBeans beans;
    /**
     * Scratch list, replaced with a new instance for each map entry because arrayList keeps a
     * reference to it.
     */
    private List<WaitPayBeans> arrys;
    private List<List<WaitPayBeans>> arrayList = new ArrayList<>();
    private ShopBuyCarBeans bean;
    private ShopBuyCarAdapter mAdapter;
    private ExpandableListView shopbuycar_listview;
    /**
     * Public static total label; checkout compares its exact text with "￥0.00" to decide whether
     * anything is selected.
     */
    public static TextView buy_subsidy_price;
    private Button buy_now;
    private ProgressBar loading;
    private ImageView diandianImage, diandian_reload;
    private TextView dianDianLoad;
    private CheckBox cb;
    private DisplayImageOptions options;
    private Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_shop_buycar);
        initView();
        getWaitPayList();

    }

    /**
     * True while edit mode is on; flipped at the end of every title-button click.
     */
    private boolean isClick = false;

    /**
     * Puts every group and all of its items into edit state through ischekgroups. Before the first
     * load grou is null, so nothing happens.
     */
    private void startEditAll() {
        if (grou != null) {
            int size = grou.size();
            for (int i = 0; i < size; i++) {
                grou.get(i).setIschecks(true);
                ischekgroups(i, true);

            }
        }
    }

    /**
     * 设置购物车合计金额的显示
     *
     * @param num 金额文本
     */
    public static void setGoodsCarNum(String num) {
        buy_subsidy_price.setText("￥" + num);
    }

    /**
     * Clears the ischecks flag on every group and item, the reverse of startEditAll.
     */
    public void endEditAll() {// 用于编辑点击完成时的全部隐藏
        if (grou != null) {
            int size = grou.size();
            for (int i = 0; i < size; i++) {
                grou.get(i).setIschecks(false);
                ischekgroups(i, false);

            }

        }
    }

    /**
     * Sets the select-all box directly. The box reacts through an OnClickListener, so setChecked
     * here does not rerun the select-all loop.
     */
    public void cbtrue() {
        cb.setChecked(true);

    }

    public void cbfalse() {
        cb.setChecked(false);

    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated
     * activity_shop_buycar layout.
     */
    private void initView() {
        shopbuycar_view = (RelativeLayout) findViewById(R.id.shopbuycar_view);
        layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
        title = (TextView) findViewById(R.id.title_name);

        rightBtn = (Button) findViewById(R.id.title_btn2);
        rightBtn.setText("编辑");
        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // No cart has loaded yet, so there is nothing to edit.
                if (mAdapter == null) {
                    return;
                }
                // Leaving edit mode restores the labels and posts the adapter's collected com_id,
                // number and t_id strings through get. The server reply then rebuilds the list.
                if (isClick) {
                    endEditAll();
                    buy_now.setText("结算");
                    rightBtn.setText("编辑");

                    get(mAdapter.listcomidstr, mAdapter.listnumstr,
                            mAdapter.listt_idstr);

                    // The total is hidden during edit mode and shown again here.
                    buy_subsidy_price.setVisibility(View.VISIBLE);

                } else {
                    startEditAll();
                    buy_now.setText("删除");
                    rightBtn.setText("完成");
                    buy_subsidy_price.setVisibility(View.GONE);

                }
                // The flip comes after both branches so the next click takes the other one.
                isClick = !isClick;
                mAdapter.notifyDataSetChanged();

            }
        });

        back = (LinearLayout) findViewById(R.id.title_btn1_lay);

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText(R.string.shop_buycar);
        img_no_card = (ImageView) findViewById(R.id.img_no_card);
        buy_subsidy_price = (TextView) findViewById(R.id.buy_subsidy_price);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_search_view);
        tv_no_card = (TextView) findViewById(R.id.tv_no_card);
        loading = (ProgressBar) findViewById(R.id.loading);
        reload = (RelativeLayout) findViewById(R.id.reload);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        dianDianLoad = (TextView) findViewById(R.id.diandian_load);
        // The reload overlay starts visible and covers the list until a successful load hides it;
        // tapping it retries the request.
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getWaitPayList();
            }
        });

        shopbuycar_listview = (ExpandableListView) findViewById(R.id.shopbuycar_listview);
        // Returning true consumes group clicks, so groups cannot be collapsed. Together with
        // expandGroup in setAdapterData, every group stays open.
        shopbuycar_listview
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        return true;
                    }
                });
        buy_now = (Button) findViewById(R.id.buy_now);
        buy_now.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's own text selects the mode: "结算" means checkout, and any other text
                // (set to "删除" in edit mode) means delete.
                if (buy_now.getText().toString().equals("结算")) {

                    // A zero total means no item is selected, so checkout is refused with a toast.
                    if (buy_subsidy_price.getText().toString().trim()
                            .equals("￥0.00")) {
                        JlddUtil.toast(activity, "请您选择至少一件商品");
                    } else {
                        // listGroup runs before grouds1 and chiles1 are read. The intent carries
                        // only the total text and "nowstatus" "0"; the selected data is left in
                        // the public static fields.
                        mAdapter.listGroup();

                        // The new collections are replaced at once by the adapter's own
                        // references, so the static fields point at the adapter's objects.
                        mgrouds1 = new ArrayList<>();
                        mchiles1 = new HashMap<>();
                        mgrouds1 = mAdapter.grouds1;
                        mchiles1 = mAdapter.chiles1;
                        Intent mIntent = new Intent();
                        mIntent.putExtra("totalnum",
                                buy_subsidy_price.getText());
                        mIntent.putExtra("nowstatus", "0");
                        mIntent.setClass(activity, ShopOrderPayActivity.class);
                        startActivity(mIntent);
                    }
                } else {
                    mAdapter.del();
                }
            }
        });
        cb = (CheckBox) findViewById(R.id.cb);

    }

    /**
     * Posts the user id with com_id and t_id. On status FINISH the returned cart replaces the
     * list, and on status 3 the server message is shown in the empty view. Other statuses, parse
     * errors and network failures are only logged, so the list stays as it was.
     */
    public void del(String com_id, String t_id) {
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_CHEAP_DEL;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c_id", sharedPreferences.getString("userid", ""));
        map.put("com_id", com_id);
        map.put("t_id", t_id);
        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("getCommentContentList:result", responseInfo.result);
                try {
                    Gson gson = new Gson();
                    WaitPayBean mWaitPayBean = gson.fromJson(responseInfo.result, WaitPayBean.class);
                    if (mWaitPayBean.getStatus() == ConstantResultState.FINISH
                            && mWaitPayBean != null) {
                        WaitPayBeanss data = mWaitPayBean.getData();
                        // The expired-goods list always becomes the last group, whether or not a
                        // com map came back.
                        List<WaitPayBeans> expiredGoods = data.get过期商品();
                        Map<String, List<WaitPayBeans>> bran = data.getCom();

                        if (bran != null) {
                            // Group order follows the iteration order of the map Gson produced.
                            Set<Entry<String, List<WaitPayBeans>>> entries = bran
                                    .entrySet();
                            Iterator<Entry<String, List<WaitPayBeans>>> iterator = entries
                                    .iterator();
                            // Fresh lists, so a repeated load replaces the previous groups instead
                            // of appending to them.
                            arrayList = new ArrayList<>();
                            keys = new ArrayList<String>();
                            while (iterator.hasNext()) {
                                arrys = new ArrayList<>();
                                Entry entry = (Entry) iterator.next();
                                keys.add(entry.getKey().toString());
                                List<WaitPayBeans> value = (List) entry.getValue();
                                for (WaitPayBeans temp : value) {
                                    arrys.add(temp);
                                }
                                arrayList.add(arrys);
                            }


                        } else {
                            arrayList = new ArrayList<>();
                            keys = new ArrayList<String>();
                        }
                        // Example: com {"A":[x,y],"B":[z]} gives keys [A, B, 过期商品] and arrayList
                        // [[x,y], [z], expired].
                        keys.add("过期商品");
                        arrayList.add(expiredGoods);
                        setAdapterData();
                    } else if (mWaitPayBean.getStatus() == 3) {
                        rightBtn.setVisibility(View.GONE);
                        tv_no_card.setText(mWaitPayBean.getMsg());
                        emptyView.setVisibility(View.VISIBLE);
                        reload.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged; the screen keeps its current list.
                    Log.i("解析异常", e.toString());
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtil.i("getCommentContentList:Exception", arg1);

            }
        });
    }

    /**
     * Posts the quantity edits collected while in edit mode. The reply is parsed without a status
     * check. Any exception, such as missing data, or any network failure toasts and reloads the
     * full cart so the screen shows the server's state again.
     */
    private void get(String com_id, String number, String t_id) {
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_CHEAP_CARTUPD;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        final Map<String, String> map = new HashMap<String, String>();
        map.put("c_id", sharedPreferences.getString("userid", ""));
        map.put("com_id", com_id);
        map.put("number", number);
        map.put("t_id", t_id);
        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("getCommentContentList:result", responseInfo.result);
                try {
                    Gson gson = new Gson();
                    WaitPayBean mWaitPayBean = gson.fromJson(responseInfo.result, WaitPayBean.class);
                    // With no data in the reply, this line throws, and the catch below toasts and
                    // reloads.
                    WaitPayBeanss data = mWaitPayBean.getData();
                    List<WaitPayBeans> expiredGoods = data.get过期商品();
                    Map<String, List<WaitPayBeans>> bran = data.getCom();
                    if (bran != null) {
                        Set<Entry<String, List<WaitPayBeans>>> entries = bran
                                .entrySet();
                        Iterator<Entry<String, List<WaitPayBeans>>> iterator = entries
                                .iterator();
                        arrayList = new ArrayList<>();
                        keys = new ArrayList<String>();
                        while (iterator.hasNext()) {
                            arrys = new ArrayList<>();
                            Entry entry = (Entry) iterator.next();
                            keys.add(entry.getKey().toString());
                            List<WaitPayBeans> value = (List) entry.getValue();
                            for (WaitPayBeans temp : value) {
                                arrys.add(temp);
                            }
                            arrayList.add(arrys);
                        }


                    } else {
                        arrayList = new ArrayList<>();
                        keys = new ArrayList<String>();
                    }
                    keys.add("过期商品");
                    arrayList.add(expiredGoods);
                    setAdapterData();

                } catch (Exception e) {
                    Log.i("解析异常", e.toString());
                    JlddUtil.toast(activity, "修改失败，请重试");
                    getWaitPayList();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtil.i("getCommentContentList:Exception", arg1);
                JlddUtil.toast(activity, "修改失败，请重试");
                getWaitPayList();

            }
        });
    }

    /**
     * Shows the loading state and posts the user id. On status FINISH it builds the list and hides
     * the reload overlay. Any other status shows the empty view with the server's message. A parse
     * error or network failure shows the retry state, and tapping the overlay calls this method
     * again.
     */
    public void getWaitPayList() {
        // Spinner and animation image are shown, and the retry text and image are hidden, while
        // the request runs.
        loading.setVisibility(View.VISIBLE);
        diandianImage.setVisibility(View.VISIBLE);
        dianDianLoad.setVisibility(View.GONE);
        diandian_reload.setVisibility(View.GONE);
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_CHEAP_BUYCARLIST;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c_id", sharedPreferences.getString("userid", ""));

        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("getCommentContentList:result", responseInfo.result);
                try {
                    Gson gson = new Gson();
                    WaitPayBean mWaitPayBean = gson.fromJson(responseInfo.result, WaitPayBean.class);
                    if (mWaitPayBean.getStatus() == ConstantResultState.FINISH
                            && mWaitPayBean != null) {
                        WaitPayBeanss data = mWaitPayBean.getData();
                        List<WaitPayBeans> expiredGoods = data.get过期商品();
                        Map<String, List<WaitPayBeans>> bran = data.getCom();
                        if (bran != null) {
                            arrayList = new ArrayList<>();
                            keys = new ArrayList<String>();
                            Set<Entry<String, List<WaitPayBeans>>> entries = bran
                                    .entrySet();
                            Iterator<Entry<String, List<WaitPayBeans>>> iterator = entries
                                    .iterator();
                            while (iterator.hasNext()) {
                                arrys = new ArrayList<>();
                                Entry entry = (Entry) iterator.next();
                                keys.add(entry.getKey().toString());
                                List<WaitPayBeans> value = (List) entry.getValue();
                                for (WaitPayBeans temp : value) {
                                    arrys.add(temp);
                                }
                                arrayList.add(arrys);

                            }
                        } else {
                            arrayList = new ArrayList<>();
                            keys = new ArrayList<String>();
                        }

                        // Same flattening as in del and get, so keys and arrayList stay the same
                        // length for setAdapterData.
                        keys.add("过期商品");
                        arrayList.add(expiredGoods);
                        setAdapterData();
                        reload.setVisibility(View.GONE);
                    } else {
                        // Every status other than FINISH counts as an empty cart here, and the
                        // edit button is hidden.
                        rightBtn.setVisibility(View.GONE);
                        tv_no_card.setText(mWaitPayBean.getMsg());
                        emptyView.setVisibility(View.VISIBLE);
                        reload.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.i("解析异常", e.toString());
                    // Error state: the overlay stays up with the retry text and image so the user
                    // can tap to reload.
                    reload.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);
                    diandianImage.setVisibility(View.GONE);
                    dianDianLoad.setVisibility(View.VISIBLE);
                    diandian_reload.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtil.i("getCommentContentList:Exception", arg1);
                // A network failure gives the same retry state as a parse error.
                reload.setVisibility(View.VISIBLE);
                loading.setVisibility(View.INVISIBLE);
                diandianImage.setVisibility(View.GONE);
                dianDianLoad.setVisibility(View.VISIBLE);
                diandian_reload.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Reloads only when ShopOrderPayActivity.CreateOrder is set, then clears it so later resumes
     * do not fetch again. Colours are reapplied on every resume, so a night-mode change made
     * elsewhere shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ShopOrderPayActivity.CreateOrder) {
            getWaitPayList();
            ShopOrderPayActivity.CreateOrder = false;
        }

        // Group clicks are consumed again, keeping groups from collapsing.
        shopbuycar_listview = (ExpandableListView) findViewById(R.id.shopbuycar_listview);
        shopbuycar_listview
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        return true;
                    }
                });

        // Night-mode preference: the night branch uses dark backgrounds and night drawables, and
        // the other branch uses light ones.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = Options.initOptions(R.drawable.wenzhang_night);
            shopbuycar_view.setBackgroundColor(0xFF181A1D);
            emptyView.setBackgroundColor(0xFF181A1D);
            layout_pay.setBackgroundColor(0xFF232528);
            shopbuycar_listview.setBackgroundColor(0xFF181A1D);
            reload.setBackgroundColor(0xFF181A1D);
            tv_no_card.setTextColor(this.getResources().getColor(R.color.text_color_999999));
            img_no_card.setImageResource(R.drawable.img_shop_carnight);
            diandian_reload.setImageResource(R.drawable.img_reload_night);
        } else {
            layout_pay.setBackgroundColor(0xFFFFFFFF);
            shopbuycar_view.setBackgroundColor(0xFFEEEEEE);
            emptyView.setBackgroundColor(0xFFEEEEEE);
            reload.setBackgroundColor(0xFFEEEEEE);
            shopbuycar_listview.setBackgroundColor(0xFFEEEEEE);
            tv_no_card.setTextColor(this.getResources().getColor(R.color.text_color_666666));
            img_no_card.setImageResource(R.drawable.img_shop_carday);
            options = Options.initOptions(R.drawable.wenzhang_day);
            diandian_reload.setImageResource(R.drawable.img_reload_day);
        }

    }

    /**
     * Builds one ShopBuyCarBeans per key, with its id set to the key, and maps that id in chile to
     * the list at the same index of arrayList. keys and arrayList must be the same length. If two
     * keys are equal, the later put replaces the earlier group's items in chile.
     */
    private void setAdapterData() {
        grou = new ArrayList<>();
        chile = new HashMap<>();
        for (int i = 0; i < keys.size(); i++) {
            bean = new ShopBuyCarBeans();

            bean.setId(keys.get(i));

            grou.add(bean);
            chile.put(grou.get(i).getId(), arrayList.get(i));

        }
        // A new adapter is created on every load, so any selection or edit state held by the old
        // adapter is dropped.
        mAdapter = new ShopBuyCarAdapter(this, grou, chile);
        mAdapter.notifyDataSetChanged();
        mAdapter.totalnums();
        // This activity is registered for both callback interfaces, so the adapter's group toggles
        // reach ischekgroup and ischekgroups.
        mAdapter.setischek(this);
        mAdapter.setischeks(this);
        shopbuycar_listview.setAdapter(mAdapter);
        int size = mAdapter.getGroupCount();
        // Expands every group, since the consumed group clicks give the user no way to open one.
        for (int i = 0; i < size; i++) {
            shopbuycar_listview.expandGroup(i);
        }
        // The listener is set again on each load; it reads the current grou and mAdapter fields
        // when clicked.
        cb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int size = grou.size();
                for (int i = 0; i < size; i++) {
                    // Copies the box state to each group bean and, through ischekgroup, to all of
                    // its items.
                    grou.get(i).setIscheck(cb.isChecked());
                    ischekgroup(i, cb.isChecked());
                }
                // totalnum is zeroed before totalnums runs; with the box unchecked, the label is
                // set straight to "￥0.00" instead.
                mAdapter.totalnum = 0.00d;
                if (cb.isChecked()) {
                    mAdapter.totalnums();
                } else {
                    setGoodsCarNum("0.00");
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void ischekgroups(int groupposition, boolean ischecks) {
        List<WaitPayBeans> chiless = chile.get("" + grou.get(groupposition).getId());
        for (WaitPayBeans bean : chiless) {
            bean.setIschecks(ischecks);
        }
        grou.get(groupposition).setIschecks(ischecks);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void ischekgroup(int groupposition, boolean ischeck) {
        List<WaitPayBeans> chiless = chile.get("" + grou.get(groupposition).getId());
        for (WaitPayBeans bean : chiless) {
            bean.setIscheck(ischeck);
        }

        grou.get(groupposition).setIscheck(ischeck);


        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (emptyView != null && emptyView.getContext() == this) {
            emptyView = null;
            tv_no_card = null;
            buy_subsidy_price = null;
        }
    }

    /**
     * Set at checkout to the adapter's selected groups and item map; they keep that value until
     * the next checkout.
     */
    public static List<ShopBuyCarBeans> mgrouds1;
    public static Map<String, List<WaitPayBeans>> mchiles1;

}
