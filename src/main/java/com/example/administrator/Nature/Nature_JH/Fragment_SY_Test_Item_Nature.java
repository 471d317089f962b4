/*
 * Holds one record of twenty string values plus a list of User_Nature objects and a list of
 * strings. The values are filled once through the constructor, then read or replaced one field at
 * a time through getters and setters. No method checks, converts or combines values, and each
 * accessor touches exactly one field. Because the class is Serializable, Java serialization writes
 * both lists and their elements along with the strings, so those element types must be
 * serializable too.
 */
package com.example.administrator.Nature.Nature_JH;

import com.example.administrator.Nature.User_Nature;

import java.io.Serializable;
import java.util.List;

public class Fragment_SY_Test_Item_Nature implements Serializable{
    private String uid;
    private String subid;
    private String isrecommend;
    private String contents;
    private String remark;
    private String uname;
    private String proname;
    /**
     * class is a Java keyword, so the field carries an underscore, and the accessor getClass_
     * stays clear of the final Object.getClass().
     */
    private String class_;
    private String gcid;
    private String neworold;
    private String url;
    private String pubtime;
    private String story;
    private String adid;
    /**
     * Kept as text like every other value, and getPrice returns it unchanged, so any numeric use
     * needs parsing by the caller, which fails on empty or non-numeric text.
     */
    private String price;
    private String plid;
    private String proid;
    private String praise;
    private String want;
    private String end;
    /**
     * Stored by reference: the constructor and setter keep the caller's list object, so later adds
     * or removes on that list show up here, and null is accepted and returned as is.
     */
    private List<User_Nature> list_user;
    /**
     * Follows the same reference rule as list_user; the strings themselves are immutable, so only
     * the list's membership can change under the object.
     */
    private List<String> list_str;

    /**
     * Parameter order differs from field order: subid is the twentieth argument, after end, not
     * the second, so positional callers must follow this signature rather than the field list. For
     * example, the first argument lands in uid and the twentieth in subid. Every argument is
     * stored unchecked, so an empty string or null stays exactly as passed.
     */
    public Fragment_SY_Test_Item_Nature(String uid, String isrecommend, String contents, String remark, String uname, String proname, String class_, String gcid, String neworold, String url, String pubtime, String story, String adid, String price, String plid, String proid, String praise, String want, String end, String subid,List<User_Nature> list_user,List<String> list_str) {
        this.uid = uid;
        this.isrecommend = isrecommend;
        this.contents = contents;
        this.remark = remark;
        this.uname = uname;
        this.proname = proname;
        this.class_ = class_;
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
        this.list_user = list_user;
        this.list_str = list_str;
    }

    public String getAdid() {
        return adid;
    }

    public String getClass_() {
        return class_;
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
     * Returns the stored list itself, not a copy, so modifying it changes this object's state.
     */
    public List<String> getList_str() {
        return list_str;
    }

    public List<User_Nature> getList_user() {
        return list_user;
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

    public void setClass_(String class_) {
        this.class_ = class_;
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
     * Replaces the reference only; the old list is left untouched, and the new one is neither
     * copied nor checked for null.
     */
    public void setList_str(List<String> list_str) {
        this.list_str = list_str;
    }

    public void setList_user(List<User_Nature> list_user) {
        this.list_user = list_user;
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
