/*
 * Describes one goods entry: seller uid, pricing, stock, freight, turnover, likes, category,
 * image, a new-or-old flag and a list of extra strings. Every scalar is a String, set through a
 * 14-argument constructor and exposed with getters and setters; no parsing or validation happens
 * here. The class is Serializable, and the List<String> contents serialize as long as the list
 * implementation supports it.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;
import java.util.List;

public class My_Home_Vp_Fm_0_Nature implements Serializable {
    private String pubtime;//发布时间
    private String uid;//用户id
    /**
     * The price, repertory, turnover, freight and praise fields hold numeric text. Parse them
     * before arithmetic, since adding two strings concatenates them: "10" + "5" gives "105".
     */
    private String price;//价格
    private String repertory;//库存
    private String remark;//扩展参数
    private String turnover;//成交额
    private String freight;//运费
    private String gname;//商品名称
    private String gid;//商品id
    private String praise;//点赞量
    private String gcid;//商品分类id
    private String url;//图片
    /**
     * The flag text is stored as received, and no allowed values are checked.
     */
    private String neworold;//是否是新品
    /**
     * A null list is accepted here, so check for null before iterating.
     */
    private List<String> list;

    /**
     * Thirteen String arguments come before the list, and the compiler cannot tell same-typed
     * arguments apart, so a call must pass them in exactly this order.
     */
    public My_Home_Vp_Fm_0_Nature(String pubtime, String uid, String price, String repertory, String remark, String turnover, String freight, String gname, String gid, String praise, String gcid, String url, String neworold, List<String> list)
    {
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
        // The list reference is kept, not copied, and getList returns it directly, so changes made
        // through either side are shared.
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
