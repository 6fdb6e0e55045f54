/*
 * Holds a share indicator, a summary label and the summary text, each null until set.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class ContentAbstract implements Serializable {


    /**
     * Integer, so getToolNum returns null rather than 0 when it was never set.
     */
    private Integer toolNum;//分享指标
    private String introLabel;//摘要标签
    private String introMain;//摘要

    public Integer getToolNum() {
        return toolNum;
    }

    public void setToolNum(Integer toolNum) {
        this.toolNum = toolNum;
    }

    public String getIntroLabel() {
        return introLabel;
    }

    public void setIntroLabel(String introLabel) {
        this.introLabel = introLabel;
    }

    public String getIntroMain() {
        return introMain;
    }

    public void setIntroMain(String introMain) {
        this.introMain = introMain;
    }
}
