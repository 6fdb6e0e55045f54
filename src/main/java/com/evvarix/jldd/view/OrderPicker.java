/*
 * Wraps a single ScrollerNumberPicker that offers a fixed set of order reasons. The constructor
 * parses the reasons from an inline JSON string into a list of Cityinfo. onFinishInflate must run
 * before anything reads the selection, because it inflates the layout, feeds the list to the
 * picker and records the first choice. Each finished scroll is routed through the handler, which
 * notifies the listener and copies the picked text into the static orderitem, shared by every
 * instance.
 */
package com.evvarix.jldd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvarix.jldd.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单原因选择器
 */
public class OrderPicker extends LinearLayout {

	/**
	 * Holds the last selected reason text; because it is static, whichever picker updated it most
	 * recently wins.
	 */
	public static String orderitem;

	private ScrollerNumberPicker provincePicker;
	private CitycodeUtil citycodeUtil;
	private String city_string;
	private Context context;
	private OnSelectingListener onSelectingListener;

	/**
	 * -1 differs from any valid index, so the first endSelect is always treated as a change.
	 */
	private int tempProvinceIndex = -1;
	private static final int REFRESH_VIEW = 1;

	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();

	public OrderPicker(Context context) {
		super(context);
		this.context = context;
		getOrderinfo();// 加载选项数据
	}

	public OrderPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getOrderinfo();
	}

	/**
	 * 解析选项数据
	 */
	private void getOrderinfo() {
		JSONParser jPar = new JSONParser();
		// Gson's JsonParser reads leniently, which accepts the unquoted key and the single-quoted
		// strings here. Each key becomes a Cityinfo id and each value its display text.
		String result5 = "{area0:{'110000': '我不想买了', '120000': '信息填写错误，重新拍', '130000': '卖家缺货', '140000': '同城见面交易', '150000': '其他原因'}}";

		// 调用JSONParser类中此方法完成JSON键值对取值
		province_list = jPar.getJSONParserResult(result5, "area0");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LayoutInflater.from(getContext()).inflate(R.layout.order_picker, this);
		citycodeUtil = CitycodeUtil.getSingleton();

		provincePicker = (ScrollerNumberPicker) findViewById(R.id.starttime);
		provincePicker.setData(citycodeUtil.getProvince(province_list));
		provincePicker.setDefault(0);

		orderitem = getCity_string();

		// 监听选择器数据改变的监听器
		provincePicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

					@Override
					public void endSelect(int id, String text) {
						if (text.equals("") || text == null)
							return;
						// 滚动的时候监听只有等都停下来的时候才调用
						if (tempProvinceIndex != id) {
							int lastDay = Integer.valueOf(provincePicker
									.getListSize());
							// Clamps to the last index when the reported id runs past the list:
							// with 5 items, an id of 6 resets the picker to 4.
							if (id > lastDay) {
								provincePicker.setDefault(lastDay - 1);
							}

						}

						tempProvinceIndex = id;
						// Posting a message instead of calling directly defers the listener call
						// and the orderitem update to the handler's next turn on its looper.
						Message msg = new Message();
						msg.what = REFRESH_VIEW;
						handler.sendMessage(msg);
					}

					@Override
					public void selecting(int id, String text) {
					}
				});
	}

	/**
	 * 获取选中的结果
	 */
	public String getCity_string() {
		city_string = provincePicker.getSelectedText();
		return city_string;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				orderitem = getCity_string();
				break;
			default:
				break;
			}
		}
	};

	public interface OnSelectingListener {

		/**
		 * 选择结果
		 * 
		 * @param selected
		 */
		public void selected(boolean selected);
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	// 解析JSON字符串专用类
	public static class JSONParser {

		public ArrayList<String> province_list_code = new ArrayList<String>();

		/**
		 * 解析JSON字符串 ，并转变为List<Cityinfo>
		 * 
		 * @param JSONString
		 *            解析的JSON字符串
		 * @param key
		 *            JSON第一个名字
		 * @return citylist
		 */
		public List<Cityinfo> getJSONParserResult(String JSONString, String key) {
			List<Cityinfo> citylist = new ArrayList<Cityinfo>();
			JsonObject asJsonObject2 = new com.google.gson.JsonParser()
					.parse(JSONString).getAsJsonObject();
			JsonObject result = asJsonObject2.getAsJsonObject(key);
			// JsonObject keeps insertion order, so the list follows the order in which the entries
			// are written in the string.
			Iterator<?> it = result.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) it
						.next();
				Cityinfo cityinfo = new Cityinfo();
				cityinfo.setCity_name(entry.getValue().getAsString());
				cityinfo.setId(entry.getKey());
				// Keys also accumulate in province_list_code, which grows with every call on the
				// same parser instance.
				province_list_code.add(entry.getKey());
				citylist.add(cityinfo);
			}
			return citylist;
		}

	}
}
