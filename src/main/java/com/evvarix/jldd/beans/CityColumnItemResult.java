/*
 * Wraps a response: a list of CityColumnFlag groups, an int conclusion that reads 0 until set, and
 * a remark string. It has only accessors and is Serializable so it can be passed whole.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class CityColumnItemResult implements Serializable{


    public List<CityColumnFlag> getData() {
        return data;
    }

    public void setData(List<CityColumnFlag> data) {
        this.data = data;
    }

    public int getConclusion() {
        return conclusion;
    }

    public void setConclusion(int conclusion) {
        this.conclusion = conclusion;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private  List<CityColumnFlag> data;

    private int conclusion;
    private String remark;


}
