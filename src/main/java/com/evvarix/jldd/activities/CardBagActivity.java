/*
 * Shows the signed-in user's saved cards in a swipeable list, with a search box as the list header
 * and a spacer view as the footer. onCreate picks the day or night theme, builds the views and
 * listeners, then requests page 0 of the full list. Idle scrolling near the bottom with an empty
 * search box fetches the next page, and each keystroke in the box runs a keyword query or, once
 * the box is empty, a full-list reload. Both queries reuse one request bean and share pagenum,
 * isLoading and mcardList with the scroll listener. Swiping a row and confirming removes it
 * locally and posts its id for deletion.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.CardBagListAdapter;
import com.evvarix.jldd.beans.CarBagInfo;
import com.evvarix.jldd.beans.CardBagBeans;
import com.evvarix.jldd.beans.CardBagModel;
import com.evvarix.jldd.beans.DelCardBeans;
import com.evvarix.jldd.beans.DelCardModel;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.net.CardBagListResponse;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SelectConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sc.swipe.SwipeMenu;
import com.sc.swipe.SwipeMenuCreator;
import com.sc.swipe.SwipeMenuItem;
import com.sc.swipe.SwipeMenuListView;
import com.sc.swipe.SwipeMenuListView.OnMenuItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CardBagActivity
 * @Description: 卡包列表
 */
public class CardBagActivity extends BaseActivity implements OnClickListener, TextWatcher {

    /**
     * Preference store "usersetnight"; its "isNight" flag picks the theme and the placeholder
     * images.
     */
    private SharedPreferences mySharedPreferences;

    /** 是否开启夜间模式 */
    private boolean isNight;

    /** 返回按钮 */
    private LinearLayout backBtn;

    /** 卡包全部列表 */
    private SwipeMenuListView mCardListView;

    /** 数据适配器 */
    private CardBagListAdapter madapter;

    /** 搜索框 */
    private EditText mSearchView;

    /** 卡包列表 */
    private List<CardBagModel> mcardList;

    /** 刷新或加载的状态值 */
    public int loadType = 1;

    /** 没有卡包View */
    private View emptyView;

    /** 没有搜索到View */
    private View emptySearchView;

    /** 添加的搜索头部View */
    private View serchView;

    /** 添加的尾部 */
    private LinearLayout mFootView;

    /** 清除搜索输入 */
    private View cleanSearch;

    /**
     * The activity itself, kept so the anonymous listeners and callbacks can start activities and
     * show toasts.
     */
    private Context context;

    /**
     * Index of the last visible list row, header included, updated on every scroll and read when
     * scrolling stops.
     */
    private int lastItem;

    /**
     * True while a list request is in flight; the scroll listener skips paging while it is set,
     * and both request callbacks clear it.
     */
    private boolean isLoading;

    /**
     * Store "loginuserid"; its "userid" value is sent as the card owner in every list request.
     */
    private SharedPreferences loginSharedPreferences;

    private Editor editor;

    /**
     * Full-screen loading overlay, hidden once any list request succeeds; tapping it retries like
     * tryAgain.
     */
    private View loadingView;

    /**
     * Retry text and the reload image are shown after a failed request; progressLoading and
     * diandian_image are shown while retrying.
     */
    public TextView tryAgain;

    public View progressLoading;

    private ImageView diandian_image, diandian_reload;

    /**
     * One request bean reused by both list queries; each query overwrites its user id, search text
     * and page before posting.
     */
    CarBagInfo mCarBagInfo = new CarBagInfo();

    List<CardBagListResponse.CardBagInfo> mcardListTemps;

    /**
     * Delete confirmation dialog, kept so a second swipe does not open another one while it is
     * showing.
     */
    private ConfirmDialog dialog;

    /**
     * Reused delete request body; only the card id is set per call.
     */
    DelCardModel mDelCardModel = new DelCardModel();

    /**
     * Next page to request in the full list; it advances after each status 1 response and is reset
     * to 0 by the keyword search.
     */
    private int pagenum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be chosen before setContentView, otherwise the layout inflates with the
        // default theme.
        mySharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
        isNight = mySharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.activity_card_bag);
        loginSharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);

        editor = loginSharedPreferences.edit();
        context = this;
        setNeedBackGesture(true);
        // Views must exist before initListener attaches to them, and initData needs the header and
        // footer already added before it sets the adapter.
        initview();
        initListener();
        initData();
        // The translucent status bar flag is only available from KitKat on, so older devices skip
        // it and only get the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
    }

    /**
     * Sets or clears the translucent status bit in the window flags, leaving every other flag as
     * it was, then applies the changed attributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the list with its swipe menu, search header and footer, the empty-state views, the
     * back button and the loading and retry views.
     */
    private void initview() {
        ((TextView) findViewById(R.id.title_name)).setText("卡包");
        mCardListView = (SwipeMenuListView) findViewById(R.id.lv_search_result);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets exactly one menu item, so index 0 in the click listener below is
            // always the delete item.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.img_service_queryrules_deletecar);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mCardListView.setMenuCreator(creator);
        // Menu clicks only open the confirm dialog; the position is used as given as an index into
        // the adapter's list.
        mCardListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        System.out.println("-----------position-------------->" + position);
                        showLoginDialog(position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        mCardListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClickAllowed()) {

                    Intent intent = new Intent();
                    // position - 1 skips the search header at list position 0. The header (index
                    // -1) or the footer (index equal to the list size) makes get throw; then
                    // setClickAllowed(true) is called and nothing opens.
                    try {
                        intent.putExtra("t_name", madapter.getCardBagInfoList().get(position - 1).getT_name());
                        intent.putExtra("coupon_name", madapter.getCardBagInfoList().get(position - 1).getCoupon_name());
                        intent.putExtra("card_state", madapter.getCardBagInfoList().get(position - 1).getCard_state());
                        intent.putExtra("type_name", madapter.getCardBagInfoList().get(position - 1).getType_name());
                        intent.putExtra("qcode", madapter.getCardBagInfoList().get(position - 1).getQcode());
                        intent.putExtra("t_logo", madapter.getCardBagInfoList().get(position - 1).getT_logo());
                        intent.putExtra("attentions", madapter.getCardBagInfoList().get(position - 1).getAttentions());
                    } catch (Exception e) {
                        setClickAllowed(true);
                        System.err.println("invalid num click");
                        return;
                    }
                    intent.setClass(context, CardInfoSimpleActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header and footer are inflated with no parent because the list view attaches them
        // itself.
        serchView = inflater.inflate(R.layout.activity_card_bag_search, null);
        mSearchView = (EditText) serchView.findViewById(R.id.et_search_box);
        cleanSearch = serchView.findViewById(R.id.iv_search_clean_input);
        mFootView = (LinearLayout) inflater.inflate(R.layout.header_pull_devide, null);
        // Header and footer are added here, before initData calls setAdapter, so the list wraps
        // the adapter with them in place.
        mCardListView.addHeaderView(serchView);
        mCardListView.addFooterView(mFootView);
        mCardListView.setHeaderDividersEnabled(true);
        mCardListView.setFooterDividersEnabled(true);
        emptyView = findViewById(R.id.ll_no_card);
        emptySearchView = findViewById(R.id.ll_no_search_view);
        backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        loadingView = findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        tryAgain = (TextView) findViewById(R.id.tt_try_agin);
        tryAgain.setOnClickListener(this);

        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        progressLoading = findViewById(R.id.loading_progress);

        diandian_image = (ImageView) findViewById(R.id.diandian_image);
        // The placeholder and reload images follow the same night flag that picked the theme.
        if (isNight) {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_night);
        } else {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_day);
        }
    }

    /**
     * Wires the search box, the clear button, the keyboard search action and scroll-based paging.
     */
    private void initListener() {
        mSearchView.addTextChangedListener(this);
        cleanSearch.setOnClickListener(this);
        // The keyboard search key runs a keyword query only when the trimmed text is non-empty;
        // returning false leaves the default IME handling in place.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = mSearchView.getText().toString().trim();
                    if (!StringUtil.isNullOrEmpty(keyWord)) {
                        hideKeyboard();
                        getMyCardListByKeyWord(keyWord);
                    }
                }
                return false;
            }
        });
        mCardListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 3 and 8 visible gives lastItem 10; with an adapter count
                // of 12, 10 >= 12 - 3 and the next page loads once scrolling stops.
                lastItem = firstVisibleItem + visibleItemCount - 1;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停止滚动且接近列表底部时加载下一页（搜索时不分页）
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && madapter != null && lastItem > 1
                        && (lastItem >= madapter.getCount() - 3) && !isLoading) {
                    if (StringUtil.isNullOrEmpty(mSearchView.getText().toString().trim())) {
                        // A failure while starting the request is printed and the list keeps its
                        // current rows.
                        try {
                            getnewMyCardList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * Starts with an empty list so the first success callback has a list to clear, then fires the
     * first full-list request.
     */
    private void initData() {

        mcardList = new ArrayList<>();

        // imageLoader comes from the base activity and is handed to the adapter.
        madapter = new CardBagListAdapter(this, imageLoader);
        mCardListView.setAdapter(madapter);
        madapter.notifyDataSetChanged();
        getnewMyCardList();
    }

    @Override
    public void onClick(View view) {
        // Clearing the box fires onTextChanged, which reloads the full list; the retry targets
        // swap the error view for the progress view and reload.
        switch (view.getId()) {
            case R.id.iv_search_clean_input:
                mSearchView.setText("");
                hideKeyboard();
                break;
            case R.id.tt_try_agin:
            case R.id.loadingView:
                tryAgain.setVisibility(View.GONE);
                diandian_reload.setVisibility(View.GONE);
                progressLoading.setVisibility(View.VISIBLE);
                diandian_image.setVisibility(View.VISIBLE);
                getnewMyCardList();
                break;

        }
    }

    // 获得状态栏高度
    public static int getStatusBarHeight(Context context) {
        // Stays 0 unless every reflective step below succeeds; any exception is printed and 0 is
        // returned.
        int statusBarHeight = 0;
        try {
            // The status bar height is read from the platform's internal dimension class by
            // reflection, since it is not public API.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id; it is parsed from its string form and then resolved
            // to pixels for this context's display.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * Every text change sends a request: a keyword query for non-empty text, otherwise the full
     * list. After a keyword search pagenum is 0, so emptying the box reloads from page 0 and
     * replaces the rows.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String keyWord = mSearchView.getText().toString().trim();
        if (!StringUtil.isNullOrEmpty(keyWord)) {
            getMyCardListByKeyWord(keyWord);
        } else {
            getnewMyCardList();
        }
    }

    /**
     * The clear button is shown only while the trimmed text is non-empty; INVISIBLE keeps its
     * space in the layout.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (mSearchView.getText().toString().trim().length() > 0) {
            cleanSearch.setVisibility(View.VISIBLE);
        } else {
            cleanSearch.setVisibility(View.INVISIBLE);
        }
    }

    // 获取全部卡包
    private void getnewMyCardList() {
        isLoading = true;
        // A missing user id is sent as an empty string.
        mCarBagInfo.setC_id(loginSharedPreferences.getString("userid", ""));
        // An empty search string here; the keyword query puts the typed text in the same field.
        mCarBagInfo.setFindstr("");
        mCarBagInfo.setPagenum("" + pagenum);
        String url = NewURLConstant.NEWCARDBAG_LIST_URL;
        MyHttpUtils.sendPost1(url, mCarBagInfo, new RequestCallBack<String>() {

            // On a network failure the progress view is swapped for the retry text and reload
            // image so the user can tap to try again.
            @Override
            public void onFailure(HttpException exception, String msg) {
                exception.printStackTrace();
                isLoading = false;
                progressLoading.setVisibility(View.GONE);
                diandian_image.setVisibility(View.GONE);
                tryAgain.setVisibility(View.VISIBLE);
                diandian_reload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Any response hides the loading overlay, even one that fails to parse below.
                loadingView.setVisibility(View.GONE);
                try {
                    CardBagBeans cardBagRes = new Gson().fromJson(responseInfo.result, CardBagBeans.class);
                    int status = cardBagRes.getStatus();
                    // Status 1 carries a page of cards; status 2 means no cards; any other status
                    // leaves the screen unchanged.
                    if (status == 1) {
                        // The previous list is cleared before the field is pointed at the newly
                        // parsed data.
                        if (mcardList != null) mcardList.clear();
                        mcardList = cardBagRes.getData();
                        if (pagenum == 0) {
                            if (mcardList.size() > 0) {
                                serchView.setVisibility(View.VISIBLE);
                                mCardListView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                emptySearchView.setVisibility(View.GONE);
                                // Setting the adapter again resets the list to its top before the
                                // new rows are shown.
                                mCardListView.setAdapter(madapter);
                                madapter.setCardBagInfoList(mcardList);
                                madapter.notifyDataSetChanged();
                                // Posted so it runs on a later pass of the UI queue after the data
                                // change, scrolling down by 42 dp in 1 ms.
                                mCardListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCardListView.smoothScrollBy(DensityUtil.dip2px(42), 1);
                                    }
                                }, 1);
                            } else {
                                // An empty first page hides the search header and the list and
                                // shows the no-cards view.
                                serchView.setVisibility(View.GONE);
                                mCardListView.setVisibility(View.GONE);
                                madapter.setCardBagInfoList(mcardList);
                                madapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A later page with no rows appends nothing, yet pagenum still
                            // advances at the end of this branch.
                            if (mcardList.size() > 0) {
                                madapter.appendData(mcardList);
                                madapter.notifyDataSetChanged();
                                mCardListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCardListView.smoothScrollBy(DensityUtil.dip2px(42), 1);
                                    }
                                }, 1);
                            }
                        }
                        // Example: the first load sends page 0 and sets pagenum to 1; the next
                        // idle scroll near the bottom sends page 1 and appends it.
                        pagenum++;
                    } else if (status == 2) {
                        // Status 2 shows the same no-cards state as an empty first page.
                        serchView.setVisibility(View.GONE);
                        mCardListView.setVisibility(View.GONE);
                        madapter.setCardBagInfoList(mcardList);
                        madapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // A parse failure is only logged; the rows on screen stay as they were.
                    LogUtil.e("数据解析失败", (e.getMessage() + e.getCause()));
                    e.printStackTrace();
                } finally {
                    // Cleared in finally so a parse failure does not block later paging.
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Runs a search with the keyword, always from page 0; the shared list and adapter are updated
     * the same way as for the full list.
     */
    private void getMyCardListByKeyWord(String keyWord) {
        isLoading = true;
        // pagenum stays 0 here and is not advanced on success, so a later full-list call starts
        // again from page 0.
        pagenum = 0;
        mCarBagInfo.setC_id(loginSharedPreferences.getString("userid", ""));
        mCarBagInfo.setFindstr(keyWord);
        mCarBagInfo.setPagenum("" + pagenum);
        String url = NewURLConstant.NEWCARDBAG_LIST_URL;
        MyHttpUtils.sendPost1(url, mCarBagInfo, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                exception.printStackTrace();
                isLoading = false;
                progressLoading.setVisibility(View.GONE);
                diandian_image.setVisibility(View.GONE);
                tryAgain.setVisibility(View.VISIBLE);
                diandian_reload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loadingView.setVisibility(View.GONE);
                try {
                    CardBagBeans cardBagRes = new Gson().fromJson(responseInfo.result, CardBagBeans.class);
                    int status = cardBagRes.getStatus();
                    if (status == 1) {
                        if (mcardList != null) mcardList.clear();
                        mcardList = cardBagRes.getData();
                        if (pagenum == 0) {
                            if (mcardList.size() > 0) {
                                serchView.setVisibility(View.VISIBLE);
                                mCardListView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                emptySearchView.setVisibility(View.GONE);
                                mCardListView.setAdapter(madapter);
                                madapter.setCardBagInfoList(mcardList);
                                madapter.notifyDataSetChanged();
                                mCardListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCardListView.smoothScrollBy(DensityUtil.dip2px(42), 1);
                                    }
                                }, 1);
                            } else {
                                serchView.setVisibility(View.GONE);
                                mCardListView.setVisibility(View.GONE);
                                madapter.setCardBagInfoList(mcardList);
                                madapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mcardList.size() > 0) {
                                madapter.appendData(mcardList);
                                madapter.notifyDataSetChanged();
                                mCardListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCardListView.smoothScrollBy(DensityUtil.dip2px(42), 1);
                                    }
                                }, 1);
                            }
                        }
                    } else if (status == 2) {
                        // Unlike the full-list query, status 2 here shows the no-search-result
                        // view and hides the no-cards view.
                        madapter.delCardBagInfoList(mcardList);
                        madapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                        emptySearchView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    LogUtil.e("数据解析失败", (e.getMessage() + e.getCause()));
                    e.printStackTrace();
                } finally {
                    // Reset in finally, as in the full-list query, so paging is never left blocked
                    // after a response.
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Opens the type filter dialog, seeded with the current loadType.
     */
    private void showSelectTypeDialog() {
        final SelectConfirmDialog dialog = new SelectConfirmDialog(this, false, loadType);
        dialog.setmListFilterListener(new SelectConfirmDialog.OnCardListFilterClickListener() {
            @Override
            public void onItemClick(int n) {
                // Choice 5 only closes the dialog; picking the current type also just closes it.
                if (n == 5) {
                    dialog.dismiss();
                } else {
                    if (loadType != n) {
                        loadType = n;
                        // Clearing the text fires onTextChanged, which also requests the full
                        // list, before the direct call below.
                        mSearchView.setText("");
                        dialog.dismiss();
                        getnewMyCardList();
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();
    }

    // dp转px，用于侧滑菜单项宽度
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // 删除我的卡包
    private void delMyCards(String cardIds) {
        mDelCardModel.setCa_t_id(cardIds);
        String url = NewURLConstant.NEWDEL_CARDBAG__URL;
        MyHttpUtils.sendPost1(url, mDelCardModel, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // A network failure gives the same toast as a non-1 status.
                JlddUtil.toast(context, "删除失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    DelCardBeans delBagRes = new Gson().fromJson(responseInfo.result, DelCardBeans.class);
                    // Only status 1 counts as success.
                    if (delBagRes.getStatus() == 1) {
                        JlddUtil.toast(context, "删除成功");
                    } else {
                        JlddUtil.toast(context, "删除失败");
                    }

                } catch (Exception e) {
                    // A parse failure is logged with no toast, and the row already removed from
                    // the list stays removed.
                    LogUtil.e("数据解析失败", (e.getMessage() + e.getCause()));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh confirm dialog only when none is showing, so repeated swipes cannot stack
     * dialogs.
     */
    private void showLoginDialog(final int position) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ConfirmDialog(CardBagActivity.this, "确认删除吗?");
            dialog.setPositiveBtn("确认", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The id is read before remove(position) shifts later entries down. The row
                    // leaves the list at once whatever the server answers. A parsed response or a
                    // network failure produces a toast.
                    delMyCards(madapter.getCardBagInfoList().get(position).getCa_t_id());
                    madapter.getCardBagInfoList().remove(position);
                    madapter.notifyDataSetChanged();
                }

            });
            dialog.setNegativeBtn("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so back and outside taps do nothing; only the two buttons close it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

}
