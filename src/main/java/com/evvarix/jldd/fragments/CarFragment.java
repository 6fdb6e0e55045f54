/*
 * Shows one news column as a pull-to-refresh list, headed by a swipeable focus banner and a
 * car-store row. It fills the list first from a cached copy of the last response and then from the
 * network. onCreateView starts LoadDatasTask, which parses the cached file in the background. On
 * success setData builds both adapters and requests fresh data; on failure the task either goes to
 * the network or shows the reload view. Each list reply passes through initData and JsonParse2
 * into the temp lists, then a Handler message applies them through freshData or the load-more
 * branch; refresh, paging, broadcasts and the reload button all re-enter initData.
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
import android.widget.AdapterView;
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
import com.evvarix.jldd.activities.ADContentActivity;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.NewsSearchActivity;
import com.evvarix.jldd.activities.SpecialReportsActivity;
import com.evvarix.jldd.activities.UserSettingActivity;
import com.evvarix.jldd.adapters.NewsListAdapter;
import com.evvarix.jldd.adapters.NewsViewPager;
import com.evvarix.jldd.beans.NewsListBean;
import com.evvarix.jldd.beans.NewsListRootBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pager, refresh, load-more and view-show listener interfaces itself, so setData
 * and JsonParse2 hand this fragment to the pager and the list as their callback.
 */
public class CarFragment extends Fragment implements ViewPager.OnPageChangeListener,
		IXListViewRefreshListener, IXListViewLoadMore,IXlistViewShowListener {
	/**
	 * Set in onAttach, which the framework calls before onCreate, so onCreate can already read the
	 * window metrics through it.
	 */
	NewsActivity activity;
	private NewsViewPager mViewPager;// viewpager适配器
	private ViewPager viewpager;
	private XListView mListView;
	private ImageView diandianImage;//断网页面加载图
	private TextView dianDianLoad;//断网文字
	private boolean isNight;//是否为夜间
	private String text;//
	private int column_id;//栏目id
	private int columnType_id;//栏目类型id
	private LoadDatasTask loadTask;
	private ProgressBar loading;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;//图片加载配置
	private DisplayImageOptions optionsSimg;//小图加载配置
	private LinearLayout carStore;
	private RelativeLayout newsSearch;//搜索
	private View searchView;//搜索view
	private View mHeader;//viewPager头部View
	private RelativeLayout reload;//重新加载
	private MyDot myDot;//viewpager指示点
	private SharedPreferences nightSharedPreferences;//夜间模式 保存用户配置信息
	private View carItemView;
	private NewsListAdapter mAdapter;
	private int positionTemp;
	private int mScreenPixelsWidth;
	/**
	 * Publish time of the last item with an info id in the latest parse; onLoadMore sends it as
	 * the paging cursor.
	 */
	private String lastPublishOn;
	private 	String newsInfo;
	/**
	 * These codes are compared only with one another, as Handler what values and as LoadDatasTask
	 * parameters and results.
	 */
	private static final int FIRST_LOAD_DATA = 65539+2;
	private static final int ONFRESH_LOAD_DATA = 65539+4;
	private static final int LOADMORE_LOAD_DATA = 65539+6;
	private static final int LOAD_DATA = 65539-1;
	private static final int NETWORK_DATA = 65539;
	private static final int LOAD_DATA_FAIL = 65539+3;
	public boolean isContinue = true;//viewpager是否自动滚动标志 false时不滚动
	/**
	 * Completed once in onCreate by appending the column query; refresh requests reuse it
	 * unchanged.
	 */
	private StringBuilder url = new StringBuilder(URLConstant.INFO_GETTOPICLIST2);//请求网址
	/**
	 * Page sent with the next load-more request. It starts at 2, is incremented once each request
	 * is sent whatever its outcome, and is reset to 2 by onRefresh.
	 */
	private int PAGENUM = 2;//上拉加载页数
	private boolean isReplaceData = false;//是否替换数据标志
	/**
	 * Filled by JsonParse2 from the latest reply and read afterwards by setData, freshData or the
	 * Handler; JsonParse2 replaces them with new lists on every call.
	 */
	private List<NewsListBean> tempNormalList;
	private List<NewsListBean> tempFocusList;
	/**
	 * Lottery entries from the latest refresh-mode parse, scanned by onViewShow each time list
	 * rows become visible.
	 */
	private List<NewsListBean> lotteryList = new ArrayList<NewsListBean>();
	private List<NewsListBean> normalList = new ArrayList<NewsListBean>();
	private List<NewsListBean> focusList = new ArrayList<NewsListBean>();
	private LinearLayout sellCars;//卖车
	private LinearLayout usedCar;//二手车
	/**
	 * Bound to the looper of the thread that creates the fragment; network callbacks post their
	 * outcome here instead of updating views themselves.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONFRESH_LOAD_DATA:
				freshData();
				break;
			// A failure swaps in the no-network reload view only when nothing is shown yet, so an
			// existing list stays visible after a failed refresh or page.
			case LOAD_DATA_FAIL:
				mListView.stopRefresh();
				mListView.stopLoadMore();
				if (normalList == null||normalList.size() == 0){
				reload.setVisibility(View.VISIBLE);
				dianDianLoad.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				diandianImage.setVisibility(View.GONE) ;}
				break;
			// A load-more reply hands the new page to the adapter as tempNormalList and ends both
			// pull states.
			case LOADMORE_LOAD_DATA:
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mAdapter.setDates(tempNormalList);
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	/**
	 * 刷新栏目广播
	 */
	private BroadcastReceiver publishbroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// noPublishNews refreshes only when a list is already shown, with header height 0;
			// onfresh refreshes unconditionally with header height 150.
			if (intent.getAction().equals("noPublishNews")) {
				if (mAdapter != null) {
					if (normalList != null && normalList.size() != 0) {
						mListView.onUpdateHeaderHeight(0.0f);
						mListView.startRefresh();
					}
				}
			}
			if (intent.getAction().equals("onfresh")) {
				mListView.onUpdateHeaderHeight(150.0f);
				mListView.startRefresh();
			}
		}
	};
	/********************************* 数据显示 *****************************/

	private boolean isVisibleHint = false;
	/**
	 * Latches to true the first time the fragment is shown and is never set back to false in this
	 * class, so the lottery prompt in onViewShow stays allowed from then on.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			this.isVisibleHint = true;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments both ids default to 1; with arguments a missing key gives 0. For
		// example columnID 5 and columnTypeID 12 append columnId=5&columnTypeId=12 to the list
		// URL.
		Bundle args = this.getArguments();
		text = (args != null) ? args.getString("name") : "";
		column_id = (args != null) ? args.getInt("columnID", 0) : 1;
		columnType_id = (args != null) ? args.getInt("columnTypeID", 0) : 1;
		url.append("columnId=").append(column_id).append("&columnTypeId=").append(columnType_id);
		initLoader();
		// The screen width is passed to NewsListAdapter when setData builds it.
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
		loading = (ProgressBar) view.findViewById(R.id.loading);
		reload = (RelativeLayout) view.findViewById(R.id.reload);
		diandianImage = (ImageView) view.findViewById(R.id.diandian_image);
		dianDianLoad = (TextView) view.findViewById(R.id.diandian_load);
		mListView = (XListView) view.findViewById(R.id.mListView);
		mListView.NotRefreshAtBegin();
		mHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.viewpager, null);
		viewpager = (ViewPager) mHeader.findViewById(R.id.pager);
		myDot = (MyDot) mHeader.findViewById(R.id.dot);
		searchView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_news_top_search_btn, null);
		newsSearch = (RelativeLayout) searchView.findViewById(R.id.news_search);
		newsSearch.setOnClickListener(searchOnClick);
		getActivity().registerReceiver(publishbroadcast,
				new IntentFilter("noPublishNews"));
		getActivity().registerReceiver(publishbroadcast,
				new IntentFilter("onfresh"));
		// The car-store row is inflated here and added as the second list header in setData.
		carItemView = LayoutInflater.from(activity).inflate(R.layout.item_news_car_action, null);
		carStore = (LinearLayout) carItemView.findViewById(R.id.car_store);
		carStore.setOnClickListener(itemOnClick);
		reload.setOnClickListener(itemOnClick);
		// Starts the cached load; the task result decides between setData and a network request.
		loadTask = (LoadDatasTask) new LoadDatasTask().execute(LOAD_DATA);
		return view;
	}
	
	/**
	 * 设置新闻列表、广告
	 */
	private void setData() {
		// Rebuilds pager and list from tempFocusList and tempNormalList, so it must follow a
		// JsonParse2 call. It adds two header views, which is why item clicks subtract header
		// positions. When online it then requests fresh data, whose reply reaches freshData with
		// the adapters already built.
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
			// With more than one focus item the pager starts at a multiple of the item count, so
			// the modulo in onPageSelected checks dot 0: three items start at page 300, and 300 %
			// 3 = 0. One or no item hides the dots and starts at page 0.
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
			mAdapter = new NewsListAdapter(activity, normalList,
						mImageLoader, optionsSimg, column_id,
						mScreenPixelsWidth);
			mListView.addHeaderView(mHeader);
		    	mListView.addHeaderView(carItemView);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(listviewOnItemClick);
			mListView.setPullRefreshEnable(this);
			mListView.setPullLoadEnable(this);
			mListView.setRefreshTime(SharedPreTools.getRefreashTime(activity,
						column_id));
			if (NetworkTool.checkNetState(activity)) {
				initData(url.toString(),ONFRESH_LOAD_DATA);
			}
	}
	/**
	 * 刷新数据
	 */
	private void freshData() {
			// After a cache miss the adapters do not exist yet, so this builds them through
			// setData. Otherwise it replaces the shown data in the existing adapters only when
			// tempOnpushTime differs from lastPublishOn.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			if (mAdapter == null || mViewPager == null) {
				setData();
			} else {
				if (!tempOnpushTime.equals(lastPublishOn)) {
					focusList.clear();
					normalList.clear();
					mViewPager.setDates(tempFocusList);
					mAdapter.setDates(tempNormalList);
					if (focusList != null && 1 < focusList.size()) {
						if (mViewPager.getCount() > 1) {
							viewpager
									.setCurrentItem(focusList.size() * 100);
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
			}
	}
	/**
	 * 保存抽奖信息
	 * @param lotteryNumber 兑奖码
	 * @param bindKey 绑定id
	 * @param pos 位置
	 * @param adId 广告id
	 */
	private void saveLottery(String lotteryNumber,int bindKey,int pos,int adId){
		// Writes once per comma-separated entry, keyed by the listed position. For example, "5,9" writes
		// keys "5" and "9". The entry text is used as the key.
		String [] numbers = lotteryNumber.split(",");
		for(int i=0;i<numbers.length;i++){
			SharedPreTools.writeLottery("lottery"+column_id, ""+numbers[i], bindKey, "position"+bindKey, pos,"ADID"+numbers[i],adId);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	private View.OnClickListener itemOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.car_store:
				intent.setClass(activity,CarStoreMarketActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.news_search:
				Intent searchIntent = new Intent(activity, NewsSearchActivity.class);
				activity.startActivity(searchIntent);
				break;
			// Reload does nothing once a list is shown. Offline it shows the no-network text;
			// online it shows the loading image and requests the column, whose reply arrives as
			// ONFRESH_LOAD_DATA.
			case R.id.reload:
				if (!NetworkTool.checkNetState(activity) && (normalList==null||normalList.size() == 0)) {
					reload.setVisibility(View.VISIBLE);
					dianDianLoad.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					diandianImage.setVisibility(View.GONE) ;
				} else if (normalList == null||normalList.size() == 0) {
					reload.setVisibility(View.VISIBLE);
					dianDianLoad.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					diandianImage.setVisibility(View.VISIBLE) ;
					initData(url.toString(),ONFRESH_LOAD_DATA);
				}
				break;
			}
		}
	};
	/**
	 * Clears isContinue while a finger is down or moving, and sets it again on release or any
	 * other action; returning false leaves the event for the ViewPager to handle.
	 */
	private View.OnTouchListener viewOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isContinue = false;
				break;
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
	private AdapterView.OnItemClickListener listviewOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			/**
			 * 这里做了一个坐标的转换，之前有三个Header,所以position-3.
			 */
			positionTemp = position - 3;
			// For example list position 3 is normalList index 0. The lottery keys read below use
			// temp + 1, the 1-based entry text that saveLottery writes, so entry "5" belongs to
			// normalList index 4.
			int temp = position - 3;
			if (normalList != null && normalList.size() != 0) {
				if (temp >= 0 && temp < normalList.size()) {
					int bindKey = SharedPreTools.readLottery("lottery"+column_id, ""+(temp+1));
					int adID = SharedPreTools.readLottery("lottery"+column_id, "ADID"+(temp+1));
					NewsListBean mNewsListBean;
					// An item with an info id opens a detail screen; a separate check below
					// handles ad ids, so an item with both ids runs both branches.
					if (normalList.get(temp).getInfoID() > 0) {
						mNewsListBean = normalList.get(temp);
						final int infoId = mNewsListBean.getInfoID();
						SharedPreTools.writeShare("" + column_id, "" + infoId,
								true);
						Intent intent = new Intent();
						Bundle data = new Bundle();
						data.putInt("infoId", infoId);
						data.putInt("column_id", column_id);
						data.putInt("columnType_id", columnType_id);
						data.putInt("index", temp + 1);
						// A nonzero bind key means saveLottery recorded a lottery at this
						// position, so its stored position and ad id go along to the detail
						// screen.
						if(bindKey != 0){
							data.putInt("lotteryPosition", SharedPreTools.readLottery("lottery"+column_id, "position"+bindKey));
							data.putInt("lotteryBindKey", bindKey);
							data.putInt("lotteryadID", adID);
						}
						data.putInt("clicks", mNewsListBean.getClicks());
						intent.putExtra("data", data);
						// These feature ids open the special-report screen before any list style
						// is checked. Styles 1 and 3 both open the article screen; any other style
						// opens nothing, yet the transition and click update below still run.
						if (4 == mNewsListBean.getFeatureID()
								|| 12 == mNewsListBean.getFeatureID()
								|| 20 == mNewsListBean.getFeatureID()
								|| 36 == mNewsListBean.getFeatureID()) {
							intent.setClass(getActivity(),
									SpecialReportsActivity.class);
							startActivity(intent);
						} else if (2 == mNewsListBean.getListItemStyleID()) {
							// 图集新闻
							intent.setClass(getActivity(),
									NewsPhotoArticleActivity.class);
							startActivity(intent);
						} else if (1 == mNewsListBean.getListItemStyleID()) {
							// 文章新闻
							intent.setClass(getActivity(),
									NewsDatailsActivity.class);
							startActivity(intent);
						} else if (3 == mNewsListBean.getListItemStyleID()) {
							intent.setClass(getActivity(),
									NewsDatailsActivity.class);
							startActivity(intent);
						}
						activity.getParent().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
						// The click count is sent only when online, and its failure is only
						// logged.
						if(NetworkTool.checkNetState(activity)){
							CarFragment.updateNewsInfoClicks(infoId, column_id, columnType_id);
						}
					}
					if(normalList.get(temp).getAdID()>0){
						mNewsListBean = normalList.get(temp);
						SharedPreTools.writeShare("" + column_id, "" + mNewsListBean.getAdID(),
								true);
						// Prefixing "0" makes an empty stored id parse as 0, which counts as not
						// logged in; "123" becomes "0123", which parses to 123.
						int accountid = Integer.parseInt("0" + activity
								.getSharedPreferences("loginuserid",
										Context.MODE_PRIVATE)
								.getString("userid", ""));
						if (mNewsListBean != null
								&& mNewsListBean.getAdExpand() != null
								&& mNewsListBean.getAdExpand().get(0) != null
								&& mNewsListBean.getAdExpand().get(0)
										.getLinkUrl() != null) {
							String url = mNewsListBean.getAdExpand().get(0)
									.getLinkUrl();
							// Vote links need a logged-in user. Without one, the login dialog
							// keeps the URL for onResume; with one, the user id is appended as
							// RegistUserId. Both paths return before the content-scheme branches.
							if (url.indexOf("/Vote/SubmitApplyInfo") != -1
									|| url.indexOf("/Vote/GalleryVote") != -1) {
								if (accountid == 0) {
									showLoginDialog(url);
	
									return;
								} else {
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											ADWebActivity.class);
									intent.putExtra("adurl", mNewsListBean
											.getAdExpand().get(0).getLinkUrl()
											+ "&RegistUserId=" + accountid);
									startActivity(intent);
									activity.getParent()
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
									return;
								}
	
							}
						}
						// Scheme 1 opens ADContentActivity with the ad's data collection; scheme 2
						// opens the first expand link in ADWebActivity.
						if (1 == mNewsListBean.getContentSchemeID()) {
							Intent intent = new Intent();
							Bundle data = new Bundle();
							data.putSerializable("collects", (Serializable) mNewsListBean
									.getDataCollect());
							intent.putExtra("data", data);
							intent.setClass(getActivity(),
									ADContentActivity.class);
							startActivity(intent);
							activity.getParent().overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						} else if (2 == mNewsListBean.getContentSchemeID()) {
	
							Intent intent = new Intent();
							intent.setClass(getActivity(), ADWebActivity.class);
							intent.putExtra("adurl",
									mNewsListBean.getAdExpand().get(0).getLinkUrl());
							activity.getParent().overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
							startActivity(intent);
						}
					}
				}
			}
		}
	};
	private View.OnClickListener searchOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, NewsSearchActivity.class);
			activity.startActivity(intent);
		}

	};

	
	

	/**
	 * Confirming stores ad true, login false and the URL under AdTologin before opening the login
	 * screen; onResume opens that URL once both flags read true.
	 */
	private void showLoginDialog(final String url) {
		final ConfirmDialog oldloginDialog = new ConfirmDialog(activity,
				"您还没登录，请先去登录！");
		oldloginDialog.setPositiveBtn("去登录", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
				SharedPreTools.writeShareAdToLogin("AdTologin", "ad", true);
				SharedPreTools.writeShareAdToLoginURL("AdTologin", "adURL", url);
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
				oldloginDialog.dismiss();
			}

		});
		oldloginDialog.setNegativeBtn("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oldloginDialog.dismiss();
			}

		});
		oldloginDialog.show();
	}

	/**
	 * 更新新闻浏览量
	 * 
	 * @param infoId
	 */
	public static void updateNewsInfoClicks(int infoId, int columnId,
			int columnTypId) {
		// Static, so it needs only the ids: info 300 in column 5, type 12 appends
		// columnId=5&columnTypeId=12&infoID=300. The reply body is ignored.
		StringBuilder infoClicksUrl = new StringBuilder(
				URLConstant.INFO_UPDATE_INFOCLICKS);
		infoClicksUrl.append("columnId=").append(columnId).append("&")
				.append("columnTypeId=").append(columnTypId).append("&")
				.append("infoID=").append(infoId);
		MyHttpUtils.sendGet(infoClicksUrl.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.i("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}

				});

	}

	@Override
	public void onRefresh() {
		// Resets paging so the next load-more asks for page 2 again. Offline it ends the pull at
		// once and shows a toast instead of requesting.
		mListView.stopLoadMore();
		PAGENUM = 2;
		if (NetworkTool.checkNetState(activity)) {
			isReplaceData = true;
			initData(url.toString(),ONFRESH_LOAD_DATA);
		} else {
			mListView.stopRefresh();
			Toast.makeText(activity,"请检查网络",Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void onLoadMore() {
		mListView.stopRefresh();
		if (NetworkTool.checkNetState(activity)) {
			// The request carries lastPublishOn from the previous parse together with the current
			// page number.
			StringBuilder pageurl = new StringBuilder(
					URLConstant.INFO_GETINFOPAGEBEFORE);
			pageurl.append("columnId=").append(column_id).append("&")
					.append("columnTypeId=").append(columnType_id).append("&")
					.append("lastPublishOn=").append(lastPublishOn).append("&")
					.append("pageNum=").append(PAGENUM);
			initData(pageurl.toString(),LOADMORE_LOAD_DATA);
			PAGENUM++;
		} else {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
			mListView.failLoadMore();
		}
	}

	/**
	 * 请求网络获取数据
	 * @param newsUrl  网络地址
	 * @param num 返回数据处理
	 */
	private void initData(String newsUrl, final int num) {
		// The num argument selects how the reply is handled and is posted back to the Handler
		// after a successful parse, so it must be ONFRESH_LOAD_DATA or LOADMORE_LOAD_DATA for the
		// reply to be shown.
		MyHttpUtils.sendGet(newsUrl, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.i("arg1", arg1);
						mhandler.obtainMessage(LOAD_DATA_FAIL).sendToTarget();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.i("newsFragment-->arg0", arg0.result);
						 // Only refresh replies record the refresh time and overwrite the column's
						 // cache file, and they do so before the body is checked or parsed. Column
						 // 5 with type 12 gives the file "512.text", which initLoadData reads on
						 // the next start.
						 if(ONFRESH_LOAD_DATA == num){
								SharedPreTools.setRefreashTime(activity,column_id);
								FileUtil.writeFile(activity,
										""+column_id +columnType_id+ ".text",
										arg0.result);
						 }
						// A null or empty body posts LOAD_DATA_FAIL to the handler.
						if (arg0.result != null&& !arg0.result.equals("")) {
							try {
								JsonParse2(arg0.result,num);
								// Posting num after a successful parse lets the Handler choose
								// freshData or the load-more update.
								mhandler.obtainMessage(num).sendToTarget();
							} catch (JsonSyntaxException e) {
								mhandler.obtainMessage(LOAD_DATA_FAIL).sendToTarget();
							}
						} else {
							mhandler.obtainMessage(LOAD_DATA_FAIL).sendToTarget();
						}
					}
				});
	}

	/**
	 * Starts empty; freshData compares it with lastPublishOn to decide whether to replace the
	 * shown data.
	 */
	private String tempOnpushTime = "";

	/**
	 * 解析json数据
	 * @param result json数据
	 * @param num 数据显示操作区分
	 */
	private void JsonParse2(String result,int num) {
		// New lists are created on every parse, so the handler message posted after parsing sees
		// this response only. A conclusion other than FINISH leaves them empty. Only JSON syntax
		// errors are caught, and they are rethrown to the caller.
		tempNormalList = new ArrayList<NewsListBean>();
		tempFocusList = new ArrayList<NewsListBean>();
			lotteryList = new ArrayList<NewsListBean>();
			try {
				Gson gson = new Gson();
				NewsListRootBean mNewsListRootBean = gson.fromJson(result,
						NewsListRootBean.class);
				if(mNewsListRootBean != null && mNewsListRootBean.getConclusion() == ConstantResultState.FINISH){
					if (mNewsListRootBean.getData() != null
							&& mNewsListRootBean.getData().size()!=0) {
						for (NewsListBean temp:mNewsListRootBean.getData()) {
							// Refresh mode sorts each item into the banner, lottery or plain list;
							// load-more keeps every item as a plain one. Either way lastPublishOn
							// ends as the publish time of the last item with an info id, and stays
							// unchanged if no item has one.
							if(num == ONFRESH_LOAD_DATA){
								if(temp.getAdSchemeID() == 802 
										|| 2 == temp.getListItemSchemeID()){
									tempFocusList.add(temp);
								}else if(temp.getContentSchemeID() == 4){//抽奖
										lotteryList.add(temp);
								}else {
									tempNormalList.add(temp);
									if(temp.getInfoID()>0)	lastPublishOn = temp.getPublishOn();
								}
							}else if(num == LOADMORE_LOAD_DATA){
								tempNormalList.add(temp);
								if(temp.getInfoID()>0)	lastPublishOn = temp.getPublishOn();
							}
						}
						// The first 803 entry whose ad id is not yet stored under "lottery" turns
						// on view-show callbacks and ends the loop, so later entries are not saved
						// in that pass. 804 entries with a position list are recorded through
						// saveLottery.
						if(lotteryList != null && lotteryList.size()!=0){
							for(NewsListBean temp : lotteryList){
								if(temp.getAdSchemeID() == 803 && !SharedPreTools.readShare("lottery", ""+temp.getAdID())){
									mListView.setPullViewShowEnable(this);
									mListView.setViewShowIndex(true);
									break;
								}else if(temp.getAdSchemeID() == 804&&!temp.getPositionIndex().equals("")){
									saveLottery(temp.getPositionIndex(), temp.getBindKey(),temp.getPosition(),temp.getAdID());
								}
							}
						}
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				throw e;
			}
	}

	/**
	 * LOAD_DATA parses the cached file off the main thread and returns FIRST_LOAD_DATA or
	 * LOAD_DATA_FAIL. NETWORK_DATA starts a request and returns -1, which onPostExecute ignores
	 * because the reply arrives through the Handler.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			switch (params[0]) {
			case LOAD_DATA:
				return initLoadData();
			case NETWORK_DATA:
				initData(url.toString(), ONFRESH_LOAD_DATA);
				break;
			default:
				break;
			}
			return -1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case FIRST_LOAD_DATA:
				setData();
				break;
			case LOAD_DATA_FAIL:
				// A cache miss falls back to the network when online; otherwise it shows the
				// reload view.
				if (NetworkTool.checkNetState(activity)){
					new LoadDatasTask().execute(NETWORK_DATA);
				} else {
					setLoadDataView();
				}
				break;
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(publishbroadcast);
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so setData does not run
		// after the fragment is destroyed.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		System.gc();
	}

	@SuppressLint("ResourceAsColor") @Override
	public void onResume() {
		super.onResume();
		// Resumes the ad flow saved by showLoginDialog. Both flags are cleared first so the page
		// opens only once, and the user id is appended as RegistUserId.
		if (SharedPreTools.readShareAdToLogin("AdTologin", "login")
				&& SharedPreTools.readShareAdToLogin("AdTologin", "ad")) {
			SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
			SharedPreTools.writeShareAdToLogin("AdTologin", "ad", false);
			int accountid = Integer.parseInt("0" + getActivity()
					.getSharedPreferences("loginuserid", Context.MODE_PRIVATE)
					.getString("userid", ""));
			Intent intent = new Intent();
			intent.setClass(activity, ADWebActivity.class);
			intent.putExtra("adurl", SharedPreTools.readShareAdToLoginURL(
					"AdTologin", "adURL")
					+ "&RegistUserId=" + accountid);
			activity.startActivity(intent);

		}
		nightSharedPreferences = activity.getSharedPreferences( "usersetnight", Context.MODE_PRIVATE);
		isNight =  nightSharedPreferences.getBoolean("isNight", false);
		// Once data is shown, the reload view is hidden and made unclickable.
		if (normalList != null && normalList.size() > 0) {
			reload.setVisibility(View.GONE);
			reload.setClickable(false);
		}

		// Header and footer colors follow the isNight preference, which is read again on every
		// resume.
		if (isNight) {
			mListView.setHeaderBackground(0xff000000);
			mListView.setFooterBackground(0xff000000);
		} else {
			mListView.setHeaderBackground(0xeeeeee);
			mListView.setFooterBackground(0xeeeeee);
		}
		
		if(mAdapter!=null){
			// isclicknight is a static flag on UserSettingActivity that this branch consumes and
			// clears; the adapter is redrawn on every resume once it exists.
			if (UserSettingActivity.isclicknight) {
				mListView.onUpdateHeaderHeight(1.0f);
				UserSettingActivity.isclicknight=false;
			}
			mAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/********************************* 图片控件显示 *****************************/
	private void initLoader() {
		// Uses the shared loader from MyApplication. The two option sets differ only in their
		// placeholder drawable: setData gives options to the banner and optionsSimg to the list.
		// RGB_565 stores two bytes per pixel instead of four.
		mImageLoader = MyApplication.mImageLoader;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.diandianxinwen)
		.showImageForEmptyUri(R.drawable.diandianxinwen)
		.showImageOnFail(R.drawable.diandianxinwen).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		optionsSimg = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.diandianxinwenxiaotu)
		.showImageForEmptyUri(R.drawable.diandianxinwenxiaotu)
		.showImageOnFail(R.drawable.diandianxinwenxiaotu).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	
	/**
	 * Runs on the task's background thread. A missing file or any exception, including a parse
	 * error rethrown by JsonParse2, gives LOAD_DATA_FAIL; a readable file is parsed in refresh
	 * mode and also updates the shown refresh time.
	 */
	private Integer initLoadData(){
		try {
			newsInfo  = FileUtil.readFile(activity,
					""+column_id +columnType_id+ ".text");
				if(newsInfo != null){
					JsonParse2(newsInfo, ONFRESH_LOAD_DATA);
					SharedPreTools.setRefreashTime(activity,column_id);
					return FIRST_LOAD_DATA;
				}else{
					return LOAD_DATA_FAIL;
				}
			} catch (Exception e) {
				return LOAD_DATA_FAIL;
			}
	}
	public void setLoadDataView() {
		// focusList is created with the fragment and never reassigned, so this check depends only
		// on whether setData has built mAdapter; the reload view is shown only when it has not.
		if (focusList!=null&&mAdapter!=null) {
		} else {
			reload.setVisibility(View.VISIBLE);
			dianDianLoad.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			diandianImage.setVisibility(View.GONE) ;
		}
	}
	/************************************ ViewPager 滑动 *****************************************/

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		// The empty check avoids a modulo by zero; otherwise the page maps back to its dot, so
		// page 301 with three items checks dot 1.
		if (focusList.size() == 0) {
			myDot.setCheckedDot(0);
		} else {
			myDot.setCheckedDot(arg0 % focusList.size());
		}

	}
	@Override
	public void onViewShow(int firstVisibleItem, int visibleItemCount) {
		// The index is the fixed order minus 49.1, truncated toward zero, so 52 gives 2. An
		// unrecorded 803 entry qualifies, once the fragment has been visible, when its index is at
		// most the first visible position plus the visible count minus 2: first 0 and count 8
		// allow up to 6. At the top of the list more than one row must be visible, further down
		// more than two. A match disables callbacks and asks the activity to show the draw.
		for(NewsListBean temp : lotteryList){
			int index = (int)(temp.getFixedOrder()-49.1) ;
			if(803 == temp.getAdSchemeID() && !SharedPreTools.readShare("lottery", ""+temp.getAdID())&&isVisibleHint ){
				if (firstVisibleItem == 0) {
					if(visibleItemCount > 1 && index <= (visibleItemCount+firstVisibleItem-2)){
						mListView.setViewShowIndex(false);
						activity.showLotteryDrawPreCheck(""+temp.getBindKey(),temp.getAdID());
					}
				}else if(firstVisibleItem > 0){
					if(visibleItemCount > 2 && index <= (visibleItemCount+firstVisibleItem-2)){
						mListView.setViewShowIndex(false);
						activity.showLotteryDrawPreCheck(""+temp.getBindKey(),temp.getAdID());
					}
				} 
			}
		}
		// Callbacks are enabled again after the loop, whether or not a draw was requested.
		mListView.setViewShowIndex(true);
	}
}
