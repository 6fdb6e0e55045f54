/*
 * Lets a logged-in user report a comment. The comment ID and its author's ID arrive as intent
 * extras. A radio group picks the reason, and its "other" choice reveals a free-text box. The send
 * button posts a RequestReport through MyHttpUtils, and the server's conclusion code then picks
 * between a success toast that closes the screen, a re-login dialog and a failure toast. The
 * reporter ID is reloaded from the "loginuserid" preferences on every onResume, and a
 * "myinfofinish" broadcast, registered in onCreate and unregistered in onDestroy, closes the
 * screen.
 */
package com.evvarix.jldd.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.RequestReport;
import com.evvarix.jldd.beans.ResponseReport;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ReportActivity extends BaseActivity {
	public ReportActivity activity = this;
	private SharedPreferences.Editor editor;
	private RadioGroup group;
	private EditText content;
	private Toast toast;
	private String contents;
	private String reportReason;
	/**
	 * 被举报评论ID
	 */
	private int commentID;
	/**
	 * 被举报者ID
	 */
	private int criticsID;
	/**
	 * 举报者ID
	 */
	private int accountid;
	private RequestReport requestReport;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_report_layout);
		// 接收传递过来的参数
		Intent intent = getIntent();
		// Missing extras default to 0, and that 0 is sent unchanged as the comment and critic IDs.
		commentID = intent.getIntExtra("commentID", 0);
		criticsID = intent.getIntExtra("criticsID", 0);
		
		context = this;
		
		SharedPreferences preferences = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		// The editor is kept so the log-out button of the re-login dialog can clear every value
		// stored under "loginuserid".
		editor = preferences.edit();
		group = (RadioGroup) findViewById(R.id.radioGroup);
		content = (EditText) findViewById(R.id.report_content);
		
		TextView send = (TextView) findViewById(R.id.report_send);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registration here is paired with unregisterReceiver in onDestroy; the pair must stay
		// balanced, because unregistering a receiver that was never registered throws.
		moldloginBoradcastReceiver(); // 老账号登录广播
		// 默认不显示输入内容
		content.setVisibility(View.GONE);
		// 预设各个举报值
		contents = content.getText().toString().trim();
		// This default reason is used until the radio group reports a change.
		reportReason = "欺诈骗钱";
		group.setOnCheckedChangeListener(checkedReport);
		// 发送按钮点击监听
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// accountid is refreshed in onResume before the user can tap, so a zero here means
				// no user ID is stored and the login screen opens instead of sending.
				if (accountid == 0) {
					JlddUtil.startActivity(ReportActivity.this,
							LoginActivity.class, false);
				} else {
					sendReport();
				}
			}
		});
	}

	public void moldloginBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("myinfofinish");
		// 注册广播
		this.registerReceiver(moldBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(moldBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		// 从preferences得到用户编号
		int useid = Integer.parseInt("0" + prefs.getString("userid", ""));
		accountid = useid;
		// Because this runs on every resume, coming back from LoginActivity without logging in
		// opens it again.
		if (accountid == 0) {
			JlddUtil.startActivity(this, LoginActivity.class, false);
		}
	}

	private BroadcastReceiver moldBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("myinfofinish")) {
				finish();
			}
		}
	};
	// checkedReport 举报按钮
	RadioGroup.OnCheckedChangeListener checkedReport = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The checked ID is read from the group rather than from checkedId; the text box is
			// hidden first and shown again only for the radioOther button.
			int radioID = group.getCheckedRadioButtonId();
			content.setVisibility(View.GONE);

			if (radioID == R.id.radioOther) {
				content.setVisibility(View.VISIBLE);
			}
			RadioButton rb = (RadioButton) findViewById(radioID);
			// The label of the checked button becomes the reason sent to the server.
			reportReason = rb.getText().toString();
			contents = content.getText().toString().trim();
		}
	};
	/**
	 * 发送举报信息
	 */
	protected void sendReport() {
		String url = URLConstant.COMMENT_REPORTCOMMENT;
		requestReport = new RequestReport();
		// The text is read at send time, so words typed after the last radio change are included;
		// it is sent even when the box is hidden.
		requestReport.setReportContent(content.getText().toString().trim());
		requestReport.setReportReason(reportReason);

		requestReport.setCityID(52);
		requestReport.setCommentID(commentID);
		requestReport.setReportUserID(accountid);
		requestReport.setCriticsID(criticsID);
		// The cookie store is prepared from this activity before the cookie-based post.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(url, requestReport,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure is only logged: the user sees no message and the screen stays
						// open.
						LogUtil.i("arg1", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ResponseReport responseReport = gson.fromJson(
								responseInfo.result, ResponseReport.class);
						// A conclusion equal to FINISH counts as success: a confirmation toast is
						// shown, then the screen closes.
						if (responseReport.getConclusion() == ConstantResultState.FINISH) {
							LogUtil.i("responseReport", "成功");
							ToastView.makeImgAndTextToast(
									ReportActivity.this, getResources()
											.getDrawable(R.drawable.image_ok),
									"举报成功", 1000).show();
							finish();
						} else if (responseReport.getConclusion() == -31) {
							final ConfirmDialog oldloginDialog = new ConfirmDialog(
									context,
									"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The dialog stays open until oldLogin reports success
											// through loginSuccess.
											JlddUtil.oldLogin(context,
													new JlddUtil.LoginListener() {
														@Override
														public void loginSuccess() {
															oldloginDialog
																	.dismiss();
														}
													});

										}
									});
							oldloginDialog.setNegativeBtn("退出账号",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Clearing the editor wipes every key in the
											// "loginuserid" preferences, so later reads of
											// "userid" yield 0.
											editor.clear();
											editor.commit();
											oldloginDialog.dismiss();
											finish();

										}
									});
							oldloginDialog.show();
						} else if (responseReport.getConclusion() == -55) {
							final ConfirmDialog oldloginDialog = new ConfirmDialog(
									context,
									"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											JlddUtil.oldLogin(context,
													new JlddUtil.LoginListener() {
														@Override
														public void loginSuccess() {
															oldloginDialog
																	.dismiss();
														}
													});

										}
									});
							oldloginDialog.setNegativeBtn("退出账号",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											editor.clear();
											editor.commit();
											oldloginDialog.dismiss();
											finish();

										}
									});
							oldloginDialog.show();
						} else {
							// Any other code shows a failure toast and leaves the screen open for
							// another try.
							LogUtil.i("responseReport", "失败");
							ToastView.makeImgAndTextToast(
									ReportActivity.this, getResources()
											.getDrawable(R.drawable.image_error),
									"举报失败", 1000).show();
						}

					}
				});
	}

}
