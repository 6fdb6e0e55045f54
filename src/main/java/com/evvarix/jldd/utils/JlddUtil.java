/*
 * Static helpers for an Android app: opening activities, checking phone numbers, picking and
 * creating a temporary image folder, turning Base64 text into a Bitmap, and showing toasts. Most
 * of the code is four automatic re-login methods. Each one reads saved credentials from the
 * "loginuserid" and "pushreceiver" preferences and posts them to LOGIN_URL through MyHttpUtils. On
 * conclusion 1 it publishes the HTTP client's cookie store in NetworkTool.cookieStore, writes the
 * returned profile back into preferences and sets loginlayout. The four methods differ only in
 * what happens after a failure: a broadcast, myinfoexit(), mypageinfoexit(), or nothing beyond
 * clearing the saved login.
 */
package com.evvarix.jldd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.activities.SplashAvtivity;
import com.evvarix.jldd.beans.LoginAccount;
import com.evvarix.jldd.beans.LoginResult;
import com.evvarix.jldd.beans.LoginResultFrom;
import com.evvarix.jldd.constants.URLConstant;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds only static members. The login methods change state for the whole process: the public
 * loginlayout flag, NetworkTool.cookieStore and two preference files.
 */
public class JlddUtil {

	/**
	 * Starts clazz from the given activity with a plain explicit Intent that has no extras. When
	 * isFinish is true, the calling activity is finished right after startActivity, so it drops
	 * out of the back stack. isFinish is a boxed Boolean and the if unboxes it, so it must not be
	 * null.
	 */
	public static void startActivity(Activity activity, Class clazz,
			Boolean isFinish) {
		Intent intent = new Intent(activity, clazz);
		activity.startActivity(intent);
		if (isFinish) {
			activity.finish();
		}
	}

	/**
	 * 验证是否为手机号
	 * 
	 * @param phone
	 */

	public static boolean isPhoneNumber(String phone) {
		// Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18. "13812345678"
		// matches, but "12812345678", the 10-digit "1381234567" and "+8613812345678" do not,
		// because ^ and $ together with matches() require the whole string to fit. The pattern is
		// compiled again on every call, and phone must be non-null.
		Pattern pattern = Pattern
				.compile("^(13|15|14|18|17)\\d{9}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * 判断是否有sd卡
	 */
	public static boolean hasSdcard() {
		// Only the fully mounted state counts. A card that is mounted read-only, removed or shared
		// reports a different state and gives false, which sends getTempDir to the cache
		// directory.
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 生成一个临时Jpg文件，返回文件的Uri
	 */
	public static Uri createTempJpgUri(Context context) {
		// The path from getTempDir ends in "/jldd/" on the card but has no trailing separator for
		// the cache directory. A separator is added only when it is missing, so the file name
		// never joins onto the folder name.
		String dir = getTempDir(context);
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		String IMAGE_FILE_LOCATION = "file://" + dir + new Date().getTime()
				+ ".jpg";// 图片路径地址
		return Uri.parse(IMAGE_FILE_LOCATION);
	}

	/**
	 * 获得临时文件夹,按需创建相应的目录，并返回路径
	 * 
	 * @return 如果sd卡存在，则返回sd卡DCIM目录下的“jldd/”，否则返回应用的缓存目录
	 */
	public static String getTempDir(Context context) {
		String dir;
		// Uses external storage when hasSdcard() is true, giving "<external root>/DCIM/jldd/".
		// Otherwise it uses the app cache path from getCacheAppDir.
		if (hasSdcard()) {
			dir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + Environment.DIRECTORY_DCIM+"/jldd/";
		} else {
			dir = JlddUtil.getCacheAppDir(context);
		}
		// mkdirs also creates any missing parent folders. Its boolean result is not checked, and
		// the path string is returned whether or not the folder could be made.
		File file = new File(dir);
		if (file.exists() == false) {
			file.mkdirs();
		}
		return dir;
	}
	
	
	/**
	 * 把base64位字符串变成bitmap
	 * @param st
	 */
	public static Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Malformed Base64 throws IllegalArgumentException, and a null string also throws;
            // both end in the catch below and give null.
            bitmapArray = android.util.Base64.decode(st, android.util.Base64.DEFAULT);
            // decodeByteArray returns null instead of throwing when the bytes are not a supported
            // image. A null result from this method therefore means either bad Base64 or bytes
            // that are not an image.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
	
	
	/**
	 * 登录监听接口
	 */
	public interface LoginListener{
		/**
		 * Only oldLogin calls this, only for conclusion 1, and only after both preference files
		 * have been committed. An implementation can therefore read the new user id and profile
		 * straight away.
		 */
		void loginSuccess();
	}
	
	/**
	 * 登录接口
	 */
	public static void oldLogin(Context activity, final LoginListener loginListener){
		// The request is built only from stored values: login name and password from
		// "loginuserid", push client id from "pushreceiver", and the static
		// SplashAvtivity.deviceId. Missing keys default to "", and the request is sent even then.
		LoginAccount mLoginbean = new LoginAccount();
		SharedPreferences mSharedPreferences_reccer = activity
				.getSharedPreferences("pushreceiver",
						Activity.MODE_PRIVATE);
		SharedPreferences mSharedPreferences = activity
				.getSharedPreferences("loginuserid",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_editor = mSharedPreferences
				.edit();
		SharedPreferences mSharedPreferences_myinfophotohead = activity
				.getSharedPreferences("loginmyuserphoto",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_myinfophotohead_editor = mSharedPreferences_myinfophotohead
				.edit();
		String clientid = mSharedPreferences_reccer.getString(
				"loginpushreceiver", "");
		// Kept final because the success callback writes this same name back into both preference
		// files.
		final String username = mSharedPreferences.getString("username", "");
		// After an earlier success, "userpwd" holds the value returned by getPasswordSecret(), and
		// setSecret(true) is always sent. The same secret is therefore sent back on the next call.
		String password = mSharedPreferences.getString("userpwd", "");
		mLoginbean.setVirtualNameOrPhoneNum(username);
		mLoginbean.setPassWord(password);
		mLoginbean.setRemember(true);
		mLoginbean.setSecret(true);
		mLoginbean.setLoginSourceCode(SplashAvtivity.deviceId);
		// Sends the device id stored by the previous success. On the first run this is "", and the
		// success path then stores the current device id for the next request.
		mLoginbean.setLoginOldSourceCode(mSharedPreferences.getString(
				"loginoldsourcecode", ""));
		mLoginbean.setMachineType(2);

		mLoginbean.setTokenCode(clientid);

		// The outcome reaches this code only through the two callbacks below; nothing is returned
		// to the caller of oldLogin.
		MyHttpUtils.sendPost(URLConstant.LOGIN_URL, mLoginbean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Runs when the request itself fails. clear() empties the whole
						// "loginuserid" file, including name and password, so later automatic
						// logins send empty credentials until those keys are written again. After
						// that, the "myinfofinish" broadcast and myinfoexit() are sent.
						toast(activity, "请求失败,请检查网络!");
						mSharedPreferences_editor.clear();
						mSharedPreferences_editor.commit();
						Intent mIntent = new Intent();
						mIntent.setAction("myinfofinish");
						activity.sendBroadcast(mIntent);
						MyApplication.getInstance().myinfoexit();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							// A null body, invalid JSON, a missing data object or a failed cast
							// all throw inside this try. They end in the catch, which only prints
							// the trace: no toast, no clearing and no listener call.
							LoginResultFrom mLoginResultFrom = gson.fromJson(
									responseInfo.result, LoginResultFrom.class);

							// Each branch shows its own toast. Apart from 1 and -55, every branch,
							// including unknown codes, clears the saved login and broadcasts
							// "myinfofinish".
							switch (mLoginResultFrom.getConclusion()) {
							case 1:
								// 登录成功1,存储cookie
								if (MyHttpUtils.utils.getHttpClient() != null
										&& !MyHttpUtils.utils
												.getHttpClient().toString()
												.equals("")) {
									// The cast expects the shared xUtils client to be a
									// DefaultHttpClient. Its cookie store is published in the
									// static NetworkTool.cookieStore. Only the value of the first
									// cookie, without its name, is staged under "setCookie", and
									// the value is written only by the commit further down.
									DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils
											.getHttpClient();

									NetworkTool.cookieStore = httpClient
											.getCookieStore();
									if (NetworkTool.cookieStore != null
											&& !NetworkTool.cookieStore
													.toString().equals("")) {
										if (NetworkTool.cookieStore
												.getCookies().size() != 0) {
											mSharedPreferences_editor
													.putString(
															"setCookie",
															NetworkTool.cookieStore
																	.getCookies()
																	.get(0)
																	.getValue());
										}
									}
								}

								// 存储用户的登录信息
								LoginResult mData = mLoginResultFrom.getData();
								// If data is absent, this throws before anything is committed, so
								// the staged cookie value is dropped along with the profile.
								int userid = mData.getAccountID();

								// The flag is set before the writes below are committed. Nothing
								// in this class sets it back to false.
								JlddUtil.loginlayout = true;
								// Stores the account id as text, so 1024 becomes "1024".
								// "loginsourcecode" and "loginoldsourcecode" both get the current
								// device id, and the next request sends that id as its old source
								// code.
								mSharedPreferences_editor.putString("userid",
										String.valueOf(userid));
								mSharedPreferences_editor
										.putString("username", username);
								mSharedPreferences_editor.putString("userpwd",
										mData.getPasswordSecret());
								mSharedPreferences_editor.putString(
										"loginsourcecode",
										SplashAvtivity.deviceId);
								mSharedPreferences_editor
										.putString("loginvirtualname",
												mData.getVirtualName());
								mSharedPreferences_editor.putString(
										"loginoldsourcecode",
										SplashAvtivity.deviceId);
								
								mSharedPreferences_editor.putString("myinfousername", mData.getVirtualName()); // 虚拟名
								mSharedPreferences_editor.putString("myinfouserphone", mData.getPhone()); // 手机
								mSharedPreferences_editor.putString("myinfousersex", mData.getSex()); // 性别
								mSharedPreferences_editor.putString("myinfouserpsn", mData.getSignature()); // 个性签名
								mSharedPreferences_editor.putString("myinfouserunit", mData.getUnit()); // 单位
								mSharedPreferences_editor.putString("myinfousercityarea", mData.getCityArea()); // 城市区域
								mSharedPreferences_editor.putString("myinfousercityvillage", mData.getVillage());// 通讯圈
								mSharedPreferences_editor.putString("myinfousercityhobby", mData.getHobby()); // 兴趣爱好
								mSharedPreferences_editor.putString("myinfouserheadimg", mData.getHeadImageUrl());
								// Appending "" turns the level into its string form whatever its
								// type, so 3 becomes "3".
								mSharedPreferences_editor.putString("myinfouserlevel", mData.getUserLevel() +"");
								
								// commit() writes every key staged above synchronously and as one
								// change.
								mSharedPreferences_editor.commit();

								// A second file, "loginmyuserphoto", keeps the login name, phone
								// and head image. The failure branches clear only "loginuserid",
								// so this file keeps the values of the last successful login.
								mSharedPreferences_myinfophotohead_editor
										.putString("username", username); // 用户登录名
								mSharedPreferences_myinfophotohead_editor
										.putString("myinfouserphone", mData.getPhone());
								mSharedPreferences_myinfophotohead_editor
										.putString("myloginuserheadimg", mData.getHeadImageUrl());
								mSharedPreferences_myinfophotohead_editor
										.commit();
								
								// This is the only place the listener runs; failures and
								// exceptions never reach it.
								loginListener.loginSuccess();

								break;

							// -55 only shows a toast. Unlike the other codes, it keeps the saved
							// credentials and sends no broadcast.
							case -55:
								toast(activity, "该账户已经在其他地方登录");
								break;

							case -18:
								toast(activity, "用户已登录，禁止重复登录");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								Intent mIntent4 = new Intent();
								mIntent4.setAction("myinfofinish");
								activity.sendBroadcast(mIntent4);
								break;

							case -17:
								toast(activity, "用户已冻结");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								Intent mIntent2 = new Intent();
								mIntent2.setAction("myinfofinish");
								activity.sendBroadcast(mIntent2);
								break;

							case -16:
								toast(activity, "用户名无效");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								Intent mIntent1 = new Intent();
								mIntent1.setAction("myinfofinish");
								activity.sendBroadcast(mIntent1);
								break;

							case -15:
								toast(activity, "用户名不存在");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								Intent mIntent = new Intent();
								mIntent.setAction("myinfofinish");
								activity.sendBroadcast(mIntent);
								break;

							case -13:
								toast(activity, "由于安全因素，本次登录需要图形验证码");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								Intent mIntent3 = new Intent();
								mIntent3.setAction("myinfofinish");
								activity.sendBroadcast(mIntent3);
								break;

							case -1:
								// -1 and the default branch show the server's remark. toast()
								// drops a null or empty remark, so the user may see nothing while
								// the saved login is still cleared.
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								Intent mIntent5 = new Intent();
								mIntent5.setAction("myinfofinish");
								activity.sendBroadcast(mIntent5);
								break;

							default:
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								Intent mIntent6 = new Intent();
								mIntent6.setAction("myinfofinish");
								activity.sendBroadcast(mIntent6);
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});		
	}
	
	/**
	 * Set to true by a successful login in any of the four methods and never reset in this class.
	 * It therefore records that at least one automatic login has succeeded since the class was
	 * loaded.
	 */
	public static boolean loginlayout = false;

	/**
	 * Sends the same request and stores the same data on success as oldLogin. It calls no listener
	 * and sends no broadcast; failures end through myinfoexit() instead.
	 */
	public static void oldlistLogin(Context activity) {
		LoginAccount mLoginbean = new LoginAccount();
		SharedPreferences mSharedPreferences_reccer = activity
				.getSharedPreferences("pushreceiver",
						Activity.MODE_PRIVATE);
		SharedPreferences mSharedPreferences = activity
				.getSharedPreferences("loginuserid",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_editor = mSharedPreferences
				.edit();
		SharedPreferences mSharedPreferences_myinfophotohead = activity
				.getSharedPreferences("loginmyuserphoto",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_myinfophotohead_editor = mSharedPreferences_myinfophotohead
				.edit();
		String clientid = mSharedPreferences_reccer.getString(
				"loginpushreceiver", "");
		final String username = mSharedPreferences.getString("username", "");
		String password = mSharedPreferences.getString("userpwd", "");
		mLoginbean.setVirtualNameOrPhoneNum(username);
		mLoginbean.setPassWord(password);
		mLoginbean.setRemember(true);
		mLoginbean.setSecret(true);
		mLoginbean.setLoginSourceCode(SplashAvtivity.deviceId);
		mLoginbean.setLoginOldSourceCode(mSharedPreferences.getString(
				"loginoldsourcecode", ""));
		mLoginbean.setMachineType(2);

		mLoginbean.setTokenCode(clientid);

		MyHttpUtils.sendPost(URLConstant.LOGIN_URL, mLoginbean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure clears the saved login and calls myinfoexit(), without
						// the "myinfofinish" broadcast that oldLogin sends.
						toast(activity, "请求失败,请检查网络!");
						mSharedPreferences_editor.clear();
						mSharedPreferences_editor.commit();
						MyApplication.getInstance().myinfoexit();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							LoginResultFrom mLoginResultFrom = gson.fromJson(
									responseInfo.result, LoginResultFrom.class);

							switch (mLoginResultFrom.getConclusion()) {
							case 1:
								// 登录成功1,存储cookie
								if (MyHttpUtils.utils.getHttpClient() != null
										&& !MyHttpUtils.utils
												.getHttpClient().toString()
												.equals("")) {
									// A client of any other type throws on this cast, so the
									// cookie, profile and loginlayout steps are all skipped and
									// the catch only prints the trace.
									DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils
											.getHttpClient();
									NetworkTool.cookieStore = httpClient
											.getCookieStore();
									if (NetworkTool.cookieStore != null
											&& !NetworkTool.cookieStore
													.toString().equals("")) {
										if (NetworkTool.cookieStore
												.getCookies().size() != 0) {
											mSharedPreferences_editor
													.putString(
															"setCookie",
															NetworkTool.cookieStore
																	.getCookies()
																	.get(0)
																	.getValue());
										}
									}
								}

								// 存储用户的登录信息
								LoginResult mData = mLoginResultFrom.getData();
								int userid = mData.getAccountID();
								
								// On success nothing is notified. Callers learn of it only through
								// the stored preferences and loginlayout.
								JlddUtil.loginlayout = true;
								mSharedPreferences_editor.putString("userid",
										String.valueOf(userid));
								mSharedPreferences_editor
										.putString("username", username);
								mSharedPreferences_editor.putString("userpwd",
										mData.getPasswordSecret());
								mSharedPreferences_editor.putString(
										"loginsourcecode",
										SplashAvtivity.deviceId);
								mSharedPreferences_editor
										.putString("loginvirtualname",
												mData.getVirtualName());
								mSharedPreferences_editor.putString(
										"loginoldsourcecode",
										SplashAvtivity.deviceId);
								
								mSharedPreferences_editor.putString("myinfousername", mData.getVirtualName()); // 虚拟名
								mSharedPreferences_editor.putString("myinfouserphone", mData.getPhone()); // 手机
								mSharedPreferences_editor.putString("myinfousersex", mData.getSex()); // 性别
								mSharedPreferences_editor.putString("myinfouserpsn", mData.getSignature()); // 个性签名
								mSharedPreferences_editor.putString("myinfouserunit", mData.getUnit()); // 单位
								mSharedPreferences_editor.putString("myinfousercityarea", mData.getCityArea()); // 城市区域
								mSharedPreferences_editor.putString("myinfousercityvillage", mData.getVillage());// 通讯圈
								mSharedPreferences_editor.putString("myinfousercityhobby", mData.getHobby()); // 兴趣爱好
								mSharedPreferences_editor.putString("myinfouserheadimg", mData.getHeadImageUrl());
								mSharedPreferences_editor.putString("myinfouserlevel", mData.getUserLevel() +"");
								
								mSharedPreferences_editor.commit();

								mSharedPreferences_myinfophotohead_editor
										.putString("username", username); // 用户登录名
								mSharedPreferences_myinfophotohead_editor
										.putString("myinfouserphone", mData.getPhone());
								mSharedPreferences_myinfophotohead_editor
										.putString("myloginuserheadimg", mData.getHeadImageUrl());
								mSharedPreferences_myinfophotohead_editor
										.commit();

								break;

							case -55:
								toast(activity, "该账户已经在其他地方登录");
								// Here -55 calls myinfoexit() but, unlike the codes below, leaves
								// the stored credentials in place.
								MyApplication.getInstance().myinfoexit();
								break;

							case -18:
								toast(activity, "用户已登录，禁止重复登录");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().myinfoexit();
								break;

							case -17:
								toast(activity, "用户已冻结");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().myinfoexit();
								break;

							case -16:
								toast(activity, "用户名无效");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().myinfoexit();
								break;

							case -15:
								toast(activity, "用户名不存在");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().myinfoexit();
								break;

							case -13:
								toast(activity, "由于安全因素，本次登录需要图形验证码");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().myinfoexit();
								break;

							case -1:
								// The toast is skipped for a null or empty remark, but the
								// clearing and myinfoexit() still run.
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().myinfoexit();
								break;

							default:
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().myinfoexit();
								break;
							}

						} catch (Exception e) {
							// A parse failure leaves the session running: neither clearing nor
							// myinfoexit() happens.
							e.printStackTrace();
						}

					}
				});	
		}
	
	
	
	/**
	 * Quiet variant: it sends the same request and stores the same data on success. Failures only
	 * show a toast and clear "loginuserid"; there is no broadcast, exit call or listener.
	 */
	public static void oldLoginno(Context activity) {
		LoginAccount mLoginbean = new LoginAccount();
		SharedPreferences mSharedPreferences_reccer = activity
				.getSharedPreferences("pushreceiver",
						Activity.MODE_PRIVATE);
		SharedPreferences mSharedPreferences = activity
				.getSharedPreferences("loginuserid",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_editor = mSharedPreferences
				.edit();
		SharedPreferences mSharedPreferences_myinfophotohead = activity
				.getSharedPreferences("loginmyuserphoto",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_myinfophotohead_editor = mSharedPreferences_myinfophotohead
				.edit();
		String clientid = mSharedPreferences_reccer.getString(
				"loginpushreceiver", "");
		final String username = mSharedPreferences.getString("username", "");
		String password = mSharedPreferences.getString("userpwd", "");
		mLoginbean.setVirtualNameOrPhoneNum(username);
		mLoginbean.setPassWord(password);
		mLoginbean.setRemember(true);
		mLoginbean.setSecret(true);
		mLoginbean.setLoginSourceCode(SplashAvtivity.deviceId);
		mLoginbean.setLoginOldSourceCode(mSharedPreferences.getString(
				"loginoldsourcecode", ""));
		mLoginbean.setMachineType(2);

		mLoginbean.setTokenCode(clientid);

		MyHttpUtils.sendPost(URLConstant.LOGIN_URL, mLoginbean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Even with no other reaction, a network failure still wipes the stored
						// name and password.
						toast(activity, "请求失败,请检查网络!");
						mSharedPreferences_editor.clear();
						mSharedPreferences_editor.commit();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							LoginResultFrom mLoginResultFrom = gson.fromJson(
									responseInfo.result, LoginResultFrom.class);

							switch (mLoginResultFrom.getConclusion()) {
							case 1:
								// 登录成功1,存储cookie
								if (MyHttpUtils.utils.getHttpClient() != null
										&& !MyHttpUtils.utils
												.getHttpClient().toString()
												.equals("")) {
									// As in the other variants, the first cookie's value is kept
									// and the store is published in NetworkTool.cookieStore.
									DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils
											.getHttpClient();
									NetworkTool.cookieStore = httpClient
											.getCookieStore();
									if (NetworkTool.cookieStore != null
											&& !NetworkTool.cookieStore
													.toString().equals("")) {
										if (NetworkTool.cookieStore
												.getCookies().size() != 0) {
											mSharedPreferences_editor
													.putString(
															"setCookie",
															NetworkTool.cookieStore
																	.getCookies()
																	.get(0)
																	.getValue());
										}
									}
								}

								// 存储用户的登录信息
								LoginResult mData = mLoginResultFrom.getData();
								int userid = mData.getAccountID();
								
								// Even this quiet variant sets the shared flag, so loginlayout
								// cannot tell which method succeeded.
								JlddUtil.loginlayout = true;
								mSharedPreferences_editor.putString("userid",
										String.valueOf(userid));
								mSharedPreferences_editor
										.putString("username", username);
								mSharedPreferences_editor.putString("userpwd",
										mData.getPasswordSecret());
								mSharedPreferences_editor.putString(
										"loginsourcecode",
										SplashAvtivity.deviceId);
								mSharedPreferences_editor
										.putString("loginvirtualname",
												mData.getVirtualName());
								mSharedPreferences_editor.putString(
										"loginoldsourcecode",
										SplashAvtivity.deviceId);
								
								mSharedPreferences_editor.putString("myinfousername", mData.getVirtualName()); // 虚拟名
								mSharedPreferences_editor.putString("myinfouserphone", mData.getPhone()); // 手机
								mSharedPreferences_editor.putString("myinfousersex", mData.getSex()); // 性别
								mSharedPreferences_editor.putString("myinfouserpsn", mData.getSignature()); // 个性签名
								mSharedPreferences_editor.putString("myinfouserunit", mData.getUnit()); // 单位
								mSharedPreferences_editor.putString("myinfousercityarea", mData.getCityArea()); // 城市区域
								mSharedPreferences_editor.putString("myinfousercityvillage", mData.getVillage());// 通讯圈
								mSharedPreferences_editor.putString("myinfousercityhobby", mData.getHobby()); // 兴趣爱好
								mSharedPreferences_editor.putString("myinfouserheadimg", mData.getHeadImageUrl());
								mSharedPreferences_editor.putString("myinfouserlevel", mData.getUserLevel() +"");
								
								mSharedPreferences_editor.commit();

								mSharedPreferences_myinfophotohead_editor
										.putString("username", username); // 用户登录名
								mSharedPreferences_myinfophotohead_editor
										.putString("myinfouserphone", mData.getPhone());
								mSharedPreferences_myinfophotohead_editor
										.putString("myloginuserheadimg", mData.getHeadImageUrl());
								mSharedPreferences_myinfophotohead_editor
										.commit();

								break;

							case -55:
								toast(activity, "该账户已经在其他地方登录");
								// -55 changes nothing apart from showing the toast.
								break;

							case -18:
								toast(activity, "用户已登录，禁止重复登录");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								break;

							case -17:
								toast(activity, "用户已冻结");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								break;

							case -16:
								toast(activity, "用户名无效");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								break;

							case -15:
								toast(activity, "用户名不存在");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								break;

							case -13:
								toast(activity, "由于安全因素，本次登录需要图形验证码");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								break;

							case -1:
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								break;

							default:
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								break;
							}

						} catch (Exception e) {
							// An exception here leaves both preference files unchanged unless the
							// exception came after the commits.
							e.printStackTrace();
						}

					}
				});	
		}
	
	/**
	 * Variant that ends the session through mypageinfoexit() instead of myinfoexit(). Otherwise
	 * the request and the success handling match the other three methods.
	 */
	public static void oldpagelistLogin(Context activity) {
		LoginAccount mLoginbean = new LoginAccount();
		SharedPreferences mSharedPreferences_reccer = activity
				.getSharedPreferences("pushreceiver",
						Activity.MODE_PRIVATE);
		SharedPreferences mSharedPreferences = activity
				.getSharedPreferences("loginuserid",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_editor = mSharedPreferences
				.edit();
		SharedPreferences mSharedPreferences_myinfophotohead = activity
				.getSharedPreferences("loginmyuserphoto",
						Activity.MODE_PRIVATE);
		final SharedPreferences.Editor mSharedPreferences_myinfophotohead_editor = mSharedPreferences_myinfophotohead
				.edit();
		String clientid = mSharedPreferences_reccer.getString(
				"loginpushreceiver", "");
		final String username = mSharedPreferences.getString("username", "");
		String password = mSharedPreferences.getString("userpwd", "");
		mLoginbean.setVirtualNameOrPhoneNum(username);
		mLoginbean.setPassWord(password);
		mLoginbean.setRemember(true);
		mLoginbean.setSecret(true);
		mLoginbean.setLoginSourceCode(SplashAvtivity.deviceId);
		mLoginbean.setLoginOldSourceCode(mSharedPreferences.getString(
				"loginoldsourcecode", ""));
		mLoginbean.setMachineType(2);

		mLoginbean.setTokenCode(clientid);

		MyHttpUtils.sendPost(URLConstant.LOGIN_URL, mLoginbean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure clears "loginuserid" and calls mypageinfoexit().
						toast(activity, "请求失败,请检查网络!");
						mSharedPreferences_editor.clear();
						mSharedPreferences_editor.commit();
						MyApplication.getInstance().mypageinfoexit();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							LoginResultFrom mLoginResultFrom = gson.fromJson(
									responseInfo.result, LoginResultFrom.class);

							switch (mLoginResultFrom.getConclusion()) {
							case 1:
								// 登录成功1,存储cookie
								if (MyHttpUtils.utils.getHttpClient() != null
										&& !MyHttpUtils.utils
												.getHttpClient().toString()
												.equals("")) {
									DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils
											.getHttpClient();
									// The published cookie store replaces whatever
									// NetworkTool.cookieStore held before, whichever of the four
									// methods ran last.
									NetworkTool.cookieStore = httpClient
											.getCookieStore();
									if (NetworkTool.cookieStore != null
											&& !NetworkTool.cookieStore
													.toString().equals("")) {
										if (NetworkTool.cookieStore
												.getCookies().size() != 0) {
											mSharedPreferences_editor
													.putString(
															"setCookie",
															NetworkTool.cookieStore
																	.getCookies()
																	.get(0)
																	.getValue());
										}
									}
								}

								// 存储用户的登录信息
								LoginResult mData = mLoginResultFrom.getData();
								int userid = mData.getAccountID();
								
								JlddUtil.loginlayout = true;
								mSharedPreferences_editor.putString("userid",
										String.valueOf(userid));
								mSharedPreferences_editor
										.putString("username", username);
								mSharedPreferences_editor.putString("userpwd",
										mData.getPasswordSecret());
								mSharedPreferences_editor.putString(
										"loginsourcecode",
										SplashAvtivity.deviceId);
								mSharedPreferences_editor
										.putString("loginvirtualname",
												mData.getVirtualName());
								mSharedPreferences_editor.putString(
										"loginoldsourcecode",
										SplashAvtivity.deviceId);
								
								mSharedPreferences_editor.putString("myinfousername", mData.getVirtualName()); // 虚拟名
								mSharedPreferences_editor.putString("myinfouserphone", mData.getPhone()); // 手机
								mSharedPreferences_editor.putString("myinfousersex", mData.getSex()); // 性别
								mSharedPreferences_editor.putString("myinfouserpsn", mData.getSignature()); // 个性签名
								mSharedPreferences_editor.putString("myinfouserunit", mData.getUnit()); // 单位
								mSharedPreferences_editor.putString("myinfousercityarea", mData.getCityArea()); // 城市区域
								mSharedPreferences_editor.putString("myinfousercityvillage", mData.getVillage());// 通讯圈
								mSharedPreferences_editor.putString("myinfousercityhobby", mData.getHobby()); // 兴趣爱好
								mSharedPreferences_editor.putString("myinfouserheadimg", mData.getHeadImageUrl());
								mSharedPreferences_editor.putString("myinfouserlevel", mData.getUserLevel() +"");
								
								mSharedPreferences_editor.commit();

								mSharedPreferences_myinfophotohead_editor
										.putString("username", username); // 用户登录名

								mSharedPreferences_myinfophotohead_editor
										.putString("myinfouserphone", mData.getPhone());
								mSharedPreferences_myinfophotohead_editor
										.putString("myloginuserheadimg", mData.getHeadImageUrl());
								mSharedPreferences_myinfophotohead_editor
										.commit();

								break;

							case -55:
								toast(activity, "该账户已经在其他地方登录");
								// Here -55 neither clears nor exits. Every other code except 1
								// clears the saved login and calls mypageinfoexit().
								break;

							case -18:
								toast(activity, "用户已登录，禁止重复登录");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().mypageinfoexit();
								break;

							case -17:
								toast(activity, "用户已冻结");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().mypageinfoexit();
								break;

							case -16:
								toast(activity, "用户名无效");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().mypageinfoexit();
								break;

							case -15:
								toast(activity, "用户名不存在");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().mypageinfoexit();
								break;

							case -13:
								toast(activity, "由于安全因素，本次登录需要图形验证码");
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().mypageinfoexit();
								break;

							case -1:
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().mypageinfoexit();
								break;

							default:
								// Unknown codes, such as 0 or 2, end up here and are treated like
								// -1.
								toast(activity, mLoginResultFrom.getRemark());
								mSharedPreferences_editor.clear();
								mSharedPreferences_editor.commit();
								MyApplication.getInstance().mypageinfoexit();
								break;
							}

						} catch (Exception e) {
							// Exceptions only print, so mypageinfoexit() is not called for a
							// response that cannot be parsed.
							e.printStackTrace();
						}

					}
				});	
		}
	
	
	
	/**
	 * 获得缓存目录
	 * 
	 * @param context
	 */
	public static final String getCacheAppDir(Context context) {
		// Returns the app's internal cache folder. getAbsolutePath gives it without a trailing
		// separator, which is why createTempJpgUri adds one.
		return context.getCacheDir().getAbsolutePath();
	}

	@SuppressLint("NewApi")
	public static final void toast(Context context, String msg) {
		// Null or empty messages are skipped, so callers can pass a server remark without checking
		// it first. Shown messages use the short duration.
		if (msg != null && !msg.isEmpty()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
}
