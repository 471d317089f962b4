/*
 * Carries one order as seen by both seller and buyer: seller id and name, buyer id, name, phone
 * and address, story and product names, order number, state, two order ids, category, condition,
 * image, time, a deposit and two totals. All twenty-one fields are Strings, filled by one
 * constructor and read or replaced through getters and setters with no parsing. The class is
 * Serializable.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;

public class My_Zm_Order_Test_Nature implements Serializable {
    private String fromuser;//卖家ID
    private String remark;//属性名称拼接
    private String uname;//卖家名称
    private String proname;//故事名称
    private String ordernum;//订单编号
    /**
     * State arrives as text and no codes are listed here. Compare it with equals, and expect null
     * if the constructor received null.
     */
    private String state;//订单状态
    /**
     * plodid and ploid differ by one letter and hold different ids. Mixing them up compiles and
     * silently points at the other record.
     */
    private String plodid;//故事订单ID
    private String touser;//买家ID
    /**
     * The trailing underscore is needed because class is a reserved word in Java. The accessors
     * are therefore named getClass_ and setClass_, which also keeps them apart from
     * Object.getClass().
     */
    private String class_;//分类
    private String neworold;//商品新旧
    private String url;//图片
    /**
     * paymoney, price and money are separate amounts kept as given. None is computed from the
     * others here, so setting one leaves the rest unchanged.
     */
    private String paymoney;//故事订单支付总价
    private String product;//商品名称
    private String pubtime;//订单创建时间
    private String price;//故事保证金
    private String ploid;//	故事订单详细ID
    private String address;//买家地址
    /**
     * shouname and address_name are two separate buyer-name fields, and this class never copies
     * one into the other.
     */
    private String shouname;//买家名称
    private String money;//总价
    private String address_phone;//买家电话
    private String address_name;//买家姓名

    /**
     * Watch the order at the end: address, shouname, money, address_phone, address_name. Phone
     * comes before name in the signature even though the body assigns name first, so pass them in
     * signature order.
     */
    public My_Zm_Order_Test_Nature(String fromuser, String remark, String uname, String proname, String ordernum, String state, String plodid, String touser, String class_, String neworold, String url, String paymoney, String product, String pubtime, String price, String ploid, String address, String shouname, String money, String address_phone, String address_name) {
        this.fromuser = fromuser;
        this.remark = remark;
        this.uname = uname;
        this.proname = proname;
        this.ordernum = ordernum;
        this.state = state;
        this.plodid = plodid;
        this.touser = touser;
        this.class_ = class_;
        this.neworold = neworold;
        this.url = url;
        this.paymoney = paymoney;
        this.product = product;
        this.pubtime = pubtime;
        this.price = price;
        this.ploid = ploid;
        this.address = address;
        this.shouname = shouname;
        this.money = money;
        this.address_name = address_name;
        this.address_phone = address_phone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public String getClass_() {
        return class_;
    }

    public String getFromuser() {
        return fromuser;
    }

    public String getMoney() {
        return money;
    }

    public String getNeworold() {
        return neworold;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getPlodid() {
        return plodid;
    }

    public String getPloid() {
        return ploid;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public String getProname() {
        return proname;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getRemark() {
        return remark;
    }

    public String getShouname() {
        return shouname;
    }

    public String getState() {
        return state;
    }

    public String getTouser() {
        return touser;
    }

    public String getUname() {
        return uname;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public void setAddress_phone(String address_phone) {
        this.address_phone = address_phone;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNeworold(String neworold) {
        this.neworold = neworold;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public void setPlodid(String plodid) {
        this.plodid = plodid;
    }

    public void setPloid(String ploid) {
        this.ploid = ploid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShouname(String shouname) {
        this.shouname = shouname;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
