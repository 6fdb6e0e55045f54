// Stand-in for the xUtils request type: only the methods the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
