/*
 * Carries one row of order data (ids, carrier name and id, order and tracking numbers, item name,
 * price, image address and quantity) as twelve strings set in one constructor call. Implementing
 * Serializable lets the object pass through Java serialization, which works because every field is
 * a String. Values are kept exactly as passed, with no parsing or checks, so empty or null strings
 * come back out unchanged.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;

public class kdniao_jm_Nature implements Serializable {

    /**
     * sign has no comment of its own. Like the other fields it is only stored and returned, and
     * nothing in the class gives it a meaning.
     */
    private String sign;
    private String id;                //订单列表id
    private String trade_no;          //订单编号
    private String lid;              //订单下商品列表id
    private String logcompany;       //物流公司名称
    private String ordernum;         //订单号
    private String lognum;           //单号
    private String lanme;            //商品名称
    /**
     * price and size are kept as text, so any arithmetic needs the caller to parse them first. A
     * non-numeric or empty value fails only at that point, not when it is stored here.
     */
    private String price;          //价格
    private String url;              //商品小图
    private String size;           //数量
    private String loid;               //物流公司id

    /**
     * Argument order matters because all twelve parameters share the String type: sign, id,
     * trade_no, lid, logcompany, ordernum, lognum, lanme, price, url, size, loid. A swapped pair
     * compiles and runs unnoticed.
     */
    public kdniao_jm_Nature(String sign, String id, String trade_no, String lid, String logcompany, String ordernum,
                            String lognum, String lanme, String price, String url, String size, String loid) {
        this.sign = sign;
        this.id = id;
        this.trade_no = trade_no;
        this.lid = lid;
        this.logcompany = logcompany;
        this.ordernum = ordernum;
        this.lognum = lognum;
        this.lanme = lanme;
        this.price = price;
        this.url = url;
        this.size = size;
        this.loid = loid;
    }

    public String getId() {
        return id;
    }

    public String getLanme() {
        return lanme;
    }

    public String getLid() {
        return lid;
    }

    public String getLogcompany() {
        return logcompany;
    }

    public String getLognum() {
        return lognum;
    }

    public String getLoid() {
        return loid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getPrice() {
        return price;
    }

    public String getSign() {
        return sign;
    }

    public String getSize() {
        return size;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanme(String lanme) {
        this.lanme = lanme;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLogcompany(String logcompany) {
        this.logcompany = logcompany;
    }

    public void setLognum(String lognum) {
        this.lognum = lognum;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
