/*
 * Carries one flat record of fourteen strings: the user fields fansnum, attentionnum, state,
 * grade, lovenum, signature, url, uname and uid alongside gid, commenttime, fabulus, comment and
 * cid. The constructor fills every field at once, and the getters and setters only read or replace
 * single values. Number-like fields such as fansnum or lovenum stay strings, so any counting or
 * sorting must parse them first.
 */
package com.example.administrator.Nature.Nature_JH;

/**
 * Unlike User_Nature this class does not implement Serializable, so an instance cannot go through
 * Java serialization or be put into an Intent as a Serializable extra.
 */
public class Baby_Evaluation_JH_Test_Nature {
    private String fansnum;
    private String attentionnum;
    private String state;
    private String grade;
    private String lovenum;
    private String signature;
    private String url;
    private String uname;
    private String gid;
    private String commenttime;
    private String fabulus;
    private String comment;
    private String cid;
    private String uid;
    /**
     * All fourteen parameters are Strings, so passing two of them in swapped order still compiles;
     * arguments must follow the order of the field declarations above, fansnum first and uid last.
     */
    public Baby_Evaluation_JH_Test_Nature(String fansnum, String attentionnum, String state, String grade, String lovenum, String signature, String url, String uname, String gid, String commenttime, String fabulus, String comment, String cid, String uid) {
        this.fansnum = fansnum;
        this.attentionnum = attentionnum;
        this.state = state;
        this.grade = grade;
        this.lovenum = lovenum;
        this.signature = signature;
        this.url = url;
        this.uname = uname;
        this.gid = gid;
        this.commenttime = commenttime;
        this.fabulus = fabulus;
        this.comment = comment;
        this.cid = cid;
        this.uid = uid;
    }
    public String getAttentionnum() {
        return attentionnum;
    }
    public String getCid() {
        return cid;
    }
    public String getComment() {
        return comment;
    }
    public String getCommenttime() {
        return commenttime;
    }
    public String getFabulus() {
        return fabulus;
    }
    public String getFansnum() {
        return fansnum;
    }
    public String getGid() {
        return gid;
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
    /**
     * Setters accept null and empty strings without checks, and each getter returns whatever was
     * last stored.
     */
    public void setAttentionnum(String attentionnum) {
        this.attentionnum = attentionnum;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }
    public void setFabulus(String fabulus) {
        this.fabulus = fabulus;
    }
    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }
    public void setGid(String gid) {
        this.gid = gid;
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
