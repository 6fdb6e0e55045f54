/*
 * Wraps a list of DelEstimateModel entries; it is null until set, and the setter keeps the
 * caller's list.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class DelEstimateBean {

    private List<DelEstimateModel> deletes;

    public List<DelEstimateModel> getDeletes() {
        return deletes;
    }

    public void setDeletes(List<DelEstimateModel> deletes) {
        this.deletes = deletes;
    }
}
