// Stand-in for the xUtils reply holder: the reply body the callback reads as `result`.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    @SuppressWarnings("unchecked")
    public ResponseInfo(String body) {
        this.result = (T) body;
    }
}
