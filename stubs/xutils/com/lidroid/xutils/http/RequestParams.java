// Stand-in for xUtils request parameters: headers plus either a urlencoded UTF-8 form or an
// entity set by the caller.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** Puts the headers and the body on the request (a body only where the method has one). */
    public void applyTo(HttpRequestBase request) throws UnsupportedEncodingException {
        for (NameValuePair header : headers) {
            request.addHeader(header.getName(), header.getValue());
        }
        if (request instanceof HttpEntityEnclosingRequestBase) {
            HttpEntity entity = bodyEntity != null ? bodyEntity
                    : new UrlEncodedFormEntity(bodyParams, "UTF-8");
            ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
        }
    }

    @Override
    public String toString() {
        return bodyEntity != null ? String.valueOf(bodyEntity) : bodyParams.toString();
    }
}
