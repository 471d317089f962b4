/*
 * Holds one user's profile, counts and a follow flag. Unlike most sibling classes it does not
 * implement Serializable, so it cannot go through Java serialization as is. The constructor sets
 * all values, and getters and setters expose them with no checks.
 */
package com.example.administrator.Nature.Nature_My;

public class My_Focus_Test_Nature {
    private String uid;//用户id
    /**
     * The fan and attention counts are strings. Parse them before comparing or adding, since as
     * text "10" sorts before "9".
     */
    private String fansnum;//粉丝数量
    private String attentionnum;//关注数量
    private String uname;//用户名
    private String grade;//等级
    private String first;//认证
    private String signature;//个性签名
    private String url;//头像
    private String currency;//三神币
    /**
     * This is a Boolean object, not a boolean, so it can be null. Unboxing a null in a condition
     * such as if (getIs_guanzhu()) throws NullPointerException.
     */
    private Boolean is_guanzhu;//是否已关注

    /**
     * Ten positional parameters, nine of them String; swapped arguments compile without error, so
     * keep this order.
     */
    public My_Focus_Test_Nature(String uid, String fansnum, String attentionnum, String uname, String grade, String first, String signature, String url, String currency, Boolean is_guanzhu) {
        this.uid = uid;
        this.fansnum = fansnum;
        this.attentionnum = attentionnum;
        this.uname = uname;
        this.grade = grade;
        this.first = first;
        this.signature = signature;
        this.url = url;
        this.currency = currency;
        this.is_guanzhu = is_guanzhu;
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

    public String getFirst() {
        return first;
    }

    public String getGrade() {
        return grade;
    }

    public Boolean getIs_guanzhu() {
        return is_guanzhu;
    }

    public String getSignature() {
        return signature;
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

    public void setFirst(String first) {
        this.first = first;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIs_guanzhu(Boolean is_guanzhu) {
        this.is_guanzhu = is_guanzhu;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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
