package com.evvarix.jldd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.CookieStore;

/**
 * 网络工具: the state of the active connection, and the cookies of the old login.
 */
public class NetworkTool {

	/**
	 * Cookie store of the old (.NET) login's HttpClient. The login callers set it after a
	 * successful login and read the session cookie from it.
	 */
	public static CookieStore cookieStore;

	/**
	 * 检查网络是否可用: true when there is an active, connected network of any kind.
	 */
	public static boolean checkNetState(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 是否通过WIFI连接
	 */
	public static boolean isWIFIConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 是否通过移动网络连接
	 */
	public static boolean isMOBILEConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
