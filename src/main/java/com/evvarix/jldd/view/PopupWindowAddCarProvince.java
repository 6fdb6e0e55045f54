/*
 * Shows a full-width bottom popup with a grid of licence-plate province abbreviations. Tapping a
 * cell sends a broadcast with action addcarbr that carries the chosen text under poppro, then
 * closes the popup. Touching the content above the grid also closes it. The grid adapter and the
 * click handler both read addcarlist.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.bases.JLDDBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * 添加车辆时候选择车牌省份的弹窗 
 *  
 */
public class PopupWindowAddCarProvince extends PopupWindow {

	private View mMenuView;
	String[] strings = {"吉","沪","浙","苏","粤","鲁","晋","冀","豫","川","渝","辽", "黑","皖","鄂","湘","赣","闽","陕","甘","宁","蒙","津","贵","云","桂","琼",
            "青", "新", "藏"};
	private ServiceAdapter mServiceAdapter;
	private GridView gridview;
	private List<String>addcarlist = new ArrayList<String>();
	private Context addcontext;

	public PopupWindowAddCarProvince(Activity context) {
		super(context);

		addcontext = (Context) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.addcar_dialog, null);

		gridview = (GridView)mMenuView.findViewById(R.id.gv);//绑定省份的gridview
		// strings is copied into addcarlist in order, so a grid position indexes both the same
		// way.
		addcarlist.clear();
		for(int i = 0;i < strings.length;i++)
		{
			addcarlist.add(strings[i]);
		}
		mServiceAdapter = new ServiceAdapter(addcontext,addcarlist);
		gridview.setAdapter(mServiceAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){

				// arg2 is the tapped grid position and is used directly as the list index.
				Intent mIntent = new Intent();
				mIntent.setAction("addcarbr");
				//发送广播的时候 用putExtra传输数据
				//接收的时候获得的Intent中就会有该数
				mIntent.putExtra("poppro",addcarlist.get(arg2));
				//发送广播
				addcontext.sendBroadcast(mIntent);
				dismiss();
			}
		});


		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为浅灰色
		ColorDrawable dw = new ColorDrawable(Color.LTGRAY);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Compares the touch's y, relative to mMenuView, with the grid's top edge. Only a
				// release above the grid dismisses the popup, and returning true consumes every
				// touch on the content view.
				int height = mMenuView.findViewById(R.id.gv).getTop(); //选择框的顶部位置
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					//触摸位置在选择框上面就关掉popwindow
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
	class ServiceAdapter extends JLDDBaseAdapter<String> {


		public ServiceAdapter(Context context, List<String> list) {
			super(context, list);
			// Points the outer addcarlist at the list field held by the base adapter, so getView
			// and the click handler read whatever that field holds.
			addcarlist = this.list;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A fresh row is inflated on every call, and the passed-in view is not reused.
			view = LayoutInflater.from(addcontext).inflate(R.layout.item_addcar_gridview, parent, false);
			TextView serviceTv = (TextView) view.findViewById(R.id.addcar_text);
			serviceTv.setText(addcarlist.get(position));
			return view;
		}
	}
}
