/*
 * Groups a timestamp with three lists of NewNewsListBeans named default_v, women and man. Each
 * list is stored and returned as the same object the caller passed, with no copy and no null
 * check.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewNewsListBeans1 {

    private String timestamp;
    private List<NewNewsListBeans> default_v;
    private List<NewNewsListBeans> women;
    private List<NewNewsListBeans> man;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<NewNewsListBeans> getDefault_v() {
        return default_v;
    }

    public void setDefault_v(List<NewNewsListBeans> default_v) {
        this.default_v = default_v;
    }

    /**
     * The accessors use the name Woman but read and write the field women, so bean introspection
     * sees a property woman while a field-based mapper sees women.
     */
    public List<NewNewsListBeans> getWoman() {
        return women;
    }

    public void setWoman(List<NewNewsListBeans> woman) {
        this.women = woman;
    }

    public List<NewNewsListBeans> getMan() {
        return man;
    }

    public void setMan(List<NewNewsListBeans> man) {
        this.man = man;
    }

}
