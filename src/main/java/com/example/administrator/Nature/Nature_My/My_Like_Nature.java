/*
 * Holds one liked goods entry: seller, price, stock, freight, name, id, category name, condition
 * and a list of Parameter_Two_Nature values. It is not Serializable, so unlike
 * My_Home_Vp_Fm_0_Nature it cannot go through Java serialization directly. The constructor sets
 * every field, and getters and setters read or replace them one at a time with no validation.
 */
package com.example.administrator.Nature.Nature_My;

import com.example.administrator.Nature.Parameter_Two_Nature;

import java.util.List;

public class My_Like_Nature {
    private String pubtime;//发布时间
    private String uid;//用户id
    private String price;//价格
    /**
     * repertory is stock as text, so compare it only after parsing; under String.compareTo, "9" is
     * greater than "10".
     */
    private String repertory;//库存
    private String remark;//扩展参数
    private String uname;//用户名
    private String freight;//运费
    private String gname;//商品名称
    private String gid;//商品id
    private String gcname;//分类名称
    private String neworold;//新/旧
    /**
     * The elements are Parameter_Two_Nature from the parent package. The list may be null or
     * empty, since nothing here checks it.
     */
    private List<Parameter_Two_Nature> list;

    /**
     * Twelve parameters, eleven of them String. A swapped pair such as gname and gid compiles
     * silently, so keep this order.
     */
    public My_Like_Nature(String pubtime, String uid, String price, String repertory, String remark, String uname, String freight, String gname, String gid, String gcname, String neworold, List<Parameter_Two_Nature> list) {
        this.pubtime = pubtime;
        this.uid = uid;
        this.price = price;
        this.repertory = repertory;
        this.remark = remark;
        this.uname = uname;
        this.freight = freight;
        this.gname = gname;
        this.gid = gid;
        this.gcname = gcname;
        this.neworold = neworold;
        // Keeps the caller's list itself, so a later add or clear on that list changes this object
        // too.
        this.list = list;
    }

    public String getFreight() {
        return freight;
    }

    public String getGcname() {
        return gcname;
    }

    public String getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public List<Parameter_Two_Nature> getList() {
        return list;
    }

    public String getNeworold() {
        return neworold;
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

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGcname(String gcname) {
        this.gcname = gcname;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setList(List<Parameter_Two_Nature> list) {
        this.list = list;
    }

    public void setNeworold(String neworold) {
        this.neworold = neworold;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
