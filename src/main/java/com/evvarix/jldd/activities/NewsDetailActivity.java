/*
 * Shows one news article with its like count, an ad and a paged comment list, and lets a logged-in
 * user post comments. On create, a LoadDatasTask first tries the article body cached in a
 * per-article file and checks it against the server. It then either builds the list from that copy
 * or fetches afresh through initData1, which rewrites the cache. Both routes end in setAdapter,
 * which builds the list adapter over the shared dataCollect and starts the like-count, ad and
 * first-comment-page requests, whose callbacks feed that same adapter. Comment paging keeps its
 * state in sortord and pageNum, advanced by getCommentContentList and read by onLoadMore, while
 * the comment dialog gathers text and an optional stored location for publishCommentData.
 */
package com.evvarix.jldd.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.NewNewsContentAdapterViewHolder;
import com.evvarix.jldd.adapters.NewsViewPager;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.Favorite;
import com.evvarix.jldd.beans.FavoriteResult;
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.beans.NewNewADBean;
import com.evvarix.jldd.beans.NewNewADBeanData;
import com.evvarix.jldd.beans.NewsADInfo;
import com.evvarix.jldd.beans.NewsCommentBean;
import com.evvarix.jldd.beans.NewsCommentParams;
import com.evvarix.jldd.beans.NewsCommentPublishParams;
import com.evvarix.jldd.beans.NewsDetail;
import com.evvarix.jldd.beans.NewsDetailData;
import com.evvarix.jldd.beans.NewsDetailInfo;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsLikeInfoBean;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.constants.SharedPreferencesConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.request.NewsADRequest;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.PopupWindowGoodsShare;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Implements IXListViewLoadMore so the comment list calls onLoadMore once setAdapter has
 * registered this activity through setPullLoadEnable.
 */
public class NewsDetailActivity extends BaseActivity implements
		IXListViewLoadMore
{
	private static final String TAG = "NewsDetailActivity";
	private AlertDialog commentDialog;
	/**
	 * info_id, column_id and columnType_id come from the "data" bundle in onCreate; column_id is
	 * then replaced by the intent extra.
	 */
	public int info_id;
	public int column_id;
	public int columnType_id;

	/**
	 * Read from the intent extra, 0 when absent; together with column_id it names the article in
	 * every request and in the cache file name.
	 */
	public int news_id;
	private int ad_position;
	/**
	 * Static list that favoriteRequest appends to; nothing here assigns it, so it must already
	 * hold a list when a successful add response arrives.
	 */
	public static List<MyCollectPageModel> mCollectList1;
	private String column_name;
	private TextView topTheme;
	private XListView content_list;
	private RelativeLayout reload;
	private RelativeLayout news_error;
	private ProgressBar loading;
	private ImageView back;
	private ImageView more;
	private ImageView diandian_image;
	private ImageView diandian_reload;
	private TextView diandianLoadTv;
	/**
	 * Static, set by favoriteRequest from the last add response it keeps.
	 */
	private static int FId;
	// 存放全局工具量模块
	private List<NewsGetDataCollect> dataCollect;
	/**
	 * Created afresh by each setAdapter call; the like, ad and comment requests are only sent once
	 * setAdapter has run, so an instance exists by the time their callbacks use it.
	 */
	private NewNewsContentAdapterViewHolder mDetailContentAdapter;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Distinct codes passed into and returned from LoadDatasTask; only their identity matters to
	 * the switches there.
	 */
	private static final int LOAD_DATA = 65542;
	private static final int LOAD_DATA_SUCCESS = 65537;
	private static final int LOAD_DATA_FAILE = 65539;
	private static final int NETWORK_DATA = 65543;

	private int clicks = 0;
	private int content_type;
	/**
	 * The lottery values keep -1 unless the bundle carries them.
	 */
	private int lotteryPosition = -1;
	private int lotteryBindKey = -1;
	private int lotteryadID = -1;
	private int newsIndex = 0;
	/**
	 * Set true once a like-count request succeeds, so later setAdapter calls skip that request; a
	 * failure leaves it false and the next setAdapter asks again.
	 */
	private boolean oneClickLike = false;

	private TextView commentBottomBarText;
	private TextView commentBottomBarBtn;

	private RelativeLayout publishImage;
	private TextView publishText;
	private EditText inputContent;
	private ImageView deleteLocation;
	private TextView commentLocationInfo;
	private ImageView positionLocationImg;

	private String LastModified = "";
	/**
	 * Order and next page of the comment list; the default order "1" matches the first page that
	 * setAdapter requests.
	 */
	private String sortord = "1";
	private int pageNum = 0;

	public NewsDetailActivity()
	{
		dataCollect = new ArrayList<NewsGetDataCollect>();
	}

	public String userid = "";

	public boolean isLoadData = false; // 控制用户在数据没加载完成之前是否可点击评论发布按钮
	private String likeNum = "";
	private NewsADInfo newsADInfo;

	private NewsDetail newsDetail;
	private String likeFlag = "";
	/**
	 * True until the first onResume, so only that call shows the loading views.
	 */
	private boolean isFirst = false;
	private final int FUNC_TYPE = 0;
	private View rootView;
	private View bgView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A startId extra of 5 sets the inherited isNeedNotselfAnim flag; any other value, or
		// none, leaves it unchanged.
		if (getIntent().getIntExtra("startId", -1) == 5)
		{
			isNeedNotselfAnim = true;
		}
		// Must run before setContentView, because setTheme only affects views inflated after it.
		isNightAndLightMode();
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.activity_news_content);
		/**
		 * 清空push消息条数
		 */
		Pushclear();
		setNeedBackGesture(true);
		Bundle data = getIntent().getBundleExtra("data");
		// With no bundle these default to 1, but a bundle missing the key gives 0.
		info_id = (data != null ? data.getInt("infoId", 0) : 1);
		column_id = (data != null ? data.getInt("column_id", 0) : 1);
		columnType_id = (data != null ? data.getInt("columnType_id", 0) : 1);
		clicks = (data != null ? data.getInt("clicks", 0) : 0);
		lotteryPosition = (data != null ? data.getInt("lotteryPosition", -1)
				: -1);
		lotteryBindKey = (data != null ? data.getInt("lotteryBindKey", -1) : -1);
		lotteryadID = (data != null ? data.getInt("lotteryadID", -1) : -1);

		newsIndex = (data != null ? data.getInt("index", 0) : 0);

		Intent intent = getIntent();
		news_id = intent.getIntExtra("news_id", 0);
		ad_position = intent.getIntExtra("ad_position", 0);
		// This intent extra overrides the bundle value read above, so with no extra column_id
		// becomes 1 whatever the bundle held.
		column_id = intent.getIntExtra("column_id", 1);
		content_type = intent.getIntExtra("content_type", 1);
		column_name = intent.getStringExtra("column_name");
		isFirst = true;
		setTranslucentStatus();
		initView();

		// Starts the cache-first load; LoadDatasTask uses its result to choose the next step.
		new LoadDatasTask().execute(LOAD_DATA);
		// Resets both AdTologin flags and the pending comment id each time this page opens.
		SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
		SharedPreTools.writeShareAdToLogin("AdTologin", "ad", false);
		SharedPreferencesConstant.tempCommentID = "";

	}

	private void initView()
	{
		content_list = (XListView) findViewById(R.id.content_list);
		content_list.NotRefreshAtBegin();
		back = (ImageView) findViewById(R.id.web_back);
		more = (ImageView) findViewById(R.id.web_more);
		reload = (RelativeLayout) findViewById(R.id.reload);
		loading = (ProgressBar) findViewById(R.id.loading);
		diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
		diandian_image = (ImageView) findViewById(R.id.diandian_image);
		diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
		rootView = findViewById(R.id.frm_root);
		bgView = findViewById(R.id.ll_bg);

		news_error = (RelativeLayout) findViewById(R.id.news_error);
		topTheme = (TextView) findViewById(R.id.theme);

		commentBottomBar = (RelativeLayout) findViewById(R.id.comment_bottom_bar);
		commentBottomBarText = (TextView) findViewById(R.id.comment_bottom_bar_text);
		commentBottomBarText.setText("沙发");
		commentBottomBarBtn = (TextView) findViewById(R.id.comment_bottom_bar_button);
		// Night styling here follows the nightAndDay preference through SharedPreTools, while the
		// theme set in isNightAndLightMode follows the usersetnight preference.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay"))
		{
			commentBottomBarBtn.setBackgroundResource(R.drawable.rectangle_button_bg_night);
			diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
			diandian_reload.setBackgroundResource(R.drawable.img_reload_night);
		}
		else
		{
			diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
			commentBottomBarBtn.setBackgroundResource(R.drawable.rectangle_button_bg);
			diandian_reload.setBackgroundResource(R.drawable.img_reload_day);
		}
		// The reload panel starts visible and covers the list while the first load runs.
		reload.setVisibility(View.VISIBLE);

		reload.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				againLoadingData();
			}
		});
		// 底部工具栏点击评论
		commentBottomBar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// isLogin opens the login screen when no user id is stored, and isLoadData stays
				// false until setAdapter finishes, so taps during loading do nothing; the empty
				// comment id makes the dialog post a top-level comment.
				if (isLogin() && isLoadData)
				{
					showDialogView("");
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		more.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// The share popup opens only when article info has loaded with a share image
					// and a non-empty share URL; the image path is relative and gets the news base
					// URL put in front.
					if (newsDetailInfo != null && newsDetailInfo.getShare_img() != null && newsDetailInfo.getShare_url() != null && !newsDetailInfo.getShare_url().equals(""))
					{
						String imgUrl = NewURLConstant.NEW_BASE_URL_NEWS + newsDetailInfo.getShare_img();
						String url_share = newsDetailInfo.getShare_url();
						String content = "";
						String title = newsDetailInfo.getTitle();
						new PopupWindowGoodsShare(NewsDetailActivity.this, imgUrl, title, content, bgView, url_share, rootView).creatPopupWindow();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private SharedPreferences sharedPreferences;

	// 点击登录验证
	@Override
	public boolean isLogin()
	{
		// Reads the stored user id into the userid field, which publishCommentData later sends; an
		// empty id starts the login activity and returns false.
		boolean islogin = false;
		sharedPreferences = this.getSharedPreferences("loginuserid",
				MODE_PRIVATE);
		userid = sharedPreferences.getString("userid", "");
		if (userid.equals(""))
		{
			Intent intent = new Intent();
			intent.setClass(this, newLogin.class);
			startActivity(intent);
			islogin = false;
		}
		else
		{
			islogin = true;
		}
		return islogin;
	}

	private SharedPreferences nightSharedPreferences;
	private boolean isNight;

	private void isNightAndLightMode()
	{
		// Picks the image-loader placeholder drawable and the theme from the usersetnight
		// preference, with light mode when the key is missing.
		nightSharedPreferences = this
				.getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight)
		{
			options = initOptions(R.drawable.wenzhang_night);
			setTheme(R.style.NightMode);
		}
		else
		{
			options = initOptions(R.drawable.wenzhang_day);
			setTheme(R.style.LightMode);
		}
	}

	/**
	 * 显示失败界面
	 */
	private void showFailView()
	{
		// Keeps the panel visible but swaps the spinner and article image for the reload icon and
		// its text, so a tap on the panel then calls againLoadingData.
		reload.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		diandianLoadTv.setVisibility(View.VISIBLE);
		diandian_reload.setVisibility(View.VISIBLE);
		diandian_image.setVisibility(View.GONE);
	}

	/**
	 * 重新加载
	 */
	private void againLoadingData()
	{
		// Undoes showFailView's view states and fetches straight from the network through
		// initData1, without the cache check.
		reload.setVisibility(View.VISIBLE);
		loading.setVisibility(View.VISIBLE);
		diandianLoadTv.setVisibility(View.GONE);
		diandian_reload.setVisibility(View.GONE);
		diandian_image.setVisibility(View.VISIBLE);
		initData1(column_id, news_id);
	}

	@Override
	public void onLoadMore()
	{
		// The next page in the order of the last first page asked for.
		getCommentContentList(sortord, pageNum);
	}

	// 清空推送消息条数
	private SharedPreferences pushSharedPreferences;
	private String clientid;

	private void Pushclear()
	{
		pushSharedPreferences = this.getSharedPreferences("pushreceiver",
				MODE_PRIVATE);
		// The badge reset is only sent when a push client id is stored, and both callbacks ignore
		// the outcome.
		clientid = pushSharedPreferences.getString("loginpushreceiver", "");
		if (!clientid.equals(""))
		{
			String pushclearUrl = URLConstant.RESETBADGEPUSH_URL + clientid;
			MyHttpUtils.sendGet(pushclearUrl, new RequestCallBack<String>()
			{

				@Override
				public void onFailure(HttpException arg0, String arg1)
				{

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{

				}
			});
		}
	}

	/**
	 * 第一次加载时运用
	 */
	public Integer initLoadData()
	{
		// A one-element array lets the anonymous callback change the verdict that the method reads
		// after the wait.
		final boolean[] flag =
		{ true };

		newsDetail = new NewsDetail();
		Integer integer;
		try
		{
			// Cache file name built from the two ids, e.g. column 3 and news 42 give
			// "w3n42s.text"; initData1 writes under the same name.
			final String bodContent = FileUtil.readFile(this, "w" + column_id + "n" + news_id + "s.text");
			if (bodContent != null)
			{
				// The cached text is parsed first, so the share button and article fields reflect
				// the cached copy until a network load replaces them.
				final NewsDetail tempNewsDetail = NewsADRequest.JsonResolvingNewsBody(bodContent);
				newsDetailInfo = tempNewsDetail.getData().getNews_info();
				newsDetailData = tempNewsDetail.getData();
				if (newsDetailInfo.getShare_url().equals(""))
				{
					more.setVisibility(View.GONE);
				}
				else
				{
					more.setVisibility(View.VISIBLE);
				}
				String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.NEWS_INFO;
				Map<String, String> map = new HashMap<String, String>();
				map.put("news_id", String.valueOf(news_id));
				map.put("column_id", String.valueOf(column_id));
				final CountDownLatch answered = new CountDownLatch(1);
				MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>()
				{
					@Override
					public void onFailure(HttpException arg0, String arg1)
					{
						LogUtil.i("arg1", arg1);
						answered.countDown();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						// Only an exactly equal response string counts as unchanged; any
						// difference, including a null result, sends the load down the network
						// path.
						if (arg0.result != null && arg0.result.equals(bodContent))
						{
							flag[0] = true;
						}
						else
						{
							flag[0] = false;
						}
						answered.countDown();
					}
				});
				// This runs on the load task's thread, so it waits here for the answer that the
				// callback gives on the main thread.
				answered.await();
				NewsGetDataCollect mNewsGetDataCollect = new NewsGetDataCollect();
				mNewsGetDataCollect.setToolNum(100);
				// dataCollect is reset to one NewsGetDataCollect entry before the adapter is built
				// from it.
				dataCollect.clear();
				dataCollect.add(mNewsGetDataCollect);
				// The result is LOAD_DATA_SUCCESS when the response matches the cached text or
				// the request failed, and NETWORK_DATA when the response differs from it.
				integer = flag[0] ? LOAD_DATA_SUCCESS : NETWORK_DATA;
			}
			else
			{
				// With no cache, or when reading, parsing or waiting throws, the result depends
				// only on connectivity: offline shows the failure view, online fetches through the
				// network path.
				integer = (!NetworkTool.checkNetState(this) ? LOAD_DATA_FAILE : NETWORK_DATA);
			}
		}
		catch (Exception e)
		{
			integer = (!NetworkTool.checkNetState(this) ? LOAD_DATA_FAILE : NETWORK_DATA);
		}
		return integer;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		showBar(true);
	}

	/**
	 * With true, shows the loading views only on the first call after onCreate and then clears
	 * isFirst; with false, hides both views.
	 */
	public void showBar(boolean flag)
	{
		if (flag)
		{
			if (isFirst)
			{
				loading.setVisibility(View.VISIBLE);
				reload.setVisibility(View.VISIBLE);
			}
			isFirst = false;
		}
		else
		{
			loading.setVisibility(View.GONE);
			reload.setVisibility(View.GONE);
		}
	}

	private NewsTextBean mNewsTextBean;
	private NewsDetailInfo newsDetailInfo;
	private NewsDetailData newsDetailData;

	/**
	 * Runs one load step off the main thread, then picks the next step on the main thread in
	 * onPostExecute.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer>
	{

		@Override
		protected Integer doInBackground(Integer... params)
		{
			Integer integer = -1;
			switch (params[0])
			{
				case LOAD_DATA:
					integer = initLoadData();
					break;
				// initData1 only starts an asynchronous request, so this case returns -1 at once
				// and onPostExecute ignores it; the request's callback builds the list or shows
				// the failure view.
				case NETWORK_DATA:
					initData1(column_id, news_id);
					break;
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// LOAD_DATA_SUCCESS builds the list from the parsed cache, NETWORK_DATA starts a
			// second task for the network step, and LOAD_DATA_FAILE shows the failure view.
			switch (result)
			{
				case LOAD_DATA_SUCCESS:
					setAdapter();
					break;
				case LOAD_DATA_FAILE:
					showFailView();
					break;
				case NETWORK_DATA:
					new LoadDatasTask().execute(NETWORK_DATA);
					break;

				default:
					break;
			}

		}
	}

	private void setAdapter()
	{
		// Reached from the cache path in onPostExecute and from every successful initData1
		// response, so each reload builds a new adapter and asks again for the ad and the first
		// comment page.
		LogUtil.e("ljy--------", "1");
		if (!oneClickLike)
		{
			getNewsLikeInFo();
		}

		// The adapter starts with whatever likeNum holds, "" on the first call; getNewsLikeInFo
		// gives it the like count once that arrives.
		mDetailContentAdapter = new NewNewsContentAdapterViewHolder(this, dataCollect, mImageLoader, clicks, column_id, columnType_id, likeNum, newsDetailData);
		content_list.setAdapter(mDetailContentAdapter);
		// 获取新的广告
		getNewNewsContentAD();
		// Always requests the first page in order "1", which also resets sortord and pageNum.
		getCommentContentList("1", 0);
		// Load-more is enabled only after the first page request has been sent.
		content_list.setPullLoadEnable(this);
		// From here on, a tap on the comment bar can open the dialog.
		isLoadData = true;
	}

	/** 获取点赞数目 */
	private void getNewsLikeInFo()
	{

		String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWS_USERLIKE;
		NewsLikeInfoBean mNewsLikeInfoBean = new NewsLikeInfoBean();
		mNewsLikeInfoBean.setNews_id(news_id + "");
		sharedPreferences = this.getSharedPreferences("loginuserid", MODE_PRIVATE);
		userid = sharedPreferences.getString("userid", "");
		// The user id is sent only when logged in, so an anonymous request carries just the
		// article and column ids.
		if (!userid.equals(""))
		{
			mNewsLikeInfoBean.setC_id(userid);
		}
		mNewsLikeInfoBean.setColumn_id(column_id + "");
		MyHttpUtils.sendPostPHP(url, mNewsLikeInfoBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				LogUtil.e("ljy--------", "2");

				try
				{
					JSONObject jo = new JSONObject(responseInfo.result);
					// A response without like_sum throws into the catch, leaving oneClickLike
					// false so that a later setAdapter retries.
					likeNum = jo.getString("like_sum");

					oneClickLike = true;

					NewsGetDataCollect mNewsGetDataCollect = new NewsGetDataCollect();
					mNewsGetDataCollect.setToolNum(100);
					dataCollect.clear();
					dataCollect.add(mNewsGetDataCollect);
					// The adapter shares dataCollect and keeps the comments and the ad that may have
					// come first; setting it again drops the rows made with the old count.
					mDetailContentAdapter.setLikeNum(likeNum);
					content_list.setAdapter(mDetailContentAdapter);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				oneClickLike = false;
			}

		});

	}

	public void initData1(final int column_id, int news_id)
	{
		String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.NEWS_INFO;
		Map<String, String> map = new HashMap<String, String>();
		map.put("news_id", String.valueOf(news_id));
		map.put("column_id", String.valueOf(column_id));
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				LogUtil.i("arg1", arg1);
				showFailView();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					// The raw response is cached before parsing, so the next opening compares the
					// server answer against exactly this text.
					FileUtil.writeFile(NewsDetailActivity.this, "w" + column_id + "n" + news_id + "s.text", responseInfo.result);
					NewsDetail newsDetail = new Gson().fromJson(responseInfo.result, NewsDetail.class);
					// A response without data leaves the views as they are, and a parse error is
					// only logged.
					if (newsDetail != null && newsDetail.getData() != null)
					{
						newsDetailData = newsDetail.getData();
						newsDetailInfo = newsDetail.getData().getNews_info();
						// Same share conditions as the more button's click handler.
						if (newsDetailInfo != null && newsDetailInfo.getShare_img() != null && newsDetailInfo.getShare_url() != null && !newsDetailInfo.getShare_url().equals(""))
						{

							more.setVisibility(View.VISIBLE);
						}
						else
						{

							more.setVisibility(View.GONE);
						}
						newsADInfo = newsDetail.getData().getAd_info();
						setAdapter();

					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

		});
	}

	public void getNewNewsContentAD()
	{
		Map<String, String> map = new HashMap<String, String>();
		// Ads are requested by column and by the ad_position extra read in onCreate.
		map.put("column_id", String.valueOf(column_id));
		map.put("ad_position", String.valueOf(ad_position));
		String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWS_AD;
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				LogUtil.e("ljy--------", "4");

				NewNewADBean newADBean = new Gson().fromJson(arg0.result, NewNewADBean.class);
				// Only a FINISH status with data reaches the adapter; other answers and failures
				// leave the ad slot as it was.
				if (newADBean != null && newADBean.getData() != null && newADBean.getStatus() == ConstantResultState.FINISH)
				{
					// The data is handed to myHandler1, so the adapter update runs as a separate
					// message on the handler's thread.
					Message msg = new Message();
					msg.what = 10005;
					msg.obj = newADBean.getData();
					myHandler1.sendMessage(msg);

				}
			}

		});
	}

	/*********************** 广告操作 ************************/

	Handler myHandler1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message 10004 carries a NewsADInfo and 10005 a NewNewADBeanData; each is set on the
			// current adapter and the list is redrawn. The no-argument Handler uses the looper of
			// the thread that builds the activity.
			switch (msg.what)
			{
				case 10004:
					mDetailContentAdapter.setADBeans((NewsADInfo) msg.obj);
					mDetailContentAdapter.notifyDataSetChanged();
					break;
				case 10005:
					mDetailContentAdapter.setADBeans1((NewNewADBeanData) msg.obj);
					mDetailContentAdapter.notifyDataSetChanged();
					break;
			}
			super.handleMessage(msg);

		}
	};

	/** 收藏 */

	public static void favoriteRequest(String url, Favorite favorite, final int AddOrDel)
	{
		// Only an AddOrDel of 1 reads the response, and the collected item is kept only when the
		// result is FINISH and the remark is empty.
		MyHttpUtils.sendPost(url, favorite, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				Gson gson = new Gson();
				if (AddOrDel == 1)
				{
					FavoriteResult mFavoriteResult = gson.fromJson(arg0.result,
							FavoriteResult.class);
					if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH)
					{

						MyCollectPageModel myCollectPageModel = new MyCollectPageModel();
						// The data object is serialised back to JSON and read as
						// MyCollectPageModel, converting whatever type Gson produced for it.
						myCollectPageModel = gson.fromJson(
								gson.toJson(mFavoriteResult.getData()),
								MyCollectPageModel.class);
						if (mFavoriteResult.getRemark().equals(""))
						{
							FId = myCollectPageModel.getFId();
							mCollectList1.add(myCollectPageModel);
						}

					}
					else
					{
						LogUtil.e("数据解析失败", "返回数据有误");
					}
				}
			}

		});
	}

	/**
	 * 获取评论列表
	 * 
	 * @param timeAndHeat
	 * @param Num
	 */
	public String getSortord()
	{
		// Exposes the order of the current comment paging.
		return sortord;
	}

	public void getCommentContentList(String timeAndHeat, final int Num)
	{
		if (Num == 0)
		{
			// A first page, in either order, starts the paging again in that order.
			sortord = timeAndHeat;
			pageNum = 0;
		}
		String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWSCOMMENT_COMMENT_LIST;
		NewsCommentParams commentParams = new NewsCommentParams();
		commentParams.setNews_id(news_id + "");
		// Page numbers start at 0 and go to the server as strings.
		commentParams.setPagenum(Num + "");
		commentParams.setColumn_id(column_id + "");
		commentParams.setTime_and_heat(timeAndHeat);
		MyHttpUtils.sendPostPHP(url, commentParams, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{

				NewsCommentBean mNewsCommentBean = new Gson().fromJson(responseInfo.result, NewsCommentBean.class);
				if (mNewsCommentBean != null && mNewsCommentBean.getData() != null && mNewsCommentBean.getStatus() == ConstantResultState.FINISH)
				{
					List<CommentsBean> commentsBeans = mNewsCommentBean.getData();
					// Mode 3 is used for a load-more page and 2 for a first page; how each is
					// merged into the list is up to the adapter.
					if (Num > 0)
					{
						mDetailContentAdapter.setNewsCommentData(commentsBeans, 3);
						content_list.stopLoadMore();
					}
					else
					{
						mDetailContentAdapter.setNewsCommentData(commentsBeans, 2);
					}
					commentBottomBarText.setText(mNewsCommentBean.getComment_sum() + "跟评");
					// commentnum mirrors the server's total, so a later publish can count up from
					// it.
					commentnum = mNewsCommentBean.getComment_sum();
					// pageNum moves on only after a successful page: a first page in order "2"
					// sets it to 0 and then 1, and onLoadMore next asks for page 1; a failed
					// load-more leaves it, so the same page is asked again.
					pageNum += 1;
					mDetailContentAdapter.notifyDataSetChanged();
				}
				else if (mNewsCommentBean != null && mNewsCommentBean.getStatus() == 2)
				{
					// Status 2 stops the footer and turns load-more off; status 3 calls
					// allLoadMore instead.
					content_list.stopLoadMore();
					content_list.disablePullLoad();
				}
				else if (mNewsCommentBean != null && mNewsCommentBean.getStatus() == 3)
				{
					content_list.allLoadMore();
				}
				// stopLoadMore runs after every response that parses, so the footer stops spinning
				// whichever branch was taken.
				content_list.stopLoadMore();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				LogUtil.i("getCommentContentList:Exception", arg1);
				content_list.stopLoadMore();

			}
		});
	}

	public void publishCommentData(boolean isReload, String comment_id, String content)
	{
		String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWSCOMMENT;
		NewsCommentPublishParams commentPublishParams = new NewsCommentPublishParams();
		// isReload true posts a top-level comment with no comment_id; false also sends the given
		// comment_id.
		commentPublishParams.setColumn_id(column_id + "");
		commentPublishParams.setNews_id(news_id + "");
		if (!isReload)
			commentPublishParams.setComment_id(comment_id);
		// userid holds what isLogin last read, and the comment bar requires a login before the
		// dialog opens.
		commentPublishParams.setC_id(userid);
		commentPublishParams.setContent(content);
		// The stored location is sent only when the user tapped the location text in the dialog;
		// otherwise addr is empty.
		if (isClickAddr)
		{
			String addr = SharedPreTools.readString("contentLocation", "LocationInfo");
			commentPublishParams.setAddr(addr);
		}
		else
		{
			commentPublishParams.setAddr("");
		}
		MyHttpUtils.sendPostPHP(url, commentPublishParams, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				NewsCommentBean mNewsCommentBean = new Gson().fromJson(responseInfo.result, NewsCommentBean.class);
				if (mNewsCommentBean != null && mNewsCommentBean.getStatus() == ConstantResultState.FINISH && mNewsCommentBean.getData() != null)
				{
					// The count goes up locally by one rather than being reloaded, e.g. 12 becomes
					// "13跟评", and the returned comments go to the adapter in mode 1.
					commentnum = commentnum + 1;
					commentBottomBarText.setText(commentnum + "跟评");
					List<CommentsBean> commentsBeans = mNewsCommentBean.getData();
					mDetailContentAdapter.setNewsCommentData(commentsBeans, 1);
					mDetailContentAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				LogUtil.i("getCommentContentList:Exception", arg1);
			}

		});

	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the NewsViewPager static flag when this page goes away.
		NewsViewPager.NewsJiaoDian = false;
	}

	public int commentnum = 0;
	private RelativeLayout commentBottomBar;

	/**
	 * 评论内容显示框
	 * 
	 * @param comment_id
	 */
	public void showDialogView(String comment_id)
	{
		commentDialog = new AlertDialog.Builder(this).create();
		// show() comes before getWindow().setContentView so the dialog's window is set up before
		// its content is replaced; clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the
		// dialog bring up the soft keyboard.
		commentDialog.show();
		commentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = commentDialog.getWindow();
		window.setContentView(R.layout.acti_comment_input);

		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM);
		positionLocationImg = (ImageView) window.findViewById(R.id.position_location);
		inputContent = (EditText) window.findViewById(R.id.input_content);
		inputContent.addTextChangedListener(textWatcher);
		publishImage = (RelativeLayout) window.findViewById(R.id.publish_image);
		publishText = (TextView) window.findViewById(R.id.publish_text);
		deleteLocation = (ImageView) window.findViewById(R.id.delete_location);
		commentLocationInfo = (TextView) window.findViewById(R.id.comment_location_info);
		deleteLocation.setVisibility(View.GONE);

		inputContent.setFocusable(true);
		inputContent.setFocusableInTouchMode(true);
		inputContent.requestFocus();
		// The keyboard is requested after 500 ms, once the dialog window has had time to be laid
		// out and focused.
		inputContent.postDelayed(new Runnable()
		{
			public void run()
			{
				InputMethodManager inputManager = (InputMethodManager) inputContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(inputContent, 0);
			}

		}, 500);

		commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				// Cancelling by back or by an outside tap hides the keyboard; publishing calls
				// dismiss instead, which does not call this listener.
				InputMethodManager im = (InputMethodManager) inputContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(inputContent.getWindowToken(), 0);
			}
		});
		publishImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String content = inputContent.getText().toString();
				// The empty check stays here because the TextWatcher only changes the button's
				// look, not whether it takes taps.
				if (TextUtils.isEmpty(content))
				{
					Toast.makeText(NewsDetailActivity.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// An empty comment_id, as the comment bar passes, posts a top-level comment.
					if (comment_id.equals(""))
					{
						publishCommentData(true, "", content);
					}
					else
					{
						publishCommentData(false, comment_id, content);
					}
					commentDialog.dismiss();
				}
			}
		});
		commentLocationInfo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Uses the location already saved under contentLocation; nothing here fetches a
				// new one.
				isClickAddr = true;
				commentLocationInfo.setText(SharedPreTools.readString("contentLocation", "LocationInfo"));
				deleteLocation.setVisibility(View.VISIBLE);
				positionLocationImg.setSelected(true);
				commentLocationInfo.setSelected(true);
			}
		});
		deleteLocation.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Restores the unselected state and the placeholder text, and stops the address
				// from being sent.
				isClickAddr = false;
				commentLocationInfo.setText("点击获取位置");
				deleteLocation.setVisibility(View.GONE);
				positionLocationImg.setSelected(false);
				commentLocationInfo.setSelected(false);
			}
		});
	}
	private boolean isClickAddr = false;
	private TextWatcher textWatcher = new TextWatcher()
	{
		private String textStr;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			textStr = s.toString();
			// Any non-empty text, even spaces only, marks the publish button selected.
			if (textStr.length() > 0)
			{
				publishImage.setSelected(true);
				publishText.setSelected(true);
			}
			else
			{
				publishImage.setSelected(false);
				publishText.setSelected(false);
			}

		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

}
