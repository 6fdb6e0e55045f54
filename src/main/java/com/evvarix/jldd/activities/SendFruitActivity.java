/*
 * Shows a paged list of goods fetched from a server for the trader type passed in the launching
 * intent, with pull-to-refresh and pull-up loading. onCreate binds the views, attaches the adapter
 * and asks for page 0. onRefresh and the reload panel restart at page 0, while onLoadMore advances
 * pageNum and asks for the next page. initData posts the request, hands the parsed results to
 * SendFruitAdapter and switches the loading, reload and empty views according to the response
 * status. onResume recolours the screen for the stored night or day setting.
 */
package com.evvarix.jldd.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.SendFruitAdapter;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.beans.ZeiGoodsECListBeans;
import com.evvarix.jldd.beans.ZeiGoodsListBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own refresh and load-more listener, so the list's pull gestures land in
 * onRefresh and onLoadMore below.
 */
public class SendFruitActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	private TextView title;
	private Button rightBtn;
	private LinearLayout back;
	private SendFruitActivity activity = this;
	private XListView shopsendfruit_listview;
	private SendFruitAdapter mAdapter;
    private ImageView diandianImage,diandian_reload,img_no_card;
    private DisplayImageOptions options;
    /**
     * Page index of the most recent request. A value of 0 marks the first page, whose response
     * also carries the extra lists passed to the adapter.
     */
    private int pageNum = 0;
    private RelativeLayout reload,bgView,shopsendfruit_view;
    private TextView dianDianLoad;
    public TextView tv_no_card;
    public LinearLayout emptyView;
    private ProgressBar loading;
    private ImageView gouwuche_btn;
    /**
     * Both are read from the launching intent in onCreate: traid is sent as the trader_type
     * request parameter and titlestr becomes the header text.
     */
    private String traid,titlestr;
    private SharedPreferences nightSharedPreferences;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_sendfruit);
		titlestr = getIntent().getStringExtra("title");
		traid = getIntent().getStringExtra("traid");
		// initView must run before setAdapterData, because it looks up the list view that
		// setAdapterData attaches the adapter and listeners to.
		initView();
		setAdapterData();//加载ListView的数据。
		initData(0);//网络数据请求。
	}
	
	/** 加载ListView的数据。 */
	private void setAdapterData() {
		// Each call builds a new adapter and replaces any earlier one, so the reload path starts
		// with a fresh adapter.
		mAdapter = new SendFruitAdapter(this);
		shopsendfruit_listview.setAdapter(mAdapter);
		shopsendfruit_listview.setPullRefreshEnable(this);//下拉刷新
		shopsendfruit_listview.setPullLoadEnable(this);//上拉加载
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	private void initView() {
		shopsendfruit_view=(RelativeLayout) findViewById(R.id.shopsendfruit_view);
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
		title.setText(titlestr);
		gouwuche_btn = (ImageView) findViewById(R.id.gouwuche_btn);
		gouwuche_btn.setVisibility(View.GONE);
		gouwuche_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JlddUtil.startActivity(activity, ShopBuyCarActivity.class, false);
			}
		});
		
		loading = (ProgressBar) findViewById(R.id.loading);
		reload = (RelativeLayout) findViewById(R.id.reload);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        dianDianLoad = (TextView) findViewById(R.id.diandian_load);
		// The reload panel starts visible and is hidden only when a response arrives with status
		// FINISH or 2.
		reload.setVisibility(View.VISIBLE);
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets paging so the retry is treated as a first page; for example, after a
				// failure with pageNum at 3, the next request sends pagenum 0.
				pageNum = 0;
				setAdapterData();//加载ListView的数据。
				initData(0);//网络数据请求。
			}
		});

		emptyView = (LinearLayout) findViewById(R.id.ll_no_search_view);
        tv_no_card = (TextView) findViewById(R.id.tv_no_card);
        img_no_card=(ImageView) findViewById(R.id.img_no_card);
		shopsendfruit_listview = (XListView) findViewById(R.id.shopsendfruit_listview);
		shopsendfruit_listview.NotRefreshAtBegin();
	}
	
	private void initData(int Num) {
		// Puts the reload panel into its loading state, with the spinner and image shown and the
		// retry text and image hidden until a failure shows them again.
		loading.setVisibility(View.VISIBLE);
        diandianImage.setVisibility(View.VISIBLE);
        dianDianLoad.setVisibility(View.GONE);
        diandian_reload.setVisibility(View.GONE);
		String url  = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_CHEAP_HOTFRUIT;
		Map<String, String> map = new HashMap<>();
		// The page index is sent as text, so 2 becomes "2".
		map.put("pagenum", Num+"");
		map.put("trader_type",traid);
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("aoutomall_hotcar:",responseInfo.result);
				try{
					ZeiGoodsListBeans mZeiGoodsListBeans=new Gson().fromJson(responseInfo.result,ZeiGoodsListBeans.class);
					// Status FINISH carries rows. Page 0 also passes the EC and name lists to the
					// adapter, while later pages pass only the rows.
					if(mZeiGoodsListBeans.getStatus()==ConstantResultState.FINISH){
						List< ZeiGoodsDataListBeans>  zeigoodsDatas= mZeiGoodsListBeans.getData();
						if(Num==0){
							 List<ZeiGoodsECListBeans> zeigoodsEC= mZeiGoodsListBeans.getEC();
							 List<String> hotFruitName = mZeiGoodsListBeans.getName();
							 mAdapter.setHotFruitData(zeigoodsDatas,zeigoodsEC,hotFruitName);
						}else{
							mAdapter.setHotFruitData(zeigoodsDatas);
						} 
						 reload.setVisibility(View.GONE);
						 gouwuche_btn.setVisibility(View.VISIBLE);
					}else if(mZeiGoodsListBeans.getStatus()==3){//3 没有更多数据	    	
						shopsendfruit_listview.allLoadMore();
					}else if(mZeiGoodsListBeans.getStatus()==2){//2 失败
						// Status 2 shows the server's message in the empty view and hides the
						// reload panel.
						tv_no_card.setText(mZeiGoodsListBeans.getMsg());
						emptyView.setVisibility(View.VISIBLE);
						reload.setVisibility(View.GONE);
					}
				}catch(Exception e){
					Log.i("解析异常", e.toString()+"");
					reload.setVisibility(View.VISIBLE);
					loading.setVisibility(View.INVISIBLE);
					diandianImage.setVisibility(View.GONE);
					dianDianLoad.setVisibility(View.VISIBLE);
					diandian_reload.setVisibility(View.VISIBLE);
				}
				// Both stop calls run after every success-path outcome, so neither the header nor
				// the footer keeps spinning.
				shopsendfruit_listview.stopRefresh();
				shopsendfruit_listview.stopLoadMore();
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				Log.e("aoutomall_hotcarEx:",e.toString()+"");
				reload.setVisibility(View.VISIBLE);
				loading.setVisibility(View.INVISIBLE);
                diandianImage.setVisibility(View.GONE);
                dianDianLoad.setVisibility(View.VISIBLE);
                diandian_reload.setVisibility(View.VISIBLE);
				shopsendfruit_listview.stopRefresh();
				shopsendfruit_listview.stopLoadMore();
			}
		});
	}

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter was created in onCreate, which runs before onResume, so it is non-null here.
        // onResume also runs each time the activity returns to the foreground, so the rows are
        // redrawn then.
        mAdapter.notifyDataSetChanged();
        // The stored nightAndDay flag picks the colour set, and both branches set the same views
        // so that switching modes repaints all of them.
        if(SharedPreTools.readIsBoolean("nightAndDay","nightDay")){
            options = Options.initOptions(R.drawable.wenzhang_night);
            shopsendfruit_view.setBackgroundColor(0xFF181A1D);
            reload.setBackgroundColor(0xFF181A1D);
            emptyView.setBackgroundColor(0xFF181A1D);
            tv_no_card.setTextColor(getResources().getColor(R.color.text_color_999999));
            img_no_card.setImageResource(R.drawable.img_shop_night);
            diandian_reload.setImageResource(R.drawable.img_reload_night);
        }else{
            shopsendfruit_view.setBackgroundColor(0xFFEEEEEE);
            reload.setBackgroundColor(0xFFEEEEEE);
            emptyView.setBackgroundColor(0xFFEEEEEE);
            tv_no_card.setTextColor(getResources().getColor(R.color.text_color_666666));
            img_no_card.setImageResource(R.drawable.img_shop_day);
            options = Options.initOptions(R.drawable.wenzhang_day);
            diandian_reload.setImageResource(R.drawable.img_reload_day);
        }
    }

    //上拉
	@Override
	public void onLoadMore() {
		shopsendfruit_listview.stopRefresh();
		// Advances to the next page before requesting it; for example, pageNum goes from 0 to 1
		// after the first page.
		pageNum++;
		initData(pageNum);
	}
	
	//下拉
	@Override
	public void onRefresh() {
		shopsendfruit_listview.stopLoadMore();
		// Returning to page 0 makes initData take its first-page branch again.
		pageNum = 0;
		initData(pageNum);
	}
}
