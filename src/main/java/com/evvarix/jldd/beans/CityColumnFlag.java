/*
 * Carries one Flag string, an Md5 string and the CityColumnItem channel list grouped under them;
 * all three are null until set, and the class has only plain accessors.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 城市频道
 */
public class CityColumnFlag implements Serializable{


    private String Flag;
    private String Md5;

    private List<CityColumnItem> ColumnModels;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        Md5 = md5;
    }

    public List<CityColumnItem> getColumnModels() {
        return ColumnModels;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getColumnModels.
     */
    public void setColumnModels(List<CityColumnItem> columnModels) {
        ColumnModels = columnModels;
    }
}
