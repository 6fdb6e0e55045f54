/*
 * Holds a payment request: a map from string keys to lists of WaitPayBeans, a pay type string, a
 * separate list of WaitPayBeans, and a list of LoginModelsList addresses. Every collection is
 * stored by reference and stays null until it is set.
 */
package com.evvarix.jldd.beans;

import java.util.List;
import java.util.Map;

public class WaitPayBeanss {

    /**
     * order : {"ECterfgtget":[{"com_id":"第一件商品的id","com_name":"第一件商品的name","product_specification":"3斤装","stock_num":"库存","original_price":"原价","dd_price":"抵兑价","thumbnail_img":"缩略图","number":"数量","unitprice":"单价"},{"com_id":"第二件商品的id"}],"hjhjhjhj":[{"com_id":"第一件商品的id2"}]}
     * pay_type : 支付宝支付
     * address : [地址列表Json]
     */

    private Map<String, List<WaitPayBeans>> order;
    /**
     * A second map with the same shape as order; no code here copies entries between the two.
     */
    private Map<String, List<WaitPayBeans>> com;
    private String pay_type;
    private List<WaitPayBeans> 过期商品;
    private List<LoginModelsList> address;

    public Map<String, List<WaitPayBeans>> getCom() {
        return com;
    }

    public void setCom(Map<String, List<WaitPayBeans>> com) {
        this.com = com;
    }

    public List<WaitPayBeans> get过期商品() {
        return 过期商品;
    }

    /**
     * The setter's name differs from the getter's, but both read and write the same 过期商品 field.
     */
    public void set过期产品(List<WaitPayBeans> 过期商品) {
        this.过期商品 = 过期商品;
    }

    public List<LoginModelsList> getAddress() {
        return address;
    }

    public void setAddress(List<LoginModelsList> address) {
        this.address = address;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public Map<String, List<WaitPayBeans>> getOrder() {
        return order;
    }

    public void setOrder(Map<String, List<WaitPayBeans>> order) {
        this.order = order;
    }

}
