/*
 * Static helpers that send GET and POST requests through the xUtils HttpUtils client and hand each
 * response to the caller's RequestCallBack. Most helpers prefix URLConstant.BASE_URL to the given
 * path, while sendGetWithBase, sendPost1, sendPostWithBase, sendPostPHP and sendPostPHPJson use
 * the URL as given. POST bodies are built in one of three ways: Gson JSON from an object, form
 * fields read by reflection from an object's String fields, or form fields from a Map. Every
 * helper except sendGetCookieWithTimeOut uses the one shared client, and the settings they change
 * on it (cache expiry, cookie store) stay in place for later calls. The cookie helpers send
 * whatever cookieStore holds, so setCookieStore must run first for them to carry the saved
 * session.
 */
package com.evvarix.jldd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.evvarix.jldd.constants.URLConstant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.CookieStore;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class MyHttpUtils {

    /**
     * Shared client used by every helper except sendGetCookieWithTimeOut. Settings applied to it
     * are not scoped to one request and remain for the calls that follow.
     */
    public static HttpUtils utils = new HttpUtils();
    /**
     * Handle to the "loginuserid" preferences file. Only setCookieStore assigns and reads it.
     */
    private static SharedPreferences mycookieSharedPreferences;
    /**
     * Stays null until setCookieStore finds a saved session value. The cookie helpers install
     * whatever it holds at the time of the call.
     */
    public static CookieStore cookieStore = null;

    /**
     * get
     *
     * @param url      相对于BASE_URL的url
     * @param callBack
     */
    public static <T> void sendGet(String url, RequestCallBack<T> callBack) {
        // Plain concatenation, so no slash is added or removed between BASE_URL and url.
        String requestUrl = URLConstant.BASE_URL + url;
        Log.i("requestUrl_get", requestUrl);

        // An expiry of 0 stops a cached earlier response from being reused, so each GET reaches
        // the server.
        utils.configCurrentHttpCacheExpiry(0);
        // send is asynchronous: this method returns at once and the result arrives later through
        // callBack.
        utils.send(HttpRequest.HttpMethod.GET, requestUrl, callBack);
    }

    /**
     * post
     *
     * @param callBack
     */
    public static <T> void sendPost(String url, Object object,
                                    RequestCallBack<T> callBack) {
        String requestUrl = URLConstant.BASE_URL + url;
        Gson gson = new Gson();
        // Gson serializes the object's fields into JSON. A null object becomes the text "null".
        String requestData = gson.toJson(object);

        LogUtil.i("requestUrl_post", requestUrl);
        LogUtil.i("requestData_post", requestData);

        utils.configCurrentHttpCacheExpiry(0);
        try {
            RequestParams params = new RequestParams();
            params.addHeader("Content-Type", "application/json");
            // The JSON is encoded as UTF-8 to match the declared JSON content type.
            StringEntity entity = new StringEntity(requestData, "utf-8");
            params.setBodyEntity(entity);
            utils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
                    callBack);
        } catch (Exception e) {
            // When the request cannot be built, the error is only logged, and callBack is never
            // invoked.
            LogUtil.e("数据提交有误,不能解析", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * post
     *
     * @param callBack
     */
    public static <T> void sendPost1(String url, Object object,
                                     RequestCallBack<T> callBack) {
        // The URL is used as given, with no BASE_URL prefix.
        String requestUrl = url;
        LogUtil.i("requestUrl_post", requestUrl);
        utils.configCurrentHttpCacheExpiry(0);
        try {
            RequestParams params = new RequestParams();
            // A null object throws here, so the outer catch logs it and no request is sent.
            Class<?> clas = object.getClass();
            // getDeclaredFields returns only this class's own fields, static ones included, and
            // leaves out inherited fields.
            Field[] field = clas.getDeclaredFields(); // 获取类的全部属性
            for (Field f : field) {
                f.setAccessible(true); // 如果是private等修饰符,要设置为true,private就获取不到
                try {
                    Object value = f.get(object);
                    // Only non-null String fields become form parameters. For example, an object
                    // with name="a", age=3 and note=null sends only name=a.
                    if (null != value && value instanceof String) {
                        String key = f.getName();
                        if (null != value) {
                            params.addBodyParameter(key, (String) value);
                        }
                        System.out.println(key + "------------->" + (String) value);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("dddddddddddddddddddddd" + params);
            utils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
                    callBack);
        } catch (Exception e) {
            LogUtil.e("数据提交有误,不能解析", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * get
     *
     * @param requestUrl 完整的url
     * @param callBack
     */
    public static <T> void sendGetWithBase(String requestUrl,
                                           RequestCallBack<T> callBack) {
        // requestUrl must already be a full URL, because nothing is prepended.
        Log.i("requestUrl_get", requestUrl);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, requestUrl, callBack);
    }

    /**
     * post
     *
     * @param requestUrl 完整的url
     * @param callBack
     */
    public static <T> void sendPostWithBase(String requestUrl, Object object,
                                            RequestCallBack<T> callBack) {
        Gson gson = new Gson();
        String requestData = gson.toJson(object);
        LogUtil.i("requestUrl_post", requestUrl);
        LogUtil.i("requestData_post", requestData);

        utils.configCurrentHttpCacheExpiry(0);
        try {
            RequestParams params = new RequestParams();
            params.addHeader("Content-Type", "application/json");
            StringEntity entity = new StringEntity(requestData, "utf-8");
            params.setBodyEntity(entity);
            utils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
                    callBack);
        } catch (Exception e) {
            LogUtil.e("数据提交有误,不能解析", e.getMessage());
            e.printStackTrace();
        }
    }

    // 设置cookie
    public static void setCookieStore(Context c) {
        // Private preferences file that holds the stored session value.
        mycookieSharedPreferences = c.getSharedPreferences("loginuserid",
                Context.MODE_PRIVATE);
        String myCookieStr = mycookieSharedPreferences.getString("setCookie",
                "");
        // When the value is empty or missing, cookieStore is left unchanged, so a store built by
        // an earlier call stays in use.
        if (!myCookieStr.equals("")) {
            cookieStore = new BasicCookieStore();
            // A single ASP.NET_SessionId cookie carries the saved value. Path "/" matches every
            // path on the BASE_COOKIE_URL domain.
            BasicClientCookie newCookie = new BasicClientCookie(
                    "ASP.NET_SessionId", myCookieStr);
            newCookie.setVersion(0);
            newCookie.setDomain(URLConstant.BASE_COOKIE_URL);
            newCookie.setPath("/");
            cookieStore.addCookie(newCookie);
        }
    }

    /**
     * get
     *
     * @param url      相对于BASE_URL的url
     * @param callBack
     */
    public static <T> void sendGetCookie(String url, RequestCallBack<T> callBack) {
        String requestUrl = URLConstant.BASE_URL + url;
        Log.i("requestUrl_get", requestUrl);

        utils.configCurrentHttpCacheExpiry(0);
        // Installs the cookie store on the shared client, where it remains for later requests made
        // through utils until another store is installed.
        utils.configCookieStore(cookieStore);

        utils.send(HttpRequest.HttpMethod.GET, requestUrl, callBack);
    }

    /**
     * get 设置请求超时8秒
     *
     * @param url      相对于BASE_URL的url
     * @param callBack
     */
    public static <T> void sendGetCookieWithTimeOut(String url, RequestCallBack<T> callBack) {
        // A fresh client with an 8000 ms timeout is created on each call, so the shared client's
        // timeout and settings are untouched.
        HttpUtils utilsTempory = new HttpUtils(8000);//定义一个临时的utils-网络请求超时8s
        String requestUrl = URLConstant.BASE_URL + url;
        Log.i("requestUrl_get", requestUrl);

        utilsTempory.configCurrentHttpCacheExpiry(0);
        // Only this temporary client receives the cookie store.
        utilsTempory.configCookieStore(cookieStore);

        utilsTempory.send(HttpRequest.HttpMethod.GET, requestUrl, callBack);
    }

    /**
     * post
     *
     * @param callBack
     */
    public static <T> void sendPostCookie(String url, Object object,
                                          RequestCallBack<T> callBack) {
        String requestUrl = URLConstant.BASE_URL + url;
        Gson gson = new Gson();
        String requestData = gson.toJson(object);

        LogUtil.i("requestUrl_post", requestUrl);
        LogUtil.i("requestData_post", requestData);

        utils.configCurrentHttpCacheExpiry(0);
        // Like sendGetCookie, this leaves the cookie store installed on the shared client.
        utils.configCookieStore(cookieStore);
        try {
            RequestParams params = new RequestParams();
            params.addHeader("Content-Type", "application/json");
            StringEntity entity = new StringEntity(requestData, "utf-8");
            params.setBodyEntity(entity);
            utils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
                    callBack);
        } catch (Exception e) {
            LogUtil.e("数据提交有误,不能解析", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * get 带cookie
     *
     * @param requestUrl 相对于BASE_URL的url
     * @param callBack
     */
    public static <T> void sendGetCookieWithBase(String requestUrl, RequestCallBack<T> callBack) {
        // BASE_URL is prefixed here, as in sendGetCookie and unlike sendGetWithBase, so the two
        // cookie GET helpers send the same request.
        String url = URLConstant.BASE_URL + requestUrl;
        Log.i("requestUrl_get", url);
        utils.configCurrentHttpCacheExpiry(0);
        utils.configCookieStore(cookieStore);
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /**
     * post 带cookie
     *
     * @param requestUrl 相对于BASE_URL的url
     * @param callBack
     */
    public static <T> void sendPostCookieWithBase(String requestUrl, Object object, RequestCallBack<T> callBack) {
        // Builds the same request as sendPostCookie: BASE_URL prefix, JSON body, and the shared
        // cookie store.
        String url = URLConstant.BASE_URL + requestUrl;
        Gson gson = new Gson();
        String requestData = gson.toJson(object);
        LogUtil.i("requestUrl_post", url);
        LogUtil.i("requestData_post", requestData);

        utils.configCurrentHttpCacheExpiry(0);
        utils.configCookieStore(cookieStore);
        try {
            RequestParams params = new RequestParams();
            params.addHeader("Content-Type", "application/json");
            StringEntity entity = new StringEntity(requestData, "utf-8");
            params.setBodyEntity(entity);
            utils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
        } catch (Exception e) {
            LogUtil.e("数据提交有误,不能解析", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * post
     *
     * @param callBack
     */
    public static <T> void sendPostPHP(String url, Object object,
                                       RequestCallBack<T> callBack) {
        // Posts to the URL as given. The form fields come from the object's non-null String
        // fields, just as in sendPost1.
        String requestUrl = url;
        LogUtil.i("requestUrl_post", requestUrl);
        utils.configCurrentHttpCacheExpiry(0);
        try {
            RequestParams params = new RequestParams();
            Class<?> clas = object.getClass();
            Field[] field = clas.getDeclaredFields(); // 获取类的全部属性
            for (Field f : field) {
                f.setAccessible(true); // 如果是private等修饰符,要设置为true,private就获取不到
                try {
                    Object value = f.get(object); // 获取属性值
                    if (null != value && value instanceof String) {
                        String key = f.getName(); // 获取属性的名字
                        if (null != value) {
                            params.addBodyParameter(key, (String) value);
                        }
                        System.out.println(key + "------------->" + (String) value);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            utils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
                    callBack);
        } catch (Exception e) {
            LogUtil.e("数据提交有误,不能解析", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * post
     */
    public static <T> void sendPostPHPJson(String url, Map<String, String> object,
                                           RequestCallBack<T> callBack) {
        // The URL is used as given, and the map entries become form parameters.
        String requestUrl = url;
        LogUtil.i("requestUrl_post", requestUrl);
        utils.configCurrentHttpCacheExpiry(0);
        try {
            RequestParams params = new RequestParams();
            // A null map throws here, and the outer catch logs it, so nothing is sent.
            Set<Map.Entry<String, String>> set = object.entrySet();
            if (set != null) {
                Iterator<Map.Entry<String, String>> iterator = set
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> element = iterator
                            .next();
                    String key = element.getKey();
                    String value = element.getValue();
                    // One form parameter per entry, added in the map's iteration order, with
                    // values passed on exactly as stored.
                    params.addBodyParameter(key, value);
                }
            }
            System.out.println("dddddddddddddddddddddd" + params);
            utils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
                    callBack);
        } catch (Exception e) {
            LogUtil.e("数据提交有误,不能解析", e.getMessage());
            e.printStackTrace();
        }
    }
}
