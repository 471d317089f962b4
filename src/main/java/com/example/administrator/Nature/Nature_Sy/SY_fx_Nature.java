/*
 * Carries an item with its seller name, category name, stock, postage and a list of
 * Parameter_Two_Nature entries. The constructor sets all fields at once in declaration order, and
 * each can then be replaced one by one; nothing is checked or derived. Its fields match
 * Sy_Xz_Test_Nature except for the list element type.
 */
package com.example.administrator.Nature.Nature_Sy;

import com.example.administrator.Nature.Parameter_Two_Nature;

import java.util.List;

public class SY_fx_Nature {

    private String uid;     //卖家的ID
    private String remark;  //商品描述
    private String uname;   //卖家名字
    private String gname;   //商品名字
    /**
     * The category is held here only by name; there is no gcid field.
     */
    private String gcname;  //商品所属分类
    private String neworold;//新的商品还是旧的商品
    private String pubtime; //商品发布时间
    /**
     * price, repertory and praise are text. Convert them before doing arithmetic, and expect empty
     * or non-numeric values to fail only at parse time.
     */
    private String price;   //商品的价格
    private String repertory;  //商品的库存

    private String gid;      //商品id
    private String freight;   //邮费
    private String praise;      //点赞数
    private String url;  //商品图片地址
    /**
     * list_str stores the reference passed in. getList_str returns it and setList_str swaps it,
     * and null is accepted in both places.
     */
    private List<Parameter_Two_Nature> list_str;


    /**
     * Parameter order is uid, remark, uname, gname, gcname, neworold, pubtime, price, repertory,
     * gid, freight, praise, url, list_str. The compiler does not check the order of the thirteen
     * strings.
     */
    public SY_fx_Nature(String uid, String remark, String uname, String gname, String gcname, String neworold, String pubtime, String price, String repertory, String gid, String freight, String praise, String url, List<Parameter_Two_Nature> list_str) {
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
        this.list_str = list_str;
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

    /**
     * Hands back the same list object, so a caller that adds to it changes this object.
     */
    public List<Parameter_Two_Nature> getList_str() {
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

    public void setList_str(List<Parameter_Two_Nature> list_str) {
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
