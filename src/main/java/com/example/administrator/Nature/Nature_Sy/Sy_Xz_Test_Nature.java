/*
 * Holds an item with its seller, category name, price, stock, postage, praise count, image address
 * and a list of strings. All fields are filled in one constructor call and exposed through a
 * getter and setter each. Its fields and constructor order match SY_fx_Nature, except that the
 * list here holds plain strings. No value is validated or derived.
 */
package com.example.administrator.Nature.Nature_Sy;

import java.util.List;

public class Sy_Xz_Test_Nature {

   private String uid;     //卖家的ID
   private String remark;  //商品描述
   private String uname;   //卖家名字
   private String gname;   //商品名字
   private String gcname;  //商品所属分类
   private String neworold;//新的商品还是旧的商品
   private String pubtime; //商品发布时间
   /**
    * price, repertory and praise are text, so "10" sorts before "9" unless they are parsed first.
    */
   private String price;   //商品的价格
   private String repertory;  //商品的库存

   private String gid;      //商品id
   private String freight;   //邮费
   private String praise;      //点赞数
   private String url;  //商品图片地址
   /**
    * The list is stored by reference: whatever the caller passes, including null, is what getList
    * returns.
    */
   private List<String> list;

    /**
     * Takes fourteen parameters in field order. A swapped pair among the thirteen strings compiles
     * unnoticed.
     */
    public Sy_Xz_Test_Nature(String uid, String remark, String uname, String gname, String gcname, String neworold, String pubtime, String price, String repertory, String gid, String freight, String praise, String url, List<String> list) {
        this.uid = uid;
        this.remark = remark;
        this.uname = uname;
        this.gname = gname;
        this.gcname = gcname;
        this.neworold = neworold;
        this.pubtime = pubtime;
        this.price = price;
        this.repertory = repertory;
        this.gid = gid;
        this.freight = freight;
        this.praise = praise;
        this.url = url;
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

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUrl() {
        return url;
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

    /**
     * Replaces the list reference rather than copying its elements.
     */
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
