/*
 * Wraps an ad response. data holds the GetNewsContentAD payload, while conclusion and remark carry
 * a status number and text beside it; nothing here ties whether data is present to the conclusion
 * value.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class ResponseAD implements Serializable {

    private GetNewsContentAD data;
    private int conclusion;
    private String remark;

    public GetNewsContentAD getData() {
        return data;
    }

    public void setData(GetNewsContentAD data) {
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

}
