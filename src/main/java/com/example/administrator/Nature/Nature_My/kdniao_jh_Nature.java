/*
 * Pairs the two sides of an exchange order: six my_ fields and six you_ fields with the same
 * attributes, plus oid and paystate. The constructor takes all fourteen Strings in field order,
 * and getters and setters access each value on its own. The class is not Serializable and does no
 * checks, so every value is exactly what the caller supplied.
 */
package com.example.administrator.Nature.Nature_My;

/**
 * 快递鸟传递回来的数据，
 * 参数有oid（订单id）my_price（订单总价）my_remark（购买使用，我方故事提供），my_freight(运费)
 * my_gname(我方物品名称)my_gid(我方id),  my_url( 我方物品图片地址）
 * you_price（订单总价）you_remark（提供使用，对方故事提供），you_freight(运费)
 * you_gname(对方物品名称)you_gid(对方id),  you_url（对方物品图片地址）
 * paystate(订单支付状态，为0表示未支付)
 */

public class kdniao_jh_Nature {
    /**
     * The my_ block and the you_ block below list the same six attributes in the same order, so a
     * new attribute belongs in both groups and in the constructor.
     */
    private String my_price;
    private String my_remark;
    private String my_freight;
    private String my_gname;
    private String my_gid;
    private String my_url;
    /**
     * you_price, like my_price, is text, so adding the two prices or the two freights needs
     * parsing first.
     */
    private String you_price;
    private String you_remark;
    private String you_freight;
    private String you_gname;
    private String you_gid;
    private String you_url;
    private String oid;
    /**
     * Test paystate with "0".equals(paystate); that call also returns false without throwing when
     * paystate is null.
     */
    private String paystate;

    /**
     * Takes fourteen String arguments: my_ values first, then you_ values, then oid and paystate.
     * Passing the two groups in swapped order compiles and silently exchanges the two sides.
     */
    public kdniao_jh_Nature(String my_price, String my_remark, String my_freight, String my_gname, String my_gid, String my_url, String you_price, String you_remark, String you_freight, String you_gname, String you_gid, String you_url, String oid, String paystate) {
        this.my_price = my_price;
        this.my_remark = my_remark;
        this.my_freight = my_freight;
        this.my_gname = my_gname;
        this.my_gid = my_gid;
        this.my_url = my_url;
        this.you_price = you_price;
        this.you_remark = you_remark;
        this.you_freight = you_freight;
        this.you_gname = you_gname;
        this.you_gid = you_gid;
        this.you_url = you_url;
        this.oid = oid;
        this.paystate = paystate;
    }

    public String getMy_freight() {
        return my_freight;
    }

    public String getMy_gid() {
        return my_gid;
    }

    public String getMy_gname() {
        return my_gname;
    }

    public String getMy_price() {
        return my_price;
    }

    public String getMy_remark() {
        return my_remark;
    }

    public String getMy_url() {
        return my_url;
    }

    public String getOid() {
        return oid;
    }

    public String getPaystate() {
        return paystate;
    }

    public String getYou_freight() {
        return you_freight;
    }

    public String getYou_gid() {
        return you_gid;
    }

    public String getYou_gname() {
        return you_gname;
    }

    public String getYou_price() {
        return you_price;
    }

    public String getYou_remark() {
        return you_remark;
    }

    public String getYou_url() {
        return you_url;
    }

    public void setMy_freight(String my_freight) {
        this.my_freight = my_freight;
    }

    public void setMy_gid(String my_gid) {
        this.my_gid = my_gid;
    }

    public void setMy_gname(String my_gname) {
        this.my_gname = my_gname;
    }

    public void setMy_price(String my_price) {
        this.my_price = my_price;
    }

    public void setMy_remark(String my_remark) {
        this.my_remark = my_remark;
    }

    public void setMy_url(String my_url) {
        this.my_url = my_url;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }

    public void setYou_freight(String you_freight) {
        this.you_freight = you_freight;
    }

    public void setYou_gid(String you_gid) {
        this.you_gid = you_gid;
    }

    public void setYou_gname(String you_gname) {
        this.you_gname = you_gname;
    }

    public void setYou_price(String you_price) {
        this.you_price = you_price;
    }

    public void setYou_remark(String you_remark) {
        this.you_remark = you_remark;
    }

    public void setYou_url(String you_url) {
        this.you_url = you_url;
    }
}
