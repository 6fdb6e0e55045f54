/*
 * Feeds a ListView with comment rows split into three consecutive sections: rows related to the
 * current user, hot rows, then the latest rows, sized by myCommentNum and hotCommentNum. It also
 * inserts one advertisement image under the tenth row, or under the last row when there are fewer
 * than ten. Tapping a row's info area opens one shared PopupWindow, and each popup button gets a
 * tvOnTouch bound to that row to copy, praise, reply to, report or delete it. Praise state lives
 * in the caller's isPraise map and in selectPosition, and both are updated before the list is
 * redrawn. The section counts and setAdBeans must be set before rows are drawn, because getView
 * reads them on every call.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADContentActivity;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.NewsPhotosActivity;
import com.evvarix.jldd.activities.ReportActivity;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.ADExpandBeans;
import com.evvarix.jldd.beans.Comment;
import com.evvarix.jldd.beans.RequestGreate;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.CommentFragment;
import com.evvarix.jldd.fragments.CommentFragment.CommentDeleteInterface;
import com.evvarix.jldd.utils.TextManager;
import com.evvarix.jldd.utils.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DetailCommentAdapter extends BaseAdapter {
	
	private Context context;
	private ImageLoader mImageLoader;
	/**
	 * Rows in display order: the user's own section first, then hot, then latest. The constructor
	 * stores the caller's list reference, and deletion removes rows from it directly.
	 */
	private List<Comment> commentAggregates = new ArrayList<Comment>();
	private DisplayImageOptions options;
	/**
	 * Ad image options built in the constructor; the same placeholder drawable shows while
	 * loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions optionsAd;
	private String nickName;// 用户昵称
	/**
	 * Parsed from the "loginuserid" preferences; the praise, like and report actions re-read it
	 * before acting, so a login made after construction is picked up.
	 */
	private int accountid;// 用户ID
	private LayoutInflater inflater = null;
	private RequestGreate requestGreate;
	private PopupWindow popupWindow;
	/**
	 * Maps a comment ID to whether the current user has praised it. This is the caller's map, so
	 * entries put here are visible to the caller. getView unboxes the entry of each comment with a
	 * nonzero praise count, so such comment IDs are expected to be present.
	 */
	private Map<Integer, Boolean> isPraise = new HashMap<Integer, Boolean>();
	/**
	 * Row most recently praised from this adapter; getView forces the filled praise icon on it,
	 * and -1 means none.
	 */
	private int selectPosition = -1;

	private CommentFragment commentFragment;

	/**
	 * Size of the first section, so rows [0, myCommentNum) belong to it; deleting a comment lowers
	 * it by one.
	 */
	private int myCommentNum;
	/**
	 * Size of the hot section, covering rows [myCommentNum, myCommentNum + hotCommentNum).
	 */
	private int hotCommentNum;
	/**
	 * Ad data read on every getView call. When it is null, no ad is tied to row 9, and the ad
	 * click handler depends on it being set.
	 */
	private ADDataBeans mADDataBeans;

	private Activity activity;
	/**
	 * False from popup dismissal until a 100 ms timer resets it; a row tap in that window is
	 * swallowed, so the tap that closes the popup does not reopen it.
	 */
	private boolean isRepetition = true;

	/** 屏幕的宽度 */
	private int screenWidth = 0;

	/** 广告图片缩放比例 */
	private float imageviewScale = 1.0F;

	/**
	 * Shared across rows: if a date fails to parse, the row shows whatever text the previously
	 * rendered row left here.
	 */
	private String time;
	
	private int commentNums = 0;

	/**
	 * Lets the caller read or reset the highlighted praised row.
	 */
	public int getSelectPositon() {
		return selectPosition;
	}

	public void setSelectPositon(int selectPositon) {
		this.selectPosition = selectPositon;
	}

	public int getMyCommentNum() {
		return myCommentNum;
	}

	public void setMyCommentNum(int myCommentNum) {
		this.myCommentNum = myCommentNum;
	}

	public int getHotCommentNum() {
		return hotCommentNum;
	}

	public void setHotCommentNum(int hotCommentNum) {
		this.hotCommentNum = hotCommentNum;
	}

	/**
	 * Supplies the ad data; the ad appears once the list is redrawn.
	 */
	public void setAdBeans(ADDataBeans mADDataBeans) {
		this.mADDataBeans = mADDataBeans;
	}

	/** 夜间模式 */
	private boolean isNight;
	/** SharedPreferences更改默认皮肤 存储 */
	private SharedPreferences nightSharedPreferences;

	/**
	 * The context must be an Activity, because it is cast for the window size. Reads login and
	 * night-mode preferences once, builds the ad options and inflates the shared popup a single
	 * time.
	 */
	public DetailCommentAdapter(Context context,
			List<Comment> commentAggregates, ImageLoader mImageLoader,
			DisplayImageOptions options, Map<Integer, Boolean> isPraise, int commentNums) {
		super();
		this.context = context;
		this.commentAggregates = commentAggregates;
		this.options = options;
		this.isPraise = isPraise;
		activity = (Activity) context;
		this.mImageLoader = mImageLoader;
		this.commentNums = commentNums;
		optionsAd = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.diandianxinwenxiaotu)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.diandianxinwenxiaotu)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.diandianxinwenxiaotu)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initPopupWindow(inflater);

		/*
		 * 从SharedPreferences拿取 当前登陆用户信息 获取当前登陆用户的昵称，与评论列表里的criticSname内容相等的
		 * 按如下格式：与我相关/热门评论/最新评论
		 */
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);
		// Prefixing "0" makes a missing or empty id parse as 0, which the click handlers treat as
		// logged out; "123" becomes "0123" and parses to 123. A non-numeric value throws
		// NumberFormatException.
		this.accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
		this.nickName = sharedPreferences.getString("loginvirtualname", null);

		/** 设置夜间模式主题 **/
		nightSharedPreferences = context.getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		this.isNight = nightSharedPreferences.getBoolean("isNight", false);
		// Applies the night or light theme to the host context itself, not just to these rows.
		if (isNight) {
			context.setTheme(R.style.NightMode);
		} else {
			context.setTheme(R.style.LightMode);
		}

		/** 获取屏幕的宽 **/
		screenWidth = activity.getWindowManager()
				.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		if (commentAggregates != null && commentAggregates.size() != 0) {
			return this.commentAggregates.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// With no rows, the boxed position is returned instead of a Comment.
		if (commentAggregates != null && commentAggregates.size() != 0) {
			return this.commentAggregates.get(position);
		}
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Recycled rows keep the visibility left by their previous row, so each branch below sets
		// both the VISIBLE and the GONE case explicitly.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_comment, parent, false);
			holder = new ViewHolder();
			holder.layout_coment_info = (LinearLayout) convertView
					.findViewById(R.id.layout_coment_info);
			holder.comment_typed = (TextView) convertView
					.findViewById(R.id.comment_typed);
			holder.comment_account_location = (TextView) convertView
					.findViewById(R.id.comment_account_location);
			holder.comment_account_name = (TextView) convertView
					.findViewById(R.id.comment_account_name);
			holder.comment_info = (LinearLayout) convertView
					.findViewById(R.id.comment_info);
			holder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.user_head = (ImageView) convertView
					.findViewById(R.id.user_head);
			holder.praise_image = (ImageView) convertView
					.findViewById(R.id.praise_image);
			holder.comment_account_praise = (TextView) convertView
					.findViewById(R.id.comment_account_praise);

			holder.content_AD = (ImageView) convertView
					.findViewById(R.id.content_AD);// 广告图标
			holder.cut_off_AD_top = (ImageView) convertView
					.findViewById(R.id.cut_off_AD_top);
			holder.cut_off_AD_bottom = (ImageView) convertView
					.findViewById(R.id.cut_off_AD_bottom);

			holder.about_news_line = (ImageView) convertView
					.findViewById(R.id.about_news_line);// 分割线
			holder.ad_flag = (ImageView) convertView.findViewById(R.id.ad_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Expects "yyyy-MM-dd HH:mm:ss"; the server value has a 'T' between date and time, which
		// is replaced before parsing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Current row count, used for placing the ad and choosing dividers.
		int tempNUM = commentAggregates.size();

		// 与我相关 热门评论 最新评论显示方案
		if (position < myCommentNum) {
			if (position == 0) {
				holder.comment_typed.setVisibility(View.VISIBLE);
				holder.comment_typed.setText("与我相关(" + myCommentNum + ")");
			} else {
				holder.comment_typed.setVisibility(View.GONE);
			}
		} else if (position >= myCommentNum
				&& position < myCommentNum + hotCommentNum) {
			if (position == myCommentNum) {
				holder.comment_typed.setVisibility(View.VISIBLE);
				holder.comment_typed.setText("热门评论(" + hotCommentNum + ")");
			} else {
				holder.comment_typed.setVisibility(View.GONE);
			}
		} else {
			if (position == myCommentNum + hotCommentNum) {
				// The latest section is whatever remains after the first two, e.g. 10 − (2 + 3) =
				// 5.
				int commentNum = commentAggregates.size()
						- (myCommentNum + hotCommentNum);
				holder.comment_typed.setVisibility(View.VISIBLE);
				holder.comment_typed.setText("最新评论" + "(" + commentNum + ")");
			} else {
				holder.comment_typed.setVisibility(View.GONE);
			}
		}

		// 若评论为赞或顶的数量为0，隐藏赞/顶的图标及数量
		if (commentAggregates.get(position).getGreats() != 0) {
			holder.praise_image.setVisibility(View.VISIBLE);
			holder.comment_account_praise.setVisibility(View.VISIBLE);
			if (isPraise.get(commentAggregates.get(position).getCommentID())) {
				holder.praise_image.setImageResource(R.drawable.praise);
			} else {
				holder.praise_image.setImageResource(R.drawable.praise2);
			}
			holder.comment_account_praise.setText(commentAggregates
					.get(position).getGreats() + "");
		} else {
			holder.praise_image.setVisibility(View.GONE);
			holder.comment_account_praise.setVisibility(View.GONE);

		}
		// 根据评论内容显示评论
		holder.comment_account_name.setText(commentAggregates.get(position)
				.getCriticsName());
		try {
			String dateString = commentAggregates.get(position).getPublishDateTime().replace("T", " ");
			
			time = TimeUtil.getIntervalTime(sdf.parse(dateString));
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.comment_time.setText(time);
		String templocation = commentAggregates.get(position).getSendPlace();
		if (templocation == null || templocation.equals("")) {
			holder.comment_account_location.setVisibility(View.GONE);
		} else {
			holder.comment_account_location.setVisibility(View.VISIBLE);
			// Location text is limited to 12 ems on screens narrower than 720 px, and to 17 ems
			// otherwise.
			if (screenWidth < 720) {
				holder.comment_account_location.setMaxEms(12);
			} else {
				holder.comment_account_location.setMaxEms(17);
			}
			holder.comment_account_location.setText(commentAggregates.get(
					position).getSendPlace());
		}

		// 根据评论是否是回复显示评论内容
		if (commentAggregates.get(position).isRootRating()) {
			holder.comment_content.setVisibility(View.VISIBLE);
			holder.comment_content.setText(commentAggregates.get(position)
					.getContext());
		} else {
			holder.comment_content.setVisibility(View.VISIBLE);
			StringBuilder tempStr = new StringBuilder(
					commentAggregates.get(position).getContext());
			tempStr.append(" || ");
			tempStr.append(commentAggregates.get(position).getRefUserName());
			tempStr.append(" ：");
			tempStr.append(commentAggregates.get(position).getRefContext());

			String str = " || ";
			str = new StringBuilder(str).append(
					commentAggregates.get(position).getRefUserName()).toString();
			str += " ：";
			// Span bounds come from indexOf on the combined text. With text "ok", refUser "ab" and
			// refText "hi", the result is "ok || ab ：hi": the name span covers 2 to 10 (" || ab ："
			// is 8 chars), and the quoted span covers 10 to 12, the first occurrence of "hi".
			int fstart = tempStr.indexOf(str);
			int fend = fstart + str.length();
			int bstart = tempStr.indexOf(commentAggregates.get(position)
					.getRefContext());
			int bend = bstart
					+ commentAggregates.get(position).getRefContext().length();
			SpannableStringBuilder style = new SpannableStringBuilder(
					tempStr.toString());
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")),
					bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#3A86CD")),
					fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			holder.comment_content.setText(style);
		}

		/**
		 * 用imageloader加载用户头像图片
		 */
		StringBuilder imageUrl = new StringBuilder(
				URLConstant.HEADIMAGE_BASE_URL);
		imageUrl.append(commentAggregates.get(position).getHeadImageUrl());
		mImageLoader.displayImage(imageUrl.toString(), holder.user_head,
				options);

		/**
		 * 评论fragment 插入广告 在第10条评论下显示广告，评论少于10条时，在最后一条评论下显示广告
		 */
		if ((position == 9 && mADDataBeans != null)
				|| (tempNUM < 10 && position == tempNUM - 1)) {
			if (mADDataBeans != null && mADDataBeans.getAdExpand() != null) {
				holder.content_AD.setVisibility(View.VISIBLE);
				holder.cut_off_AD_top.setVisibility(View.VISIBLE);
				holder.cut_off_AD_bottom.setVisibility(View.VISIBLE);
				holder.ad_flag.setVisibility(View.VISIBLE);
				ADExpandBeans adExpandBeans = mADDataBeans.getAdExpand()
						.get(0);
				/** 根据广告图片的宽高来设置图片大小 **/
				int imageWidth = adExpandBeans.getWidth() == 0 ? 260
						: adExpandBeans.getWidth();
				if (imageWidth != 0) {
					imageviewScale = (float) (screenWidth - 30) / imageWidth;
					ViewGroup.LayoutParams param = holder.content_AD
							.getLayoutParams();
					param.height = (int) (imageviewScale
							* (adExpandBeans.getHeight() == 0 ? 140
									: adExpandBeans.getHeight()));
					param.width = (int) (imageviewScale * (adExpandBeans
							.getWidth() == 0 ? 260 : adExpandBeans.getWidth()));
					holder.content_AD.setLayoutParams(param);
				}
				StringBuilder ADimageUrl = new StringBuilder(
						URLConstant.IMAGE_BASE_URL);
				// Ad image URL is the general image base URL followed by the ad's image name.
				ADimageUrl.append(adExpandBeans.getImgName());
				
				mImageLoader.displayImage(ADimageUrl.toString(),
						holder.content_AD, optionsAd);
			}
		} else {
			holder.content_AD.setVisibility(View.GONE);
			holder.cut_off_AD_top.setVisibility(View.GONE);
			holder.cut_off_AD_bottom.setVisibility(View.GONE);
			holder.ad_flag.setVisibility(View.GONE);
		}
	
		// The divider is hidden on the last row of the first section, the last row of the hot
		// section, and the row carrying the ad, where a header or the ad separators follow.
		if (position == myCommentNum - 1 || position == myCommentNum + hotCommentNum -1
				|| (position == 9 && mADDataBeans != null)
				|| (tempNUM < 10 && position == tempNUM - 1)) {
			holder.about_news_line.setVisibility(View.GONE);
		} else {
			holder.about_news_line.setVisibility(View.VISIBLE);
		}
		
		// Opens the action popup only for rows in the first section, or for rows whose author name
		// differs from the logged-in nickname.
		holder.layout_coment_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isRepetition == false) {
					isRepetition = true;
					return;
				}
				if (position < myCommentNum
						|| commentAggregates.get(position).getCriticsName()
								.equals(nickName) == false) {
					getItemViewType(position);

					// 用于记录点击哪一条 评论的ID，准备进行 赞/回复/复制/删除/举报
					final int clickedPosition = position;
					// Highlights the tapped text in light gray, except for the user's own comments
					// outside the first section, which get a transparent background.
					if (position < myCommentNum) {
						holder.comment_content.setBackgroundColor(Color.LTGRAY);
					} else {
						if (accountid == commentAggregates.get(position)
								.getCriticsID()) {
							holder.comment_content
									.setBackgroundColor(0x00FFFFFF);
						} else {
							holder.comment_content
									.setBackgroundColor(Color.LTGRAY);
						}
					}

					// The popup buttons are shared by all rows, so their touch listeners are
					// replaced on every opening to bind them to this row's position and text view.
					showPop(v, clickedPosition, holder.comment_content,
							commentAggregates.get(position).getCommentID());
					copyTv2.setOnTouchListener(new tvOnTouch(context,
							clickedPosition, holder.comment_content));
					copyTv.setOnTouchListener(new tvOnTouch(context,
							clickedPosition, holder.comment_content));
					reportTv.setOnTouchListener(new tvOnTouch(context,
							clickedPosition, holder.comment_content));
					diggTv.setOnTouchListener(new tvOnTouch(context,
							clickedPosition, holder.comment_content));
					commentTv.setOnTouchListener(new tvOnTouch(context,
							clickedPosition, holder.comment_content));
					deleteTv.setOnTouchListener(new tvOnTouch(context,
							clickedPosition, holder.comment_content));
				}
			}
		});
		// Runs after the normal icon choice so that the just-praised row shows as praised even
		// before its map entry is read again.
		if (selectPosition == position) {
			holder.praise_image.setImageResource(R.drawable.praise);
		}
		// Acts only for a nonzero comment ID, a non-empty map and a comment not yet praised. A
		// logged-out user is sent to LoginActivity; otherwise the praise is sent, the local count
		// goes up by one, the row is marked and redrawn, and the map records it.
		holder.praise_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentAggregates.get(position).getCommentID() != 0
						&& isPraise.size() != 0) {
					if (isPraise.get(commentAggregates.get(position)
							.getCommentID()) == false) {
						// 获取当前登陆用户的用户ID
						SharedPreferences sharedPreferences = context
								.getSharedPreferences("loginuserid",
										Context.MODE_PRIVATE);
						accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
						if (accountid == 0) {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						} else {
							int commentID = commentAggregates.get(position)
									.getCommentID();
							int CriticsID = commentAggregates.get(position)
									.getCriticsID();
							CommentFragment.greats(commentID,
									1, CriticsID,
									accountid);
							int temp = commentAggregates.get(position)
									.getGreats();
							commentAggregates.get(position).setGreats(temp + 1);
							setSelectPositon(position);
							notifyDataSetChanged();
							isPraise.put(commentID, true);
						}
					}
				}
			}
		});

		// Content scheme 1 opens ADContentActivity with the ad's data collection in a Bundle under
		// "data"/"collects". Scheme 2 opens ADWebActivity with the first expand entry's link; any
		// other scheme does nothing.
		holder.content_AD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (1 == mADDataBeans.getContentSchemeID()) {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putSerializable("collects",
							(Serializable) mADDataBeans.getDataCollect());
					intent.putExtra("data", data);
					intent.setClass(context, ADContentActivity.class);
					context.startActivity(intent);
				} else if (2 == mADDataBeans.getContentSchemeID()) {
					Intent intent = new Intent();
					intent.setClass(context, ADWebActivity.class);
					intent.putExtra("adurl", mADDataBeans.getAdExpand().get(0)
							.getLinkUrl());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	// PopupWindow复制/回复/举报/赞/删除按钮
	private TextView copyTv;
	private TextView reportTv;
	private TextView diggTv;
	private TextView commentTv;
	private TextView deleteTv;
	private TextView copyTv2;
	/**
	 * Two alternative button groups; showPop shows at most one of them.
	 */
	private LinearLayout pop_layout_1;
	private LinearLayout pop_layout_2;
	private ImageView cut_off1;
	private ImageView cut_off2;
	private ImageView cut_off3;
	
	/**
	 * Caches a row's child views as the row view's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		/** 评论信息区域 */
		LinearLayout layout_coment_info;
		TextView comment_typed;
		TextView comment_account_name;
		LinearLayout comment_info;
		/** 评论时间 */
		TextView comment_time;
		/** 评论地区城市 */
		TextView comment_account_location;
		/** 评论内容 */
		TextView comment_content;
		/** 用户头像ImageView */
		ImageView user_head;
		ImageView praise_image;
		TextView comment_account_praise;
		/** 广告图片 */
		ImageView content_AD;
		ImageView cut_off_AD_top;
		ImageView cut_off_AD_bottom;
		/** 分割线 */
		ImageView about_news_line;
		/** 广告角标 */
		ImageView ad_flag;
	}

	/**
	 * Inflates the popup layout once, wrapping its content in width with a fixed height of 100 px,
	 * and keeps references to its buttons and both groups.
	 */
	@SuppressWarnings("deprecation")
	private void initPopupWindow(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.item_pop_layout, null);
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, 100);

		copyTv = (TextView) view.findViewById(R.id.pop_copy_tv);
		reportTv = (TextView) view.findViewById(R.id.pop_report_tv);
		diggTv = (TextView) view.findViewById(R.id.pop_digg_tv);
		commentTv = (TextView) view.findViewById(R.id.pop_comment_tv);
		deleteTv = (TextView) view.findViewById(R.id.pop_delete_tv);
		copyTv2 = (TextView) view.findViewById(R.id.pop_copy_tv2);

		pop_layout_1 = (LinearLayout) view.findViewById(R.id.pop_layout_1);
		pop_layout_2 = (LinearLayout) view.findViewById(R.id.pop_layout_2);
	}

	/**
	 * Configures and shows the shared popup for one row. It is not focusable, and a background
	 * drawable is set so that touches outside can dismiss it.
	 */
	private void showPop(View v, final int position, final TextView commentView,
			int targetID) {

		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 确定赞的状态（已赞/可点赞）的识别
		if (targetID != 0 && isPraise.size() != 0) {
			if (isPraise.get(targetID) == true) {
				diggTv.setText("已    赞");
				diggTv.setTextColor(Color.LTGRAY);
				diggTv.setEnabled(false);
			} else {
				diggTv.setText("赞一下");
				diggTv.setTextColor(Color.WHITE);
				diggTv.setEnabled(true);
			}
		}

		// 根据用户标识符判断显示哪组按钮
		// 与我相关的评论 显示pop_layout_2
		if (position < myCommentNum) {
			pop_layout_2.setVisibility(View.VISIBLE);
			pop_layout_1.setVisibility(View.GONE);
		} else {
			// 用户身份标识符相同 两组按钮都隐藏
			if (accountid == commentAggregates.get(position).getCriticsID()) {
				pop_layout_1.setVisibility(View.GONE);
				pop_layout_2.setVisibility(View.GONE);
			} // 用户身份标识符不相同 显示pop_layout_1
			else {
				pop_layout_1.setVisibility(View.VISIBLE);
				pop_layout_2.setVisibility(View.GONE);
			}
		}
		// 获取v在整个屏幕的位置
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
				v.getWidth() / 4, location[1]+72);

		// On dismissal the row highlight is cleared and taps are blocked. The Timer runs on its
		// own thread and re-enables taps after 100 ms.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				isRepetition = false;
				commentView.setBackgroundColor(0x00FFFFFF);

				// 短暂延迟后恢复点击，避免关闭弹窗的点击再次打开弹窗
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						isRepetition = true;
					}
				}, 100);
			}
		});
	}

	/**
	 * Touch listener for one popup button, fixed to one row position. ACTION_DOWN turns the label
	 * green, and ACTION_UP performs the action matched by the view's id and closes the popup.
	 */
	class tvOnTouch implements OnTouchListener {
		private Context mContext;
		private int mPosition;
		private TextView comment_content;

		public tvOnTouch(Context context, int position,
				TextView comment_content) {
			this.mContext = context;
			this.mPosition = position;
			this.comment_content = comment_content;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Values are read on every touch event from the current list, so mPosition must still
			// index the same row.
			int commentID = commentAggregates.get(mPosition).getCommentID();
			int CriticsID = commentAggregates.get(mPosition).getCriticsID();
			String userName = commentAggregates.get(mPosition).getCriticsName();
			String content = commentAggregates.get(mPosition).getContext();
			// Both copy buttons, one in each group, copy the comment text to the clipboard.
			if (v.getId() == R.id.pop_copy_tv2) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(Color.rgb(0, 205, 102));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(Color.WHITE);
					TextManager.copyText(mContext, content);
					comment_content.setBackgroundColor(0x00FFFFFF);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			} else if (v.getId() == R.id.pop_copy_tv) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(Color.rgb(0, 205, 102));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(Color.WHITE);
					TextManager.copyText(mContext, content);
					comment_content.setBackgroundColor(0x00FFFFFF);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			} else if (v.getId() == R.id.pop_digg_tv) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(Color.rgb(0, 205, 102));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(Color.WHITE);

					SharedPreferences sharedPreferences = context
							.getSharedPreferences("loginuserid",
									Context.MODE_PRIVATE);
					// Re-reads the login so that a user who logged in after the adapter was built
					// can like; an id of 0 leads to LoginActivity instead.
					accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
					if (accountid == 0) {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						// Same sequence as tapping the praise icon: send, increment the local
						// count, mark the row, redraw and record it in the map.
						CommentFragment.greats(commentID,
								1, CriticsID,
								accountid);
						comment_content.setBackgroundColor(0x00FFFFFF);
						int temp = commentAggregates.get(mPosition).getGreats();
						commentAggregates.get(mPosition).setGreats(temp + 1);
						setSelectPositon(mPosition);
						notifyDataSetChanged();
						isPraise.put(commentID, true);
					}

					if (popupWindow != null) {
						popupWindow.dismiss();
					}

				}
			} else if (v.getId() == R.id.pop_comment_tv) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(Color.rgb(0, 205, 102));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(Color.WHITE);
					// The reply request goes to the host activity if it is one of the three known
					// types; otherwise the popup only closes.
					if (context instanceof DetailActivity) {
						((DetailActivity) context).commentOther(commentID,
								userName, content);
					} else if (context instanceof NewsPhotosActivity) {
						((NewsPhotosActivity) context).commentOther(commentID,
								userName, content);
					} else if (context instanceof CommonActivity) {
						((CommonActivity) context).commentOther(commentID,
								userName, content);
					}
					comment_content.setBackgroundColor(0x00FFFFFF);

					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			} else if (v.getId() == R.id.pop_delete_tv) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(Color.rgb(0, 205, 102));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(Color.WHITE);

					// A fresh fragment instance is used only to issue the delete request, and the
					// callback receives whether the deletion succeeded.
					CommentFragment comment = new CommentFragment();
					// A deleted row is removed and myCommentNum decremented, which assumes the
					// deleted row lies in the first section.
					comment.deleteComments(commentID,
							new CommentDeleteInterface() {

								@Override
								public void delete(boolean b) {
									if (b) {
										commentAggregates.remove(mPosition);
										myCommentNum--;
									}
									notifyDataSetChanged();
								}
							});
					comment_content.setBackgroundColor(0x00FFFFFF);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			} else {

				// Any other button id is handled as the report button, which needs a login and
				// then opens ReportActivity with the comment and author IDs.
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(Color.rgb(0, 205, 102));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(Color.WHITE);
					SharedPreferences sharedPreferences = context
							.getSharedPreferences("loginuserid",
									Context.MODE_PRIVATE);
					accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
					if (accountid == 0) {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						// 举报
						requestGreate = new RequestGreate();
						Intent intent = new Intent();
						intent.setClass(context, ReportActivity.class);
						intent.putExtra("commentID", commentID);
						intent.putExtra("criticsID", CriticsID);
						context.startActivity(intent);
					}

					comment_content.setBackgroundColor(0x00FFFFFF);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			}
			// Consuming every event means the buttons never fire click listeners; all actions
			// happen in this method.
			return true;
		}
	}
}
