/*
 * Runs a paged product search screen: the user types a term or picks one of up to five recent
 * terms, the term is posted with a page number and trader type to a server search endpoint, and
 * the parsed results go to SendFruitSearchAdapter inside a pull-to-refresh XListView. Search
 * history is kept in two places: a comma-joined string under key "fruitsearch" in the "searchstr"
 * preferences, and the shared list MyApplication.searclist. initView and viewGone rebuild that
 * list from the string and show it newest first, and each search whose response has status FINISH
 * appends its term to both. Many views are static fields so the static viewGone can reset the
 * screen to the history view, and initView assigns them, so onCreate must have run first. onResume
 * repaints those views in night or day colors each time the screen returns.
 */
package com.evvarix.jldd.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.SendFruitSearchAdapter;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.beans.ZeiGoodsECListBeans;
import com.evvarix.jldd.beans.ZeiGoodsListBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.IXListViewRefreshListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both XListView listener interfaces so the list calls onRefresh and onLoadMore here,
 * once setAdapterData has registered this activity with it.
 */
public class SendFruitSearchActivity extends BaseActivity implements
        IXListViewRefreshListener, IXListViewLoadMore {
    private TextView title;
    private Button rightBtn;
    private LinearLayout back;

    private ProgressBar loading;

    public static XListView shop_search_listview;
    private SendFruitSearchAdapter mAdapter;

    /**
     * Zero-based page of the current search. It is reset to 0 by every new search, retry and
     * pull-to-refresh, and incremented by onLoadMore, so after a search the third load-more sends
     * pagenum 3.
     */
    private int pageNum = 0;

    public static RelativeLayout loadingView;
    private ImageView diandianImage;
    private ImageView diandian_reload;
    private TextView dianDianLoad;
    private RelativeLayout bgView;

    /**
     * Sent as trader_type with every request. It starts as "0", but onCreate overwrites it with
     * the "trad" intent extra, and getStringExtra returns null when that extra is absent.
     */
    private String trad = "0";
    public static EditText et_search_box;
    private SendFruitSearchActivity activity = this;

    public static LinearLayout ll_no_search_view;
    public static RelativeLayout searchstr_view;
    public static RelativeLayout searchstr, searchstr1, searchstr2, searchstr3, searchstr4, searchstr5;
    public static TextView my_shake, my_shake1, my_shake2, my_shake3, my_shake4, my_shake5;
    private TextView tv_no_card;
    private ImageView img_no_card;
    private RelativeLayout fruitsearch_view;
    /**
     * initView and viewGone point these two at MyApplication.searclist itself rather than at a
     * copy, so Collections.reverse on them reorders that shared list in place.
     */
    public static List<String> searclist1 = new ArrayList<String>();
    public static List<String> searclist2 = new ArrayList<String>();
    /**
     * Static so the static viewGone can read the history string without an activity instance.
     */
    public static SharedPreferences searchSharedPreferences;
    private SharedPreferences.Editor searcheditor;
    private DisplayImageOptions options;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_sendfruit_searchlayout);
        // The "searchstr" file holds the history string; tapping searchstr5 clears every key in
        // it.
        searchSharedPreferences = getSharedPreferences("searchstr", Context.MODE_PRIVATE);
        searcheditor = searchSharedPreferences.edit();
        initView();
        // Read after initView, which only wires listeners and sends no request, so trad is set
        // before any search can reach initData.
        trad = getIntent().getStringExtra("trad");

    }
    /**
     * Hides results, loading and no-result views, brings back the search box, and redraws the
     * history rows from the stored string. It dereferences static fields that initView assigns, so
     * it needs an activity to have been created first.
     */
    public static void viewGone() {
        loadingView.setVisibility(View.GONE);
        shop_search_listview.setVisibility(View.GONE);
        ll_no_search_view.setVisibility(View.GONE);
        et_search_box.setVisibility(View.VISIBLE);
        et_search_box.setFocusable(true);
        // An empty stored string leaves the in-memory list as it is; otherwise the list is
        // rebuilt, so "apple,pear" gives [apple, pear].
        if (!searchSharedPreferences.getString("fruitsearch", "").equals("")) {
            String[] strarray = searchSharedPreferences.getString("fruitsearch", "").split(",");
            MyApplication.searclist.clear();
            searclist2.clear();
            for (int i = 0; i < strarray.length; i++) {
                MyApplication.searclist.add(strarray[i]);
            }
        }
        if (MyApplication.searclist.size() == 0) {
            searchstr_view.setVisibility(View.GONE);
        } else {
            searchstr_view.setVisibility(View.VISIBLE);
            searclist2 = MyApplication.searclist;
            // New terms are appended at the end, so reversing puts the newest first: [apple, pear]
            // becomes [pear, apple] and slot 0 shows "pear".
            Collections.reverse(searclist2);
            // There are five history rows, slots 0 to 4. Both branches fill min(size, 5) of them:
            // seven terms fill all five, three terms fill slots 0 to 2. Slots past the count are
            // hidden.
            if (searclist2.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    ll_no_search_view.setVisibility(View.GONE);
                    if (i == 0) {
                        my_shake.setText(searclist2.get(i));
                        searchstr.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        my_shake1.setText(searclist2.get(i));
                        searchstr1.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        my_shake2.setText(searclist2.get(i));
                        searchstr2.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        searchstr3.setVisibility(View.VISIBLE);
                        my_shake3.setText(searclist2.get(i));
                    } else if (i == 4) {
                        searchstr4.setVisibility(View.VISIBLE);
                        my_shake4.setText(searclist2.get(i));
                    }
                }
            } else {
                searchstr.setVisibility(View.GONE);
                searchstr1.setVisibility(View.GONE);
                searchstr2.setVisibility(View.GONE);
                searchstr3.setVisibility(View.GONE);
                searchstr4.setVisibility(View.GONE);
                for (int i = 0; i < searclist2.size(); i++) {
                    ll_no_search_view.setVisibility(View.GONE);
                    if (i == 0) {
                        my_shake.setText(searclist2.get(i));
                        searchstr.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        my_shake1.setText(searclist2.get(i));
                        searchstr1.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        my_shake2.setText(searclist2.get(i));
                        searchstr2.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        searchstr3.setVisibility(View.VISIBLE);
                        my_shake3.setText(searclist2.get(i));
                    } else if (i == 4) {
                        searchstr4.setVisibility(View.VISIBLE);
                        my_shake4.setText(searclist2.get(i));
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh adapter for each new search or retry, so rows from the previous term are
     * dropped, and registers this activity for pull-to-refresh and load-more callbacks.
     */
    private void setAdapterData() {
        mAdapter = new SendFruitSearchAdapter(this, bgView);
        shop_search_listview.setAdapter(mAdapter);
        shop_search_listview.setPullRefreshEnable(this);
        shop_search_listview.setPullLoadEnable(this);
    }

    /**
     * Posts one page request for the given term and page number. On success it updates history and
     * passes the data to the adapter; on a parse error or network failure it shows the
     * tap-to-retry state.
     */
    private void initData(final int Num, final String serachstr) {
        // Shows the loading view with its spinner and hides the retry text and image, which both
        // error paths turn on.
        loadingView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        diandianImage.setVisibility(View.VISIBLE);
        dianDianLoad.setVisibility(View.GONE);
        diandian_reload.setVisibility(View.GONE);
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_CHEAP_SEARCH;
        Map<String, String> map = new HashMap<String, String>();
        map.put("pagenum", Num + "");
        map.put("com_name", serachstr);
        // The sort order is fixed at "1" for every request; only the page, term and trader type
        // vary.
        map.put("order", "1");
        map.put("trader_type", trad);
        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("aoutomall_hotcar:", responseInfo.result);
                try {
                    Gson gson = new Gson();
                    ZeiGoodsListBeans mZeiGoodsListBeans = gson.fromJson(responseInfo.result, ZeiGoodsListBeans.class);
                    if (mZeiGoodsListBeans.getStatus() == ConstantResultState.FINISH) {
                        //保存搜索记录的临时变化
                        if (MyApplication.searclist != null && MyApplication.searclist.size() != 0) {
                            if (!MyApplication.searclist.contains(serachstr)) {
                                // Only a term not already in the in-memory list is appended, with
                                // a leading comma as separator, both to the stored string and to
                                // the list.
                                searcheditor.putString("fruitsearch", searchSharedPreferences.getString("fruitsearch", "") + ","
                                        + serachstr);
                                MyApplication.searclist.add(serachstr);
                            }
                        } else {
                            // With an empty in-memory list the term is written with no leading
                            // comma. A first search for "apple" stores "apple", and a later "pear"
                            // passes the contains check at the branch above and makes it
                            // "apple,pear".
                            searcheditor.putString("fruitsearch", searchSharedPreferences.getString("fruitsearch", "")
                                    + serachstr);
                            MyApplication.searclist.add(serachstr);
                        }
                        // commit writes synchronously, so the next split in viewGone or initView
                        // already sees the new term.
                        searcheditor.commit();
                        final List<ZeiGoodsDataListBeans> zeigoodsDatas = mZeiGoodsListBeans.getData();
                        // Only the first page also passes the EC list; later pages go through the
                        // overload that takes the data list alone.
                        if (Num == 0) {
                            List<ZeiGoodsECListBeans> zeigoodsEC = mZeiGoodsListBeans.getEC();
                            mAdapter.setHotFruitData(zeigoodsDatas, zeigoodsEC, serachstr, trad);
                        } else {
                            mAdapter.setHotFruitData(zeigoodsDatas, serachstr, trad);
                        }
                        loadingView.setVisibility(View.GONE);


                    } else if (mZeiGoodsListBeans.getStatus() == 3) {
                        loadingView.setVisibility(View.GONE);
                        shop_search_listview.allLoadMore();
                    } else if (mZeiGoodsListBeans.getStatus() == 2) {
                        shop_search_listview.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        et_search_box.setText(serachstr);
                        et_search_box.setFocusable(true);
                        et_search_box.setSelection(serachstr.length());
                        et_search_box.setVisibility(View.VISIBLE);
                        ll_no_search_view.setVisibility(View.VISIBLE);
                        shop_search_listview.allLoadMore();

                    }
                } catch (Exception e) {
                    Log.i("解析异常", e.toString());
                    loadingView.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);
                    diandianImage.setVisibility(View.GONE);
                    dianDianLoad.setVisibility(View.VISIBLE);
                    diandian_reload.setVisibility(View.VISIBLE);
                }
                // Placed after the try/catch so both pull indicators stop for every status and for
                // parse errors alike.
                shop_search_listview.stopRefresh();
                shop_search_listview.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException e,
                                  String s) {
                Log.e("aoutomall_hotcarEx:", e.toString());

                loadingView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.INVISIBLE);
                diandianImage.setVisibility(View.GONE);
                dianDianLoad.setVisibility(View.VISIBLE);
                diandian_reload.setVisibility(View.VISIBLE);
                shop_search_listview.stopRefresh();
                shop_search_listview.stopLoadMore();
            }
        });
    }

    /**
     * Reapplies the theme on every resume, so a night/day switch made on another screen shows up
     * on return.
     */
    protected void onResume() {
        super.onResume();
        // In night mode the views get dark backgrounds, the grey 999999 text color and night
        // drawables; the else branch uses light backgrounds, the 666666 text color and day
        // drawables.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = Options.initOptions(R.drawable.wenzhang_night);
            fruitsearch_view.setBackgroundColor(0xff181a1d);
            ll_no_search_view.setBackgroundColor(0xff181a1d);
            searchstr_view.setBackgroundColor(0xff282828);
            loadingView.setBackgroundColor(0xff181a1d);
            shop_search_listview.setBackgroundColor(0xff181a1d);
            img_no_card.setImageResource(R.drawable.img_shop_night);
            et_search_box.setTextColor(getResources().getColor(
                    R.color.text_color_999999));
            tv_no_card.setTextColor(getResources().getColor(
                    R.color.text_color_999999));

            my_shake.setTextColor(getResources().getColor(
                    R.color.text_color_999999));
            my_shake1.setTextColor(getResources().getColor(
                    R.color.text_color_999999));
            my_shake2.setTextColor(getResources().getColor(
                    R.color.text_color_999999));
            my_shake3.setTextColor(getResources().getColor(
                    R.color.text_color_999999));
            my_shake4.setTextColor(getResources().getColor(
                    R.color.text_color_999999));
            my_shake5.setTextColor(getResources().getColor(
                    R.color.text_color_999999));
            diandian_reload.setImageResource(R.drawable.img_reload_night);
        } else {
            searchstr_view.setBackgroundColor(0xffffffff);
            fruitsearch_view.setBackgroundColor(0xffeeeeee);
            ll_no_search_view.setBackgroundColor(0xffeeeeee);
            shop_search_listview.setBackgroundColor(0xffeeeeee);
            loadingView.setBackgroundColor(0xffeeeeee);
            options = Options.initOptions(R.drawable.wenzhang_day);
            img_no_card.setImageResource(R.drawable.img_shop_day);
            et_search_box.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            tv_no_card.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            my_shake.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            my_shake1.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            my_shake2.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            my_shake3.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            my_shake4.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            my_shake5.setTextColor(getResources().getColor(
                    R.color.text_color_666666));
            diandian_reload.setImageResource(R.drawable.img_reload_day);
        }
    }

    /**
     * Binds every view, fills the history rows, and wires the history, back, retry and search-box
     * listeners. The history block runs before loadingView, the list and the search box are bound.
     */
    private void initView() {
        tv_no_card = (TextView) findViewById(R.id.tv_no_card);
        img_no_card = (ImageView) findViewById(R.id.img_no_card);
        ll_no_search_view = (LinearLayout) findViewById(R.id.ll_no_search_view);
        searchstr_view = (RelativeLayout) findViewById(R.id.searchstr_view);
        searchstr = (RelativeLayout) findViewById(R.id.searchstr);
        // Tapping a history row copies its trimmed text into the search box with the cursor at the
        // end; no search runs until the keyboard's search action.
        searchstr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_box.setText(my_shake.getText().toString().trim());
                et_search_box.setFocusable(true);
                et_search_box.setSelection(my_shake.getText().toString().trim().length());
            }
        });
        searchstr1 = (RelativeLayout) findViewById(R.id.searchstr1);
        searchstr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_box.setText(my_shake1.getText().toString().trim());
                et_search_box.setFocusable(true);
                et_search_box.setSelection(my_shake1.getText().toString().trim().length());
            }
        });
        searchstr2 = (RelativeLayout) findViewById(R.id.searchstr2);
        searchstr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_box.setText(my_shake2.getText().toString().trim());
                et_search_box.setFocusable(true);
                et_search_box.setSelection(my_shake2.getText().toString().trim().length());
            }
        });
        searchstr3 = (RelativeLayout) findViewById(R.id.searchstr3);
        searchstr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_box.setText(my_shake3.getText().toString().trim());
                et_search_box.setFocusable(true);
                et_search_box.setSelection(my_shake3.getText().toString().trim().length());
            }
        });
        searchstr4 = (RelativeLayout) findViewById(R.id.searchstr4);
        searchstr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_box.setText(my_shake4.getText().toString().trim());
                et_search_box.setFocusable(true);
                et_search_box.setSelection(my_shake4.getText().toString().trim().length());
            }
        });
        searchstr5 = (RelativeLayout) findViewById(R.id.searchstr5);
        searchstr5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every key in the "searchstr" preferences, and clearing the
                // shared list keeps a later viewGone from showing the old terms.
                searcheditor.clear();
                searcheditor.commit();
                MyApplication.searclist.clear();
                searchstr_view.setVisibility(View.GONE);
            }
        });
        my_shake = (TextView) findViewById(R.id.my_shake);
        my_shake1 = (TextView) findViewById(R.id.my_shake1);
        my_shake2 = (TextView) findViewById(R.id.my_shake2);
        my_shake3 = (TextView) findViewById(R.id.my_shake3);
        my_shake4 = (TextView) findViewById(R.id.my_shake4);
        my_shake5 = (TextView) findViewById(R.id.my_shake5);
        // Same rebuild as in viewGone: a non-empty stored string replaces the in-memory list, and
        // an empty one leaves it as it is.
        if (!searchSharedPreferences.getString("fruitsearch", "").equals("")) {
            String[] strarray = searchSharedPreferences.getString("fruitsearch", "").split(",");
            MyApplication.searclist.clear();
            searclist1.clear();
            for (int i = 0; i < strarray.length; i++) {
                MyApplication.searclist.add(strarray[i]);
            }
        }
        if (MyApplication.searclist.size() == 0) {
            searchstr_view.setVisibility(View.GONE);
        } else {
            searclist1 = MyApplication.searclist;
            Collections.reverse(searclist1);
            searchstr_view.setVisibility(View.VISIBLE);
            // Unlike viewGone, rows are not hidden first here, so any row past the term count
            // keeps the visibility set in the layout.
            if (searclist1.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    ll_no_search_view.setVisibility(View.GONE);
                    if (i == 0) {
                        my_shake.setText(searclist1.get(i));
                        searchstr.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        my_shake1.setText(searclist1.get(i));
                        searchstr1.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        my_shake2.setText(searclist1.get(i));
                        searchstr2.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        searchstr3.setVisibility(View.VISIBLE);
                        my_shake3.setText(searclist1.get(i));
                    } else if (i == 4) {
                        searchstr4.setVisibility(View.VISIBLE);
                        my_shake4.setText(searclist1.get(i));
                    }
                }
            } else {
                for (int i = 0; i < searclist1.size(); i++) {
                    ll_no_search_view.setVisibility(View.GONE);
                    if (i == 0) {
                        my_shake.setText(searclist1.get(i));
                        searchstr.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        my_shake1.setText(searclist1.get(i));
                        searchstr1.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        my_shake2.setText(searclist1.get(i));
                        searchstr2.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        searchstr3.setVisibility(View.VISIBLE);
                        my_shake3.setText(searclist1.get(i));
                    } else if (i == 4) {
                        searchstr4.setVisibility(View.VISIBLE);
                        my_shake4.setText(searclist1.get(i));
                    }
                }
            }
        }
        fruitsearch_view = (RelativeLayout) findViewById(R.id.fruitsearch_view);
        bgView = (RelativeLayout) findViewById(R.id.bg_view);
        title = (TextView) findViewById(R.id.title_name);
        rightBtn = (Button) findViewById(R.id.title_btn2);
        rightBtn.setVisibility(View.GONE);
        back = (LinearLayout) findViewById(R.id.title_btn1_lay);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the title bar text to a fixed string, the same on every visit.
        title.setText("点点吉林");
        loading = (ProgressBar) findViewById(R.id.loading_progress);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        dianDianLoad = (TextView) findViewById(R.id.tt_try_agin);
        loadingView.setVisibility(View.VISIBLE);
        // Retry handler for the error state: starts again from page 0 with a new adapter and the
        // current box text.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 0;
                setAdapterData();
                initData(0, et_search_box.getText().toString().trim());
            }
        });
        shop_search_listview = (XListView) findViewById(R.id.shop_search_listview);
        // Bound before the search box; the list stays hidden until a search is submitted.
        shop_search_listview.NotRefreshAtBegin();
        loadingView.setVisibility(View.GONE);
        shop_search_listview.setVisibility(View.GONE);
        et_search_box = (EditText) findViewById(R.id.et_search_box);
        // Only IME_ACTION_SEARCH is consumed. Blank or space-only input still returns true but
        // sends nothing, so the keyboard stays open and the screen stays unchanged.
        et_search_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!et_search_box.getText().toString().trim().equals("")) {
                        InputMethodManager imm = (InputMethodManager) et_search_box.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        ll_no_search_view.setVisibility(View.GONE);
                        // Hides the search box while results are shown; viewGone or a status-2
                        // response makes it visible again.
                        et_search_box.setVisibility(View.GONE);
                        shop_search_listview.setVisibility(View.VISIBLE);
                        // Resets paging and the adapter before the request, so a new term always
                        // starts at page 0 in an empty list.
                        pageNum = 0;
                        setAdapterData();
                        initData(0, et_search_box.getText().toString().trim());
                    }
                    isDone = true;
                }
                return isDone;
            }
        });
    }

    @Override
    public void onLoadMore() {
        shop_search_listview.stopRefresh();
        pageNum = pageNum + 1;
        initData(pageNum, et_search_box.getText().toString().trim());
    }

    @Override
    public void onRefresh() {
        shop_search_listview.stopLoadMore();
        pageNum = 0;
        initData(pageNum, et_search_box.getText().toString().trim());

    }

}
