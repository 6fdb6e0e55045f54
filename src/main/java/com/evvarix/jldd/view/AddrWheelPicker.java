/*
 * Parses the area JSON with Gson into AllAddress and precomputes each province's city names and
 * city codes. creatPopupWindow must run before getAddress because it creates the three equal-width
 * wheels. Province, city and district cascade through fillCities and fillDistricts, so each wheel
 * holds the children of the one above it, starting at index 0. The confirm click dismisses the
 * popup and then calls the listener, which can still read the wheels through getAddress.
 * provinceIndex is shared state: it lets the city wheel's listener know which province its city
 * codes belong to.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.evvarix.jldd.beans.AllAddress;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择弹窗: three wheels (province, city, district) filled from the area JSON (area0 the
 * provinces, area1 the cities of each province, area2 the districts of each city, as AllAddress
 * reads it). Changing the province refills the cities, changing the city refills the districts.
 * "确定" closes the popup and calls the AddrSetListenner, which reads getAddress().
 */
public class AddrWheelPicker {

	public interface AddrSetListenner {
		void setAddr();
	}

	private Activity activity;
	private AllAddress allAddress;
	private List<List<String>> cityNames;
	private List<List<String>> cityCodes;
	private PickerPopupWindow popupWindow;
	private ScrollerNumberPicker provincePicker, cityPicker, districtPicker;
	private AddrSetListenner addrSetListenner;
	/**
	 * Province index last passed to fillCities. The city listener needs it because the city
	 * wheel's id only gives the position within the current province.
	 */
	private int provinceIndex;

	public AddrWheelPicker(Activity activity, String areaJson) {
		this.activity = activity;
		allAddress = new Gson().fromJson(areaJson, AllAddress.class);
		cityNames = allAddress.getAllCity(AllAddress.CITY_NAME_LIST);
		cityCodes = allAddress.getAllCity(AllAddress.CITY_CODE_LIST);
	}

	public void setAddrSetListenner(AddrSetListenner addrSetListenner) {
		this.addrSetListenner = addrSetListenner;
	}

	/**
	 * @return the picked province, city and district
	 */
	public String[] getAddress() {
		// The wheels exist only after creatPopupWindow, so calling this earlier dereferences null
		// pickers.
		return new String[] { provincePicker.getSelectedText(), cityPicker.getSelectedText(),
				districtPicker.getSelectedText() };
	}

	public void creatPopupWindow() {
		LinearLayout wheels = new LinearLayout(activity);
		provincePicker = addWheel(wheels);
		cityPicker = addWheel(wheels);
		districtPicker = addWheel(wheels);

		// Copies the provinces into an ArrayList for setData.
		ArrayList<String> provinces = new ArrayList<String>();
		for (String province : allAddress.getAllProvince()) {
			provinces.add(province);
		}
		provincePicker.setData(provinces);
		provincePicker.setDefault(0);
		// Needs cityPicker and districtPicker, which is why all three wheels are created first.
		fillCities(0);
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				fillCities(id);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				fillDistricts(provinceIndex, id);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		// The click listener reads popupWindow, which is assigned before the popup is shown and
		// can be clicked.
		popupWindow = new PickerPopupWindow(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (addrSetListenner != null) {
					addrSetListenner.setAddr();
				}
			}
		}, wheels);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void fillCities(int provinceIndex) {
		this.provinceIndex = provinceIndex;
		// A province index beyond the city lists gives an empty city wheel instead of an
		// IndexOutOfBoundsException.
		List<String> names = provinceIndex < cityNames.size() ? cityNames.get(provinceIndex)
				: new ArrayList<String>();
		// A new ArrayList, so the wheel gets its own list rather than the one held in cityNames.
		cityPicker.setData(new ArrayList<String>(names));
		cityPicker.setDefault(0);
		fillDistricts(provinceIndex, 0);
	}

	private void fillDistricts(int provinceIndex, int cityIndex) {
		ArrayList<String> names = new ArrayList<String>();
		// Districts are looked up by the city code, and the name is the CITY_NAME_LIST element of
		// each entry. An out-of-range index, a null district table or an unknown code all leave
		// the wheel empty.
		if (provinceIndex < cityCodes.size() && cityIndex < cityCodes.get(provinceIndex).size()
				&& allAddress.getDistrict() != null) {
			List<List<String>> districts = allAddress.getDistrict()
					.get(cityCodes.get(provinceIndex).get(cityIndex));
			if (districts != null) {
				for (List<String> district : districts) {
					names.add(district.get(AllAddress.CITY_NAME_LIST));
				}
			}
		}
		districtPicker.setData(names);
		districtPicker.setDefault(0);
	}

	private ScrollerNumberPicker addWheel(LinearLayout wheels) {
		ScrollerNumberPicker wheel = new ScrollerNumberPicker(activity, null);
		// Width 0 with weight 1 gives each of the three wheels a third of the row.
		wheels.addView(wheel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}
}
