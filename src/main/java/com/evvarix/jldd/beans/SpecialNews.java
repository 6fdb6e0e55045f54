/*
 * Wraps a special-topic response as an int status plus a SpecialNewsData body.
 */
package com.evvarix.jldd.beans;

/**
 * 专题新闻
 */

public class SpecialNews {

    private int status;
    private SpecialNewsData data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SpecialNewsData getData() {
        return data;
    }

    public void setData(SpecialNewsData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Puts quotes around status even though it is an int, so status 1 with no data prints
        // SpecialNews{status='1', data=null}.
        return "SpecialNews{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
