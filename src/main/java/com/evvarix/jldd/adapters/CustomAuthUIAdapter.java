/*
 * Restyles the ShareSDK authorization page's title bar once the framework creates it. It sets the
 * bar to the navigation height and a dark gray background, hides two children while keeping the
 * back button, and centers the title.
 */
package com.evvarix.jldd.adapters;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;

public class CustomAuthUIAdapter extends AuthorizeAdapter {
		
	public void onCreate() {
		// Must run first, so that the framework has built the title layout that the following
		// lines read and change.
		super.onCreate();
		TitleLayout llTitle = getTitleLayout();
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llTitle.getLayoutParams(); //取标题栏当前的布局参数
		linearParams.height = (int) MyApplication.getApp().getResources().getDimension(R.dimen.navigation_height);// 标题栏高度设为导航栏高度
		llTitle.setLayoutParams(linearParams);
		llTitle.setBackgroundColor(MyApplication.getApp().getResources().getColor(R.color.dark_gray));
		llTitle.getChildAt(1).setVisibility(View.GONE);
		
		// When the bar has exactly two children, index 1 and count - 1 are the same view, so only
		// one view is hidden.
		int count = llTitle.getChildCount();

		//只显示返回按钮
		llTitle.getChildAt(count - 1).setVisibility(View.GONE);
		llTitle.getBtnBack().setImageResource(R.drawable.icon_navigation_btn_left);
		llTitle.getTvTitle().setGravity(Gravity.CENTER);
		llTitle.getTvTitle().setPadding(0, 0, (int) MyApplication.getApp().getResources().getDimension(R.dimen.navigation_padding_third), 0);
		disablePopUpAnimation();
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
