/*
 * Shows the comment page for one article: a list whose headers hold the title, source, date and
 * read count plus, when attitudes are allowed, a like/dislike/anger grid, and whose footer shows
 * load-more or "no comments" state. The host passes the article through setArguments, or initSP
 * pulls it from the host activity; onCreateView builds the views and, when online, setAdditionData
 * creates both adapters, fills the header and starts the first comment request and the
 * attitude-count then is-polled requests. Scrolling to the footer fetches the next page using the
 * lastGroupNum/lastCommentID cursor, while the "publish" broadcast and freshComment reload from
 * the start. Attitude taps reach poll through mHandler and change only local arrays; the vote is
 * sent once, in onDestroy.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.NewsPhotosActivity;
import com.evvarix.jldd.adapters.AttitudeAdapter;
import com.evvarix.jldd.adapters.DetailCommentAdapter;
import com.evvarix.jldd.beans.ADBeans;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.AttitudePollResult;
import com.evvarix.jldd.beans.AttitudeResult;
import com.evvarix.jldd.beans.Comment;
import com.evvarix.jldd.beans.CommentAttitude;
import com.evvarix.jldd.beans.CommentGetAggregateResult;
import com.evvarix.jldd.beans.IsPolled;
import com.evvarix.jldd.beans.IsPolledResult;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.beans.RequestDeleteMyComments;
import com.evvarix.jldd.beans.RequestGreate;
import com.evvarix.jldd.beans.ResponseDeleteMyComments;
import com.evvarix.jldd.beans.ResponseGreateResult;
import com.evvarix.jldd.connector.NewsRefreshComment;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.request.NewsADRequest;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.ToastView;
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
 *评论
 */
public class CommentFragment extends Fragment implements OnScrollListener,NewsRefreshComment {
	/**
	 * Static so the static greats method can build its dialog; assigned in onCreateView.
	 */
	static Context context1;
	private RelativeLayout onClickReload;
	private ProgressBar loading;
	private Animation animationImage;
	private Animation animationText;
	private GridView gridview;
	private ListView commentlistview;

	/**
	 * The four arrays below run in parallel by index: 0 like, 1 dislike, 2 anger. They are handed
	 * to AttitudeAdapter as references, so writing into them and then calling notifyDataSetChanged
	 * shows new values.
	 */
	private int imgs[] = { R.drawable.like, R.drawable.dislike, R.drawable.anger };
	private String attitudeFlags[] = { "喜欢", "不喜欢", "怒" };
	/**
	 * Vote counts per attitude, filled by the attitude request and adjusted locally by poll.
	 */
	private int attitudes[] = new int[3];
	/**
	 * A 1 marks the attitude the user currently holds; at most one entry is set to 1 by poll.
	 */
	private int isPolleds[] = new int[3];
	/**
	 * Praise flag per comment ID, reset to false for every comment a load adds; shared with
	 * DetailCommentAdapter.
	 */
	private Map<Integer, Boolean> isPraise = new HashMap<Integer, Boolean>();

	private DetailCommentAdapter mDetailCommentAdapter;
	private AttitudeAdapter gAdapter;
	private View footerView;

	/**
	 * Value of initData's requestFlag for the attitude-count request.
	 */
	private static int COMMENT_GETATTITUDE = 22; // /////// 获取态度
	/**
	 * Value of initData's requestFlag for the has-the-user-voted request.
	 */
	private static int COMMENT_GETISPOLLED = 23; // ///////// 获取用户是否已经点击
	/**
	 * Handler message: the last load returned at least one comment, so the empty hint is hidden.
	 */
	private static int COMMENT_EXIST_NUM = 34; // //////////存在评论条数
	/**
	 * Paging cursor sent as lastGroupNum; -1 asks for the first page and, after a load, means no
	 * further page is expected.
	 */
	private int lastGroupNum = -1; // // 一次回话的评论ID--详情第一次请求为-1
	private int lastCommentID = -1; // // 一次回话的评论ID--详情第一次请求为-1
	/**
	 * Adapter position of the last visible row, written by onScroll and read when scrolling stops.
	 */
	private int visibleLastIndex;
	private int visibleItemCount;

	private List<Comment> commentAggregates = new ArrayList<Comment>();

	/**
	 * Static, so every instance shares the last value written by setArguments or initSP.
	 */
	private static int columnId;
	private static int columnType_Id;

	private static Activity activity;
	private TextView detail_title;
	private TextView newsprovenance;
	private TextView newsdate;
	private TextView newscomments;
	private TextView notcomment_content;
	private ProgressBar loadMore;
	private TextView loadTv;
	private RelativeLayout load_more;
	private int hotCommentNum; // 热门评论条数
	private int myCommentNum; // 我的评论条数
	private NewsTextBean mNewsTextBean;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	static SharedPreferences.Editor editor;
	private int[] ID;
	private int accountid;
	public static int infoId;
	/**
	 * Read count for the header; 0 makes setAdditionData fall back to the model's clicks.
	 */
	private int clicks;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	public boolean isLoginGreats = false;
	public boolean isLoginDelete = false;
	int i = 0;
	/**
	 * Decides whether the attitude grid header is added, which also changes the header count used
	 * for paging.
	 */
	private boolean isAttitudeAllowed;
	/**
	 * Comment total from the model, passed to DetailCommentAdapter.
	 */
	private int commentNums=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the image options before onCreateView creates DetailCommentAdapter, which
		// receives them.
		initImageLoader();
		if(mNewsTextBean!= null && mNewsTextBean.getData()!= null) {
			infoId = mNewsTextBean.getData().getModel().getInfoID();
		}
	}
	/**
	 * Handler message sent when a load returned fewer than 20 comments; arg1 carries the whole
	 * list size.
	 */
	private int COMMENT_NOT_DATA=51;
	/**
	 * Remembered so onResume can restore the empty hint after the view returns.
	 */
	private boolean isShowHint=true;
	/**
	 * Attitude index plus one that the user last tapped; -1 means none. Sent as pollAttitudeNum.
	 */
	private int pollIndex=-1;
	/**
	 * Index plus one of the attitude the tap replaced, 0 when there was none and -1 after an undo.
	 * Sent as disPollAttitudeNum.
	 */
	private int attitudeIndex=-1;
	/**
	 * Set by poll so onDestroy only sends a vote when the user actually tapped.
	 */
	private boolean isAttitudeRefresh=false;
	/**
	 * Position passed to the ad request as index.
	 */
	private int newsIndex=0;
	private ADBeans adBeans;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Assigns the static activity field, which static greats depends on for its cookie store.
		this.activity = getActivity();

	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		this.context1=getActivity();
		activity = getActivity();
		// Registers this fragment with a host that can ask it to reload comments through
		// freshComment.
		if(getActivity() instanceof CommonActivity){
			((CommonActivity)activity).setNewsRefreshComment(this);
		}else if(getActivity() instanceof DetailActivity){
			((DetailActivity)activity).setNewsRefreshComment(this);
		}

		// Must run before the model checks below, since it fills mNewsTextBean when setArguments
		// did not.
		initSP();
		nightSharedPreferences = activity.getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme is applied to the host activity from the saved night-mode flag.
		if (isNight) {
			activity.setTheme(R.style.NightMode);
		} else {
			activity.setTheme(R.style.LightMode);
		}

		SharedPreferences sharedPreferen = activity.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		editor = sharedPreferen.edit();
		// Prefixing "0" lets an absent user ID parse as 0 instead of throwing; "57" becomes "057",
		// which parses as 57.
		accountid = Integer.parseInt("0" + sharedPreferen.getString("userid", ""));

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_comment, null);
		onClickReload = (RelativeLayout) view.findViewById(R.id.onClick_reload);
		loading = (ProgressBar) view.findViewById(R.id.loading);
		/**
		 * 顶部文章标题等
		 */
		final View commentTop=LayoutInflater.from(getActivity()).inflate(R.layout.item_news_comment_top, null);
		detail_title=(TextView)commentTop.findViewById(R.id.detail_title);
		newsprovenance=(TextView)commentTop.findViewById(R.id.news_provenance);
		newsdate=(TextView)commentTop.findViewById(R.id.news_date);
		newscomments=(TextView)commentTop.findViewById(R.id.news_comments);
		/**
		 * 喜欢评论布局
		 */
		View mHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_comment_top, null);
		// The attitude grid lives in a second header, added only when attitudes are allowed.
		gridview = (GridView)mHeader.findViewById(R.id.some_like);
		commentlistview = (ListView) view.findViewById(R.id.comment_lists);

		/**
		 * 态度点击的动画效果
		 */
		animationImage=AnimationUtils.loadAnimation(activity,
				R.anim.attitude_cartoon);
		animationText=AnimationUtils.loadAnimation(activity,
				R.anim.praise_cartoon);

		/**
		 * 设置底部加载更多布局
		 */
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_loading_more, null);
		loadMore=(ProgressBar) footerView.findViewById(R.id.loading_image);
		notcomment_content=(TextView) footerView.findViewById(R.id.notcomment_content);
		loadTv=(TextView) footerView.findViewById(R.id.load_tv);
		load_more=(RelativeLayout) footerView.findViewById(R.id.load_more);

		// Headers and the footer are added before setAdditionData calls setAdapter, which older
		// ListView versions require.
		commentlistview.addHeaderView(commentTop);
		if(mNewsTextBean!= null && mNewsTextBean.getData()!= null){
			isAttitudeAllowed = mNewsTextBean.getData().getModel().isAttitudeAllowed();
		}
		if(isAttitudeAllowed){
			commentlistview.addHeaderView(mHeader);
		}

		commentlistview.addFooterView(footerView);
		/**
		 * 判断网络给出正确提示
		 */
		if (NetworkTool.checkNetState(getActivity())) {
			onClickReload.setVisibility(View.GONE);
			commentlistview.setVisibility(View.VISIBLE);
			setAdditionData();
		} else {
			commentlistview.setVisibility(View.GONE);
			onClickReload.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			onClickReload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					loading.setVisibility(View.VISIBLE);
					// A retry that finds no network leaves the reload panel visible so it can be
					// tapped again.
					if (NetworkTool.checkNetState(getActivity())) {
						commentlistview.setVisibility(View.VISIBLE);
						onClickReload.setVisibility(View.GONE);
						setAdditionData();
					}
					loading.setVisibility(View.GONE);
				}
			});
		}
		// Registered per view and unregistered in onDestroyView, keeping the pair matched.
		IntentFilter publishfilter = new IntentFilter("publish");
		activity.registerReceiver(publishbroadcast, publishfilter);

		return view;
	}
	/**
	 * 处理SharedPreferences
	 */
	public void initSP() {
		// Fills the model and IDs only when setArguments did not supply a model with data.
		if(mNewsTextBean==null || mNewsTextBean.getData()==null){
			if (activity instanceof CommonActivity) {
				mNewsTextBean = CommonActivity.mNewsTextBean;
			}else if(activity instanceof DetailActivity){
				mNewsTextBean = DetailActivity.mNewsTextBean;
			}else if(activity instanceof NewsPhotosActivity){
				mNewsTextBean = ((NewsPhotosActivity) activity).mNewsTextBean;
			}
			clicks = SharedPreTools.readContentIDShare("contentInfo", "clicks");
			columnId = SharedPreTools.readContentIDShare("contentInfo", "column_id");
			columnType_Id = SharedPreTools.readContentIDShare("contentInfo", "columnType_id");

			// The info ID used by every comment request comes from the model.
			if(mNewsTextBean!= null && mNewsTextBean.getData()!= null && mNewsTextBean.getData().getModel() != null) {
				infoId = mNewsTextBean.getData().getModel().getInfoID();
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		if(isVisibleToUser){
			// When this page becomes visible inside the photo viewer, the viewer's top and bottom
			// bars are shown again.
			if(getActivity() instanceof NewsPhotosActivity) {
				((NewsPhotosActivity) getActivity()).ShowTopAndBottom();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		this.visibleItemCount = visibleItemCount;
		// For example, first visible 5 with 8 rows visible gives a last visible index of 12.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The header views (article title, and the attitude grid when attitudes are allowed) and
		// the footer come before and after the comments.
		int itemsLastIndex = mDetailCommentAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + commentlistview.getHeaderViewsCount() + 1; // 加上列表头和底部的loadMoreView项
		// 判断条件“scrollState == OnScrollListener.SCROLL_STATE_IDLE”目的：是看当前是否在滑动
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex >= lastIndex) {

			Log.i("LOADMORE", "loading...");
			if (NetworkTool.checkNetState(getActivity())) {
				// A next page is requested only when the previous load was a full page (cursor not
				// -1) and no comment request is in flight.
				if ((lastCommentID != -1 || lastGroupNum != -1) && IsData)
					GetAggregateComment(infoId, columnType_Id, lastGroupNum, lastCommentID, false);
			} else {
				ToastView.makeImgAndTextToast(getActivity(), this.getResources().getDrawable(R.drawable.image_error), "请检查网络", 1000).show();
			}
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the hint state that the last load decided.
		if(isShowHint){
			notcomment_content.setVisibility(View.VISIBLE);
		}else{
			notcomment_content.setVisibility(View.GONE);
		}

	}
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 10 asks for a vote on the attitude at index arg1; this Handler is handed to
			// AttitudeAdapter.
			if (msg.what == 10) {
				// 取标志位
				poll(msg.arg1);
			}
			if(msg.what==COMMENT_EXIST_NUM) {
				// Hint stays hidden for this session once any comment has arrived.
				notcomment_content.setVisibility(View.GONE);
				isShowHint=false;
				load_more.setVisibility(View.VISIBLE);
			}

			if(msg.what==COMMENT_NOT_DATA) {
				// arg1 0 means the list is empty, so the empty hint replaces the footer; otherwise
				// the footer's spinner is hidden and its text says everything is shown.
				if(msg.arg1==0) {
					load_more.setVisibility(View.GONE);
					notcomment_content.setVisibility(View.VISIBLE);
					isShowHint=true;
				}else{
					notcomment_content.setVisibility(View.GONE);
					isShowHint=false;
					loadMore.setVisibility(View.GONE);
					load_more.setVisibility(View.VISIBLE);
					loadTv.setText("已全部显示");
				}
			}
			super.handleMessage(msg);
		}
	};
	private BroadcastReceiver publishbroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("publish")) {

				// Reloads from the first page and replaces the list so a newly published comment
				// appears.
				GetAggregateComment(infoId, columnType_Id,-1,-1,true);

			}
		}
	};

	// isPolleds[0]喜欢,isPolleds[1]不喜欢,isPolleds[2]怒
	public void poll(int position) {
		// Only local counts and flags change here; the server learns the final choice in
		// onDestroy.
		isAttitudeRefresh=true;
		// temp ends as the index currently marked 1, or -1 when the user holds no attitude.
		int temp = -1;
		for (int i = 0; i < isPolleds.length; i++) {
			if (isPolleds[i] == 1) {
				temp = i;
			}
		}
		// Tapping the held attitude undoes it: with isPolleds {1,0,0} and attitudes {5,2,1},
		// tapping 0 gives {0,0,0} and {4,2,1}, pollIndex 1, attitudeIndex -1.
		if (temp != -1 && temp == position) {
			isPolleds[0] = 0;
			isPolleds[1] = 0;
			isPolleds[2] = 0;
			attitudes[position] -= 1;
			pollIndex=position+1;
			attitudeIndex=-1;
			gAdapter.notifyDataSetChanged();
		} else {
			// Switching moves one vote: with isPolleds {1,0,0} and attitudes {5,2,1}, tapping 2
			// gives {0,0,1} and {4,2,2}, pollIndex 3, attitudeIndex 1.
			if (temp != -1 && temp != position) {
				attitudes[temp] -= 1;
				attitudes[position] += 1;
				isPolleds[temp] = 0;
				isPolleds[position] = 1;
			} else if (temp == -1) {
				attitudes[position] += 1;
				isPolleds[position] = 1;
			}
			pollIndex=position+1;
			attitudeIndex=temp + 1;
			gAdapter.notifyDataSetChanged();
		}

	}
	@Override
	public void onStart() {
		super.onStart();

		// Asks for the content ad on every start once a model is available.
		if(mNewsTextBean!=null&&mNewsTextBean.getData() != null){
			if(mNewsTextBean.getData().getModel()!=null) {
				getNewsContentAD();
			}
		}
	}
	private void setAdditionData() {

		// The adapters exist only after this runs, so poll and the initData callbacks depend on a
		// connected first view.
		gAdapter = new AttitudeAdapter(getActivity(), imgs, attitudeFlags, attitudes, animationImage,animationText, mHandler, isPolleds);
		gridview.setAdapter(gAdapter);
		mDetailCommentAdapter = new DetailCommentAdapter(getActivity(), commentAggregates, mImageLoader, options, isPraise, commentNums);
		commentlistview.setAdapter(mDetailCommentAdapter);
		commentlistview.setOnScrollListener(this);
		if((mNewsTextBean != null && mNewsTextBean.getData() != null)){
			// 检查会不会空
			if (mNewsTextBean.getData().getModel().getDataCollect() != null && mNewsTextBean.getData().getModel().getDataCollect().size() != 0) {
				List<NewsGetDataCollect> datailcontents = mNewsTextBean.getData().getModel().getDataCollect();
				for (int i = 0; i < datailcontents.size(); i++) {
					// Entries with tool number 2 supply source and release date; when several
					// match, the last one wins.
					if (datailcontents.get(i).getToolNum() == 2) {
						newsprovenance.setText(datailcontents.get(i).getSource());
						newsdate.setText(datailcontents.get(i).getRelease());
					}
				}

				// 阅读量在评论上面
				detail_title.setText(mNewsTextBean.getData().getModel().getListItemTitle());
				String reads;
				if(clicks == 0){
					clicks = mNewsTextBean.getData().getModel().getClicks();
				}
				// Counts of ten thousand or more show as ten-thousands with one truncated decimal:
				// 12345 gives "1.2万", 19999 gives "1.9万", 9999 stays "9999".
				if (clicks >= 10000) {
					int myriad = clicks / 10000;
					int thousand = clicks % 10000 / 1000;
					reads = myriad + "." + thousand + "万";
				} else {
					reads = clicks + "";
				}
				newscomments.setText(reads + " 阅");

				// Initial page in replace mode with the -1 cursors.
				GetAggregateComment(infoId, columnType_Id,-1,-1,true);
				// Starts the chain: attitude counts first, then the is-polled flags are requested
				// from the counts callback.
				initData(infoId, columnId,COMMENT_GETATTITUDE);
			}
		}
	}

	private void initData(int infoId, int columnId,int requestFlag) {
		String url = null;
		// requestFlag picks the endpoint; both take the same columnId and infoId query.
		if(requestFlag==COMMENT_GETATTITUDE){
			url = URLConstant.COMMENT_GETATTITUDE + "columnId=" + columnId + "&infoId=" + infoId;
		}
		if(requestFlag==COMMENT_GETISPOLLED){
			url = URLConstant.COMMENT_GETISPOLLED + "columnId=" + columnId + "&infoId=" + infoId;
		}

		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtil.i("arg1", msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				// The callback checks the same flag, so one method serves both steps of the chain.
				if(requestFlag==COMMENT_GETATTITUDE){
					AttitudeResult attitudeResult = gson.fromJson(responseInfo.result, AttitudeResult.class);
					if (attitudeResult.getConclusion() == ConstantResultState.FINISH) {
						CommentAttitude commentAttitude = new CommentAttitude();
						commentAttitude = attitudeResult.getData();
						attitudes[0] = commentAttitude.getSupport();
						attitudes[1] = commentAttitude.getNormal();
						attitudes[2] = commentAttitude.getAgainst();
						gAdapter.notifyDataSetChanged();
						// The is-polled request starts only after counts were parsed successfully,
						// keeping the two in order.
						initData(infoId, columnId, COMMENT_GETISPOLLED);
					} else {
						LogUtil.e("数据解析失败", "返回数据有误");
					}
				}

				// Server flags are copied straight into isPolleds; poll later looks for a 1 among
				// them.
				if(requestFlag==COMMENT_GETISPOLLED){
					IsPolledResult isPolledResult = gson.fromJson(responseInfo.result, IsPolledResult.class);
					if (isPolledResult.getConclusion() == ConstantResultState.FINISH) {
						IsPolled isPolled = new IsPolled();
						isPolled = isPolledResult.getData();
						isPolleds[0] = isPolled.getSupport();
						isPolleds[1] = isPolled.getNormal();
						isPolleds[2] = isPolled.getAgainst();
						gAdapter.notifyDataSetChanged();
					} else {
						LogUtil.e("数据解析失败", "返回数据有误");
					}
				}
			}
		});
	}

	private void attitudePoll(int infoId, int columnId, int pollAttitudeNum, int disPollAttitudeNum,boolean b) {
		// Sends the 1-based new choice and the replaced choice worked out by poll.
		String url = URLConstant.COMMENT_GETATTITUDEPOLL + "columnId=" + columnId + "&infoId=" + infoId + "&pollAttitudeNum="
				+ pollAttitudeNum + "&disPollAttitudeNum=" + disPollAttitudeNum;
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtil.i("arg1", msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Gson gson = new Gson();
				AttitudePollResult attitudePollResult = gson.fromJson(responseInfo.result, AttitudePollResult.class);
				// The result is only logged; local counts are not rolled back on failure.
				if (attitudePollResult.getConclusion() == ConstantResultState.FINISH) {
					LogUtil.e("数据解析成功", "返回数据");
				} else {
					LogUtil.e("数据解析失败", "返回数据有误");
				}
			}
		});
	}

	/**
	 * 接受从内容页返回的数据对象
	 * @param data
	 * @param ID
	 * @param activity2
	 */
	public void setArguments(NewsTextBean data,int[] ID,Activity activity2,int newsIndex) {

		// 获取传过来的参数
		mNewsTextBean = data;
		// ID holds columnId at [0], columnType_Id at [1] and clicks at [2]; the two column IDs are
		// static and so change for every instance.
		this.ID = ID;
		activity = activity2;
		clicks = ID[2];
		columnId = ID[0];
		columnType_Id = ID[1];
		if(mNewsTextBean==null||mNewsTextBean.getData()==null||mNewsTextBean.getData().getModel()==null){

		}
		else {
			// commentNums must be set before setAdditionData creates the adapter, which reads it
			// then.
			commentNums=mNewsTextBean.getData().getModel().getComments();
		}
		this.newsIndex=newsIndex;

	}

	// 重新计算ListView的高度，解决 ScrollView 和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there is nothing to measure.
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus count-1 dividers: three rows of 100 with a divider of 2 give 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	public void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// The same avatar drawable is shown while loading, for an empty URI and on failure;
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.grsz_tx)
				.showImageForEmptyUri(R.drawable.grsz_tx)
				.showImageOnFail(R.drawable.grsz_tx).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * False while a comment request is in flight; blocks further paging until a callback resets
	 * it.
	 */
	private boolean IsData=true;
	private boolean isOnClick=true;

	/**
	 * b true replaces the list with my, hot and general comments; b false appends only the general
	 * comments of the new page.
	 */
	private void GetAggregateComment(int infoId, int columnType_Id,int GroupNum,int CommentID,boolean b) {
		// Cleared before sending so repeated scroll events cannot start a second page request.
		IsData=false;
		StringBuilder commentUrl = new StringBuilder(URLConstant.COMMENT_GET_AGGREGATE_COMMENT);
		commentUrl.append("contentID=");
		commentUrl.append(infoId);
		commentUrl.append("&");
		commentUrl.append("lastGroupNum=");
		commentUrl.append(GroupNum);
		commentUrl.append("&");
		commentUrl.append("lastCommentID=");
		commentUrl.append(CommentID);
		commentUrl.append("&");
		commentUrl.append("columnTypeId=");
		commentUrl.append(columnType_Id);

		// The cookie store is set before the cookie-carrying request so the server can identify
		// the user.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(commentUrl.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						LogUtil.i("arg1", msg);
						// Reset on failure too, otherwise paging would stay blocked.
						IsData=true;
					}


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						IsData=true;
						LogUtil.i("arg1", responseInfo.result);
						System.out
								.println("comment-->>>" + responseInfo.result);
						List<Comment> tempCommentAggregates = new ArrayList<Comment>();
						Gson gson = new Gson();
						CommentGetAggregateResult commentGetAggregateResults = new CommentGetAggregateResult();
						commentGetAggregateResults = gson.fromJson(responseInfo.result,CommentGetAggregateResult.class);
						// A response without FINISH or without data leaves the list, cursor and
						// footer unchanged.
						if (commentGetAggregateResults.getConclusion() == ConstantResultState.FINISH
								&& commentGetAggregateResults.getData() != null) {


							// 手动提取三个字段为一个list
							// 添加我的评论*********************************************
							myCommentNum = 0;
							for (Comment commentAggregate : commentGetAggregateResults
									.getData().getMyComment()) {
								if (accountid == commentAggregate.getCriticsID()) {
									tempCommentAggregates.add(commentAggregate);
									isPraise.put(commentAggregate.getCommentID(),
											false);
									myCommentNum++;
								}
							}

							// 添加热门评论*********************************************
							for (Comment commentAggregate : commentGetAggregateResults
									.getData().getHotComment()) {
								tempCommentAggregates.add(commentAggregate);
								isPraise.put(commentAggregate.getCommentID(),
										false);
							}

							// 添加全部评论*********************************************
							for (Comment commentAggregate : commentGetAggregateResults
									.getData().getComment()) {
								tempCommentAggregates.add(commentAggregate);
								isPraise.put(commentAggregate.getCommentID(),
										false);
							}
							// tempNUM totals my, hot and general comments from this response,
							// while the cursor below looks only at general comments.
							hotCommentNum = commentGetAggregateResults.getData().getHotComment().size();
							int tempNUM=myCommentNum+hotCommentNum+commentGetAggregateResults.getData().getComment().size();
							// 取lastCommentID和lastGroupNum
							if (20 <= commentGetAggregateResults.getData() .getComment().size()) {

								int position = commentGetAggregateResults.getData() .getComment().size() - 1;
								lastCommentID = commentGetAggregateResults.getData() .getComment().get(position).getCommentID();
								lastGroupNum = commentGetAggregateResults.getData() .getComment().get(position).getCommentGroupNum();

							} else{
								lastCommentID = -1;
								lastGroupNum = -1;
							}

							// These counts come from the current response in both modes and tell
							// the adapter how many leading rows are mine and hot.
							mDetailCommentAdapter.setMyCommentNum(myCommentNum);
							mDetailCommentAdapter.setHotCommentNum(hotCommentNum);
							if (!b) {
								commentAggregates.addAll(commentGetAggregateResults.getData().getComment());
							} else {
								commentAggregates.clear();
								commentAggregates.addAll(tempCommentAggregates);
							}
							mDetailCommentAdapter.notifyDataSetChanged();
							/**
							 * 如果有评论，就取消“抢占沙发了”
							 */
							if(tempNUM>0) {
								Message msg=new Message();
								msg.what=COMMENT_EXIST_NUM;
								mHandler.sendMessage(msg);
							}
							// A short response ends the list: a first load with nothing sends arg1
							// 0 and shows the hint, while a page of 5 after 40 shown sends 45 and
							// shows "已全部显示".
							if(tempNUM<20) {
								Message msg=new Message();
								msg.what=COMMENT_NOT_DATA;
								msg.arg1=commentAggregates.size();
								mHandler.sendMessage(msg);
							}
						}
					}
				});

	}

	/**
	 * The callback gets true on FINISH and false on an unlisted code; on -31, -55 or a network
	 * failure it is not called.
	 */
	public void deleteComments(int commentID, final CommentDeleteInterface comment) {
		RequestDeleteMyComments requestDeleteMyComments = new RequestDeleteMyComments();
		// commentID,infoId,columnTypeId;
		requestDeleteMyComments.setSplicingString(commentID + ","+ infoId + "," + columnType_Id + ";");
		String url = URLConstant.SETTINGSPANEL_DELETEMYCOMMENTS;
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(url, requestDeleteMyComments,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						LogUtil.i("arg1", msg);
					}


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ResponseDeleteMyComments responseDeleteMyComments = new ResponseDeleteMyComments();
						responseDeleteMyComments = gson.fromJson(
								responseInfo.result,
								ResponseDeleteMyComments.class);
						if (responseDeleteMyComments.getConclusion() == ConstantResultState.FINISH) {
							comment.delete(true);
							LogUtil.i("responseReport", "删除评论成功");
						} else if (responseDeleteMyComments.getConclusion() == -31) {
							// -31 and -55 run the same branch: the code is stored in
							// MyApplication.erroclose and a dialog offers to log in again or clear
							// the saved login.
							MyApplication.erroclose = -31;
							final ConfirmDialog oldloginDialog = new ConfirmDialog(context1, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									JlddUtil.oldpagelistLogin(context1);
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.setNegativeBtn("退出账号",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Clearing this editor empties the "loginuserid" preferences,
									// removing the saved user ID.
									editor.clear();
									editor.commit();
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.show();
						} else if (responseDeleteMyComments.getConclusion() == -55) {
							MyApplication.erroclose = -55;
							final ConfirmDialog oldloginDialog = new ConfirmDialog(context1, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									JlddUtil.oldpagelistLogin(context1);
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.setNegativeBtn("退出账号",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									editor.clear();
									editor.commit();
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.show();
						} else {
							LogUtil.i("responseReport", "删除评论失败");
							comment.delete(false);
						}
					}
				});
	}

	public interface CommentDeleteInterface {
		void delete(boolean isDeleted);
	}

	/**
	 * Static, so it relies on the static activity, context1 and editor that onCreateView assigns;
	 * unlike deleteComments it opens JlddUtil.oldLoginno and does not set erroclose.
	 */
	public static void greats(int TargetID, int TargetType, int TargetUserID,final int userId) {

		// Target ID, type and owner plus the acting user make up the like request body.
		RequestGreate requestGreate = new RequestGreate();
		requestGreate.setTargetUserID(TargetUserID);
		requestGreate.setTargetType(TargetType);
		requestGreate.setTargetID(TargetID);
		requestGreate.setUserID(userId);


		String url = URLConstant.GREATE_GREATEUP ;
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(url, requestGreate,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						LogUtil.i("arg1", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ResponseGreateResult responseGreateResult = new ResponseGreateResult();
						responseGreateResult = gson.fromJson(
								responseInfo.result,
								ResponseGreateResult.class);
						// Only the log differs between success and an unlisted failure; no
						// callback reports the outcome.
						if (responseGreateResult.getConclusion() == ConstantResultState.FINISH) {
							LogUtil.i("responseReport", "点赞成功");
						} else if (responseGreateResult.getConclusion() == -31) {
							final ConfirmDialog oldloginDialog = new ConfirmDialog(context1, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									JlddUtil.oldLoginno(context1);
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.setNegativeBtn("退出账号",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									editor.clear();
									editor.commit();
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.show();
						} else if (responseGreateResult.getConclusion() == -55) {
							final ConfirmDialog oldloginDialog = new ConfirmDialog(context1, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									JlddUtil.oldLoginno(context1);
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.setNegativeBtn("退出账号",new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									editor.clear();
									editor.commit();
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.show();
						} else {
							LogUtil.i("responseReport", "点赞失败");
						}
					}
				});
	}


	@Override
	public void onDestroyView() {
		// Matches the registration in onCreateView.
		getActivity().unregisterReceiver(publishbroadcast);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// The final choice is sent once here: a user who switched from like to anger sends
		// pollAttitudeNum 3 and disPollAttitudeNum 1.
		if(isAttitudeRefresh){

			attitudePoll(infoId, columnId, pollIndex, attitudeIndex,true);
		}
	}
	public void getNewsContentAD(){
		// Query is columnID and index, taken from columnId and newsIndex.
		StringBuilder url = new StringBuilder(URLConstant.AD_GETNEWSCONTENTADV2);
		url.append("columnID=");
		url.append(columnId);
		url.append("&");
		url.append("index=");
		url.append(newsIndex);

		MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtil.i("arg1", msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				adBeans= NewsADRequest.AdJsonAnalytic(responseInfo.result);
				// Stops when parsing gave nothing or the article does not allow ads.
				if((adBeans==null || adBeans.getData()==null|| !mNewsTextBean.getData().getModel().isAdAllowed())) {
					return;
				}
				for (ADDataBeans temp : adBeans.getData()) {
					// Entries with scheme ID 4 are skipped; each other entry is passed in turn to
					// the comment adapter.
					if (4 == temp.getContentSchemeID()) {
					} else {
						if (!mNewsTextBean.getData().getModel().isAdAllowed()) {
							return;
						}
						// The adapter may not exist yet when offline, since only setAdditionData
						// creates it.
						if (mDetailCommentAdapter != null) {
							mDetailCommentAdapter.setAdBeans(temp);
							mDetailCommentAdapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
	}

	@Override
	public void freshComment() {
		// Same reload as the publish broadcast: first page, replace mode.
		GetAggregateComment(infoId, columnType_Id,-1,-1,true);
	}
}
