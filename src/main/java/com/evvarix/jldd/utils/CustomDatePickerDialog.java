package com.evvarix.jldd.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Date;

public class CustomDatePickerDialog extends DatePickerDialog{

	private  java.util.Date today;
	public CustomDatePickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		today = new java.util.Date(year, monthOfYear, dayOfMonth);
	}
	public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// This dialog is the click listener for its own button.
		CustomDatePickerDialog.this.setButton("请选择服务日期", this);
		CustomDatePickerDialog.this.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		CustomDatePickerDialog.this.setCancelable(true);
		// The lower bound is the initial date itself: an earlier day is not allowed. The same raw
		// year is passed to Date for the picked date, so both values are built the same way and
		// compare consistently.
		today = new java.util.Date(year, monthOfYear, dayOfMonth);

	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		System.out.println("today--->"+today.getYear()+"--"+today.getMonth()+"--"+today.getDate());
		// Any date outside the range snaps the picker back to the lower bound.
		if (this.isDateBefore(view)) {
			view.init(today.getYear(), today.getMonth(), today.getDate(), this);
		}else if(this.isDateAfter(view)){
			view.init(today.getYear(), today.getMonth(), today.getDate(), this);
		}
	}
	@SuppressWarnings("deprecation")
	private boolean isDateBefore(DatePicker tempView) {
		java.util.Date temp = new java.util.Date(tempView.getYear(),
				tempView.getMonth(), tempView.getDayOfMonth());
		System.out.println(temp.toString());
		System.out.println(today.toString());

		return temp.before(today);
	}
	@SuppressWarnings("deprecation")
	private boolean isDateAfter(DatePicker tempView){
		java.util.Date temp = new java.util.Date(tempView.getYear(),
				tempView.getMonth(), tempView.getDayOfMonth());
		// The upper bound is two years after the lower bound. An initial date of 2024-03-10 allows
		// 2024-03-10 through 2026-03-10.
		java.util.Date tempEnd = new java.util.Date(today.getYear()+2,
				today.getMonth(), today.getDate());
		System.out.println(temp.toString());
		System.out.println(today.toString());

		return temp.after(tempEnd);
	}
}
