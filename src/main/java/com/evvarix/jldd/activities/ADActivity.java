/*
 * Shows a pushed ad article: it reuses the list page of ADContentActivity, but instead of reading
 * the parts from the intent it asks the server for the ad by adID and adSchemeID and hands the
 * returned DataCollect to showCollects.
 */
package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.evvarix.jldd.beans.StartADBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 推送广告详情 (原生广告): Bundle "data" {adID, adSchemeID}. The ad is fetched by id (GetOneAD) and
 * its parts are shown as in ADContentActivity.
 */
public class ADActivity extends ADContentActivity {

	@Override
	protected void loadCollects() {
		// Without the "data" bundle no request is sent and the list stays without an adapter.
		Bundle data = getIntent().getBundleExtra("data");
		if (data == null) {
			return;
		}
		String url = URLConstant.AD_GETONEAD + "adID=" + data.getInt("adID") + "&adSchemeID="
				+ data.getInt("adSchemeID");
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply can arrive after the screen has closed, and isDestroyed from
				// BaseActivity keeps it away from dead views.
				if (isDestroyed) {
					return;
				}
				StartADBeans result;
				// Malformed JSON is only logged, and the user sees no message.
				try {
					result = new Gson().fromJson(responseInfo.result, StartADBeans.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					return;
				}
				// Only conclusion 1 with a data body counts as found; any other reply shows the
				// not-found toast.
				if (result != null && result.getConclusion() == 1 && result.getData() != null) {
					showCollects(result.getData().getDataCollect());
				} else {
					Toast.makeText(ADActivity.this, "广告不存在", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(ADActivity.this, "请求失败,请检查网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
