/*
 * Serializable holder of one product record: twenty string fields, a list of image urls and a list
 * of parameter pairs, all set by one constructor. Only praise can change afterwards, through
 * setPraise, so a caller can update that count in place without rebuilding the object. Every
 * value, price and praise included, stays a string as passed in.
 */
package com.example.administrator.Nature.Nature_Sy;

import com.example.administrator.Nature.Parameter_Two_Nature;

import java.io.Serializable;
import java.util.List;

/**
 * A dream-plan product with its image urls and its parameters (type/value).
 */
public class Zm_Proid_Details_Nature implements Serializable {
    private String position;
    private String uid;
    private String isrecommend;
    private String contents;
    private String remark;
    private String uname;
    private String proname;
    private String gcid;
    private String neworold;
    private String url;
    private String pubtime;
    private String story;
    private String adid;
    private String price;
    private String plid;
    private String proid;
    private String praise;
    private String want;
    private String end;
    private String subid;
    /**
     * Held by reference; getList_str hands back this same list.
     */
    private List<String> list_str;
    /**
     * Kept by reference as well; getList_baby_parameter returns this same list.
     */
    private List<Parameter_Two_Nature> list_baby_parameter;

    /**
     * Twenty-two positional arguments in field order; swapping two strings still compiles, so
     * callers must match this order exactly.
     */
    public Zm_Proid_Details_Nature(String position, String uid, String isrecommend, String contents, String remark, String uname, String proname, String gcid, String neworold, String url, String pubtime, String story, String adid, String price, String plid, String proid, String praise, String want, String end, String subid, List<String> list_str, List<Parameter_Two_Nature> list_baby_parameter) {
        this.position = position;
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
        this.list_str = list_str;
        this.list_baby_parameter = list_baby_parameter;
    }

    public String getPosition() {
        return position;
    }

    public String getUid() {
        return uid;
    }

    public String getRemark() {
        return remark;
    }

    public String getProname() {
        return proname;
    }

    public String getNeworold() {
        return neworold;
    }

    public String getPrice() {
        return price;
    }

    public String getProid() {
        return proid;
    }

    public String getPraise() {
        return praise;
    }

    public List<String> getList_str() {
        return list_str;
    }

    public List<Parameter_Two_Nature> getList_baby_parameter() {
        return list_baby_parameter;
    }

    /**
     * The only setter; praise is a string, so raising it by one needs a parse and a format by the
     * caller.
     */
    public void setPraise(String praise) {
        this.praise = praise;
    }
}
