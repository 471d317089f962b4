/*
 * Holds the full set of values for one goods item: fifteen text fields, a list of strings, and two
 * lists of Parameter_Two_Nature entries. An eighteen-argument constructor sets every field at
 * once. Getters and setters then read or replace single fields, with no validation, parsing or
 * cross-field checks. No value is computed here, so prices, stock and flags stay as text exactly
 * as supplied.
 */
package com.example.administrator.Nature.Nature_JM;

import com.example.administrator.Nature.Parameter_Two_Nature;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试--商品详情参数
 */

public class Fragment_SY_JM_Nature {

    //商户id；种类id；商品id
    private String uid,pubtime,lid,lname,price,price_old,logcompany,remark,lognum,newrold,
            url,repertory,main_none,type,cid;
    //大类型:颜色；大小
    private List<String> list;
    //小参数：颜色；数量；加价
    private List<Parameter_Two_Nature> list_size=new ArrayList<>();
    /**
     * The empty ArrayList initializers on these two fields apply only until the constructor runs.
     * The only constructor always overwrites them with its arguments, so passing null leaves the
     * field null rather than empty.
     */
    private List<Parameter_Two_Nature> list_baby_parameter=new ArrayList<>();

    /**
     *
     * @param uid 　　商户ｉｄ
     * @param pubtime
     * @param lid
     * @param lname
     * @param price
     * @param price_old
     * @param logcompany
     * @param remark
     * @param lognum
     * @param newrold
     * @param url
     * @param repertory
     * @param main_none
     * @param type
     * @param cid       种类id
     * @param list     //大类型:颜色；大小
     * @param list_size//小参数：颜色；数量；加价
     */
    public Fragment_SY_JM_Nature(String uid, String pubtime, String lid, String
            lname, String price, String price_old, String
                                         logcompany, String remark, String lognum, String newrold, String
                      url, String repertory, String main_none, String type, String cid, List<String> list, List<Parameter_Two_Nature>
                      list_size,
                         List<Parameter_Two_Nature> list_baby_parameter) {
        // Arguments are assigned in declaration order. With fifteen consecutive String parameters,
        // two swapped values, for example price and price_old, still compile and are stored under
        // the wrong names.
        this.uid = uid;
        this.pubtime = pubtime;
        this.lid = lid;
        this.lname = lname;
        this.price = price;
        this.price_old = price_old;
        this.logcompany = logcompany;
        this.remark = remark;
        this.lognum = lognum;
        this.newrold = newrold;
        this.url = url;
        this.repertory = repertory;
        this.main_none = main_none;
        this.type = type;
        this.cid = cid;
        // All three lists are stored by reference, so the caller and this object share them.
        // Adding to a list after passing it in also changes what getList, getList_size and
        // getList_baby_parameter return.
        this.list = list;
        this.list_size = list_size;
        this.list_baby_parameter = list_baby_parameter;
    }

    /**
     * 种类id
     * @return
     */
    public String getCid() {
        return cid;
    }

    /**
     * 商品id
     * @return
     */
    public String getLid() {
        return lid;
    }

    public List<String> getList() {
        return list;
    }

    public List<Parameter_Two_Nature> getList_baby_parameter() {
        return list_baby_parameter;
    }

    public List<Parameter_Two_Nature> getList_size() {
        return list_size;
    }

    /**
     * 商品名称
     * @return
     */
    public String getLname() {
        return lname;
    }

    /**
     * 物流公司
     * @return
     */
    public String getLogcompany() {
        return logcompany;
    }

    /**
     * 物流单号
     * @return
     */
    public String getLognum() {
        return lognum;
    }

    /**
     *是否为主打
     * @return
     */
    public String getMain_none() {
        // This flag is a String, not a boolean, so callers compare text values, and null is
        // possible.
        return main_none;
    }

    /**
     * 新旧程度
     * @return
     */
    public String getNewrold() {
        return newrold;
    }

    /**
     * 售价
     * @return
     */
    public String getPrice() {
        // Both prices are text, so a discount or a comparison against price_old needs parsing by
        // the reader. Nothing here guarantees that either value is numeric.
        return price;
    }

    /**
     * 原价
     * @return
     */
    public String getPrice_old() {
        return price_old;
    }

    /**
     * 发布时间
     * @return
     */
    public String getPubtime() {
        return pubtime;
    }

    /**
     * 备注
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 库存
     * @return
     */
    public String getRepertory() {
        // The stock count is text too, so this class never decrements it or checks its bounds.
        return repertory;
    }

    /**
     * 类型:e/s/普通
     * @return
     */
    public String getType() {
        // The value is stored as given; no check limits it to particular codes.
        return type;
    }

    /**
     * 商户id
     * @return
     */
    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setList_baby_parameter(List<Parameter_Two_Nature> list_baby_parameter) {
        this.list_baby_parameter = list_baby_parameter;
    }

    public void setList_size(List<Parameter_Two_Nature> list_size) {
        this.list_size = list_size;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setLogcompany(String logcompany) {
        this.logcompany = logcompany;
    }

    public void setLognum(String lognum) {
        this.lognum = lognum;
    }

    public void setMain_none(String main_none) {
        this.main_none = main_none;
    }

    public void setNewrold(String newrold) {
        this.newrold = newrold;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_old(String price_old) {
        this.price_old = price_old;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
