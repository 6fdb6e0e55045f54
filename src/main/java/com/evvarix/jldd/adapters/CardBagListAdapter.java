/*
 * Shows the user's cards and coupons as rows of item_card_bag, each with sponsor name and logo,
 * coupon name, a state line and a type badge. The constructor reads night mode once from the
 * "usersetnight" preferences. That one read fixes the activity theme, the placeholder logo and the
 * row colors in getView for the adapter's whole life. appendData, setCardBagInfoList and
 * delCardBagInfoList change the list without notifying the view, so callers must follow them with
 * notifyDataSetChanged. getView maps each card's type name to one of five badge styles.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.CardBagActivity;
import com.evvarix.jldd.beans.CardBagModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardBagListAdapter extends BaseAdapter {

	private Context context;
	private CardBagActivity activity;
	/**
	 * Owned by the adapter: setCardBagInfoList copies entries into it, and getCardBagInfoList
	 * hands out this same list, so changes made through it show on the next re-bind.
	 */
	private List<CardBagModel> myCardBagList = new ArrayList<CardBagModel>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int type_card;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;

	public CardBagListAdapter(CardBagActivity activity, ImageLoader imageLoader) {
		this.context = activity;
		this.activity = activity;
		this.imageLoader = imageLoader;
		// 夜间模式
		nightSharedPreferences = context.getSharedPreferences("usersetnight",Context.MODE_PRIVATE);
		// Defaults to false when the key was never written, which gives the light theme and icon.
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		
		if (isNight) {
			
				context.setTheme(R.style.NightMode);
				// The night and light builders differ only in the placeholder logo, which is shown
				// while loading, for an empty URI and on failure.
				options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.img_usercard_nighticon)
				.showImageOnFail(R.drawable.img_usercard_nighticon)
				.showStubImage(R.drawable.img_usercard_nighticon).build();
				
			} else {
				context.setTheme(R.style.LightMode);
				
				options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.img_usercard_icon)
				.showImageOnFail(R.drawable.img_usercard_icon)
				.showStubImage(R.drawable.img_usercard_icon).build();
		
			}
	}
	
	/**
	 * 追加卡券
	 */
	public void appendData(List<CardBagModel> cardBagInfo) {
		myCardBagList.addAll(cardBagInfo);
	}

	/**
	 * 获取所有卡券
	 */
	public List<CardBagModel> getCardBagInfoList() {
		return myCardBagList;
	}

	/**
	 * 设置卡券列表
	 */
	public void setCardBagInfoList(List<CardBagModel> cardBagInfo) {
		myCardBagList.clear();
		myCardBagList.addAll(cardBagInfo);
	}

	/**
	 * 清空卡券列表
	 */
	public void delCardBagInfoList(List<CardBagModel> cardBagInfo) {
		myCardBagList.clear();
	}

	@Override
	public int getCount() {
		return myCardBagList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mHolder;
		// 如果没有convertView，则要新建一个view
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_card_bag, parent, false);
			mHolder = new ViewHolder();
			mHolder.rootView = view.findViewById(R.id.root_view);
			mHolder.sponsorName = (TextView) view.findViewById(R.id.tv_card_src);
			mHolder.itemName = (TextView) view.findViewById(R.id.tv_card_note);
			mHolder.sponsorLogo = (ImageView) view
					.findViewById(R.id.img_card_icon);
			mHolder.validDateTime = (TextView) view
					.findViewById(R.id.tv_card_expiry_date);
			mHolder.cardType = (TextView) view.findViewById(R.id.iv_card_type);
			mHolder.img_cardBottom = (RelativeLayout) view.findViewById(R.id.img_cardBottom);

			view.setTag(mHolder);
		}

		// 有convertView，则直接使用该view
		else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		//夜间模式
		if(isNight){
			mHolder.img_cardBottom.setBackgroundResource(R.drawable.bg_cardbag_item_night_new);
			mHolder.sponsorName.setTextColor(0xFF717071);
			mHolder.itemName.setTextColor(0xFFAAAAAA);
			mHolder.validDateTime.setTextColor(0xFF717071);
		}

		CardBagModel cardBagInfo = myCardBagList.get(position);
		
		// Reset on every call because type_card is a field shared by all rows; a name matching
		// none of the five labels leaves 0 and falls to the default branch.
		type_card = 0;
		if(cardBagInfo.getType_name().equals("兑奖券")) {
			type_card = 1;
			
		} else if(cardBagInfo.getType_name().equals("优惠券")){
			type_card = 2;
			
		} else if(cardBagInfo.getType_name().equals("代金券")){
			type_card = 3;
			
		} else if(cardBagInfo.getType_name().equals("礼品券")){
			type_card = 4 ;
			
		} else if (cardBagInfo.getType_name().equals("卡券")){
			type_card = 5;
			
		}
		
		switch (type_card) {
        case 1:
        	mHolder.cardType.setBackgroundResource(R.drawable.bg_cardbag_item_card);
			mHolder.cardType.setTextColor(0xFFF65253);
			mHolder.cardType.setText("兑奖券");
            break;
        case 2:
        	mHolder.cardType.setBackgroundResource(R.drawable.bg_cardbag_item_card_single);
			mHolder.cardType.setTextColor(0xFF00A0E8);
			mHolder.cardType.setText("优惠券");
            break;
        case 3:
        	mHolder.cardType.setBackgroundResource(R.drawable.bg_cardbag_item_lottery);
			mHolder.cardType.setTextColor(0xFFF39700);
			mHolder.cardType.setText("代金券");
            break;
        case 4:
        	mHolder.cardType.setBackgroundResource(R.drawable.bg_cardbag_item_thing);
			mHolder.cardType.setTextColor(0xFF21AB38);
			mHolder.cardType.setText("礼品券");
            break;
        case 5:
        	mHolder.cardType.setBackgroundResource(R.drawable.bg_cardbag_item_coin);
			mHolder.cardType.setTextColor(0xFFEC4D51);
			mHolder.cardType.setText("卡券");
		break;
        default:
        	// Resource 0 removes the background, so a recycled row does not keep the previous
        	// card's badge.
        	mHolder.cardType.setBackgroundResource(0);
        	mHolder.cardType.setText("");
        	break;
		}
		
		// If reading or showing the card state throws, the line falls back to the "有效期至:" label
		// followed by blank padding.
		try {
			 mHolder.validDateTime.setText(cardBagInfo.getCard_state());
		} catch (Exception e) {
			e.printStackTrace();
			mHolder.validDateTime.setText("有效期至:"
					+"          ");
		}

		mHolder.sponsorName.setText(cardBagInfo.getT_name());
		// Loads the sponsor logo with the night- or light-specific placeholder options chosen in
		// the constructor.
		imageLoader.displayImage(cardBagInfo.getT_logo(),
				mHolder.sponsorLogo, options);
		mHolder.itemName.setText(cardBagInfo.getCoupon_name());

		return view;
	}

	// 内部类：提高效率
	static class ViewHolder {
		View rootView;
		RelativeLayout img_cardBottom;
		TextView cardType;
		TextView sponsorName;
		ImageView sponsorLogo;
		TextView validDateTime;
		TextView itemName;
	}

}
