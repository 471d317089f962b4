/*
 * Models one listed item together with its seller, circle address, city and a list of strings,
 * using twenty string fields plus that list. The constructor takes every value at once in
 * declaration order, and each field then has its own getter and setter. No field is derived from
 * another, so related values such as subid and subid_name are only as consistent as the caller
 * keeps them.
 */
package com.example.administrator.Nature.Nature_Sy;

import java.util.List;

public class Fragment_SY_Test_Nature {

    /**
     * The seller id is kept as text rather than a number, so comparing ids is a string comparison:
     * "10" and "010" are different values.
     */
    private String uid;         //卖家User表ID
    /**
     * isrecommend is a string flag. The class gives its values no meaning, so whoever fills it and
     * whoever reads it must agree on the encoding.
     */
    private String isrecommend;  //是否推荐
    private String contents;   //描述
    private String remark;   //商品描述
    private String uname;   //user表名称
    private String proname; //圈子商品名称
    private String gcid;   //商品分类表ID
    /**
     * neworold is raw text, and no fixed set of values is checked here.
     */
    private String neworold;   //商品新旧区分

    private String url;      //圈子商品大图
    private String pubtime; //发布时间
    /**
     * story, plid, praise, want and end have no comment and take part in no logic in this class;
     * they are only stored and returned.
     */
    private String story;

    private String adid;          //商品的归属圈子地址
    /**
     * price is text. Parse it before doing arithmetic, and expect a parse failure for empty or
     * non-numeric input.
     */
    private String price;        //商品的价格
    private String plid;
    private String proid;        //商品id

    private String praise;
    private String want;
    private String end;

    /**
     * subid and subid_name are set separately, so updating one through its setter leaves the other
     * unchanged.
     */
    private String subid;       //用户动态城市id
    private String subid_name;   //用户动态城市名字

    /**
     * Holds strings whose content the class does not define. The constructor stores the reference
     * passed in and getList returns that same object, so a change made on either side is seen by
     * the other, and a null argument stays null.
     */
    private List<String> list;

    /**
     * The twenty-one parameters follow field order. All but the last are String, so a swapped pair
     * such as price and plid compiles without error.
     */
    public Fragment_SY_Test_Nature(String uid, String isrecommend, String contents, String remark, String uname, String proname,
                                   String gcid, String neworold, String url, String pubtime, String story, String adid, String price,
                                   String plid, String proid, String praise, String want, String end, String subid, String subid_name, List<String> list) {
        this.uid = uid;
        this.isrecommend = isrecommend;
        this.contents = contents;
        this.remark = remark;
        this.uname = uname;
        this.proname = proname;
        this.gcid = gcid;
        this.neworold = neworold;
        this.url = url;
        this.pubtime = pubtime;
        this.story = story;
        this.adid = adid;
        this.price = price;
        this.plid = plid;
        this.proid = proid;
        this.praise = praise;
        this.want = want;
        this.end = end;
        this.subid = subid;
        this.subid_name = subid_name;
        this.list = list;
    }

    public String getAdid() {
        return adid;
    }

    public String getContents() {
        return contents;
    }

    public String getEnd() {
        return end;
    }

    public String getGcid() {
        return gcid;
    }

    public String getIsrecommend() {
        return isrecommend;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getList() {
        return list;
    }

    public String getNeworold() {
        return neworold;
    }

    public String getPlid() {
        return plid;
    }

    public String getPraise() {
        return praise;
    }

    public String getPrice() {
        return price;
    }

    public String getProid() {
        return proid;
    }

    public String getProname() {
        return proname;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStory() {
        return story;
    }

    public String getSubid() {
        return subid;
    }

    public String getSubid_name() {
        return subid_name;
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

    public String getWant() {
        return want;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public void setIsrecommend(String isrecommend) {
        this.isrecommend = isrecommend;
    }

    /**
     * Replaces the list reference. The previous list is no longer reachable through this object.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setNeworold(String neworold) {
        this.neworold = neworold;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public void setSubid_name(String subid_name) {
        this.subid_name = subid_name;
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

    public void setWant(String want) {
        this.want = want;
    }
}
