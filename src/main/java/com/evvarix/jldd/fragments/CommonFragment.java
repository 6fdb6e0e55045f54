/*
 * Shows an article in an XListView through a CommonAdapter and decides when to raise the lottery
 * prompt. setArguments fills the bean, IDs and lottery settings, and initSP falls back to the
 * activity's static bean and stored content IDs when no bean came in. onCreateView then builds the
 * adapter, registers the fragment with CommonActivity for text and ad refreshes and requests ads.
 * freshText and freshAD push new beans into the adapter, and freshLottery resets the target row.
 * As rows come into view the list calls onViewShow, which disables further checks and asks the
 * activity for the lottery once the target row is reached.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.adapters.CommonAdapter;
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

public class CommonFragment extends Fragment implements NewsFreshText,NewsFreshAD,IXlistViewShowListener{
	private XListView detaillists;
	private NewsTextBean mNewsTextBean;
	private ADDataBeans mADDataBeans;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private int clicks = 0;
	
	private int lotteryPosition = 0;// 1位置出现固定抽奖，2底部出现固定抽奖
	private int lotteryBindKey = -1;
	CommonActivity activity;
	private CommonAdapter mCommonAdapter;
	private CommonActivity commonActivity;
	
	private int columnID;
	private int columnTypeID;//栏目的typeID
	/**
	 * This is the row index that triggers the lottery, and -1 means no target. Position 1 maps to
	 * row 1 and position 2 to the adapter's row count at the moment it is set.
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
	        this.activity = (CommonActivity)activity;
	    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initLoader must run before the adapter is built, because the adapter receives
		// mImageLoader and options.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_detail, null);
		commonActivity = (CommonActivity)getActivity();
		if(commonActivity.isNight){
			initLoader(R.drawable.diandian_night);
		}else{
			initLoader(R.drawable.diandian);
		}
		detaillists = (XListView) view.findViewById(R.id.detail_lists);
		//先不刷新
		detaillists.NotRefreshAtBegin();
		// Registering lets the activity call freshText, freshAD and freshLottery; the adapter they
		// refresh is created just below.
		commonActivity.setNewsFreshText(this);
		commonActivity.setNewsFreshAD(this);
		// initSP must precede the adapter so the bean and IDs are filled in.
		initSP();
		mCommonAdapter = new CommonAdapter(activity, mNewsTextBean, mImageLoader,options, clicks, columnID, columnTypeID);
		detaillists.setAdapter(mCommonAdapter);
		commonActivity.getNewsContentAD();
		// A target is only set when lotteryBindKey is above 0; a bottom lottery on a 7-row adapter
		// targets index 7. The show listener is only installed when no draw is stored for this ad
		// id.
		if (lotteryBindKey > 0) {
			if (lotteryPosition == 1) {
				lotteryIndex = 1;
			} else if (lotteryPosition == 2) {
				lotteryIndex = mCommonAdapter.getCount();
			}
			if (!SharedPreTools.readShare("lottery", lotteryadID + "")) {
				detaillists.setPullViewShowEnable(this);
				detaillists.setViewShowIndex(true);
			}
		}
		return view;
	}
	
	/**
	 * The fallback applies only when setArguments gave no usable bean, and then the IDs passed
	 * with it are replaced by the stored contentInfo values too.
	 */
	private void initSP(){
		//从activity获取具体的参数值
		if (mNewsTextBean == null || mNewsTextBean.getData() == null) {
			mNewsTextBean = CommonActivity.mNewsTextBean;
			clicks = SharedPreTools.readContentIDShare("contentInfo", "clicks");
			columnID = SharedPreTools.readContentIDShare("contentInfo", "column_id");
			columnTypeID = SharedPreTools.readContentIDShare("contentInfo", "columnType_id");
		}
	}

	/**
	 * 按日夜间模式设置加载占位图
	 */
	
	public void initLoader(int loadColor) {
		mImageLoader = ImageLoader.getInstance();
		// Loading and empty-URI placeholders follow the mode while failures use one fixed image.
		// RGB_565 uses less memory per pixel than ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadColor)
				.showImageForEmptyUri(loadColor)
				.showImageOnFail(R.drawable.diandianxinwen_long_fail)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	/**
	 * ID is read as [columnID, columnTypeID, clicks] and must hold at least three entries. It must
	 * be called before onCreateView for the values to reach the adapter.
	 */
	public void setArguments(int[] ID,NewsTextBean mNewsTextBean,int lotteryPosition, int lotteryBindKey,int lotteryadID) {
		this.clicks = ID[2];
		this.columnID = ID[0];
		this.columnTypeID = ID[1];
		this.mNewsTextBean = mNewsTextBean;
		this.lotteryPosition = lotteryPosition;
		this.lotteryBindKey = lotteryBindKey;
		this.lotteryadID = lotteryadID;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, reflection sets the support Fragment's private mChildFragmentManager field
		// to null. A missing field or denied access is rethrown as a RuntimeException.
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
		mCommonAdapter.setData(mNewsTextBean);
		mCommonAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void freshAD(ADDataBeans mADDataBeans) {
		// Null ads are ignored, so the ads shown earlier stay.
		if (mADDataBeans != null) {
			this.mADDataBeans = mADDataBeans;
			mCommonAdapter.setADBeans(mADDataBeans);
			mCommonAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onViewShow(int firstItem,int itemCount) {
		//firstItem 可视区第一个
		int lastItem = firstItem+itemCount-1; //可视区最后一个
		// firstItem 4 and itemCount 5 give lastItem 8, so a target at 7 fires. The test is
		// lotteryIndex <= lastItem, so a target above the visible area also counts.
		if (lotteryIndex >= 0 && !SharedPreTools.readShare("lottery",lotteryadID+"")) {
			// At the top at least two rows must be visible, and elsewhere at least three.
			if (firstItem == 0 && itemCount > 1
					&& lotteryIndex <= lastItem) {
				// Turning the index check off stops repeat prompts until freshLottery re-arms it.
				detaillists.setViewShowIndex(false);
				activity.showLotteryDrawPreCheck(""+lotteryBindKey,lotteryadID);
			} else if (firstItem > 0 && itemCount > 2
					&& lotteryIndex <= lastItem) {
				detaillists.setViewShowIndex(false);
				activity.showLotteryDrawPreCheck(""+lotteryBindKey,lotteryadID);
			}
		}
	}
	
	@Override
	public void freshLottery(int BindKey, int Position ,int adId) {
		//重置抽奖判定(根据抽奖的位置)
		lotteryPosition = Position;
		lotteryBindKey = BindKey;
		lotteryadID = adId;
		// The check is re-armed only when no draw is stored for this ad id. The target index is
		// recomputed either way from the adapter's current count, and any position other than 1 or
		// 2 keeps the old index.
		if (!SharedPreTools.readShare("lottery",lotteryadID+"")) {//在这个广告id下也没有进行过抽奖
			//每次刷新之后都要重新进行出现判定，需要重置为true进入判定
			detaillists.setPullViewShowEnable(this);
			detaillists.setViewShowIndex(true);
		}
		if (lotteryPosition == 1) {
			lotteryIndex = 1;
		} else if (lotteryPosition == 2) {
			lotteryIndex = mCommonAdapter.getCount();
		}
	}
}
