/*
 * Holds one goods record built from server JSON. Every field is kept as a String with a plain
 * getter and setter, including the prices, counts and deadline.
 */
package com.example.administrator.Fm_Sy.bean;

/**
 * MainViewmodel builds instances with JSON.parseArray, which fills them by matching JSON keys to
 * these property names. Renaming a getter or setter pair therefore stops that key from being read.
 */
public class GoodBean {
    private String boot;//活动期限
    private String gid;//物品记录标识符
    private String gname;//名称
    private String lid;//拼团记录标识符
    private String lname;
    /**
     * The numeric values here and in the fields below stay text, so a caller must parse them
     * before comparing or doing arithmetic.
     */
    private String praise;//点赞数量
    private String price;//现在价格
    private String price_old;//原价
    private String repertory;//库存
    /**
     * Stored exactly as sent; nothing here checks or completes it.
     */
    private String url;//路径

    public String getBoot() {
        return boot;
    }

    public String getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public String getLid() {
        return lid;
    }

    public String getLname() {
        return lname;
    }

    public String getPraise() {
        return praise;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_old() {
        return price_old;
    }

    public String getRepertory() {
        return repertory;
    }

    public String getUrl() {
        return url;
    }

    public void setBoot(String boot) {
        this.boot = boot;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_old(String price_old) {
        this.price_old = price_old;
    }

    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
