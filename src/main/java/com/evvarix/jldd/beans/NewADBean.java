/*
 * Wraps an int status and a list of NewADBeanData entries; data stays null until set, and toString
 * prints the list through each element's own toString.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewADBean {
    private int status;
    private List<NewADBeanData> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<NewADBeanData> getData() {
        return data;
    }

    public void setData(List<NewADBeanData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // status is an int but is printed between single quotes, for example status='1'.
        return "NewADBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
