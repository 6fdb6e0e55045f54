/*
 * Shows the available payment methods, one row per PayMethodBean from the list passed in. Each
 * row's icon and label come from the bean's method name, and its selection mark comes from the
 * bean's isSelectd flag. The adapter holds the caller's list itself, so the caller changes
 * selection by setting flags on the beans and then refreshing the view.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PayMethodBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表适配器类
 * 
 *
 */
public class PayMethodListAdapter extends BaseAdapter {

	private Context context;

	private List<PayMethodBean> paymethods = new ArrayList<PayMethodBean>();
	
	private String defaultPayMethod;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param paymethods
	 *            支付方式列表
	 */
	public PayMethodListAdapter(
			Context context,
			List<PayMethodBean> paymethods) {
		this.context = context;
		// The list is stored, not copied; a null list makes getCount throw.
		this.paymethods = paymethods;
	}

	@Override
	public int getCount() {
		return paymethods.size();
	}
	
	public List<PayMethodBean> getPayMethods(){
		return paymethods;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the bean itself.
		return paymethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		View view = convertView;
		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.item_pay_method, parent, false);

			mHolder = new ViewHolder();
			mHolder.rootView = view.findViewById(R.id.ll_root);
			mHolder.selectIcon = (ImageView) view.findViewById(R.id.img_select_icon);
			mHolder.payMethodImg = (ImageView) view.findViewById(R.id.img_pay_method);
			mHolder.payMethodText = (TextView) view.findViewById(R.id.tt_pay_method);

			view.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		// Trimming plus a case-insensitive match means a name such as " WXPay " still picks the
		// WeChat row. A name matching neither branch leaves the icon and label unchanged, so a
		// recycled row keeps the previous method's ones. A null name throws.
		String mthd = paymethods.get(position).getPayMethodName().trim();
		
		if("wxpay".equalsIgnoreCase(mthd)){
			mHolder.payMethodImg.setImageResource(R.drawable.icon_pay_wx);
			mHolder.payMethodText.setText("微信支付");
		}
		
		else if("aliPay".equalsIgnoreCase(mthd)){
			mHolder.payMethodImg.setImageResource(R.drawable.icon_pay_zhifubao);
			mHolder.payMethodText.setText("支付宝支付");
		}
		
		// The selection icon is set in both branches, so a recycled row never keeps another row's
		// selection state.
		if(paymethods.get(position).isSelectd()){
			mHolder.selectIcon.setImageResource(R.drawable.moren_img);
		}else{
			mHolder.selectIcon.setImageResource(R.drawable.nomoren_img);
		}

		return view;
	}

	class ViewHolder {
		View rootView;
		ImageView selectIcon;
		ImageView payMethodImg;
		TextView payMethodText;
	}

}
