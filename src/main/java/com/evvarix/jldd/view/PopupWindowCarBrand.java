/*
 * Builds and shows a brand picker popup on the right side of an activity, which must be a
 * BaseActivity. creatPopupWindow inflates the content, shows it at the right edge, binds a list
 * adapter over brands and hooks up the letter index so that sliding to a letter jumps the list.
 * While the popup is open the status bar is tinted dark; the dismiss listener restores the normal
 * tint and hides the backdrop view. The adapter puts one header row before the brands, so list
 * position p maps to brands index p - 1. Tapping a brand row opens WeekTheMainActivity with that
 * brand's id and name.
 */
package com.evvarix.jldd.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.BaseActivity;
import com.evvarix.jldd.activities.WeekTheMainActivity;
import com.evvarix.jldd.beans.HotCarBrandListBeans;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.view.MyLetterView.OnSlidingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class PopupWindowCarBrand {

	private PopupWindow popupWindow;
	private View popupview;
	private Context context;

	private View bgView;
	private MyLetterView rightLetter;
	private List<HotCarBrandListBeans> brands = new ArrayList<HotCarBrandListBeans>();
	private String[] letters;
	private MyLetterView right_letter;
	private View wholeLayout;

	/**
	 * The brand list and letters are held by reference, and nothing is built until
	 * creatPopupWindow runs.
	 */
	public PopupWindowCarBrand(Activity activity, View bgView,
			List<HotCarBrandListBeans> _Branddatas, String[]_letter) {
		this.context = activity;
		this.bgView = bgView;
		this.brands = _Branddatas;
		this.letters = _letter;
	}
	
	// 创建选择品牌弹窗
		@SuppressLint("InflateParams")
		public void creatPopupWindow() {
			popupview = View
					.inflate(context, R.layout.popup_car_name, null);
			// The popup is 200 dp wide, full height and focusable from the start. The empty
			// BitmapDrawable background set below lets outside touches and the back key close it.
			popupWindow = new PopupWindow(popupview,
					DensityUtil.dip2px(200), LayoutParams.MATCH_PARENT, true);
			popupWindow.setAnimationStyle(R.style.popupwindowright);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow
					.setTouchInterceptor(new OnTouchListener() {

						// Returning false means the interceptor never consumes a touch, so normal
						// popup handling stays in place.
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});

			right_letter = (MyLetterView) popupview
					.findViewById(R.id.right_letter);// 右边的字母组合列表控件
			right_letter.setTextView((TextView) popupview
					.findViewById(R.id.textview_big));// 用于显示当前字母的TextView

			// 关闭弹窗
			popupview.findViewById(R.id.close_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
			// PopupWindow消失时恢复状态栏颜色并隐藏背景
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					
					// 沉浸式状态栏兼容
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						setTranslucentStatus(true);
					}
					// Switches the tint back to actionbar_bg, undoing the dark tint applied at the
					// end of creatPopupWindow.
					SystemBarTintManager tintManager = new SystemBarTintManager(
							(BaseActivity) context);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.actionbar_bg);
					popupWindow.setFocusable(false);
					popupWindow.setFocusable(false);
					// Dropping popupview means a later creatPopupWindow inflates fresh content
					// rather than reusing this one.
					popupview = null;
					if (bgView != null) {
						bgView.setVisibility(View.GONE);
					}
				}
			});
			// The backdrop is made visible only when one was passed in, and the dismiss listener
			// hides it again.
			if (bgView != null) {
				bgView.setVisibility(View.VISIBLE);
				popupWindow.showAtLocation(bgView, Gravity.RIGHT, 0, 0);
			} else if (wholeLayout != null) {
				popupWindow.showAtLocation(wholeLayout, Gravity.RIGHT, 0, 0);
			} else {
				popupWindow.showAtLocation(popupview, Gravity.RIGHT, 0, 0);
			}

			CarBrandAdapter mAdapter= new CarBrandAdapter();
			final ListView mListview=(ListView)popupview
					.findViewById(R.id.brand_list);
			// 监听列表中的哪个字母被点击了
			right_letter.setOnSlidingListener(new OnSlidingListener() {
				@Override
				public void sliding(String s) {

					// The loop does not stop at a match, so the list lands on the last brand whose
					// letter equals s; the + 1 skips the header row.
					for (int i = 0; i < brands.size(); i++) {
						// 遍历获取列表中的List首字母的List
						if (s.equals(brands.get(i).getLotter())) {
							// 给右边的列表移动到点击字母在列表中对应的位置
							mListview.setSelection(i + 1);
						}
					}
				}
			});
			mListview.setAdapter(mAdapter);//绑定品牌列表
			// 获取右边的字母列表控件
			rightLetter = (MyLetterView) popupview
					.findViewById(R.id.right_letter);

			// 控制手机屏幕变沉浸式效果
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// The translucent status flag and the dark tint are applied only after the popup
				// is shown. Both depend on context being a BaseActivity.
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(
					(BaseActivity) context);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.actionbar_bg_dark);
		}
		
		/**
		 * 品牌列表的适配器
		 * 
		 */
		private class CarBrandAdapter extends BaseAdapter {
			class ViewHolder {
				RelativeLayout brandLay;
				TextView brandTv;
				TextView letterTv;
				ImageView chooseMarkImg;// 右侧的对号图标
			}
			@Override
			public int getCount() {
				// An empty brand list yields no rows at all, not even the header; otherwise one
				// extra row comes before the brands.
				return brands.size() == 0 ? 0 : brands.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			
			// 得到返回布局的数量
			@Override
			public int getViewTypeCount() {
				// This must be at least the number of distinct values getItemViewType returns (0,
				// 1 and 2), or ListView recycling indexes past its scrap arrays.
				return 3;
			}

			// 根据当前位置判断所要呈现的View类型
			@Override
			public int getItemViewType(int position) {
				// Row 0 is the header. Rows whose brand has type "1" are letter dividers, and
				// every other row is a brand. For example, if brands.get(0) has type "1", position
				// 1 is a divider that shows that entry's letter.
				if (position == 0) {
					return 0;
				} else if (position > 0
						&& brands.get(position - 1).getType().equals("1")) {
					return 1;
				} else {
					return 2;
				}
			}

			@SuppressLint({ "InflateParams", "ViewHolder" })
			@Override
			public View getView(final int position, View convertView, ViewGroup arg2) {
				ViewHolder viewHolder = null;
				// All three types share one layout, so a recycled view is reused as it is, and
				// each case below resets every visibility.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_popup_car_brand, arg2, false);
					viewHolder.letterTv = (TextView) convertView
							.findViewById(R.id.letter_tv);// 字母
					viewHolder.brandTv = (TextView) convertView
							.findViewById(R.id.brand_tv);// 品牌名称
					viewHolder.chooseMarkImg = (ImageView) convertView
							.findViewById(R.id.price_choose_mark);// 选中对号图标
					viewHolder.brandLay = (RelativeLayout) convertView
							.findViewById(R.id.brand_lay);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				switch (getItemViewType(position)) {
				case 0:// 通用
					// The header hides all three views, so its text is set but never shown.
					viewHolder.brandTv.setVisibility(View.GONE);
					viewHolder.letterTv.setVisibility(View.GONE);
					viewHolder.chooseMarkImg.setVisibility(View.GONE);
					viewHolder.brandTv.setText("全部品牌");
					break;
				case 1:
					viewHolder.brandTv.setVisibility(View.GONE);
					viewHolder.letterTv.setVisibility(View.VISIBLE);
					viewHolder.chooseMarkImg.setVisibility(View.GONE);
					viewHolder.letterTv.setText((brands.get(position - 1)
							.getLotter()));
					break;
				case 2:
					viewHolder.brandTv.setVisibility(View.VISIBLE);
					viewHolder.letterTv.setVisibility(View.GONE);
					viewHolder.chooseMarkImg.setVisibility(View.GONE);
					viewHolder.brandTv.setText((brands.get(position - 1)
							.getValue()));
					break;
				default:
					break;
				}
				// A new listener is attached on each bind, so a recycled row always carries its
				// current position. Only brand rows open a dealer page.
				viewHolder.brandLay.setOnClickListener(getItemViewType(position) == 2 ? new myOnClick(viewHolder.brandTv,
						position) : null);
				return convertView;
			}
			
	/**
	 * 点击条目选择点击显示的品牌
	 * 
	 */
   private class myOnClick implements OnClickListener {
	   private TextView tv;
	   private int position;

	   public myOnClick(TextView brandTv, int _index) {
		   tv = brandTv;
		   position = _index;
	   }

	   @Override
	   public void onClick(View v) {
		   Intent intent = new Intent();
		   intent.setClass(context, WeekTheMainActivity.class);
		   // position still includes the header offset, so position - 1 picks the tapped brand.
		   intent.putExtra("t_id",
				   brands.get(position - 1).getId());
		   intent.putExtra(
				   "Ec_name",
				   brands.get(position - 1).getValue());
		   context.startActivity(intent);
		   popupWindow.dismiss();
	   }

	  }
		}

		@TargetApi(Build.VERSION_CODES.KITKAT)
		private void setTranslucentStatus(boolean on) {
			// Toggles FLAG_TRANSLUCENT_STATUS on the activity window by editing its attributes and
			// writing them back, which is what makes the change take effect.
			Window win = ((BaseActivity) context).getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		}

}
