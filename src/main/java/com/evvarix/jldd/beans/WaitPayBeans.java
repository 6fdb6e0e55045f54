/*
 * Holds one order line awaiting payment: t_id and pre-trade number, product id, name,
 * specification, stock, prices, quantities and thumbnail, plus two selection flags and a nested
 * instance of the same type. All trade and price values are Strings, so a total such as unitprice
 * times number has to be parsed by the caller first.
 */
package com.evvarix.jldd.beans;

public class WaitPayBeans {
    private String t_id,pre_trade_no;
    /**
     * num and number are distinct fields with their own accessors, and setting one never updates
     * the other.
     */
    private String com_id,com_name,tr_id,t_tel,num,number,trader_type,unitprice,product_specification,stock_num,original_price,dd_price,thumbnail_img;
    /**
     * Both flags default to false and are independent; nothing here keeps them in step.
     */
    private boolean ischeck,ischecks;
    /**
     * Another WaitPayBeans, stored by reference without copying and null until set. A recursive
     * walk over parse must stop on null.
     */
    private WaitPayBeans parse;


    /**
     * Named ischecks() with no is or get prefix, so JavaBeans-style property lookup will not pair
     * it with setIschecks; call it by this exact name.
     */
    public boolean ischecks() {
        return ischecks;
    }

    public void setIschecks(boolean ischecks) {
        this.ischecks = ischecks;
    }

    /**
     * Uses the same unprefixed naming as ischecks() and is paired with setIscheck by convention
     * only.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getPre_trade_no() {
        return pre_trade_no;
    }

    public void setPre_trade_no(String pre_trade_no) {
        this.pre_trade_no = pre_trade_no;
    }

    public String getTr_id() {
        return tr_id;
    }

    public void setTr_id(String tr_id) {
        this.tr_id = tr_id;
    }

    public String getT_tel() {
        return t_tel;
    }

    public void setT_tel(String t_tel) {
        this.t_tel = t_tel;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTrader_type() {
        return trader_type;
    }

    public void setTrader_type(String trader_type) {
        this.trader_type = trader_type;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public WaitPayBeans getParse() {
        return parse;
    }

    public void setParse(WaitPayBeans parse) {
        this.parse = parse;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getProduct_specification() {
        return product_specification;
    }

    public void setProduct_specification(String product_specification) {
        this.product_specification = product_specification;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDd_price() {
        return dd_price;
    }

    public void setDd_price(String dd_price) {
        this.dd_price = dd_price;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public void setThumbnail_img(String thumbnail_img) {
        this.thumbnail_img = thumbnail_img;
    }
}
