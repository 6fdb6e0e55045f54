/*
 * Binds a two-level shopping cart to an ExpandableListView: each group bean's getId() is the key
 * into the child map, so every group id needs a list in that map. Clicks on checkboxes and on the
 * plus and minus buttons either change the beans directly or post a message to the internal
 * Handler, which updates quantities or group check state and then refreshes the list. After a
 * change, allitem() tells the activity whether all items are checked, and totalnums() pushes the
 * selected total to the activity; totalnum must be reset to zero before that call. The group whose
 * id is "过期商品" is drawn differently and is skipped by deletion, selection, the id and quantity
 * strings, and totals. Colors follow a night-mode flag read from SharedPreTools on each bind.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ShopBuyCarActivity;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.utils.SharedPreTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车数据适配器
 */
public class ShopBuyCarAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ImageLoader mImageLoader = ImageLoader.getInstance();;
	/**
	 * Group beans in display order; each one's getId() is looked up in chiles.
	 */
	List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
	/**
	 * Child items keyed by group id; the adapter uses the caller's map itself, so changes made
	 * here are seen by the activity and the other way round.
	 */
	Map<String, List<WaitPayBeans>> chiles = new HashMap<String, List<WaitPayBeans>>();
	private DisplayImageOptions options;
	ischecks ischecks;
	ischeck ischeck;
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Filled by listGroup(): one bean per group that has at least one checked item, with only its
	 * id set.
	 */
	public List<ShopBuyCarBeans> grouds1;
	/**
	 * Filled by listGroup(): group id mapped to that group's checked items only.
	 */
	public Map<String, List<WaitPayBeans>> chiles1;
	/**
	 * Running sum that totalnums() adds to; callers set it to 0.00 first, or old sums carry over.
	 */
	public Double totalnum = 0.00;
	/**
	 * Comma-joined com_id values built by del(); del() appends to what is already here and does
	 * not clear it first.
	 */
	public String  dellistcomidstr="";
	public String  dellistt_idstr="";
	public String  listcomidstr="";
	public String  listnumstr="";
	public String  listt_idstr="";
	/**
	 * Comma list with "1" for a checked item and "2" for an unchecked one, rebuilt by allitem().
	 */
	public String  allitemstr="";
	public boolean allcb = false;
	/**
	 * Cleared while handling message 1007 when any item in a group is unchecked, then set back to
	 * true once the group has been unchecked.
	 */
	public boolean allcb1 = true;
	private ShopBuyCarActivity mactivity;
	private ShopBuyCarBeans mShopBuyCarBeanss;
	/**
	 * Position of the last non-special group bound in getGroupView; used to decide whether to show
	 * the separator above a group.
	 */
	private int groups=-1;
	/**
	 * Group id whose child list was started last in listGroup(); not reset between calls.
	 */
	private String lastGroupId = "";
	private String lastSelectedGroupId = "";

	/**
	 * 构造方法
	 */
	public ShopBuyCarAdapter(ShopBuyCarActivity activity,
			List<ShopBuyCarBeans> mGroupArray,
			Map<String, List<WaitPayBeans>> mDatasArray) {
		// The activity is kept both as a Context for inflating and resources and as the receiver
		// of the total, select-all and delete calls.
		context = activity;
		mactivity = activity;
		grouds.clear();
		chiles.clear();
		// The caller's list and map replace the defaults without being copied, so later changes to
		// them show up here.
		grouds = mGroupArray;
		chiles = mDatasArray;
	}

	/**
	 * 选择全部
	 */
	public interface ischecks {
		void ischekgroups(int groupPosition, boolean checks);
	}

	/**
	 * 选择单个
	 */
	public interface ischeck {
		/**
		 * Called from the group checkbox click with the group's position and its new checked
		 * state; setischek must be called before any group checkbox is clicked, because the click
		 * calls it without a null check.
		 */
		void ischekgroup(int groupPosition, boolean checks);
	}

	public void setischeks(ischecks ischeck) {
		this.ischecks = ischeck;
	}

	public void setischek(ischeck ischeck) {
		this.ischeck = ischeck;
	}

	/** 父控件 */
	public static class ViewHolder {
		private CheckBox btn;
		private CheckBox btn1;
		private View fuline;
		private View fuline1;
		private LinearLayout fulayout;
		/**
		 * Heights and visibilities read once at inflation, so that a recycled row whose checkboxes
		 * were shrunk to 20 px can be put back to its layout values.
		 */
		private int btnHeight;
		private int btn1Height;
		private int btn1Visibility;
		private int fuline1Visibility;

	}

	/** 子控件 */
	public static class ViewHolderChile {
		private CheckBox itemCheckBox;
		private TextView shop_info; 
		private TextView btn;
		private TextView store_price1;
		private ImageView left_image;
		private TextView item_buyitem;
		private TextView store_itemnums;
		private ImageView buycar_add;
		private ImageView buycar_del;
		private TextView num_text;
		private View bottom_line;
		private View bottom_line1;
		private RelativeLayout bianji_layout;
		private RelativeLayout price_layout;
		private RelativeLayout price_layout11;
		private RelativeLayout childlayout;
	}

	/**
	 * 
	 * @param imageResId
	 *            加载中、地址为空或加载失败时显示的本地图片
	 * @return 图片显示参数
	 */
	public DisplayImageOptions initOptions(int imageResId) {
		// The same placeholder is used while loading, for an empty URI and on failure; images are
		// cached in memory and on disk and decoded as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(imageResId)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(imageResId)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(imageResId)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 是否考虑图片的EXIF参数（如旋转方向）
				.considerExifParams(true)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;

	}

	/**
	 * 返回父级组数量
	 */
	@Override
	public int getGroupCount() {
		return grouds.size();
	}

	/**
	 * 返回某个父级下的子级数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if the group's id has no list in chiles.
		return chiles.get(grouds.get(groupPosition).getId()).size();
	}

	/**
	 * 返回父级参数
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return grouds.get(groupPosition);

	}

	/**
	 * 返回子级参数
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chiles.get(grouds.get(groupPosition).getId()).get(childPosition);
	}

	/**
	 * 返回父级id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds() returns false.
		return groupPosition;
	}

	/**
	 * 返回子级id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * id不稳定
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 渲染组名
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopbuycar_group, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.btn = (CheckBox) convertView.findViewById(R.id.rb);
			holder.btn1 = (CheckBox) convertView.findViewById(R.id.rb1);

			holder.fuline = convertView.findViewById(R.id.fuline);
			holder.fuline1 = convertView.findViewById(R.id.fuline1);
			holder.fulayout = (LinearLayout) convertView
					.findViewById(R.id.fulayout);
			// These are read before any shrinking below, so they hold the values from the layout
			// file.
			holder.btnHeight = holder.btn.getLayoutParams().height;
			holder.btn1Height = holder.btn1.getLayoutParams().height;
			holder.btn1Visibility = holder.btn1.getVisibility();
			holder.fuline1Visibility = holder.fuline1.getVisibility();
		}
		holder = (ViewHolder) convertView.getTag();
		// The checkbox is set from the bean on each bind, because a recycled view may still show
		// another group's state.
		if (grouds.get(groupPosition).ischeck()) {
			holder.btn.setChecked(true);
		} else {
			holder.btn.setChecked(false);
		}
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			holder.btn.setTextColor(context.getResources().getColor(
					R.color.text_color_999999));
			holder.fuline.setBackgroundColor(0xff34373b);
			holder.fuline1.setBackgroundColor(0xff34373b);
			holder.fulayout.setBackgroundColor(0xff232528);
		} else {
			holder.btn.setTextColor(context.getResources().getColor(
					R.color.text_color_666666));
			holder.fuline.setBackgroundColor(0xffdedede);
			holder.fuline1.setBackgroundColor(0xffdedede);
			holder.fulayout.setBackgroundColor(0xffffffff);
		}
		// The special group gets no title; with no items its checkbox is GONE, otherwise it is an
		// invisible 20 px spacer on a darker background.
		if (grouds.get(groupPosition).getId().toString().equals("过期商品")) {
			holder.btn.setText("");
			if (chiles.get("过期商品").size() == 0) {
				holder.btn.setVisibility(View.GONE);
			} else {
				holder.btn.setVisibility(View.INVISIBLE);
				if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
					holder.fulayout.setBackgroundColor(0xff181a1d);
				} else {
					holder.fulayout.setBackgroundColor(0xffeeeeee);
				}
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.btn
						.getLayoutParams();
				linearParams.height = 20;
				holder.btn.setLayoutParams(linearParams);
			}
		} else {
			// Height and visibility are restored here because this view may earlier have shown the
			// special group.
			holder.btn.setText("  " + grouds.get(groupPosition).getId());
			holder.btn.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) holder.btn
					.getLayoutParams();
			btnParams.height = holder.btnHeight;
			holder.btn.setLayoutParams(btnParams);
			// When this group differs from the last one bound and is not the first, the separator
			// fuline1 is shown and btn1 is collapsed to an invisible 20 px; otherwise btn1 and
			// fuline1 go back to their layout values.
			if (groups != groupPosition&&groupPosition!=0) {
				holder.fuline1.setVisibility(View.VISIBLE);
				if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
					holder.fulayout.setBackgroundColor(0xff232528);
				} else {
					holder.fulayout.setBackgroundColor(0xffffffff);
				}
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.btn1
						.getLayoutParams();
				linearParams.height =20;
				holder.btn1.setLayoutParams(linearParams);
				holder.btn1.setVisibility(View.INVISIBLE);
			} else {
				holder.fuline1.setVisibility(holder.fuline1Visibility);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.btn1
						.getLayoutParams();
				linearParams.height = holder.btn1Height;
				holder.btn1.setLayoutParams(linearParams);
				holder.btn1.setVisibility(holder.btn1Visibility);
			}
			groups = groupPosition;
		}
		// The check-change callback is empty, so the setChecked calls made while binding trigger
		// no logic; the click listener below does the work.
		holder.btn
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

					}
				});
		/**
		 * 选择整组
		 */
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checking marks the group bean directly; unchecking leaves it to the ischeck
				// callback.
				if (((CheckBox) v).isChecked()) {
					grouds.get(groupPosition).setIscheck(true);
					ischeck.ischekgroup(groupPosition, true);
				} else {
					ischeck.ischekgroup(groupPosition, false);
				}
				// totalnums() adds to totalnum, so it is zeroed first; allitem() then updates the
				// activity's select-all state.
				totalnum = 0.00;
				allitem();
				totalnums();

			}
		});
		return convertView;
	}

	/**
	 * 渲染子级
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChile viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopbuycar_child, null);
			viewholder = new ViewHolderChile();
			convertView.setTag(viewholder);
			viewholder.itemCheckBox = (CheckBox) convertView
					.findViewById(R.id.tv);
			viewholder.bianji_layout = (RelativeLayout) convertView
					.findViewById(R.id.bianji_layout);
			viewholder.price_layout = (RelativeLayout) convertView
					.findViewById(R.id.price_layout);
			viewholder.price_layout11 = (RelativeLayout) convertView
					.findViewById(R.id.price_layout11);
			viewholder.childlayout = (RelativeLayout) convertView
					.findViewById(R.id.childlayout);
			viewholder.left_image = (ImageView) convertView
					.findViewById(R.id.left_image);
			viewholder.buycar_add = (ImageView) convertView
					.findViewById(R.id.buycar_add);
			viewholder.buycar_del = (ImageView) convertView
					.findViewById(R.id.buycar_del);
			viewholder.num_text = (TextView) convertView
					.findViewById(R.id.num_text);
			viewholder.shop_info = (TextView) convertView
					.findViewById(R.id.shop_info);
			viewholder.store_price1 = (TextView) convertView
					.findViewById(R.id.store_price1);
			viewholder.item_buyitem = (TextView) convertView
					.findViewById(R.id.item_buyitem);
			viewholder.store_itemnums = (TextView) convertView
					.findViewById(R.id.store_itemnums);
			viewholder.bottom_line = convertView
					.findViewById(R.id.bottom_line);
			viewholder.bottom_line1 = convertView
					.findViewById(R.id.bottom_line1);
		}
		viewholder = (ViewHolderChile) convertView.getTag();
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			// The placeholder image, text color, background and bottom lines follow the night-mode
			// flag; the options are rebuilt on each bind.
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
			viewholder.shop_info.setTextColor(context.getResources().getColor(
					R.color.text_color_b4b8be));
			viewholder.childlayout.setBackgroundColor(0xff1f2124);
			viewholder.bottom_line.setBackgroundColor(0xff34373b);
			viewholder.bottom_line.setVisibility(View.GONE);
			viewholder.bottom_line1.setBackgroundColor(0xff34373b);
			viewholder.bottom_line1.setVisibility(View.GONE);
		} else {
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
			viewholder.shop_info.setTextColor(context.getResources().getColor(
					R.color.text_color_333333));
			viewholder.childlayout.setBackgroundColor(0xfff8f8f8);
			viewholder.bottom_line.setBackgroundColor(0xffdedede);
			viewholder.bottom_line.setVisibility(View.VISIBLE);
			viewholder.bottom_line1.setBackgroundColor(0xffdedede);
			viewholder.bottom_line1.setVisibility(View.VISIBLE);
		}

		mImageLoader.displayImage(chiles.get(grouds.get(groupPosition).getId())
				.get(childPosition).getThumbnail_img(), viewholder.left_image,
				options);
		viewholder.shop_info.setText(chiles.get(grouds.get(groupPosition).getId()).get(childPosition).getCom_name());
		viewholder.item_buyitem.setText(chiles.get(grouds.get(groupPosition).getId()).get(childPosition).getProduct_specification());
		viewholder.store_itemnums.setText("x"+chiles.get(grouds.get(groupPosition).getId()).get(childPosition).getNumber());
		viewholder.num_text.setText(chiles.get(grouds.get(groupPosition).getId()).get(childPosition).getNumber());

		// For example a dd_price of "19.90" gives "￥19.90": span 0 to 1 styles the currency sign
		// and span 1 to 6 styles the digits with a different style.
		String txt = "￥"
				+ chiles.get(grouds.get(groupPosition).getId())
						.get(childPosition).getDd_price();
		SpannableString styledText = new SpannableString(txt);
		styledText.setSpan(new TextAppearanceSpan(context,
				R.style.styletext12colorReds), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context,
				R.style.styletext14colorReds), 1, txt.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewholder.store_price1.setText(styledText, BufferType.SPANNABLE);

		// The item's ischecks() flag shows the edit controls in place of the price, except in the
		// special group, which shows neither.
		if (chiles.get(grouds.get(groupPosition).getId()).get(childPosition)
				.ischecks()) {
			if (grouds.get(groupPosition).getId().equals("过期商品")) {
				viewholder.bianji_layout.setVisibility(View.INVISIBLE);
			} else {
				viewholder.bianji_layout.setVisibility(View.VISIBLE);
			}
			viewholder.price_layout.setVisibility(View.INVISIBLE);
		} else {
			viewholder.bianji_layout.setVisibility(View.INVISIBLE);
			viewholder.price_layout.setVisibility(View.VISIBLE);
		}

		// Only the group's last item shows the bottom lines; this runs after the night-mode block,
		// so it overrides the GONE set there.
		if (childPosition + 1 != chiles.get(grouds.get(groupPosition).getId())
				.size()) {
			viewholder.bottom_line.setVisibility(View.GONE);
			viewholder.bottom_line1.setVisibility(View.GONE);
		} else {
			viewholder.bottom_line.setVisibility(View.VISIBLE);
			viewholder.bottom_line1.setVisibility(View.VISIBLE);
		}
		// The special group hides the checkbox and specification and shows price_layout11,
		// overriding the price_layout visibility chosen above.
		if (grouds.get(groupPosition).getId().toString().equals("过期商品")) {
			viewholder.itemCheckBox.setVisibility(View.INVISIBLE);
			viewholder.item_buyitem.setVisibility(View.INVISIBLE);
			viewholder.price_layout.setVisibility(View.INVISIBLE);
			viewholder.price_layout11.setVisibility(View.VISIBLE);
		} else {
			viewholder.itemCheckBox.setVisibility(View.VISIBLE);
			viewholder.item_buyitem.setVisibility(View.VISIBLE);
			viewholder.price_layout11.setVisibility(View.GONE);
		}
		if (chiles.get(grouds.get(groupPosition).getId()).get(childPosition)
				.ischeck()) {
			viewholder.itemCheckBox.setChecked(true);
		} else {
			viewholder.itemCheckBox.setChecked(false);
		}
		// 增加
		viewholder.buycar_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1005;
				msg.arg1 = groupPosition;
				msg.arg2 = childPosition;
				mHandler.sendMessage(msg);
			}
		});
		// 减少
		viewholder.buycar_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message 1006 lowers the quantity in the Handler, which leaves a count of 1
				// unchanged.
				Message msg = new Message();
				msg.what = 1006;
				msg.arg1 = groupPosition;
				msg.arg2 = childPosition;
				mHandler.sendMessage(msg);

			}
		});
		/**
		 * 选择单个
		 */
		viewholder.itemCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's checked flag is written at once so that allitem() and totalnums()
				// below already see it.
				if (((CheckBox) v).isChecked()) {
					chiles.get(grouds.get(groupPosition).getId())
							.get(childPosition).setIscheck(true);
				} else {
					chiles.get(grouds.get(groupPosition).getId())
							.get(childPosition).setIscheck(false);
				}
				// Message 1007 is queued, so the select-all and total updates below run before the
				// Handler rechecks the group's checkbox.
				Message msg = new Message();
				msg.what = 1007;
				msg.arg1 = groupPosition;
				msg.arg2 = childPosition;
				mHandler.sendMessage(msg);

				totalnum = 0.00;
				allitem();
				totalnums();
			}
		});

		return convertView;
	}

	/**
	 * 判断是否全选
	 */
	public void allitem() {
		// Items of the special group are included here, so an unchecked one there also clears
		// select-all.
		allitemstr = "";
		for (int i = 0; i < grouds.size(); i++) {
			for (int j = 0; j < chiles.get(grouds.get(i).getId()).size(); j++) {
				if (chiles.get(grouds.get(i).getId()).get(j).ischeck()) {
					if (allitemstr.equals("")) {
						allitemstr = "1";
					} else {
						allitemstr += ",1";
					}
				} else {
					if (allitemstr.equals("")) {
						allitemstr = "2";
					} else {
						allitemstr += ",2";
					}
				}
			}
		}
		// For example three items checked, unchecked, checked give "1,2,1" and cbfalse(); with no
		// items at all the string stays empty and cbtrue() is called.
		if (containsString(allitemstr, "2")) {
			mactivity.cbfalse();
		} else {
			mactivity.cbtrue();
		}
	}

	/**
	 * 字符串是否包含
	 */
	public static boolean containsString(String src, String dest) {
		boolean flag = false;
		// Plain substring test; src must not be null.
		if (src.contains(dest)) {
			flag = true;
		}
		return flag;
	}

	/** 删除 */
	public void del() {
		// Collects com_id and t_id of checked items outside the special group as two parallel
		// comma lists, then passes them to the activity.
		for (int i = 0; i < grouds.size(); i++) {
			if (!grouds.get(i).getId().equals("过期商品")) {
				for (int j = 0; j < chiles.get(grouds.get(i).getId()).size(); j++) {
					if (chiles.get(grouds.get(i).getId()).get(j).ischeck()) {
						// 所有id
						if (dellistcomidstr.equals("")) {
							dellistcomidstr = chiles.get(grouds.get(i).getId())
									.get(j).getCom_id();
						} else {
							dellistcomidstr += ","
									+ chiles.get(grouds.get(i).getId()).get(j)
											.getCom_id();
						}
						// 所有t_id
						if (dellistt_idstr.equals("")) {
							dellistt_idstr = chiles.get(grouds.get(i).getId())
									.get(j).getT_id();
						} else {
							dellistt_idstr += ","
									+ chiles.get(grouds.get(i).getId()).get(j)
											.getT_id();
						}
					}
				}
			}
		}
		mactivity.del(dellistcomidstr, dellistt_idstr);
		notifyDataSetChanged();
	}

	/** 选择的数据 */
	public void listGroup() {
		lastSelectedGroupId = "";
		grouds1 = new ArrayList<ShopBuyCarBeans>();
		chiles1 = new HashMap<String, List<WaitPayBeans>>();
		Set<List<ShopBuyCarBeans>> set = new HashSet<List<ShopBuyCarBeans>>();
		List<WaitPayBeans> chil = new ArrayList<WaitPayBeans>();
		// Items of a group are visited one after another, so a single list chil collects one
		// group's checked items before the next group starts a new one.
		for (int i = 0; i < grouds.size(); i++) {
			if (!grouds.get(i).getId().equals("过期商品")) {
				for (int j = 0; j < chiles.get(grouds.get(i).getId()).size(); j++) {
					if (chiles.get(grouds.get(i).getId()).get(j).ischeck()) {
						mShopBuyCarBeanss = new ShopBuyCarBeans();
						if(!lastGroupId.equals(grouds.get(i).getId())) {
							chil = new ArrayList<WaitPayBeans>();
							lastGroupId = grouds.get(i).getId();
						}
						mShopBuyCarBeanss.setId(grouds.get(i).getId());
						// A group's id bean is added to grouds1 only for its first checked item,
						// so each group appears once, in display order.
						if (!lastSelectedGroupId.equals(grouds.get(i).getId())) {
							grouds1.add(mShopBuyCarBeanss);
							set.add(grouds1);
							for (Iterator<List<ShopBuyCarBeans>> it = set
									.iterator(); it.hasNext();) {
								grouds1 = it.next();
							}
							lastSelectedGroupId = grouds.get(i).getId();
						}
						chil.add(chiles.get(grouds.get(i).getId()).get(j));
						// Putting the same list again for each item leaves chiles1 mapping the
						// group id to all of its checked items.
						chiles1.put(grouds.get(i).getId(), chil);

					}
				}
			}
		}
	}

	/** 价格 */
	public void totalnums() {
		// The display shows 0.00 first, so the activity shows zero when nothing is selected.
		ShopBuyCarActivity.setGoodsCarNum("0.00");
		for (int i = 0; i < grouds.size(); i++) {
			if (!grouds.get(i).getId().equals("过期商品")) {
				for (int j = 0; j < chiles.get(grouds.get(i).getId()).size(); j++) {
					if (chiles.get(grouds.get(i).getId()).get(j).ischeck()) {
						// For example prices 12.5 × 2 and 3 × 1 give 28.0, shown as "28.00"; a
						// price or count that is not numeric throws NumberFormatException.
						totalnum += Double.parseDouble(chiles.get(grouds.get(i)
								.getId()).get(j).getDd_price())
								* (Integer.parseInt(chiles.get(
										grouds.get(i).getId()).get(j)
										.getNumber()));
						ShopBuyCarActivity.setGoodsCarNum(String.valueOf(priceFormat
								.format(totalnum)));
					}
				}
			}
		}
	}

	/**
	 * Created with the default constructor, so it is tied to the Looper of the thread that builds
	 * the adapter, and messages are handled there.
	 */
	private Handler mHandler = new Handler() {
		int iii;

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1005:
				int i = msg.arg1;
				int i1 = msg.arg2;
				// The quantity is stored as a string, so it is parsed, increased by one and
				// written back as text.
				iii = Integer.parseInt(chiles
						.get(grouds.get(i).getId()).get(i1).getNumber()) + 1;
				chiles.get(grouds.get(i).getId()).get(i1)
						.setNumber("" + iii);
				// After a quantity change the id and quantity strings are rebuilt, the total is
				// recomputed from zero and the list redraws.
				addjian();
				totalnum = 0.00;
				totalnums();
				notifyDataSetChanged();

				break;
			case 1006:
				int jj = msg.arg1;
				int jj1 = msg.arg2;
				if (Integer.parseInt(chiles
						.get(grouds.get(jj).getId()).get(jj1).getNumber()) != 1) {
					int iiii = Integer.parseInt(chiles
							.get(grouds.get(jj).getId()).get(jj1).getNumber()) - 1;
					chiles.get(grouds.get(jj).getId())
							.get(jj1).setNumber("" + iiii);
					addjian();
					totalnum = 0.00;
					totalnums();
					notifyDataSetChanged();
				}
				break;
			case 1007:
				int ww = msg.arg1;
				// When the loop ends, allcb holds the state of the last item and allcb1 is false
				// if any item was unchecked.
				for (int l = 0; l < chiles.get(grouds.get(ww).getId()).size(); l++) {
					if ((chiles.get(grouds.get(ww).getId()).get(l)).ischeck()) {
						allcb = true;
					} else {
						allcb = false;
						allcb1 = false;
					}
				}
				// Taken together the two steps leave the group checked only if all its items are
				// checked: for checked, unchecked, checked the group is first set true, then set
				// false.
				if (allcb) {
					grouds.get(ww).setIscheck(allcb);
					notifyDataSetChanged();
				}

				if (!allcb1) {
					grouds.get(ww)
							.setIscheck(allcb1);
					allcb1 = !allcb1;
					notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/** 增加，减少，数量 */
	public void addjian() {
		// Rebuilds three parallel comma lists over all items outside the special group, checked or
		// not: for items with ids 7 and 9 and counts 2 and 1, listcomidstr is "7,9" and listnumstr
		// is "2,1".
		listnumstr = "";
		listcomidstr = "";
		listt_idstr = "";
		for (int i = 0; i < grouds.size(); i++) {
			if (!grouds.get(i).getId().equals("过期商品")) {
				for (int j = 0; j < chiles.get(grouds.get(i).getId()).size(); j++) {
					// 所有id
					if (listcomidstr.equals("")) {
						listcomidstr = chiles.get(grouds.get(i).getId()).get(j)
								.getCom_id();
					} else {
						listcomidstr += ","
								+ chiles.get(grouds.get(i).getId()).get(j)
										.getCom_id();
					}
					// 数量
					if (listnumstr.equals("")) {
						listnumstr = chiles.get(grouds.get(i).getId()).get(j)
								.getNumber();
					} else {
						listnumstr += ","
								+ chiles.get(grouds.get(i).getId()).get(j)
										.getNumber();
					}
					// t_id
					if (listt_idstr.equals("")) {
						listt_idstr = chiles.get(grouds.get(i).getId()).get(j)
								.getT_id();
					} else {
						listt_idstr += ","
								+ chiles.get(grouds.get(i).getId()).get(j)
										.getT_id();
					}
				}
			}
		}
	}

	/**
	 * 子级是否可以点击
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Item rows accept taps, though the listeners on their own buttons and checkbox are what
		// the code above handles.
		return true;
	}
}
