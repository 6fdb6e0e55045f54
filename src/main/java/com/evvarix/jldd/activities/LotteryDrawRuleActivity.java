/*
 * Shows the rules page of a lucky-wheel draw, filled from a server response. onCreate binds the
 * views, builds both adapters, sets up the status bar, then reads the "activityId" extra and sends
 * one GET for that id. On success, Gson parses the body, and its rules field, itself a JSON array
 * string, fills rules1Text and extra rows in rulesNoteLl. The same response feeds sponsors to the
 * GridAdapter grid and prizes to the LotteryPrizeListAdapter list. The prize list's height is then
 * fixed to fit every row, and the enclosing ScrollView is reset to the top. mSponsorsList is
 * shared between the response callback and GridAdapter, so the grid adapter is attached only after
 * that list is assigned.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.LotteryPrizeListAdapter;
import com.evvarix.jldd.beans.PrizeDetail;
import com.evvarix.jldd.beans.SponsorInfo;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.net.ActivityRulesResponse;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.json.JSONArray;

public class LotteryDrawRuleActivity extends BaseActivity implements
		OnClickListener {
	private GridView mGridView;
	private ListView mPirzeListView;
	private GridAdapter mGridAdapter;
	private LotteryPrizeListAdapter mAdapter;
	private List<PrizeDetail> mPrizeList;
	/**
	 * Read by GridAdapter on every getCount and getView call; stays null until a successful
	 * response sets it.
	 */
	private List<SponsorInfo> mSponsorsList;
	private DisplayImageOptions options;
	private ScrollView mscrollerview;
	private LinearLayout rulesNoteLl;
	private TextView rules1Text;
	/**
	 * Taken from the intent extra, 0 when the extra is absent, and appended to the rules URL.
	 */
	private long activityId;
	@Override
	protected void onResume() {
		super.onResume();
	    // Paints the first child of the content frame with a fixed ARGB color each time the
	    // activity returns to the front; onRestart repeats the same step.
	    ViewGroup rootView=(ViewGroup) this.findViewById(android.R.id.content);
	    rootView.getChildAt(0).setBackgroundColor(0xffffce6f);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	    ViewGroup rootView=(ViewGroup) this.findViewById(android.R.id.content);
	    rootView.getChildAt(0).setBackgroundColor(0xffffce6f);
	}

	/**
	 * Hidden by both the failure path and the success path of the rules request, including when
	 * parsing throws.
	 */
	private View loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_draw_rule);
		MyApplication.getInstance().addpageinfoActivity(this);
		initView();
		initData();
		
		/** api19之上可用（API19=4.4系统），实现状态栏通透 **/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 设置状态栏透明
			setTranslucentStatus(true);
		}
		/**实现状态栏和标题栏一起改变颜色的所需的系统管理器**/
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);/** 激活状态栏设置**/
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		setNeedBackGesture(true);
		// With no extra the id is 0, and the request is still sent with that value.
		activityId = getIntent().getLongExtra("activityId", 0);
		getActivityRule(activityId);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only FLAG_TRANSLUCENT_STATUS on the window's current flags, then
		// reapplies them; onCreate calls this only behind the KitKat version check.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	private void initView(){
		((TextView) findViewById(R.id.title_name)).setText("幸运轮规则");
		findViewById(R.id.title_btn2).setVisibility(View.GONE);
		mscrollerview=(ScrollView) findViewById(R.id.items_folder);
		mPirzeListView=(ListView) findViewById(R.id.ll_prize_list);
		mGridView=(GridView) findViewById(R.id.gv_sponsors_list);
		rulesNoteLl=(LinearLayout) findViewById(R.id.ll_activity_rules);
		rules1Text=(TextView) findViewById(R.id.tv_activity_rule1);
		loadingView=findViewById(R.id.loadingView);
	
	}
	private void initData() {
		// Shared by every sponsor cell in GridAdapter; the same placeholder drawable is used for
		// an empty URI, a failed load and while loading.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showImageForEmptyUri(R.drawable.img_order_shotcut)
				.showImageOnFail(R.drawable.img_order_shotcut).showStubImage(R.drawable.img_order_shotcut).build();
		mAdapter=new LotteryPrizeListAdapter(this);	
		// Created here but attached to the grid only after mSponsorsList is set, because getCount
		// dereferences that list.
		mGridAdapter=new GridAdapter();

	}
	@Override
	public void onClick(View v) {
		// No ids are handled; every click falls through to default.
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * listview通过adapter计算高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Sums the measured height of every row plus one divider between each pair of rows, e.g. 3
		// rows of 60px with 2px dividers give 180 + 2*2 = 184. The list is fixed at that height,
		// so all rows show at once and the enclosing ScrollView does the scrolling.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Passing null as convertView inflates a fresh row for each index; measure(0, 0) gives
			// UNSPECIFIED specs, so each row reports its natural size.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView
																	// .getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
    private void getActivityRule(long activityId){
		
		// The id is appended directly to the base rules URL.
		String url = URLConstant.GET_ACTIVITY_RULES_URL+activityId;
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {

			// On failure the loading view is hidden and a short message is shown.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(LotteryDrawRuleActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any parse or layout exception below is logged, the loading view is hidden and a
				// short message is shown.
				try{
					// The body is parsed twice: Gson reads the envelope, then the rules string is
					// parsed again as a JSONArray; a malformed string throws and lands in the
					// catch below.
					ActivityRulesResponse activityRuleRes = new Gson().fromJson(responseInfo.result, ActivityRulesResponse.class);
					String rules = activityRuleRes.getData().getRules();
                    JSONArray array =new JSONArray(rules);
                    // An empty array falls back to two built-in rules: the first goes into
                    // rules1Text and the second is appended as a new row with a 20dp top margin.
                    if(array.length()==0){
                    	rules1Text.setText("1、点点吉林幸运轮玩法:30秒内敲击鼓面达到150次,即可开启幸运轮！");
                    	LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) rulesNoteLl.getLayoutParams();
                		rlp.topMargin = DensityUtil.dip2px(20);
                		TextView rulesItems=new TextView(LotteryDrawRuleActivity.this);
                		rulesItems.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                		rulesItems.setTextColor(getResources().getColor(R.color.black));
                		rulesItems.setText("2、点点吉林注册用户，每日可参加一次幸运轮抽奖活动，赶快分享给好友一起抽大奖吧！");
                		rulesItems.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                		rulesItems.setLayoutParams(rlp);
                		rulesNoteLl.addView(rulesItems);
                    }
                    else{
                    	// Index 0 fills the existing rules1Text, and each later index appends its
                    	// own TextView; e.g. an array of 3 strings gives rules1Text plus 2 added
                    	// rows.
                    	for (int i = 0; i <array.length(); i++) {
                    		if(i==0){
                    			rules1Text.setText(array.getString(0));
                    		}
                    		else{
                    			// Each added row gets its own params object with a 20dp top margin.
                    			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    			rlp.topMargin = DensityUtil.dip2px(20);
                    			TextView rulesItems=new TextView(LotteryDrawRuleActivity.this);
                    			rulesItems.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    			rulesItems.setTextColor(getResources().getColor(R.color.black));
                    			rulesItems.setText(array.getString(i));
                    			rulesItems.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    			rulesItems.setLayoutParams(rlp);
                    			rulesNoteLl.addView(rulesItems);
                    		}


                    	}
                    }
					// Assigned before setAdapter so the grid's first getCount sees a list.
					mSponsorsList=activityRuleRes.getData().getSponsors();
					mGridView.setAdapter(mGridAdapter);
					mGridAdapter.notifyDataSetChanged();
					// setListViewHeightBasedOnChildren runs only after setAdapter, since it
					// returns early when the list has no adapter.
					mPrizeList=activityRuleRes.getData().getPrizes();
					mAdapter.setLotteryPrizeList(mPrizeList);
					mPirzeListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(mPirzeListView);

					// Posted so the scroll reset runs after the layout pass caused by the added
					// rows and the new list height.
					mscrollerview.post(new Runnable() {
						@Override
						public void run() {
							mscrollerview.scrollTo(0, 0);
						}
					});
					loadingView.setVisibility(View.GONE);
					
				}catch(Exception e){
				// The log text joins the exception message and its cause.
				LogUtil.e("数据解析失败", e.getMessage()+e.getCause());
				loadingView.setVisibility(View.GONE);
				Toast.makeText(LotteryDrawRuleActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}
	/**
	 * Caches the sponsor ImageView on each recycled cell through its tag.
	 */
	static class ViewHolder {
	        ImageView sponsorsImage;
	    }	
	/**
	 * Backed by the outer mSponsorsList; getItem and getItemId both return the position, not the
	 * SponsorInfo.
	 */
	public class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSponsorsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;  
			 // A new cell is inflated only when there is no recycled view; otherwise its holder
			 // comes back from the tag.
			 if (convertView == null) {  
		            convertView = LayoutInflater.from(LotteryDrawRuleActivity.this).inflate(R.layout.item_lottery_draw_sponsors, parent, false);  
		            mHolder = new ViewHolder(); 
		            mHolder.sponsorsImage = (ImageView) convertView.findViewById(R.id.img_sponsors);  
		            convertView.setTag(mHolder);  
		        } 
			 else {  
		            mHolder = (ViewHolder) convertView.getTag();  
		        } 
			 // The image URL is IMAGE_BASE_URL plus the sponsor's thumbImg; imageLoader is
			 // inherited, since it is not declared in this class.
			 imageLoader.displayImage(URLConstant.IMAGE_BASE_URL+mSponsorsList.get(position).getThumbImg(), mHolder.sponsorsImage,options);
			 final String url = mSponsorsList.get(position).getActionUrl();
			 // The listener is set or cleared on every bind, because a recycled cell would
			 // otherwise keep the previous position's click target.
			 if(!StringUtil.isNullOrEmpty(url)){
				 mHolder.sponsorsImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent();
						intent.setClass(LotteryDrawRuleActivity.this, SponsorWebActivity.class);
						Bundle mdata = new Bundle();
						// Opens SponsorWebActivity with a Bundle under the "data" key holding the
						// sponsor name as titleName and the action URL.
						mdata.putString("titleName", mSponsorsList.get(position).getSponsorName());
						mdata.putString("url", url);
						intent.putExtra("data", mdata);
						startActivity(intent);
					}
				});
			 }
			 else {
				 mHolder.sponsorsImage.setOnClickListener(null);
			 }
			return convertView;
		}
		
		

	}


}
