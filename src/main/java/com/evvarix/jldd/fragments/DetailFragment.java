/*
 * Follows the same list and lottery flow as the common article screen, but for DetailActivity and
 * a DetailContentAdapter, with video handling added. A receiver registered in onCreateView and
 * removed in onDestroy listens for "video_completion" and sets the adapter's play-completed flag.
 * onViewShow first closes the activity's video when its row leaves the visible range, then runs
 * the lottery check. The show listener and index check are always enabled here, and the stored
 * lottery flag is tested inside onViewShow instead.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.adapters.DetailContentAdapter;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.connector.NewsFreshAD;
import com.evvarix.jldd.connector.NewsFreshText;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.xlistview.IXlistViewShowListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

public class DetailFragment extends Fragment implements NewsFreshText,NewsFreshAD,IXlistViewShowListener{
	private XListView detaillists;
	private DetailContentAdapter mDetailContentAdapter;
	private NewsTextBean mNewsTextBean;
	private ADDataBeans mADDataBeans;
	private DetailActivity detailActivity;
	/**
	 * Only the adapter's flag changes, so holders built earlier keep their old value when
	 * notifyDataSetChanged redraws them.
	 */
	private BroadcastReceiver playCompletion = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("video_completion")) {
				// 播放完毕
				mDetailContentAdapter.setPlayCompleted(true);
				mDetailContentAdapter.notifyDataSetChanged();
			}
		}
	};
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private int clicks = 0;
	
	private int lotteryPosition = 0;// 1位置出现固定抽奖，2底部出现固定抽奖
	private int lotteryBindKey = -1;
	DetailActivity activity;
	
	private int columnID;
	private int columnTypeID;// 栏目的typeID
	
	/**
	 * -1 means no target. It is set only in setAdditionData when lotteryBindKey is above 0, or by
	 * freshLottery.
	 */
	private int lotteryIndex = -1;
	private int lotteryadID = -1;//默认情况下为-1
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	   @Override  
	    public void onAttach(Activity activity) {  
	        super.onAttach(activity);  
	        this.activity = (DetailActivity)activity;
	    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_detail, null);
		detailActivity = (DetailActivity)getActivity();
		// The placeholder drawable follows night mode, and initLoader must run before
		// setAdditionData hands mImageLoader and options to the adapter.
		if(detailActivity.isNight){
			initLoader(R.drawable.diandian_night);
		}else{
			initLoader(R.drawable.diandian);
		}
		// initSP must precede setAdditionData, which builds the adapter from the bean and IDs.
		initSP();
		detaillists = (XListView) view.findViewById(R.id.detail_lists);
		//先不刷新
		detaillists.NotRefreshAtBegin();
		detailActivity.setNewsFreshText(this);
		detailActivity.setNewsFreshAD(this);
		((DetailActivity)getActivity()).registerReceiver(playCompletion, new IntentFilter("video_completion"));
		setAdditionData();
		return view;
	}
	
	/**
	 * The fallback applies only when setArguments gave no usable bean, and then the IDs are
	 * replaced by the stored contentInfo values too.
	 */
	private void initSP(){
		//从activity获取具体的参数值
		if (mNewsTextBean == null || mNewsTextBean.getData() == null) {
			mNewsTextBean = DetailActivity.mNewsTextBean;
			clicks = SharedPreTools.readContentIDShare("contentInfo", "clicks");
			columnID = SharedPreTools.readContentIDShare("contentInfo", "column_id");
			columnTypeID = SharedPreTools.readContentIDShare("contentInfo", "columnType_id");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void setAdditionData() {
		// With lotteryPosition 2, 4 data rows and 2 related rows, lotteryIndex becomes 6.
		mDetailContentAdapter = new DetailContentAdapter(activity, mNewsTextBean, mImageLoader,options, clicks, columnID, columnTypeID);
		detaillists.setAdapter(mDetailContentAdapter);
		activity.getNewsContentAD();
		if (lotteryBindKey > 0) {
			if (lotteryPosition == 1) {
				lotteryIndex = 1;
			} else if (lotteryPosition == 2) {
				lotteryIndex = mDetailContentAdapter.getCount();
			}
		}
		// These are enabled regardless of the stored flag, because onViewShow filters on that flag
		// and on lotteryIndex != -1.
		detaillists.setPullViewShowEnable(this);
		detaillists.setViewShowIndex(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The receiver is removed after super.onDestroy through getActivity, which must still
		// return the activity that registered it.
		super.onDestroy();
		((DetailActivity)getActivity()).unregisterReceiver(playCompletion);
	}

	/**
	 * 按日夜间模式设置加载占位图
	 */
	
	public void initLoader(int loadColor) {
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadColor)
				.showImageForEmptyUri(loadColor)
				.showImageOnFail(R.drawable.diandianxinwen_long_fail)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	/**
	 * ID holds [columnID, columnTypeID, clicks]; here the bean is the first argument, unlike the
	 * common fragment's order.
	 */
	public void setArguments(NewsTextBean mNewsTextBean,int[] ID,int lotteryPosition, int lotteryBindKey,int adId) {
		this.mNewsTextBean = mNewsTextBean;
		this.clicks = ID[2];
		this.columnID = ID[0];
		this.columnTypeID = ID[1];
		this.lotteryPosition = lotteryPosition;
		this.lotteryBindKey = lotteryBindKey;
		this.lotteryadID = adId;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reflection sets the support Fragment's private mChildFragmentManager field to null after
		// detach. A missing field or denied access is rethrown as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
	@Override
	public void freshText(NewsTextBean mNewsTextBean) {
		this.mNewsTextBean = mNewsTextBean;
		// The adapter rebuilds its rows from the new bean, and the lottery target is not
		// recomputed here.
		mDetailContentAdapter.setData(mNewsTextBean);
		mDetailContentAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void freshAD(ADDataBeans mADDataBeans) {
		// Null ads are ignored, so the ads shown earlier stay.
		if (mADDataBeans != null) {
			this.mADDataBeans = mADDataBeans;
			mDetailContentAdapter.setADBeans(mADDataBeans);
			mDetailContentAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onViewShow(int firstItem,int itemCount) {
		
		// 视频所在项滑出可视区时，关闭视频
		if (detailActivity.videoIndex != -1) {
			// The video stays while videoIndex lies between firstItem - 1 and the last visible
			// row. With firstItem 5 and itemCount 4 it stays for indices 4 through 8, and index 3
			// or 9 closes it.
			if (detailActivity.videoIndex < firstItem - 1|| detailActivity.videoIndex > firstItem + itemCount - 1) {
				detailActivity.cleanVideo();
			}
		}
		//firstItem 可视区第一个
		int lastItem = firstItem+itemCount-1; //可视区最后一个
		// Both branches need a set lotteryIndex at or before lastItem. At the top at least two
		// rows must be visible, and elsewhere at least three.
		if (!SharedPreTools.readShare("lottery",lotteryadID+"")) {
			if (firstItem == 0 && itemCount > 1
					&& lotteryIndex <= lastItem && lotteryIndex!=-1) {
				// The index check is turned off so the prompt is asked for only once until
				// freshLottery re-arms it.
				detaillists.setViewShowIndex(false);
				activity.showLotteryDrawPreCheck(""+lotteryBindKey,lotteryadID);
			} else if (firstItem > 0 && itemCount > 2
					&& lotteryIndex <= lastItem && lotteryIndex!=-1) {
				detaillists.setViewShowIndex(false);
				activity.showLotteryDrawPreCheck(""+lotteryBindKey,lotteryadID);
			}
		}
	}
	
	@Override
	public void freshLottery(int BindKey, int Position, int adId) {
		//重置抽奖判定(根据抽奖的位置)
		lotteryPosition = Position;
		lotteryBindKey = BindKey;
		lotteryadID = adId;
		//每次刷新之后都要重新进行出现判定，需要重置为true进入判定
		detaillists.setViewShowIndex(true);
		// The check and listener are re-armed on every call, and whether a draw was already stored
		// is left to onViewShow.
		detaillists.setPullViewShowEnable(this);
		SharedPreTools.readShare("lottery",lotteryadID+"");
		// The target is recomputed from the adapter's current count, and any other position keeps
		// the previous index.
		if (lotteryPosition == 1) {
			lotteryIndex = 1;
		} else if (lotteryPosition == 2) {
			lotteryIndex = mDetailContentAdapter.getCount();
		}
	}
}
