/*
 * Collects user feedback and sends it as an HTTP GET. onCreate applies the night or light theme
 * from preferences and reads the stored phone number and user id. A text watcher keeps a count of
 * remaining characters out of 100. The title send button checks that the trimmed text has at least
 * 5 characters, then routes by account id: 0 uses sendnoFeedBack, any other id uses sendFeedBack
 * with the isok toggle. Both senders build the same query URL and treat a JSON "conclusion" of 1
 * as success, which shows a toast and finishes the activity.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private Button set_feedbackbut;
	private Button reg_dianbut;
	private EditText setedit_feedback;

	/**
	 * Flipped by set_feedbackbut, whose background shows the state; sendFeedBack appends it to the
	 * URL as true or false.
	 */
	private boolean isok = false;
	private String backstr;

	private TextView settext_size;
	private String feedbackphone;
	private int accountid;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_feedback);
		setNeedBackGesture(true);

		// Defaults to an empty string, which is still URI-encoded and sent as phoneNum.
		feedbackphone = getSharedPreferences("loginuserid", Context.MODE_PRIVATE)
				.getString("myinfouserphone", "");
		// The "0" prefix makes a missing or empty id parse as 0, which selects the anonymous send
		// path; "12" becomes "012" and parses as 12.
		accountid = Integer.parseInt("0" + getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE).getString("userid", ""));
		initView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
	
	/**
	 * Same window-flag toggle as in the other activities: it edits the attributes, then writes
	 * them back with setAttributes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * The second title button becomes the send button and the first title layout finishes the
	 * activity.
	 */
	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("意见反馈");
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setText("发送");
		reg_dianbut.setTextColor(getResources().getColor(R.color.white));
		reg_dianbut.setTextSize(16);
		
		reg_dianbut.setOnClickListener(this);
		settext_size = (TextView) findViewById(R.id.setfbtext_size);

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(this.getOnBackClickListener());

		set_feedbackbut = (Button) findViewById(R.id.set_feedbackbut);
		set_feedbackbut.setOnClickListener(this);

		setedit_feedback = (EditText) findViewById(R.id.setedit_feedback);

		setedit_feedback.addTextChangedListener(textWatcher);

	}

	/**
	 * Returns a new listener that only finishes this activity.
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		};
	}

	private FeedBackActivity activity = this;

	final int MAX_LENGTH = 100;

	/**
	 * Remaining-character count shown in settext_size. With 30 characters typed it is 100 - 30 =
	 * 70.
	 */
	int Rest_Length = MAX_LENGTH;

	private TextWatcher textWatcher = new TextWatcher() {
		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// The count is recomputed only while its previous value is not negative.
			if (Rest_Length >= 0) {
				Rest_Length = MAX_LENGTH - setedit_feedback.getText().length();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Shown before the edit is applied, so it displays the count from the previous change.
			settext_size.setText(Rest_Length + "");
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			// Shows the count computed in onTextChanged for the current text.
			settext_size.setText(Rest_Length + "");
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.title_btn2:
				// Length is measured after trim. For example, "  abc  " counts as 3 and gets the
				// toast instead of being sent.
				if (setedit_feedback.getText().toString().trim().length() < 5) {
					JlddUtil.toast(activity, "多少写一点吧，5-100字。");
				} else {
					// Signed-out users go through sendnoFeedBack, which always sends false and
					// ignores isok.
					if (accountid == 0) {
						sendnoFeedBack();
					} else {
						sendFeedBack();
					}
				}
				break;
			case R.id.set_feedbackbut:
				if (isok) {
					set_feedbackbut.setBackgroundResource(R.drawable.set_feedbackn);
					isok = false;
				} else {
					set_feedbackbut.setBackgroundResource(R.drawable.set_feedbacky);
					isok = true;
				}
				break;

			default:
				break;
		}

	}

	public void sendFeedBack() {
		String urlstr;
		// Trims, then strips every ASCII space character. String.replace leaves tabs and newlines
		// in place, so "a b c" becomes "abc".
		backstr = removeAllSpace(setedit_feedback.getText().toString().trim());
		// isok is appended directly after URLConstant.FEEDBACK_URL as "true" or "false", followed
		// by the content and phone parameters, each passed through Uri.encode.
		urlstr = URLConstant.FEEDBACK_URL + isok + "&feedbackContent="
				+ android.net.Uri.encode(backstr) + "&phoneNum=" + android.net.Uri.encode(feedbackphone);

		MyHttpUtils.sendGet(urlstr, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				ToastView tv = ToastView.makeImgAndTextToast(
						FeedBackActivity.this,
						getResources().getDrawable(R.drawable.image_error),
						"提交反馈失败", 1000);
				tv.show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Any "conclusion" other than 1 shows the error toast. Malformed JSON or a
					// missing key lands in the catch block, which prints the trace and shows no
					// toast.
					JSONObject json = new JSONObject(responseInfo.result);
					int num = json.getInt("conclusion");

					if (num == 1) {
						ToastView tv = ToastView.makeImgAndTextToast(
								FeedBackActivity.this,
								getResources().getDrawable(
										R.drawable.image_ok), "我们已收到您的信息", 1000);
						tv.show();
						FeedBackActivity.this.finish();

					} else {
						ToastView tv = ToastView.makeImgAndTextToast(
								FeedBackActivity.this,
								getResources().getDrawable(
										R.drawable.image_error), "提交反馈失败", 1000);
						tv.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
	public void sendnoFeedBack() {
		String urlstr;
		backstr = removeAllSpace(setedit_feedback.getText().toString().trim());
		// Identical to sendFeedBack except that the flag parameter is the literal false.
		urlstr = URLConstant.FEEDBACK_URL + "false&feedbackContent="
				+ android.net.Uri.encode(backstr) + "&phoneNum=" + android.net.Uri.encode(feedbackphone);

		MyHttpUtils.sendGet(urlstr, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				ToastView tv = ToastView.makeImgAndTextToast(
						FeedBackActivity.this,
						getResources().getDrawable(R.drawable.image_error),
						"提交反馈失败", 1000);
				tv.show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					int num = json.getInt("conclusion");

					if (num == 1) {
						ToastView tv = ToastView.makeImgAndTextToast(
								FeedBackActivity.this,
								getResources().getDrawable(
										R.drawable.image_ok), "我们已收到您的信息", 1000);
						tv.show();
						FeedBackActivity.this.finish();

					} else {
						ToastView tv = ToastView.makeImgAndTextToast(
								FeedBackActivity.this,
								getResources().getDrawable(
										R.drawable.image_error), "提交反馈失败", 1000);
						tv.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
	/**
	 * Only the ' ' character is removed; every other whitespace character is kept.
	 */
	public String removeAllSpace(String str) {
		String tmpstr = str.replace(" ", "");
		return tmpstr;

	}
}
