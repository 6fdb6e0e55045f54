/*
 * Shows the user's saved receiving addresses and lets a row be opened for editing, made the
 * default, or deleted after a confirmation. Set-default and delete share one request bean,
 * mynewInfoBeans, which is filled just before each call, and one progress dialog from
 * showDialogTools that their callbacks dismiss. On a success status each callback rewrites the
 * JSON cache, which is kept both in addr_list and under the "addr_list" key of the loginuserid
 * preferences. Cache order must match list order for positions to line up. Night mode is read once
 * in the constructor and fixes the theme and row background for the adapter's life.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.newsetInfo;
import com.evvarix.jldd.bases.JLDDBaseAdapter;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class newinfoadapter extends JLDDBaseAdapter<LoginModelsList> {

	/**
	 * Shared request body for both server calls. Each click overwrites only the fields its request
	 * needs, so values from earlier clicks remain.
	 */
	LoginModelsList mynewInfoBeans = new LoginModelsList();

	private Context context;
	/**
	 * Shadows the base adapter's list. getCount and getView read this one, and goGson replaces it
	 * with a copy parsed from the cache.
	 */
	private List<LoginModelsList> list = new ArrayList<LoginModelsList>();
	/**
	 * JSON cache of the address list, passed in by the caller and rewritten by delGson and goGson.
	 * Its entry order is taken to match list positions.
	 */
	private String addr_list;
	/**
	 * Each request dismisses whichever dialog showDialogTools created last.
	 */
	private AlertDialog favortedialog;
	private Activity activity;
	private SharedPreferences loginSharedPreferences;
	private SharedPreferences.Editor logineditor;

	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	
	public newinfoadapter(Context context,
			List<LoginModelsList> mynewInfoBeans, String addr_list,
			Activity activity) {
		super(context, mynewInfoBeans);
		this.context = context;
		this.list = mynewInfoBeans;
		this.addr_list = addr_list;
		this.activity = activity;
		// Holds userid and the addr_list cache. The editor is kept for the commits in delGson and
		// goGson.
		loginSharedPreferences = context.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		logineditor = loginSharedPreferences.edit();

		nightSharedPreferences = context.getSharedPreferences("usersetnight",
				0);
		// Read once here, so later changes to the preference do not affect this adapter.
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if (isNight) {
			this.context.setTheme(R.style.NightMode);
		} else {
			this.context.setTheme(R.style.LightMode);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, and the rows are reached
	 * through list directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newinfocitylist, parent, false);
			holder.my_infoitem = (RelativeLayout) convertView
					.findViewById(R.id.my_infoitem);
			holder.order_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.order_item_layout);
			holder.btn_moren = (RelativeLayout) convertView
					.findViewById(R.id.btn_moren);
			holder.moren_img = (ImageView) convertView
					.findViewById(R.id.moren_img);
			holder.order_name = (TextView) convertView
					.findViewById(R.id.order_name);
			holder.order_city = (TextView) convertView
					.findViewById(R.id.order_city);
			holder.order_phono = (TextView) convertView
					.findViewById(R.id.order_phono);

			holder.moren_text = (TextView) convertView
					.findViewById(R.id.moren_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only night mode sets a background. isNight is fixed for the adapter's life, so recycled
		// rows never need it undone.
		if(isNight){
			holder.order_item_layout.setBackgroundResource(R.drawable.newlayout_nightbg);
		}
		holder.order_name.setText(list.get(position).getReceiver());
		holder.order_city.setText(list.get(position).getRegion() + "  "
				+ list.get(position).getReceipt_address());
		holder.order_phono.setText(list.get(position).getTel());

		// A default_addr of "1" marks the default address, which shows the label and the filled
		// icon. Any other value hides the label.
		if (!list.get(position).getDefault_addr().equals("1")) {
			holder.moren_text.setVisibility(View.INVISIBLE);
			holder.moren_img.setImageResource(R.drawable.nomoren_img);
		} else {
			holder.moren_text.setVisibility(View.VISIBLE);
			holder.moren_img.setImageResource(R.drawable.moren_img);
		}

		holder.btn_moren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping an address that is already the default does nothing. Otherwise the
				// dialog is shown first so that setDefault's callbacks have a dialog to dismiss.
				// The user id comes from the loginuserid preferences and is empty if absent.
				if (!list.get(position).getDefault_addr().equals("1")) {
					showDialogTools();
					mynewInfoBeans.setC_ad_id(list.get(position).getC_ad_id());
					mynewInfoBeans.setC_id(loginSharedPreferences.getString(
							"userid", ""));

					setDefault(position);
				}
			}
		});

		holder.my_infoitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(activity, newsetInfo.class);

				Bundle bundle = new Bundle();
				// The cast requires the list items to be Parcelable. The address list passed along
				// is read from preferences, not from the addr_list field; delGson and goGson
				// commit to both, so the two normally agree.
				bundle.putParcelable("infoitem", (Parcelable) list.get(position));
				bundle.putInt("listitem", position);
				bundle.putString("listgosn",
						loginSharedPreferences.getString("addr_list", ""));
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		holder.my_infoitem.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				final ConfirmDialog delCommontDialog = new ConfirmDialog(
						context, "确定要删除此收货地址吗?");

				delCommontDialog.setPositiveBtn("确定",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the address id is set on the shared bean, so any user id
								// from an earlier set-default request is still sent. The confirm
								// dialog closes at once, while the progress dialog stays until the
								// request ends.
								showDialogTools();
								mynewInfoBeans.setC_ad_id(list
										.get(position).getC_ad_id());
								delList(position);
								delCommontDialog.dismiss();
							}

						});

				delCommontDialog.setNegativeBtn("返回",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delCommontDialog.dismiss();
							}
						});
				delCommontDialog.show();
				return true;
			}
		});
		return convertView;
	}

	private void delList(final int position) {

		// Deletes on the server, then on status 1 removes the same index, the position captured
		// when the row was bound, from both the cache and list. Any other status shows the
		// server's msg, and bad JSON or a network failure shows a fixed failure toast. Every path
		// dismisses the dialog.
		MyHttpUtils.sendPostPHP(NewURLConstant.BASE_URL_NEWS
				+ NewURLConstant.DELADDRESS_URL, mynewInfoBeans,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {

							JSONObject obj = new JSONObject(
									responseInfo.result);

							int suc = obj.getInt("status");
							if (suc == 1) {
								favortedialog.dismiss();

								delGson(addr_list, position);
								list.remove(position);
								notifyDataSetChanged();

							} else {
								favortedialog.dismiss();
								JlddUtil.toast(context, obj.getString("msg"));
							}

						} catch (JSONException e) {

							e.printStackTrace();
							favortedialog.dismiss();
							JlddUtil.toast(context, "删除失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						favortedialog.dismiss();
						JlddUtil.toast(context, "删除失败,请检查网络");
					}
				});

	}

	private void setDefault(final int position) {
		// Same flow as delList but against ADDRESS_URL. On success goGson rebuilds both the cache
		// and list, so list is not edited in place here.
		MyHttpUtils.sendPostPHP(NewURLConstant.BASE_URL_NEWS
				+ NewURLConstant.ADDRESS_URL, mynewInfoBeans,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {

							JSONObject obj = new JSONObject(
									responseInfo.result);

							int suc = obj.getInt("status");
							if (suc == 1) {
								favortedialog.dismiss();

								goGson(addr_list, position);

							} else {
								favortedialog.dismiss();
								JlddUtil.toast(context, obj.getString("msg"));
							}

						} catch (JSONException e) {

							e.printStackTrace();
							favortedialog.dismiss();
							JlddUtil.toast(context, "修改失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						favortedialog.dismiss();
						JlddUtil.toast(context, "修改失败,请检查网络");
					}
				});

	}

	/**
	 * Rewrites the cache without entry position. For three entries and position 1, entries 0 and 2 remain.
	 */
	private void delGson(String json, int position) {
		Gson gson = new Gson();
		List<LoginModelsList> ps = gson.fromJson(json,
				new TypeToken<List<LoginModelsList>>() {
				}.getType());
		List<LoginModelsList> psmodel = new ArrayList<LoginModelsList>();

		for (int i = 0; i < ps.size(); i++) {
			if (position != i) {
				psmodel.add(ps.get(i));
			}

		}
		// 保持缓存的地址列表与当前列表一致
		addr_list = toGson(psmodel);
		// commit writes synchronously, so the item-click path, which reads addr_list from
		// preferences, sees the new list at once.
		logineditor.putString("addr_list", addr_list);
		logineditor.commit();
	}

	/**
	 * Rebuilds the cache with only position as the default. For example, position 2 of three entries gives
	 * "0", "0", "1". The displayed list is then replaced by this parsed copy, so the screen shows
	 * the cache rather than the server reply.
	 */
	private void goGson(String json, int position) {
		Gson gson = new Gson();
		List<LoginModelsList> ps = gson.fromJson(json,
				new TypeToken<List<LoginModelsList>>() {
				}.getType());
		List<LoginModelsList> psmodel = new ArrayList<LoginModelsList>();

		for (int i = 0; i < ps.size(); i++) {
			if (position == i) {
				ps.get(i).setDefault_addr("1");
				psmodel.add(ps.get(i));
			} else {
				ps.get(i).setDefault_addr("0");
				psmodel.add(ps.get(i));
			}

		}
		addr_list = toGson(psmodel);
		logineditor.putString("addr_list", addr_list);
		logineditor.commit();

		// Because list is replaced rather than edited, later getCount and getView calls read the
		// parsed copy, which holds only the fields toGson wrote.
		this.list = psmodel;
		notifyDataSetChanged();
	}

	/**
	 * Copies only the id, receiver, tel, region, receipt address and default flag into fresh
	 * beans. Any other field of an address is left out of the cached JSON and out of the list that
	 * goGson rebuilds from it.
	 */
	private String toGson(List<LoginModelsList> addrList) {
		Gson gson = new Gson();
		List<LoginModelsList> addresses = new ArrayList<LoginModelsList>();
		for (int i = 0; i < addrList.size(); i++) {
			LoginModelsList p = new LoginModelsList();
			p.setC_ad_id(addrList.get(i).getC_ad_id());
			p.setReceiver(addrList.get(i).getReceiver());
			p.setTel(addrList.get(i).getTel());
			p.setRegion(addrList.get(i).getRegion());
			p.setReceipt_address(addrList.get(i).getReceipt_address());
			p.setDefault_addr(addrList.get(i).getDefault_addr());
			addresses.add(p);
		}
		return gson.toJson(addresses);
	}

	private void showDialogTools() {

		// Builds a new dialog on every call and stores it in favortedialog, replacing the previous
		// reference.
		favortedialog = new AlertDialog.Builder(context).create();
		favortedialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets this window interact with the soft keyboard. The
		// content is replaced with item_newsinfobind only after show.
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		// 宽度铺满
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 居中显示
		window.setGravity(Gravity.CENTER);

	}

	public static class ViewHolder {
		RelativeLayout my_infoitem, btn_moren, order_item_layout;
		ImageView moren_img;
		TextView order_name, order_city, order_phono;
		TextView moren_text;
		EditText nfo_textnickname;
	}
}
