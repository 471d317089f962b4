/*
 * Holds one goods record as thirteen strings and a list of strings, set together by the
 * constructor and then accessed one field per getter and setter, with nothing derived or
 * validated. It is not Serializable. Its field names match those of JH_Vp_Fm_2_1_Test_Nature, but
 * its constructor takes them in a different order.
 */
package com.example.administrator.Nature.Nature_JH;

import java.util.List;

public class My_Goods_Nature {
    private String pubtime;
    private String uid;
    private String price;
    /**
     * repertory, like price, turnover and freight, stays as text, and turning it into a count is
     * up to the caller.
     */
    private String repertory;
    private String remark;
    private String turnover;
    private String freight;
    private String gname;
    private String gid;
    private String praise;
    private String gcid;
    private String url;
    private String neworold;
    /**
     * Stored by reference: getList returns this same object, setList replaces it without copying,
     * and null passes through unchanged.
     */
    private List<String>list;

    /**
     * The order begins with pubtime and uid and ends with neworold and the list. For example,
     * passing gid where gcid is expected compiles and leaves the two swapped, so a positional call
     * copied from JH_Vp_Fm_2_1_Test_Nature's constructor scrambles the values.
     */
    public My_Goods_Nature(String pubtime, String uid, String price, String repertory, String remark, String turnover, String freight, String gname, String gid, String praise, String gcid, String url, String neworold, List<String> list) {
        this.pubtime = pubtime;
        this.uid = uid;
        this.price = price;
        this.repertory = repertory;
        this.remark = remark;
        this.turnover = turnover;
        this.freight = freight;
        this.gname = gname;
        this.gid = gid;
        this.praise = praise;
        this.gcid = gcid;
        this.url = url;
        this.neworold = neworold;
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

    /**
     * Overwrites url only; the list of strings is a separate field and is not touched.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
