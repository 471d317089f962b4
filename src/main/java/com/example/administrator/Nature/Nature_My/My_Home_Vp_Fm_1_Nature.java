/*
 * Holds one story entry: the poster, content, product name, category, condition, image, time,
 * price, likes, and the want and end text, plus several ids (story, proid, subid, adid, plid). All
 * nineteen fields are Strings, filled by one constructor and read or replaced by getters and
 * setters. The class is Serializable and refers to no other custom types, so it serializes on its
 * own.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;

public class My_Home_Vp_Fm_1_Nature implements Serializable {
    private String uid;//用户id
    /**
     * isrecommend is a flag kept as text, so test it with equals against the value the data uses;
     * it is not a boolean.
     */
    private String isrecommend;//是否推荐
    private String contents;//内容
    private String remark;
    private String uname;//用户
    private String proname;//故事名称
    private String gcid;//商品分类
    private String neworold;//新/旧
    private String url;//图片
    private String pubtime;//发布时间
    /**
     * story and proid both carry a story id according to their comments, but this class keeps them
     * as two independent fields and never syncs one from the other.
     */
    private String story;//故事id
    private String adid;//地址
    private String price;//价格
    private String plid;
    private String proid;//故事id
    /**
     * praise is a count stored as text. Parse it with Integer.parseInt before incrementing; a null
     * or empty value makes that parse throw NumberFormatException.
     */
    private String praise;//点赞
    /**
     * want and end are free text. Nothing here links end to want or checks either one for null.
     */
    private String want;//愿望
    private String end;//结果
    private String subid;//商品id

    /**
     * Takes nineteen String parameters, with story, adid, price, plid and proid coming one after
     * another. An off-by-one in the argument list shifts values into the wrong fields with no
     * compile error, so keep this exact order.
     */
    public My_Home_Vp_Fm_1_Nature(String uid, String isrecommend, String contents, String remark, String uname, String proname, String gcid, String neworold, String url, String pubtime, String story, String adid, String price, String plid, String proid, String praise, String want, String end, String subid) {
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
