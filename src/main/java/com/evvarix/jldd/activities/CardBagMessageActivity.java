/*
 * Pages through the user's card messages with a cursor. The first request sends an empty
 * createDateTime. When the list comes to rest with its last row visible, the createDateTime of the
 * last loaded card is sent to fetch the next page. isLoading keeps a second request from starting
 * while one is in flight, and allLoaded stops paging once the server returns an empty page. Both
 * callbacks refresh the empty placeholder from the adapter's count.
 */
package com.evvarix.jldd.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.CardBagMessageListAdapter;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.net.CardBagListResponse;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 卡包消息: the cards of the session user (GetMyCardBag, newest first). Scrolling to the end asks
 * for the ones created before the last row shown.
 */
public class CardBagMessageActivity extends BaseActivity {
	private ListView mListView;
	private View emptyView;
	private CardBagMessageListAdapter mAdapter;
	/**
	 * isLoading is set before each request and cleared in both callbacks; allLoaded comes from the
	 * most recent page.
	 */
	private boolean isLoading, allLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_bag_message);
		setTranslucentStatus();
		((TextView) findViewById(R.id.title_name)).setText("卡包消息");
		findViewById(R.id.title_btn2).setVisibility(View.GONE);
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyView = findViewById(R.id.card_msg_none);
		mListView = (ListView) findViewById(R.id.card_msg_list);
		mAdapter = new CardBagMessageListAdapter(this, imageLoader);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when scrolling stops, so one fling to the end sends one request.
				if (scrollState == SCROLL_STATE_IDLE && !isLoading && !allLoaded
						&& view.getLastVisiblePosition() == mAdapter.getCount() - 1) {
					List<CardBagListResponse.CardBagInfo> shown = mAdapter.getCardBagInfoList();
					getMessages(shown.get(shown.size() - 1).getCreateDateTime());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		getMessages("");
	}

	/** lastCreateDateTime "" asks for the newest page; a later page appends. */
	private void getMessages(final String lastCreateDateTime) {
		isLoading = true;
		// The cookie store is set before each request so that sendGetCookie carries the session
		// cookie.
		MyHttpUtils.setCookieStore(this);
		// The cursor is appended to the URL, with Uri.encode escaping characters such as spaces
		// and colons.
		MyHttpUtils.sendGetCookie(URLConstant.BASE_URL + URLConstant.CARDBAG_LIST_URL + Uri.encode(lastCreateDateTime),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						isLoading = false;
						try {
							CardBagListResponse res = new Gson().fromJson(responseInfo.result, CardBagListResponse.class);
							if (res.isSuccess()) {
								List<CardBagListResponse.CardBagInfo> list = res.getCardBagInfoList();
								// An empty page marks the end, so scrolling no longer asks for
								// more.
								allLoaded = list.isEmpty();
								// An empty cursor means the first page, which replaces the
								// adapter's list; any other page is appended.
								if (lastCreateDateTime.length() == 0) {
									mAdapter.setCardBagInfoList(list);
								} else {
									mAdapter.appendData(list);
								}
								mAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							LogUtil.e("数据解析失败", e.toString());
						}
						emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						isLoading = false;
						emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
					}
				});
	}
}
