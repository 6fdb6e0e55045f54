// Stand-in for the csu chat socket client: the chat user. The chat service's address is a
// setting: the Java system properties "csu.chat.host" and "csu.chat.port", when set, win over the
// address the caller stored with setIp/setPort (getIp/getPort answer the one in force).
package com.csu.bean;

import android.graphics.Bitmap;

public class User {

    private long id;
    private String name;
    private String ip;
    private String port;
    private Bitmap bitmap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return System.getProperty("csu.chat.host", ip);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return System.getProperty("csu.chat.port", port);
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
