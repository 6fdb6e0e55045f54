package com.evvarix.jldd.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项名称工具: turns the option list into the names a picker shows.
 */
public class CitycodeUtil {
	private static CitycodeUtil singleton;

	public static synchronized CitycodeUtil getSingleton() {
		if (singleton == null) {
			singleton = new CitycodeUtil();
		}
		return singleton;
	}

	public ArrayList<String> getProvince(List<Cityinfo> provinceList) {
		ArrayList<String> names = new ArrayList<String>();
		for (Cityinfo info : provinceList) {
			names.add(info.getCity_name());
		}
		return names;
	}
}
