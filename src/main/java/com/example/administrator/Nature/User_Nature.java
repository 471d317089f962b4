/*
 * Stores one user's profile as ten strings, uid through currency, filled in a single constructor
 * call and read or replaced one field at a time through getters and setters. Counts such as
 * attentionnum, fansnum and lovenum, and the currency value, remain strings, so any arithmetic
 * must parse them first.
 */
package com.example.administrator.Nature;

import java.io.Serializable;

//用户信息
public class User_Nature implements Serializable {
    private String uid;      //用户id
    private String uname;      //用户昵称
    private String url;    //用户头像
    private String signature;   //个性签名
    private String grade;    //用户等级
    private String attentionnum;      //关注数量
    private String fansnum;      //粉丝数量
    private String lovenum;
    private String state;    //身份
    private String currency;      //平台币
    /**
     * Arguments are taken by position in field order, uid first and currency last; as all ten are
     * Strings, a swapped pair compiles without error.
     */
    public User_Nature(String uid, String uname, String url, String signature, String grade, String attentionnum, String fansnum, String lovenum, String state, String currency) {
        this.uid = uid;
        this.uname = uname;
        this.url = url;
        this.signature = signature;
        this.grade = grade;
        this.attentionnum = attentionnum;
        this.fansnum = fansnum;
        this.lovenum = lovenum;
        this.state = state;
        this.currency = currency;
    }
    public String getAttentionnum() {
        return attentionnum;
    }
    public String getCurrency() {
        return currency;
    }
    public String getFansnum() {
        return fansnum;
    }
    public String getGrade() {
        return grade;
    }
    public String getLovenum() {
        return lovenum;
    }
    public String getSignature() {
        return signature;
    }
    public String getState() {
        return state;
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
    public void setAttentionnum(String attentionnum) {
        this.attentionnum = attentionnum;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }
    public void setLovenum(String lovenum) {
        this.lovenum = lovenum;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public void setState(String state) {
        this.state = state;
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
