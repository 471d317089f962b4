/*
 * Describes one item with its seller id, price, stock, trade count, postage, name, ids, image
 * address, new-or-old marker and a list of strings. The single constructor sets every field, and
 * getters and setters then read or replace each one; no value is computed from another.
 */
package com.example.administrator.Nature.Nature_Sy;

import java.util.ArrayList;
import java.util.List;

public class Query_Goods_Nature {

    private String pubtime;   //商品上传时间
    private String uid;     //商品卖家ID
    private String price;   //商品的价格
    /**
     * repertory, turnover and praise are counts kept as strings. Parse them before comparing,
     * because as text "9" compares greater than "10".
     */
    private String repertory;  //商品的库存
    private String remark;  //商品描述

    private String turnover;  //交易次数
    /**
     * freight and price are separate strings, so any total has to be computed outside this class.
     */
    private String freight;   //邮费
    private String gname;    //商品名字
    private String gid;      //商品id

    private String praise;   //点赞数量
    private String gcid;     //商品分类id
    private String url;      //商品图片地址
    private String neworold;  //商品新旧区分
    /**
     * The empty ArrayList is assigned first and then replaced in the constructor by the argument.
     * Every object therefore holds whatever list was passed, null included, and never this initial
     * one.
     */
    private List<String> list_str = new ArrayList<>();

    /**
     * Takes fourteen parameters in field order. The first thirteen are String, so the compiler
     * does not check their order.
     */
    public Query_Goods_Nature(String pubtime, String uid, String price, String repertory, String remark, String turnover, String freight,
                              String gname, String gid, String praise, String gcid, String url, String neworold, List<String> list_str) {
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
        this.list_str = list_str;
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

    /**
     * Returns the stored list reference, so any edit made through it changes this object's list.
     */
    public List<String> getList_str() {
        return list_str;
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

    public void setList_str(List<String> list_str) {
        this.list_str = list_str;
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
