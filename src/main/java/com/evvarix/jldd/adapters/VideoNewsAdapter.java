/*
 * Renders one news detail as a list of mixed rows and drives a single embedded video player inside
 * that list. getView picks each row's layout and binding by the exact class of the item at that
 * position. The video row also wires a BVideoView to two handlers: EventHandler starts playback on
 * a background HandlerThread, and mTVHandler, on the looper of the thread that builds the adapter,
 * refreshes progress every 500 ms and hides the controller after 5 s. They share mPlayerStatus,
 * playingTime, mVideoSource and the player view fields, which are only set once the video row has
 * been bound, so play messages and pauseVideo depend on that bind happening first.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.NewsPhotosActivity;
import com.evvarix.jldd.activities.VideoPlayFullScreenActivity;
import com.evvarix.jldd.beans.ADBeans;
import com.evvarix.jldd.beans.ContentAbstract;
import com.evvarix.jldd.beans.DetailAbout;
import com.evvarix.jldd.beans.DetailContentText;
import com.evvarix.jldd.beans.DetailContentTitle;
import com.evvarix.jldd.beans.DetailImage;
import com.evvarix.jldd.beans.DetailResult;
import com.evvarix.jldd.beans.DetailSource;
import com.evvarix.jldd.beans.DetailVideo;
import com.evvarix.jldd.beans.NewsAboutInfoBeans;
import com.evvarix.jldd.beans.PTitleBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the player, so status changes reported by the BVideoView update the
 * same fields that getView and EventHandler read.
 */
public class VideoNewsAdapter extends BaseAdapter implements 
		BVideoView.OnPreparedListener, 
		BVideoView.OnCompletionListener,
		BVideoView.OnErrorListener, 
		BVideoView.OnInfoListener,
		BVideoView.OnPlayingBufferCacheListener {

	private DetailResult mDetailResult = null;
	private Context context = null;
	private LayoutInflater mInflater = null;
	/**
	 * Row items in display order; each element's runtime class decides its row layout, and getView
	 * casts it to that class.
	 */
	private List<Object> datailcontents = new ArrayList<Object>();

	private TextView textTitle;
	private TextView newsSource;
	private TextView newsDate;
	private TextView detailContent;
	private TextView newsTyped;
	private TextView newsComments;
	private TextView caption;
	private ImageView videoFlag;
	private ImageView detailImage;
	private TextView empty_tv;
	private TextView itemAbstract;
	private TextView abstractIntroLabel;
	private TextView abstractIntroMainRight;
	private TextView abstractIntroMainBottom;
	private TextView detailPTitle;
	private ImageView topImage;
	private TextView bottomTv;
	private LinearLayout layoutAd;
	private LinearLayout layoutAboutNews;
	private RelativeLayout aboutLayout;
	private ImageView contentAD;
	private ADBeans adBeans;

	private TextView aboutNewsTitle;
	private TextView aboutNewsTime;
	
	/**
	 * Read count shown in the source row; when the constructor gets 0, the first source-row bind
	 * replaces it with the count from mDetailResult and keeps it for later binds.
	 */
	private int clicks = 0;
	
	// 截取相关
	private float abstractWidth = 0f;
	/**
	 * Text sizes (not widths) of the abstract label and main text, used by the abstract row to
	 * estimate how many characters fit beside the label.
	 */
	private float textviewWidth = 0f;
	private int screenWidth = 0;
	private int count = 0;
	
	/**
	 * Shared by the image and ad rows; each bind overwrites it before using it, so no value
	 * carries between rows.
	 */
	private float imageviewScale = 1f;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	/**
	 * Positions whose image failed to load; a position is appended again on each failed bind, so
	 * entries can repeat.
	 */
	private List<Integer> sp = new ArrayList<Integer>();
	private DetailActivity activity;
	private int columnID;
	private int columnTypeID;
	
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	
	public boolean isPlayCompleted() {
		return isPlayCompleted;
	}

	public void setPlayCompleted(boolean isPlayCompleted) {
		this.isPlayCompleted = isPlayCompleted;
	}

	/**
	 * The activity must be a DetailActivity because of the cast below. The theme is set on the
	 * context before the inflater is obtained, so every row inflated later resolves its attributes
	 * under the night or light style.
	 */
	public VideoNewsAdapter(FragmentActivity activity, DetailResult mDetailResult, ImageLoader mImageLoader,
			DisplayImageOptions options, int tempClicks,
			List<Object> datailcontents, int columnID, int columnTypeID) {
		// 刷新播放进度，定时隐藏控制栏
		mTVHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// PLAYING reschedules itself every 500 ms, so the progress refresh runs until
				// something calls removeMessages(PLAYING).
				switch (msg.what) {
				case PLAYING:
					playingTime = tv_pro_play.getCurrentPosition();
					videoTotalTime = tv_pro_play.getDuration();
					tv_playing_time.setText(DateTools.getTimeStr(playingTime));
					tv_total_time.setText(DateTools.getTimeStr(videoTotalTime));
					sb_video_progress.setMax(videoTotalTime);
					sb_video_progress.setProgress(playingTime);
					mTVHandler.sendEmptyMessageDelayed(PLAYING, 500);
					break;
				case DISPLAY:
					// A pending DISPLAY hides the controller only if it is still showing, so a
					// user toggle in the meantime is not undone.
					if (isDisplay) {
						invisibleControllerView();
					}
					break;
				default:
					break;
				}
			}
		};
		this.context = activity;
		this.mDetailResult = mDetailResult;
		this.mImageLoader = mImageLoader;
		this.options = options;
		this.clicks = tempClicks;
		this.datailcontents = datailcontents;
		this.activity = (DetailActivity)activity;
		this.columnID = columnID;
		this.columnTypeID = columnTypeID;
		// Playback requests go to this thread so that EventHandler's blocking wait for the
		// previous playback never stalls the thread that drives the list.
		HandlerThread eventThread = new HandlerThread("video event handler thread");
		eventThread.start();
		mEventHandler = new EventHandler(eventThread.getLooper());
		
		nightSharedPreferences = this.context.getSharedPreferences("usersetnight",Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight",false);
		if (isNight) {
			context.setTheme(R.style.NightMode);
		} else {
			context.setTheme(R.style.LightMode);
		}
		
		this.mInflater = LayoutInflater.from(this.context);
		// Pixel width of the screen; the image, ad and abstract rows size their content from it.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		// Gives 0 rows for both a null and an empty list.
		return datailcontents != null && datailcontents.size() != 0 ? datailcontents
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no items it returns the position boxed as an Integer instead of throwing.
		return datailcontents != null && datailcontents.size() != 0 ? datailcontents
				.get(position) : Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}

	@Override
	public int getItemViewType(int position) {

		// Uses exact class equality, so subclasses of these beans match no type. The ten results 0
		// to 9 fit getViewTypeCount; an ADBeans item while ads are not allowed gets -1, which
		// Android treats as a type whose views are not recycled, and getView gives it an empty
		// View.
		return datailcontents.get(position).getClass() == DetailContentTitle.class ? 0
				: (datailcontents.get(position).getClass() == DetailSource.class ? 1
						: (datailcontents.get(position).getClass() == DetailImage.class ? 2
								: (datailcontents.get(position).getClass() == DetailContentText.class ? 3
										: (datailcontents.get(position)
												.getClass() == NewsAboutInfoBeans.class ? 4
												: (datailcontents.get(position)
														.getClass() == DetailAbout.class ? 5
														: (datailcontents
																.get(position)
																.getClass() == ContentAbstract.class ? 6
																: (datailcontents
																		.get(position)
																		.getClass() == PTitleBeans.class ? 7
																		: (datailcontents
																				.get(position)
																				.getClass() == ADBeans.class
																				&& mDetailResult
																						.getData()
																						.isAdAllowed() ? 8
																				: (datailcontents
																						.get(position)
																						.getClass() == DetailVideo.class ? 9
																						: -1)))))))));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A non-null convertView is a recycled view of the same type, so it is rebound as is;
		// inflating only when it is null keeps the branch order here matching getItemViewType.
		if (convertView == null && datailcontents != null) {
			if (datailcontents.get(position).getClass() == DetailContentTitle.class) {
				convertView = mInflater.inflate(
						R.layout.item_news_content_titile, parent, false);
			} else if (datailcontents.get(position).getClass() == DetailSource.class) {
				convertView = mInflater.inflate(R.layout.item_news_video_tool,
						parent, false);
			} else if (datailcontents.get(position).getClass() == DetailImage.class) {
				convertView = mInflater.inflate(R.layout.item_content_image,
						parent, false);
			} else if (datailcontents.get(position).getClass() == DetailContentText.class) {
				convertView = mInflater.inflate(R.layout.item_content_text,
						parent, false);
			} else if (datailcontents.get(position).getClass() == NewsAboutInfoBeans.class) {
				convertView = mInflater.inflate(R.layout.item_ad_and_newstyped,
						parent, false);
			} else if (datailcontents.get(position).getClass() == DetailAbout.class) {
				convertView = mInflater.inflate(R.layout.item_about_news_info, parent, false);
			} else if (datailcontents.get(position).getClass() == ContentAbstract.class) {
				convertView = mInflater.inflate(R.layout.item_content_abstract,
						parent, false);
			} else if (datailcontents.get(position).getClass() == PTitleBeans.class) {
				convertView = mInflater.inflate(R.layout.item_ptitle_text,
						parent, false);
			} else if (datailcontents.get(position).getClass() == ADBeans.class && mDetailResult.getData().isAdAllowed()) {
				convertView = mInflater.inflate(R.layout.item_ad,
						parent, false);
			} else if (datailcontents.get(position).getClass() == DetailVideo.class){
				convertView = mInflater.inflate(R.layout.item_video, parent, false);
			} else if (datailcontents.get(position).getClass() == ADBeans.class) {
				convertView = new View(context);
			}
		}
		// Every view field, except the player fields that only the video row sets, is reassigned
		// on each call, so these fields point at the views of the row bound last. Ids that are
		// not in this row's layout come back null. This has to
		// run before the type branches below use the fields.
		textTitle = getAdapterView(convertView, R.id.detail_title);
		empty_tv = getAdapterView(convertView, R.id.empty_tv);
		newsSource = getAdapterView(convertView, R.id.news_provenance);
		newsDate = getAdapterView(convertView, R.id.news_date);
		newsTyped = getAdapterView(convertView, R.id.news_typed);
		newsComments = getAdapterView(convertView, R.id.news_comments);
		videoFlag = getAdapterView(convertView, R.id.video_flag);
		detailImage = getAdapterView(convertView, R.id.detail_image);
		itemAbstract = getAdapterView(convertView, R.id.item_abstract);
		empty_tv = getAdapterView(convertView, R.id.empty_tv);
		caption = getAdapterView(convertView, R.id.caption);
		topImage = getAdapterView(convertView, R.id.top_image);
		bottomTv = getAdapterView(convertView, R.id.bottom_tv);
		bottomTv = getAdapterView(convertView, R.id.bottom_tv);
		detailContent = getAdapterView(convertView, R.id.detail_content);
		abstractIntroLabel = getAdapterView(convertView, R.id.abstract_introLabel);
		abstractIntroMainRight = getAdapterView(convertView,
				R.id.abstract_introMain_right);
		abstractIntroMainBottom = getAdapterView(convertView,
				R.id.abstract_introMain_bottom);
		detailPTitle = getAdapterView(convertView, R.id.detail_pTitle);
		contentAD = getAdapterView(convertView, R.id.content_AD);
		aboutNewsTitle = getAdapterView(convertView, R.id.about_news_title);
		aboutNewsTime = getAdapterView(convertView, R.id.about_news_time);
		bottomTv = getAdapterView(convertView, R.id.bottom_tv);
		aboutLayout = getAdapterView(convertView, R.id.about_layout);
		// Player fields are taken only from the video row; binding any other row leaves them
		// pointing at the last video row's views.
		if (datailcontents.get(position).getClass() == DetailVideo.class) {
			videoImage = getAdapterView(convertView, R.id.video_image);
			videoPlaying = getAdapterView(convertView, R.id.news_playing);
			newsVideoLayout = getAdapterView(convertView, R.id.news_video_layout);
			tv_pro_play = getAdapterView(convertView, R.id.tv_pro_play);
			ll_player_controller = getAdapterView(convertView, R.id.ll_player_controller);
			sb_video_progress = getAdapterView(convertView, R.id.sb_video_progress);
			tv_total_time = getAdapterView(convertView, R.id.tv_total_time);
			tv_playing_time = getAdapterView(convertView, R.id.tv_playing_time);
			iv_play_pause = getAdapterView(convertView, R.id.iv_play_pause);
			iv_full_screen = getAdapterView(convertView, R.id.iv_full_screen);
		}
		
		if (datailcontents.get(position).getClass() == DetailContentTitle.class) {
			DetailContentTitle detaileTitle = (DetailContentTitle) datailcontents
					.get(position);
			textTitle.setText(detaileTitle.getContentTitle());

		} else if (datailcontents.get(position).getClass() == DetailSource.class) {
			// Feature IDs 8, 16 and 32 each select a label text, border and colour and hide the
			// video flag; any other value shows the video flag and hides the label.
			if (8 == mDetailResult.getData().getFeatureID()) {
				newsTyped.setVisibility(View.VISIBLE);
				newsTyped.setBackgroundResource(R.drawable.special_border_green_bg);
				newsTyped.setTextColor(context.getResources().getColorStateList(R.color.green_color));
				newsTyped.setText("独家");
				videoFlag.setVisibility(View.GONE);
			} else if (16 == mDetailResult.getData().getFeatureID()) {
				newsTyped.setVisibility(View.VISIBLE);
				newsTyped.setBackgroundResource(R.drawable.special_border_red_bg);
				newsTyped.setTextColor(context.getResources().getColorStateList(R.color.red_color));
				newsTyped.setText("热点");
				videoFlag.setVisibility(View.GONE);
			} else if (32 == mDetailResult.getData().getFeatureID()) {
				newsTyped.setVisibility(View.VISIBLE);
				newsTyped.setBackgroundResource(R.drawable.special_border_red_bg);
				newsTyped.setTextColor(context.getResources().getColorStateList(R.color.red_color));
				newsTyped.setText("推荐");
				videoFlag.setVisibility(View.GONE);
			} else {
				videoFlag.setVisibility(View.VISIBLE);
				newsTyped.setVisibility(View.GONE);
			}

			DetailSource detaileSource = (DetailSource) datailcontents
					.get(position);
			newsSource.setText(detaileSource.getSource());
			newsDate.setText(detaileSource.getRelease());
			if(clicks == 0){
				clicks = mDetailResult.getData().getClicks();
			}
			String reads = "";
			// Counts of 10000 or more are shown in units of 万, with the thousands rounded up. For
			// example, 12345 gives ceil(12.345) = 13, so "1.3万", and 10000 gives "1.0万".
			if(clicks >= 10000){
				  int tenths = (int) Math.ceil(clicks / 1000.0);
				  int myriad = tenths / 10;
				  int thousand = tenths % 10;
				  reads = new StringBuilder().append(myriad).append(".")
				    .append(thousand).append("万").toString();
			}else{
				  reads = new StringBuilder().append(clicks).toString();
			}
			newsComments.setText(new StringBuilder().append(reads)
					.append(" 阅").toString());

		} else if (datailcontents.get(position).getClass() == DetailImage.class) {
			DetailImage detaileImage = (DetailImage) datailcontents
					.get(position);
			
			// An image item at the first position shows neither the picture nor its caption.
			if(position == 0){
				detailImage.setVisibility(View.GONE);
				caption.setVisibility(View.GONE);
			}else {
				if(detaileImage.getImgDesc() != null && !detaileImage.getImgDesc().equals("")){
					caption.setVisibility(View.VISIBLE);
					caption.setText(detaileImage.getImgDesc());
				}else {
					caption.setVisibility(View.GONE);
				}
				
				if (detaileImage.getImgName() != null) {
					int imageWidth = detaileImage.getWidth();

					if (imageWidth != 0) {
						// Scales the image to the screen width less 60 px and keeps its aspect
						// ratio: on a 1080 px screen a 510x340 image gives scale 2.0 and a
						// 1020x680 view. A width of 0 leaves the layout's own size in place.
						imageviewScale = (float) (screenWidth - 60) / imageWidth;
						
						ViewGroup.LayoutParams param = detailImage.getLayoutParams();
			            param.height = (int) (this.imageviewScale * detaileImage.getHeight()); 
			            param.width = (int) (this.imageviewScale * detaileImage.getWidth());
			            detailImage.setLayoutParams(param);
					}
					detailImage.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL+ detaileImage.getImgName(), detailImage,
							options, new SimpleImageLoadingListener(){  
			        	    @Override
			        	    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			        	    	sp.add(position);
			        	    }
			        	    
			        	    @Override
			        	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			        	    	
			        	    }
			                
			              });
				} else {
					detailImage.setVisibility(View.GONE);
				}
			}
		} else if (datailcontents.get(position).getClass() == DetailContentText.class) {
			int textsizenum = CommonActivity.settingtextsize;
			// Setting -1 or 1 gives 18 sp, 0 gives 16 sp and 2 gives 22 sp; any other value keeps
			// the size the view already has.
			if (textsizenum == -1||textsizenum == 1) {
				detailContent.setTextSize(18f);
			} else if (textsizenum == 0) {
				detailContent.setTextSize(16f);
			} else if(textsizenum == 2){
				detailContent.setTextSize(22f);
			}
			
			String content = ((DetailContentText) datailcontents.get(position)).getContentText();
			
			// 每两段换行之间用一个空行分开
			content = content.replaceAll("\n", "\n\n");
			detailContent.setText(content);
			
		} else if (datailcontents.get(position).getClass() == ContentAbstract.class) {
			ContentAbstract contentAbstract = (ContentAbstract) datailcontents.get(position);
			
			// Budget of main-text characters on the first line: (screen width - 2 label sizes - 52
			// - label size per label character) / main text size, floored. With a 1080 px screen,
			// both sizes 40 and a two-character label this is (1080 - 80 - 52 - 80) / 40 = 21.7,
			// so 21.
			abstractWidth = 	abstractIntroLabel.getTextSize();
			textviewWidth = abstractIntroMainRight.getTextSize();
			float tempCount = (int) Math.floor(((screenWidth - abstractWidth * 2)-52-abstractWidth*contentAbstract.getIntroLabel().length())/textviewWidth);
			String strTemp = contentAbstract.getIntroMain();
			count = 0;
			for (int i = 0; i < strTemp.length(); i++) {
				// Each character counted uses one slot, but a digit, lowercase letter or hyphen
				// raises the budget by 0.5 and an uppercase letter by 0.4, so about two digits
				// cost one slot. Counting stops once count reaches the budget.
				if (count < tempCount) {
					char c = strTemp.charAt(i);
					if (c >= 48 && c <= 57) {
						tempCount = (float) (tempCount + 0.5);
					} else if (c >= 97 && c <= 122 || c == 45) {
						tempCount = (float) (tempCount + 0.5);
					} else if (c >= 65 && c <= 90) {
						tempCount = (float) (tempCount + 0.4);
					}
					count++;
				}
			}
			abstractIntroLabel.setText(contentAbstract.getIntroLabel());
			// The first count characters go beside the label and the rest goes to the line below;
			// when everything fits, the lower line is hidden.
			if(strTemp.length() > count){
				abstractIntroMainRight.setText(strTemp.substring(0, count));
				abstractIntroMainBottom.setText(strTemp.substring(count));
			}else {
				count = strTemp.length();
				abstractIntroMainRight.setText(strTemp.substring(0, count));
				abstractIntroMainBottom.setVisibility(View.GONE);
			}
			
		} else if (datailcontents.get(position).getClass() == PTitleBeans.class) {
			PTitleBeans mPTitleBeans = (PTitleBeans) datailcontents
					.get(position);
			// A missing or empty subtitle hides the row's text instead of showing a blank line.
			if (mPTitleBeans == null || mPTitleBeans.getpTitle() == null|| mPTitleBeans.getpTitle().equals("")) {
				detailPTitle.setVisibility(View.GONE);
			} else {
				detailPTitle.setVisibility(View.VISIBLE);
				detailPTitle.setText(mPTitleBeans.getpTitle());
			}
		} else if (datailcontents.get(position).getClass() == ADBeans.class && mDetailResult.getData().isAdAllowed()) {
			adBeans = (ADBeans) datailcontents.get(position);
			
			// Only the first ad entry and its first expand image are used; with no expand list the
			// ad image is not loaded.
			if(adBeans.getData().get(0).getAdExpand() != null){
				int adImageWidth = adBeans.getData().get(0).getAdExpand().get(0).getWidth();

				if (adImageWidth != 0) {
					// Same aspect-preserving scaling as the image row, but against the screen
					// width less 30 px.
					imageviewScale = (float) (screenWidth - 30) / adImageWidth;
					
					ViewGroup.LayoutParams param = contentAD.getLayoutParams();
					param.height = (int) (this.imageviewScale * adBeans.getData().get(0).getAdExpand().get(0).getHeight()); 
		            param.width = (int) (this.imageviewScale * adBeans.getData().get(0).getAdExpand().get(0).getWidth());
		            contentAD.setLayoutParams(param);
				}
				mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL+adBeans.getData().get(0).getAdExpand().get(0).getImgName(), contentAD, options);
			}
			
			
		} else if (datailcontents.get(position).getClass() == DetailAbout.class) {
			final DetailAbout mNewsAboutData = (DetailAbout) datailcontents
					.get(position);
			aboutNewsTitle.setText(mNewsAboutData.getListItemTitle());
			// Replaces the "T" between date and time with two spaces for display.
			aboutNewsTime.setText(mNewsAboutData.getLastModified().replace("T", "  "));
			aboutLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putInt("infoId", mNewsAboutData.getInfoID());
					data.putInt("column_id", columnID );
					data.putInt("columnType_id", columnTypeID );
					data.putString("title", mNewsAboutData.getListItemTitle() );
					intent.putExtra("data", data);
					// Content scheme 2 opens the photo screen, 1 opens CommonActivity, and any
					// other value opens another DetailActivity, each with the same bundle.
					if(2 == mNewsAboutData.getContentSchemeID()){
						intent.setClass(context, NewsPhotosActivity.class);
						context.startActivity(intent);
					}else if(1 == mNewsAboutData.getContentSchemeID()){
						intent.setClass(context, CommonActivity.class);
						context.startActivity(intent);
					}else {
						intent.setClass(context, DetailActivity.class);
						context.startActivity(intent);
					}
				}
			});
		} else if (datailcontents.get(position).getClass() == DetailVideo.class) {
			
			// Rebinding the video row first stops any playback still running in the player view.
			if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE || tv_pro_play.isPlaying()) {
				tv_pro_play.stopPlayback();
			}
			// Unless playback has completed, the cover image and play button are shown again over
			// the player.
			if (!isPlayCompleted) {
				newsVideoLayout.setVisibility(View.VISIBLE);
				videoImage.setVisibility(View.VISIBLE);
				videoPlaying.setVisibility(View.VISIBLE);
				if(tv_pro_play.isPlaying()){
					tv_pro_play.stopPlayback();
				}
			}
			mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL+ ((DetailVideo) datailcontents.get(position)).getImgName(), videoImage, options);
			
			
			tv_pro_play.setOnPreparedListener(this);
			tv_pro_play.setOnCompletionListener(this);
			tv_pro_play.setOnErrorListener(this);
			tv_pro_play.setOnInfoListener(this);
			tv_pro_play.setDecodeMode(BVideoView.DECODE_SW);

			// 有播放进度时继续播放
			if (playingTime > 0 && flag == 99) {
				context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
				newsVideoLayout.setVisibility(View.VISIBLE);
				videoImage.setVisibility(View.GONE);
				videoPlaying.setVisibility(View.GONE);
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					tv_pro_play.stopPlayback();
				}
				mVideoSource = URLConstant.NEWS_VIDEO_HEAD_URL+ ((DetailVideo) datailcontents.get(position)).getVideoSrc();
				mEventHandler.sendEmptyMessage(EVENT_PLAY);
			}
			
			// The cover is hidden at once. On Wi-Fi playback starts directly, on mobile data only
			// after the user confirms in the dialog, and with neither connection nothing is
			// queued.
			videoPlaying.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					videoImage.setVisibility(View.GONE);
					mVideoSource = URLConstant.NEWS_VIDEO_HEAD_URL+ ((DetailVideo) datailcontents.get(position)).getVideoSrc();
					
					if(NetworkTool.isWIFIConnected(context)){
						mEventHandler.sendEmptyMessage(EVENT_PLAY);
						videoPlaying.setVisibility(View.GONE);
					}else if(NetworkTool.isMOBILEConnected(context)){
						final ConfirmDialog delCommontDialog = new ConfirmDialog(context,"您当前网络不是wifi,确定使用流量播放?");
						delCommontDialog.setPositiveBtn("继续播放", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mEventHandler.sendEmptyMessage(EVENT_PLAY);
								// EventHandler also schedules the hide after starting, so the
								// controller disappears about 5 s after play.
								mTVHandler.sendEmptyMessageDelayed(DISPLAY, 5000);
								videoPlaying.setVisibility(View.GONE);
								delCommontDialog.dismiss();
							}
						});
						delCommontDialog.setNegativeBtn("暂不播放", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delCommontDialog.dismiss();
							}
						});
						delCommontDialog.show();
					}
				}
			});
			
			// One listener serves three views and dispatches on the clicked view's id, so any new
			// control must be given a case here.
			videoViewController = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.iv_play_pause:
						// Pausing also stops the progress refresh and resuming restarts it, so the
						// seek bar stops moving while paused.
						if (tv_pro_play.isPlaying()) {
							//播放时，点击暂停
							tv_pro_play.pause();
							iv_play_pause.setImageResource(R.drawable.btn_play);
							mTVHandler.removeMessages(PLAYING);
						} else {
							//暂停时，点击播放
							tv_pro_play.resume();
							iv_play_pause.setImageResource(R.drawable.btn_pause);
							mTVHandler.sendEmptyMessage(PLAYING);
						}
						break;
					case R.id.news_video_layout:
						// Tapping the video toggles the controller; showing it schedules a DISPLAY
						// hide 5 s later.
						if(isDisplay){
							isDisplay = false;
							invisibleControllerView();
						}else {
							isDisplay = true;
							ll_player_controller.setVisibility(View.VISIBLE);
							mTVHandler.sendEmptyMessageDelayed(DISPLAY, 5000);
						}
						break;
					case R.id.iv_full_screen:
						mTVHandler.removeMessages(PLAYING);
						go2FullScreen();
						break;
					default:
						break;
					}
				}
			};
			
			newsVideoLayout.setOnClickListener(videoViewController);
			iv_play_pause.setOnClickListener(videoViewController);
			iv_full_screen.setOnClickListener(videoViewController);

			// Refresh stops while the thumb is dragged so the 500 ms updates don't pull it back;
			// on release the player seeks to the thumb position and the refresh resumes.
			sb_video_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int iseekPos = seekBar.getProgress();
					tv_pro_play.seekTo(iseekPos);
					mTVHandler.sendEmptyMessage(PLAYING);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					mTVHandler.removeMessages(PLAYING);
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					// Also runs for the refresh's own setProgress calls, so the elapsed label
					// follows both playback and dragging.
					tv_playing_time.setText(DateTools.getTimeStr(progress));
				}
			});
			
		}

		return convertView;
	}

	
	private EventHandler mEventHandler;
	private boolean isPlayCompleted;
	
	/**
	 * Moves from IDLE to PREPARING when EventHandler starts playback, to PREPARED in onPrepared,
	 * and back to IDLE on completion or error.
	 */
	private enum PLAYER_STATUS {
		PLAYER_IDLE, 
		PLAYER_PREPARING, 
		PLAYER_PREPARED;
	}
	/**
	 * Saved position in milliseconds; pauseVideo stores it and the next EVENT_PLAY seeks to it,
	 * while completion and going full screen reset it to 0.
	 */
	private int playingTime;
	private final int EVENT_PLAY = 0;
	
	private TextView tv_total_time;
	private TextView tv_playing_time;
	private SeekBar  sb_video_progress;
	
	
	private RelativeLayout newsVideoLayout;
	private View.OnClickListener  videoViewController;
	private BVideoView tv_pro_play;
	private LinearLayout ll_player_controller;
	
	private ImageView videoImage;
	private ImageView videoPlaying;
	private ImageView iv_play_pause;
	private ImageView iv_full_screen;
	
	private int videoTotalTime;
	protected static final int PLAYING = 1;
	protected boolean isDisplay = true;
	protected static final int DISPLAY = 2;
	protected Handler mTVHandler;
	private int flag;
	
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	private String mVideoSource = "";
	/**
	 * EventHandler waits on this lock while a previous playback is not idle; onCompletion and
	 * onError notify it to let the queued start go ahead.
	 */
	private final Object SYNC_Playing = new Object();
	
	/**
	 * Stops the inline player and hands the position, duration and source to the full-screen
	 * activity with flag 99.
	 */
	protected void go2FullScreen() {
		tv_pro_play.stopPlayback();
		Intent mIntent = new Intent(context,VideoPlayFullScreenActivity.class);
		mIntent.putExtra("playingTime", playingTime);
		mIntent.putExtra("videoTotalTime", videoTotalTime);
		mIntent.putExtra("mVideoSource", mVideoSource);
		mIntent.putExtra("flag", 99);
		context.startActivity(mIntent);
		// Cleared after the hand-off so a later inline EVENT_PLAY starts from the beginning
		// instead of seeking.
		playingTime = 0;
	}
	
	
	/**
	 * Also drops any pending DISPLAY so a stale timer does not act after the controller was hidden
	 * by hand.
	 */
	private void invisibleControllerView() {
		isDisplay = false;
		ll_player_controller.setVisibility(View.GONE);
		mTVHandler.removeMessages(DISPLAY);
	}
	
	
	/**
	 * Only a prepared player is stopped; the position saved first lets the next EVENT_PLAY resume
	 * from it.
	 */
	public void  pauseVideo(){
		if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			playingTime = tv_pro_play.getCurrentPosition();
			tv_pro_play.stopPlayback();
		}
	}
	

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		default:
			break;
		}
		// Every info code is reported as handled without any action.
		return true;
	}

	@Override
	public void onPlayingBufferCache(int percent) {

	}

	@Override
	public boolean onError(int what, int extra) {
		// Wakes an EventHandler thread that may be waiting to start the next playback, then marks
		// the player idle and stops the progress refresh.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		mTVHandler.removeMessages(PLAYING);
		return true;
	}

	@Override
	public void onCompletion() {
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		// Clearing the position makes the next play start at the beginning; the "video_completion"
		// broadcast tells other components that playback ended.
		playingTime = 0;
		mTVHandler.removeMessages(PLAYING);
		Intent mIntent = new Intent("video_completion");
		context.sendBroadcast(mIntent);
	}

	@Override
	public void onPrepared() {
		// Starting the refresh through mTVHandler makes the seek bar and time labels update on
		// that handler's looper thread.
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		mTVHandler.sendEmptyMessage(PLAYING);
	}

	/**
	 * Runs on the background HandlerThread. EVENT_PLAY sets the path, seeks to a saved position,
	 * enables cache info, starts the player, then marks it PREPARING and schedules the controller
	 * hide.
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				/**
				 * 如果已经播放了，等待上次播放结束
				 */
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					synchronized (SYNC_Playing) {
						try {
							SYNC_Playing.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				/**
				 * 设置播放url
				 */
				tv_pro_play.setVideoPath(mVideoSource);
				
				//设置进度，断点续播
				if(playingTime > 0){
					videoPlaying.setVisibility(View.GONE);
					tv_pro_play.seekTo(playingTime);
					playingTime = 0;
				}
				
				
				/**
				 * 显示缓冲信息
				 */
				tv_pro_play.showCacheInfo(true);
				
				/**
				 * 开始播放
				 */
				tv_pro_play.start();

				/**
				 * 启定时器，隐藏菜单
				 */
				mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
				mTVHandler.sendEmptyMessageDelayed(DISPLAY, 5000);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Caches each looked-up child in a SparseArray kept in the view's tag, so rebinding a recycled
	 * view skips findViewById. The tag must be unset or such a SparseArray, and T must match the
	 * child's real class, or the casts throw.
	 */
	public static <T extends View> T getAdapterView(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A child that is absent is stored as null, so its lookup is repeated on every call.
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
