/*
 * Shows one advertisement image, labels it, and on tap opens a screen chosen by the ad's show
 * style. The host passes data through setArguments (an ADDataBeans, which only sets the label) or
 * setArguments1 (a NewNewADBean, which sets the image and the tap action). These calls must come
 * before the view is created, since onCreateView reads the fields at once. A tap may also repoint
 * the shared image list in MyApplication.newsinfo_img before the next activity starts.
 */
package com.evvarix.jldd.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.NewsADActivity;
import com.evvarix.jldd.activities.NewsADImgActivity;
import com.evvarix.jldd.activities.NewsCarInformationActivity;
import android.app.Activity;

import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.NewNewADBean;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

/**
 * Description: (广告类型的新闻详情)
 */
public class AdvertisingPictureFragment extends Fragment {

	private ImageView mImageView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private ADDataBeans mADDataBeans;
	private NewNewADBean mnewADBean;
	private Activity mActivity;
	private TextView ad_wxpand_flag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initImageLoader();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frg_advertising_picture, null);
		// The host replaces any activity passed to the setters.
		mActivity=getActivity();
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		mImageView = (ImageView) view.findViewById(R.id.ad_image);
		mImageView.setOnClickListener(enterAD);
		ad_wxpand_flag=(TextView)view.findViewById(R.id.ad_wxpand_flag);
		// The label follows the first expand entry's link: one containing the apply-info path
		// reads sign-up, one containing the gallery-vote path reads vote, and any other link, or
		// none, reads promotion.
		if(mADDataBeans!=null&&mADDataBeans.getAdExpand()!=null&&!mADDataBeans.getAdExpand().isEmpty()&&mADDataBeans.getAdExpand().get(0)!=null&&mADDataBeans.getAdExpand().get(0).getLinkUrl()!=null){
			String url=mADDataBeans.getAdExpand().get(0).getLinkUrl();
			if(!(url.indexOf("/Vote/SubmitApplyInfo")==-1)) {
				ad_wxpand_flag.setText("报名");
			}else if(!(url.indexOf("/Vote/GalleryVote")==-1)){
				ad_wxpand_flag.setText("投票");
			}else{
				ad_wxpand_flag.setText("推广");
			}
		}else{
			ad_wxpand_flag.setText("推广");

		}
	}

	private void initData() {
		if(mnewADBean!=null){

			// The address is the image base URL followed by the ad's image path; with no new-style
			// bean nothing is requested.
			String url = URLConstant.NEW_IMAGE_BASE_URL+mnewADBean.getData().getAd_img();

			mImageLoader.displayImage(url, mImageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingFailed(String imageUri, View view,
										 FailReason failReason) {
							// Each failure type is matched but ignored, so a failed load just
							// leaves the fail placeholder from the options.
							switch (failReason.getType()) {
								case IO_ERROR:
									break;
								case DECODING_ERROR:
									break;
								case NETWORK_DENIED:
									break;
								case OUT_OF_MEMORY:
									break;
								case UNKNOWN:
									break;
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {

						}
					});

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 初始化图片加载器
	 */
	@SuppressWarnings("deprecation")
	public void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// All three placeholders share one dark background; images are cached in memory and on
		// disk, turned per EXIF data, and decoded as RGB_565 at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_black_bg)
				.showImageForEmptyUri(R.drawable.news_black_bg)
				.showImageOnFail(R.drawable.news_black_bg)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only the label in initView reads this bean; the activity stored here is overwritten by
	 * getActivity in onCreateView.
	 */
	public void setArguments(ADDataBeans mADData,Activity mActivity) {
		this.mActivity=mActivity;
		this.mADDataBeans = mADData;
	}

	public void setArguments1(NewNewADBean mnADBean,NewsPhotoArticleActivity mActivity) {
		this.mActivity=mActivity;
		this.mnewADBean = mnADBean;
	}
	private View.OnClickListener enterAD = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			addnew();
		}
	};

	private void addnew() {
		if(mnewADBean!=null) {

			Intent intent;
			// Style 1 starts nothing, 2 opens the article screen with the ad content, 3 opens the
			// image screen, 4 opens a native detail screen or a web page, and any other value does
			// nothing.
			String contentType = mnewADBean.getData().getShow_style();
			if (contentType.equals("1")) {//视频

			}else if (contentType.equals("2")) {//文章类型

				if(mnewADBean.getData().getInfo_img()!=null&&mnewADBean.getData().getInfo_img().size()!=0) {
					// When the shared list is a different object it is emptied, then pointed at
					// the ad's list; a missing or empty ad list leaves it untouched.
					if (MyApplication.newsinfo_img != mnewADBean.getData().getInfo_img()) {
						MyApplication.newsinfo_img.clear();
					}
					MyApplication.newsinfo_img = mnewADBean.getData().getInfo_img();
				}
				intent = new Intent();
				intent.setClass(mActivity, NewsADActivity.class);
				intent.putExtra("adcontent", mnewADBean.getData().getContent());
				mActivity.startActivity(intent);

			}else if (contentType.equals("3")) {//图片
				if(mnewADBean.getData().getInfo_img()!=null&&mnewADBean.getData().getInfo_img().size()!=0) {
					MyApplication.newsinfo_img = mnewADBean.getData().getInfo_img();
				}
				intent = new Intent();
				intent.setClass(mActivity, NewsADImgActivity.class);
				mActivity.startActivity(intent);

			}else if (contentType.equals("4")) {//链接

				// Links marked app_name=ddjl have their query split into a map, with an empty
				// value for a pair lacking an equals sign; for example trader_type=2&car_id=9
				// opens the car screen with car id 9.
				if(mnewADBean.getData().getAd_url()!=null&&mnewADBean.getData().getAd_url().contains("app_name=ddjl")) {
					String [] temp = mnewADBean.getData().getAd_url().split("\\?");
					String[]temp1 = temp[1].split("&");
					HashMap<String,String> map = new HashMap<String,String>();
					for(int ite = 0;ite<temp1.length;ite++){
						String[]temp2 = temp1[ite].split("=");
						map.put(temp2[0],temp2.length>1?temp2[1]:"");
					}
					// Any other trader_type opens goods details with com_id; only the car screen
					// gets the timestamp.
					if(map.get("trader_type").equals("2")){//车界面
						intent = new Intent();
						intent.setClass(mActivity, NewsCarInformationActivity.class);
						intent.putExtra("CarID",map.get("car_id"));
						intent.putExtra("TimeStamp",map.get("timestamp"));
						intent.putExtra("cartra",map.get("trader_type"));
						mActivity.startActivity(intent);
					}else{
						intent = new Intent();
						intent.setClass(mActivity, ShopGoodsDetailsActivity.class);
						intent.putExtra("com_id",map.get("com_id"));
						intent.putExtra("goostra",map.get("trader_type"));
						mActivity.startActivity(intent);
					}

				}else{
					// Links without the app marker, including a missing URL, go to the web view
					// activity.
					intent = new Intent();
					intent.setClass(mActivity, ADWebActivity.class);
					intent.putExtra("adurl", mnewADBean.getData().getAd_url());
					mActivity.startActivity(intent);
				}
			}

		}
	}
}
