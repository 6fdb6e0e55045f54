// Stand-in for the xUtils HTTP client: sends the requests for real with Apache httpclient on a
// background thread and hands the reply text to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // SystemDefaultHttpClient is a DefaultHttpClient (callers cast to it) that honours the
    // JVM's proxy settings; its own cookie store takes the server's Set-Cookie headers.
    private final SystemDefaultHttpClient httpClient = new SystemDefaultHttpClient();

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connTimeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), connTimeout);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** This client keeps no reply cache, so every send goes to the server. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /** The store stays on this instance: later sends carry it and fill it with new cookies. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        if (cookieStore != null) {
            httpClient.setCookieStore(cookieStore);
        }
        return this;
    }

    public <T> HttpRequestBase send(HttpRequest.HttpMethod method, String url,
                                    RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpRequestBase send(HttpRequest.HttpMethod method, String url,
                                    RequestParams params, final RequestCallBack<T> callBack) {
        final HttpRequestBase request = method == HttpRequest.HttpMethod.POST
                ? new HttpPost(url) : new HttpGet(url);
        try {
            if (params != null) {
                params.applyTo(request);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    String text = response.getEntity() == null ? ""
                            : EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (code < 200 || code >= 300) {
                        String reason = response.getStatusLine().getReasonPhrase();
                        fail(callBack, new HttpException(code, reason), reason);
                    } else {
                        final ResponseInfo<T> info = new ResponseInfo<T>(text);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(callBack, new HttpException(e), e.toString());
                }
            }
        });
        return request;
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error,
                             final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
