/*
 * Holds one item's thirteen string values and a list of strings, set together in the constructor
 * and then read or changed one field per getter and setter. It does no parsing or validation.
 * Unlike several holders beside it, it does not implement Serializable, so Java serialization of
 * an instance throws NotSerializableException.
 */
package com.example.administrator.Nature.Nature_JH;

import java.util.List;

public class JH_Vp_Fm_2_1_Test_Nature {
    private String gid;
    private String gcid;
    private String uid;
    private String gname;
    /**
     * price, repertory, freight, turnover and praise are text; any sum or comparison needs parsing
     * by the caller, which must handle empty or non-numeric strings.
     */
    private String price;
    private String repertory;
    private String remark;
    private String freight;
    private String neworold;
    private String pubtime;
    private String turnover;
    private String url;
    private String praise;
    /**
     * Kept by reference from the constructor or setter; null is accepted, and changes made to the
     * caller's list show through getList.
     */
    private List<String>list;

    /**
     * Parameter order is gid, gcid, uid, gname, price, repertory, remark, freight, neworold,
     * pubtime, turnover, url, praise, then the list. My_Goods_Nature holds the same names in a
     * different order, so converting between the two must map by name, not by position.
     */
    public JH_Vp_Fm_2_1_Test_Nature(String gid, String gcid, String uid, String gname, String price, String repertory, String remark, String freight, String neworold, String pubtime, String turnover, String url, String praise,List<String>list) {
        this.gid = gid;
        this.gcid = gcid;
        this.uid = uid;
        this.gname = gname;
        this.price = price;
        this.repertory = repertory;
        this.remark = remark;
        this.freight = freight;
        this.neworold = neworold;
        this.pubtime = pubtime;
        this.turnover = turnover;
        this.url = url;
        this.praise = praise;
        this.list = list;
    }

    public String getFreight() {
        return freight;
    }

    public String getGcid() {
        return gcid;
    }

    public String getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public List<String> getList() {
        return list;
    }

    public String getNeworold() {
        return neworold;
    }

    public String getPraise() {
        return praise;
    }

    public String getPrice() {
        return price;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepertory() {
        return repertory;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setNeworold(String neworold) {
        this.neworold = neworold;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
