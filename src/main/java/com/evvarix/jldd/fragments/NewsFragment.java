/*
 * Shows one news column as a swipeable focus-image carousel above a pull-to-refresh, load-more
 * list, filled first from a per-column cache file and then from the server. onAttach must run
 * before onCreate, because onCreate reads the screen width through the host activity and builds
 * the topic-list URL from the fragment arguments. onCreateView starts LoadDatasTask to read the
 * cache, and JsonParse2 splits every response into temporary focus, normal and lottery lists.
 * initData's callbacks post a message to mhandler, which on the creating thread calls freshData or
 * setData, or hands over a load-more page. PAGENUM and lastPublishOn carry paging state from one
 * refresh or load more to the next.
 */
package com.evvarix.jldd.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsSearchActivity;
import com.evvarix.jldd.activities.ServiceWebActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.activities.newsetting;
import com.evvarix.jldd.adapters.NewsAdapter;
import com.evvarix.jldd.adapters.NewsViewPager;
import com.evvarix.jldd.beans.NewsListBean;
import com.evvarix.jldd.beans.NewsListRootBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.MyDot;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.IXListViewRefreshListener;
import com.evvarix.jldd.view.xlistview.IXlistViewShowListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements ViewPager.OnPageChangeListener,
		IXListViewRefreshListener, IXListViewLoadMore,
		IXlistViewShowListener {

	/**
	 * ONFRESH_LOAD_DATA and LOADMORE_LOAD_DATA each serve twice: as the request kind passed to
	 * initData and as the mhandler message code. LOAD_DATA_FAIL is both a LoadDatasTask result and
	 * a handler message.
	 */
	private static final int LOAD_DATA = 65538;
	private static final int NETWORK_DATA = 65539;
	private static final int FIRST_LOAD_DATA = 65541;
	private static final int LOAD_DATA_FAIL = 65542;
	private static final int ONFRESH_LOAD_DATA = 65543;
	private static final int LOADMORE_LOAD_DATA = 65545;
	private ViewPager viewpager;
	private MyDot myDot;
	/**
	 * Cleared while the carousel is pressed or dragged and set again on release by
	 * viewOnTouchListener; public so other code can read it.
	 */
	public boolean isContinue = true;
	private ImageView[] tips;
	private View mHeader;
	private XListView mListView;
	private NewsAdapter mAdapter;
	NewsActivity activity;
	private LoadDatasTask loadTask;
	private int column_id;
	private int columnType_id;
	 private ProgressBar loading;
	private RelativeLayout reload;
	private boolean isfirst = true;
	public boolean timeFlag = true;
	private ImageView diandianImage;
	private TextView dianDianLoad;
	public static final int SET_NEWSLIST = 0;
	public static final int SET_IMAGETIME = 1;
	public static final int SET_NEWSLISTLOAD = 3;
	/**
	 * Holds the topic-list address. onCreate appends the column parameters once, and every refresh
	 * reuses the finished string.
	 */
	private StringBuilder url = new StringBuilder(URLConstant.INFO_GETTOPICLIST2);
	private ImageLoader mImageLoader;
	private RelativeLayout newsSearch;
	private View searchView;
	/**
	 * Next page number for load more. It starts at 2 because a refresh already returns the first
	 * page, and onRefresh resets it to 2.
	 */
	private int PAGENUM = 2;
	private NewsViewPager mViewPager;
	/**
	 * Publish time of the last qualifying item from the latest parse, sent as lastPublishOn by
	 * onLoadMore; null until a parse sets it.
	 */
	private String lastPublishOn;
	private boolean isReplaceData = false;
	public List<String> urls;
	private List<NewsListBean> lotteryList = new ArrayList<NewsListBean>();
	private List<NewsListBean> normalList = new ArrayList<NewsListBean>();
	private List<NewsListBean> focusList = new ArrayList<NewsListBean>();
	/**
	 * Rebuilt by every JsonParse2 call. setData copies these into normalList and focusList, while
	 * freshData and load more hand them straight to the adapters.
	 */
	private List<NewsListBean> tempNormalList;
	private List<NewsListBean> tempFocusList;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsSimg;
	private int mScreenPixelsWidth;
	private String text;
	private LinearLayout healthView;
	private LinearLayout carStore;
	private View healthItemView;
	private View carItemView;
	public String userid = "";
	private SharedPreferences sharedPreferences;
	private RelativeLayout new_fragment;
	private String newsInfo;
	/**
	 * Network callbacks post here so view changes run on the thread that built the fragment; the
	 * no-argument Handler binds to that thread's Looper.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both list spinners stop, but the reload panel and its text appear only when no news
			// is listed yet, so a failed refresh keeps the old list on screen.
			case LOAD_DATA_FAIL: {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				if (normalList == null || normalList.size() == 0) {
					reload.setVisibility(View.VISIBLE);
					dianDianLoad.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					diandianImage.setVisibility(View.GONE);
				}
			}
				break;
			case ONFRESH_LOAD_DATA:
				freshData();
				break;
			// The parsed page goes to the adapter through setDates, and the list stops its
			// load-more footer.
			case LOADMORE_LOAD_DATA:
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mAdapter.setDates(tempNormalList);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		};
	};
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	private int positionTemp;
	/**
	 * "noPublishNews" refreshes with header height 0, and only once the list has items. "onfresh"
	 * always refreshes with height 150.
	 */
	private BroadcastReceiver publishbroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("noPublishNews") && mAdapter != null
					&& normalList != null && normalList.size() != 0) {
				mListView.onUpdateHeaderHeight(0);
				mListView.startRefresh();
			}
			if (intent.getAction().equals("onfresh")) {
				mListView.onUpdateHeaderHeight(150);
				mListView.startRefresh();
			}
		}
	};

	private boolean isVisibleHint = false;

	/**
	 * The flag only latches true; a later false call leaves it set, so lottery checks in
	 * onViewShow stay enabled once the page has been visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			isVisibleHint = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		text = bundle != null ? bundle.getString("name") : "";
		column_id = bundle != null ? Integer.valueOf(bundle.getString("columnID", "0")) : 1;
		columnType_id = bundle != null ? bundle.getInt("columnTypeID", 0) : 1;
		// 给url加上栏目参数
		url.append("columnId=");
		url.append(column_id);
		url.append("&columnTypeId=");
		url.append(columnType_id);
		initLoader();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		mScreenPixelsWidth = mDisplayMetrics.widthPixels;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (NewsActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		new_fragment=(RelativeLayout) view.findViewById(R.id.new_fragment);
		loading = (ProgressBar) view.findViewById(R.id.loading);
		reload = (RelativeLayout) view.findViewById(R.id.reload);
		diandianImage = (ImageView) view.findViewById(R.id.diandian_image);
		dianDianLoad = (TextView) view.findViewById(R.id.diandian_load);
		mListView = (XListView) view.findViewById(R.id.mListView);
		mListView.NotRefreshAtBegin();
		mHeader= LayoutInflater.from(getActivity()).inflate(
				R.layout.viewpager, null);
		viewpager = (ViewPager) mHeader
				.findViewById(R.id.pager);
		myDot = (MyDot) mHeader
				.findViewById(R.id.dot);
		searchView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_news_top_search_btn, null);
		newsSearch = (RelativeLayout) searchView
				.findViewById(R.id.news_search);
		// 设置搜索框的点击事件
		newsSearch.setOnClickListener(searchOnClick);

		// 健康动态的底部view
		healthItemView = LayoutInflater.from(activity).inflate(
				R.layout.item_health_view, null);

		healthView = (LinearLayout) healthItemView
				.findViewById(R.id.health_view);
		healthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The user id is read again on each click. An empty id sends the user to login,
				// and otherwise the id goes into the web page's RegistUserId parameter.
				sharedPreferences = activity.getSharedPreferences(
						"loginuserid", Context.MODE_PRIVATE);
				userid = sharedPreferences.getString("userid", "");
				if (userid.equals("")) {
					JlddUtil.startActivity(activity, newLogin.class,false);
				}else {
					Intent intent = new Intent();
					intent.setClass(activity, ServiceWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("titleName", "企业体检");
					bundle.putString("url", "http://www.healthcheck.example/PhysicalExamination/Index?RegistUserId="+userid);
					bundle.putInt("closehua", 1);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			}
		});

		// 汽车底部车市超市
		carItemView = LayoutInflater.from(activity).inflate(
				R.layout.item_news_car_action, null);
		carStore = (LinearLayout) carItemView.findViewById(R.id.car_store);

		carStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, CarStoreMarketActivity.class);
				activity.startActivity(intent);
			}
		});

		// The same receiver object is registered once per action, so it receives both broadcasts.
		getActivity().registerReceiver(publishbroadcast,
				new IntentFilter("noPublishNews"));
		getActivity().registerReceiver(publishbroadcast,
				new IntentFilter("onfresh"));
		reload.setOnClickListener(onReload);
		// 加载数据
		loadTask = (LoadDatasTask) new LoadDatasTask().execute(LOAD_DATA);
		return view;
	}
	
	

	/**
	 * Builds the pager, dots, headers and adapter from scratch out of the temp lists. It runs
	 * after the first cache load and from freshData while no adapter exists yet. The network
	 * refresh it fires at the end comes back through mhandler to freshData, which then finds
	 * adapters and updates them in place.
	 */
	private void setData() {
		mListView.allLoadMore();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		reload.setVisibility(View.GONE);
		focusList.clear();
		normalList.clear();
		focusList.addAll(tempFocusList);
		normalList.addAll(tempNormalList);
		mAdapter = null;
		mViewPager = new NewsViewPager(activity, focusList, mImageLoader,
				options, column_id, columnType_id);
		viewpager.setAdapter(mViewPager);
		viewpager.setOnPageChangeListener(this);
		// With several focus items, the pager starts at size times 100, which onPageSelected maps
		// back to dot 0; for example, 4 items give page 400, and 400 % 4 = 0.
		if (focusList != null && 1 < focusList.size()) {
			myDot.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(focusList.size() * 100);
			myDot.setDotNumber(focusList.size());
			myDot.setCheckedDot(0);
		} else {
			myDot.setVisibility(View.GONE);
			myDot.setDotNumber(focusList.size());
			myDot.setCheckedDot(0);
			viewpager.setCurrentItem(0);
		}
		viewpager.setOnTouchListener(viewOnTouchListener);
		mAdapter = new NewsAdapter(activity, normalList, mImageLoader,
		optionsSimg, column_id, mScreenPixelsWidth, columnType_id);
		// The carousel is always the first header. A column named 健康 adds the health view after
		// it, and one named 汽车 adds the car view.
		mListView.addHeaderView(mHeader);
		if (text.equals("健康")) {
			mListView.addHeaderView(healthItemView);
		}
		if (text.equals("汽车")) {
			mListView.addHeaderView(carItemView);
		}
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(this);
		mListView.setPullLoadEnable(this);

		mListView.setRefreshTime(SharedPreTools.getRefreashTime(activity,
				column_id));
		// 进入界面时更新列表
		if (NetworkTool.checkNetState(activity)) {
			initData(url.toString(), ONFRESH_LOAD_DATA);
		}
	}

	/**
	 * Once both adapters exist, contents are swapped only when tempOnpushTime differs from
	 * lastPublishOn. Before that, the call falls through to a full setData build.
	 */
	private void freshData() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (mAdapter != null && mViewPager != null) {
			if (!tempOnpushTime.equals(lastPublishOn)) {
				focusList.clear();
				normalList.clear();
				mViewPager.setDates(tempFocusList);
				mAdapter.setDates(tempNormalList);
				if (focusList != null && 1 < focusList.size()) {
					if (mViewPager.getCount() > 1) {
						viewpager.setCurrentItem(focusList.size() * 100);
						myDot.setVisibility(View.VISIBLE);
					}
				} else {
					myDot.setVisibility(View.GONE);
					viewpager.setCurrentItem(0);						
				}
				myDot.setDotNumber(focusList.size());
				myDot.setCheckedDot(0);
				mListView.setRefreshTime(SharedPreTools.getRefreashTime(
						activity, column_id));
				mAdapter.notifyDataSetChanged();
			}
		} else {
			setData();
		}
	}

	/**
	 * Acts only while the list is empty. Offline, it shows the retry text; online, it shows the
	 * spinner and requests a refresh.
	 */
	private View.OnClickListener onReload = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!NetworkTool.checkNetState(activity)
					&& (normalList == null || normalList.size() == 0)) {
				reload.setVisibility(View.VISIBLE);
				dianDianLoad.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				diandianImage.setVisibility(View.GONE);
			} else if (normalList == null || normalList.size() == 0) {
				reload.setVisibility(View.VISIBLE);
				dianDianLoad.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				diandianImage.setVisibility(View.VISIBLE);
				initData(url.toString(), ONFRESH_LOAD_DATA);
			}
		}
	};

	private void saveLottery(String lottery, int orderID, int position,
			int adID) {
		// One record is written per comma-separated part, keyed by the listed news row it names
		// (counted from 1, as CarFragment reads them) as NewsAdapter's 0-based row: "3,7" gives
		// keys "2" and "6", both with the same order, position and ad id.
		String str[] = lottery.split(",");
		for (int i = 0; i < str.length; i++) {
			// A part that is not an integer throws NumberFormatException, which JsonParse2 does
			// not catch.
			String row = (Integer.parseInt(str[i].trim()) - 1) + "";
			SharedPreTools.writeLottery("lottery" + column_id, row, orderID,
					"position" + orderID, position, "ADID" + row, adID);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Sends one GET and ignores the reply, logging only on failure. For example, (55, 12, 3)
	 * produces a URL ending "columnId=12&columnTypeId=3&infoID=55".
	 */
	public static void updateNewsInfoClicks(int infoID, int column_ID,
			int columnTypeId) {
		StringBuilder url = new StringBuilder(URLConstant.INFO_UPDATE_INFOCLICKS);
		url.append("columnId=");
		url.append(column_ID);
		url.append("&");
		url.append("columnTypeId=");
		url.append(columnTypeId);
		url.append("&");
		url.append("infoID=");
		url.append(infoID);
		MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

			}
		});

	}

	/*********************************** 刷新部分 **************************************************/

	@Override
	public void onRefresh() {
		// Resetting PAGENUM here means the next load more asks for page 2 again after fresh data
		// arrives.
		mListView.stopLoadMore();
		PAGENUM = 2;
		if (NetworkTool.checkNetState(activity)) {
			isReplaceData = true;
			initData(url.toString(), ONFRESH_LOAD_DATA);
		} else {
			mListView.stopRefresh();
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/*********************************** 刷新部分 **************************************************/

	/*********************************** 加载更多部分 **************************************************/
	@Override
	public void onLoadMore() {
		// For example, column 12, type 3 and page 2 give a URL ending
		// "columnId=12&columnTypeId=3&lastPublishOn=<time>&pageNum=2". If no parse has set
		// lastPublishOn yet, StringBuilder writes "null" in its place.
		mListView.stopRefresh();
		if (NetworkTool.checkNetState(activity)) {
			StringBuilder pageurl=new StringBuilder(URLConstant.INFO_GETINFOPAGEBEFORE);
			pageurl.append("columnId=");
			pageurl.append(column_id);
			pageurl.append("&columnTypeId="); 
			pageurl.append(columnType_id);
			pageurl.append("&lastPublishOn="); 
			pageurl.append(lastPublishOn);
			pageurl.append("&pageNum=") ;
			pageurl.append(PAGENUM + "");

			initData(pageurl.toString(), LOADMORE_LOAD_DATA);
			// The page counter advances as soon as the request is sent and steps back if it fails.
			PAGENUM++;
		} else {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
			mListView.failLoadMore();
		}
	}

	/*********************************** 加载更多部分 **************************************************/

	private void initData(String url, int num) {
		// On failure, a load-more request rolls back the page counter and posts LOAD_DATA_FAIL. On
		// success, a non-empty body is parsed. A refresh whose parse yields nothing posts a
		// failure and returns before the cache is touched. An empty refresh body still stamps the
		// refresh time and is written to the cache, but posts no message.
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
				if (num == LOADMORE_LOAD_DATA) {
					PAGENUM--;
				}
				mhandler.obtainMessage(LOAD_DATA_FAIL).sendToTarget();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtil.i("newsFragment-->arg0", arg0.result);
				boolean hasBody = arg0.result != null && !arg0.result.equals("");
				if (hasBody) {
					JsonParse2(arg0.result, num);
					if (num == ONFRESH_LOAD_DATA && !parseOk) {
						mhandler.obtainMessage(LOAD_DATA_FAIL).sendToTarget();
						return;
					}
				}
				if (num == ONFRESH_LOAD_DATA) {
					SharedPreTools.setRefreashTime(activity, column_id);
					// 缓存最新的列表数据
					FileUtil.writeFile(activity, "" + column_id+columnType_id + ".text", arg0.result);
				}
				if (hasBody) {
					mhandler.obtainMessage(num).sendToTarget();
				}

			}

		});
	}

	private String tempOnpushTime = "";
	private boolean parseOk = false;

	/**
	 * parseOk becomes true only for a non-null root whose conclusion is FINISH and whose data is
	 * non-empty. Otherwise, including on malformed JSON, the three lists stay empty. Because
	 * lotteryList is replaced on every call, a load-more parse empties it as well.
	 */
	private void JsonParse2(String result, int num) {
		tempNormalList = new ArrayList<NewsListBean>();
		tempFocusList = new ArrayList<NewsListBean>();
		lotteryList = new ArrayList<NewsListBean>();
		parseOk = false;
		//普通列表 焦点图 中奖列表数据分开存放
		try {
			NewsListRootBean mNewsListRootBean = new Gson().fromJson(result,
					NewsListRootBean.class);
			if (mNewsListRootBean != null
					&& mNewsListRootBean.getConclusion() == ConstantResultState.FINISH
					&& mNewsListRootBean.getData() != null
					&& mNewsListRootBean.getData().size() != 0) {
				parseOk = true;
				if (num == ONFRESH_LOAD_DATA) {
					// Items with ad scheme 802 or list-item scheme 2 go to the carousel.
					// Otherwise, content scheme 4 marks a lottery item, and everything else is a
					// normal row. lastPublishOn follows the last normal row with a positive info
					// id.
					for (NewsListBean temp : mNewsListRootBean.getData()) {
						if (temp.getAdSchemeID() == 802
								|| 2 == temp.getListItemSchemeID()) {
							tempFocusList.add(temp);
						} else if (temp.getContentSchemeID()==4) {
							lotteryList.add(temp);
						}else{
							tempNormalList.add(temp);
							if (temp.getInfoID() > 0) {
								lastPublishOn = temp.getPublishOn();
							}
						}
					}
					
					/// 判断新的兑奖情况
					if (lotteryList == null || lotteryList.size() == 0) {
						return;
					}
					
					for (NewsListBean temp : lotteryList) {
						
						// The first scheme-803 item whose ad id is not yet recorded under
						// "lottery" turns on the list's show callback and returns at once, so
						// later 804 items in this response are not saved.
						if ((temp.getAdSchemeID()==803)&&(!SharedPreTools.readShare("lottery", ""+temp.getAdID()))) {
							mListView.setPullViewShowEnable(this);//设置监听
							mListView.setViewShowIndex(true);//打开中奖弹窗显示
							return;
						} else if ((temp.getAdSchemeID()==804)&&(!temp.getPositionIndex().equals(""))) {
							saveLottery(temp.getPositionIndex(), temp.getBindKey(), temp.getPosition(), temp.getAdID());//保存兑奖数据
						}
					}
				} else if (num == LOADMORE_LOAD_DATA) {
					// Every load-more item counts as a normal row, and here lastPublishOn follows
					// items with a non-zero ad id instead.
					for (NewsListBean temp : mNewsListRootBean.getData()) {
						tempNormalList.add(temp);
						if (temp.getAdID() != 0) {
							lastPublishOn = temp.getPublishOn();
						}
					}
				}
			}
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		}
	}

	/*********************************** UI和生命周期调用函数 ********************************************/

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the same activity that registered the receiver in onCreateView, and
		// cancels a cache or network task still running.
		activity.unregisterReceiver(publishbroadcast);
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		System.gc();
	}

	// 广告回到登录页面判断进入广告页面
	@SuppressLint("ResourceAsColor")
	@Override
	public void onResume() {
		super.onResume();
		// Both flags are cleared before the ad page opens, so it opens only once per
		// login-from-ad. The stored ad URL gets the logged-in user id appended as RegistUserId.
		if (SharedPreTools.readShareAdToLogin("AdTologin", "login")
				&& SharedPreTools.readShareAdToLogin("AdTologin", "ad")) {
			SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
			SharedPreTools.writeShareAdToLogin("AdTologin", "ad", false);
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
			String accountid = sharedPreferences.getString("userid", "");
			Intent intent = new Intent();
			intent.setClass(activity, ADWebActivity.class);
			intent.putExtra(
					"adurl",
					SharedPreTools.readShareAdToLoginURL("AdTologin", "adURL")
							+ "&RegistUserId=" + accountid);
			activity.startActivity(intent);
		}
		nightSharedPreferences = activity.getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (normalList != null && normalList.size() > 0) {
			reload.setVisibility(View.GONE);
			reload.setClickable(false);
		}
		// This stored flag picks the colors for the health and car headers, the list header and
		// footer, and the root layout.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			carItemView.setBackgroundColor(Color.BLACK);
			healthItemView.setBackgroundColor(Color.BLACK);
			mListView.setHeaderBackground(Color.BLACK);
			mListView.setFooterBackground(Color.BLACK);
			new_fragment.setBackgroundColor(0xff181a1d);
		} else {
			carItemView.setBackgroundColor(0xffeeeeee);
			healthItemView.setBackgroundColor(0xffeeeeee);
			mListView.setHeaderBackground(0xffffff);
			mListView.setFooterBackground(0xffffff);
			new_fragment.setBackgroundColor(0xffffff);

		}
		if (mAdapter != null) {
			// After a night-mode change in settings, the header height is nudged once and the flag
			// is cleared so the nudge does not repeat.
			if (newsetting.isclicknight == true) {
				mListView.onUpdateHeaderHeight(1);
				newsetting.isclicknight = false;
			}
			mAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/*********************************** UI和生命周期调用函数 ********************************************/

	/*********************************** 设置广告和焦点图相关函数 **************************************************/
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if (focusList.size() == 0) {
			myDot.setCheckedDot(0);
		} else {
			myDot.setCheckedDot(arg0 % focusList.size());
		}
	}

	private void setImageBackground(int selectItems) {
		// Does nothing until tips is set. The selected index gets feature_point, and every other
		// index gets feature_point_cur.
		if (tips != null) {
			for (int i = 0; i < tips.length; i++) {
				if (i == selectItems) {
					tips[i].setBackgroundResource(R.drawable.feature_point);
				} else {
					tips[i].setBackgroundResource(R.drawable.feature_point_cur);
				}
			}
		}
	}

	/***********************************
	 * OnClick Listener ********************************************/
	private View.OnClickListener searchOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// 跳转到新闻搜索页面
			Intent intent = new Intent(activity, NewsSearchActivity.class);
			activity.startActivity(intent);
		}
	};

	/**
	 * 触摸轮播图的监听器
	 */
	private View.OnTouchListener viewOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returning false leaves the event to the ViewPager, so swiping still works. Up and
			// any other action, such as cancel, restore isContinue.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;
			case MotionEvent.ACTION_UP:
				isContinue = true;
				break;
			default:
				isContinue = true;
				break;
			}
			return false;
		}
	};

	/***********************************
	 * OnClick Listener ********************************************/

	/**
	 * 初始化图片加载
	 */
	private void initLoader() {
		// Both option sets use identical settings, one for the carousel and one for list
		// thumbnails. RGB_565 stores two bytes per pixel instead of ARGB_8888's four.
		mImageLoader = MyApplication.mImageLoader;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.wenzhangxiaosuoluetu_day150x120)
				.showImageForEmptyUri(R.drawable.wenzhangxiaosuoluetu_day150x120)
				.showImageOnFail(R.drawable.wenzhangxiaosuoluetu_day150x120)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		optionsSimg = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.wenzhangxiaosuoluetu_day150x120)
				.showImageForEmptyUri(R.drawable.wenzhangxiaosuoluetu_day150x120)
				.showImageOnFail(R.drawable.wenzhangxiaosuoluetu_day150x120)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * LOAD_DATA reads the cache and returns FIRST_LOAD_DATA or LOAD_DATA_FAIL. NETWORK_DATA only
	 * fires the request and returns -1, which onPostExecute ignores because the reply arrives
	 * through mhandler.
	 */
	class LoadDatasTask extends
			AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			Integer retInteger = -1;
			switch (params[0]) {
			case LOAD_DATA:
				retInteger = initLoadData();
				break;
			case NETWORK_DATA:
				initData(url.toString(), ONFRESH_LOAD_DATA);
				break;
			default:
				break;
			}
			return retInteger;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case FIRST_LOAD_DATA:
				setData();
				break;
			case LOAD_DATA_FAIL:
				// When online, a second task requests the server list; its reply goes through
				// ONFRESH_LOAD_DATA to freshData, which builds the screen with setData because no
				// adapter exists yet. When offline, the retry panel is shown instead.
				if (NetworkTool.checkNetState(activity)) {
					loadTask = (LoadDatasTask) new LoadDatasTask()
							.execute(NETWORK_DATA);
				} else {
					setLoadDataView();
				}
			default:
				break;
			}
		}

	}

	/**
	 * A missing file or any exception yields LOAD_DATA_FAIL. A cache that parses to nothing still
	 * yields FIRST_LOAD_DATA, so setData runs with empty lists and then asks the network.
	 */
	private Integer initLoadData() {
		try {
			newsInfo = FileUtil.readFile(activity, "" + column_id+columnType_id + ".text");
			if (newsInfo != null) {
				JsonParse2(newsInfo, ONFRESH_LOAD_DATA);
				SharedPreTools.setRefreashTime(activity, column_id);
				return FIRST_LOAD_DATA;
			} else {
				return LOAD_DATA_FAIL;
			}
		} catch (Exception e) {
			return LOAD_DATA_FAIL;
		}

	}

	/**
	 * 设置没成功加载时的界面
	 */
	public void setLoadDataView() {
		// Shows the retry panel only before the first successful build, while mAdapter is still
		// null.
		if (focusList == null || mAdapter == null) {
			reload.setVisibility(View.VISIBLE);
			dianDianLoad.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			diandianImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewShow(int first, int visible) {
		for (NewsListBean temp : lotteryList) {
			if(803 == temp.getAdSchemeID() && !SharedPreTools.readShare("lottery", ""+temp.getAdID())&&isVisibleHint){
				int index = (int) (temp.getFixedOrder()-49.1);//当前中奖广告的位置
				if (first==0&&visible>1&&index<=first+visible-2) {//发现有满足条件的中奖
					mListView.setViewShowIndex(false);//关闭监听
					activity.showLotteryDrawPreCheck(
							temp.getBindKey()+"", temp.getAdID());//打开中奖对话框
					continue;
				}else {
					if (first>0&&visible>2&&index<=first+visible-2) {//发现有满足条件的中奖
						mListView.setViewShowIndex(false);//关闭监听
						activity.showLotteryDrawPreCheck(
								temp.getBindKey()+"", temp.getAdID());//打开中奖对话框
					}
				}
				
			}
		}
		mListView.setViewShowIndex(true);
	}
	/*********************************** 设置广告和焦点图相关函数 **************************************************/
}
