/*
 * Holds one comment record as eleven strings, from pubtime through comment_id, filled in one
 * constructor call and read or replaced one field at a time. It keeps three identifier strings,
 * cid, id and comment_id, side by side; nothing here links them, so any relation between records
 * is worked out by the calling code.
 */
package com.example.administrator.Nature.Nature_JH;

import java.io.Serializable;

//评论
public class Baby_Evaluation_JH_Test_Test_Nature implements Serializable {
    /**
     * Every field is a String, so Java serialization needs no other serializable types; with no
     * serialVersionUID declared, adding, removing or retyping a field changes the computed one,
     * and earlier serialized copies will no longer read back.
     */
    private String pubtime;            //时间
    private String count;
    private String uname;          //用户名
    private String praise;         //赞数量
    private String comment;         //评论
    private String url;
    private String sign;        //签名
    private String cid;        //评论编号
    private String uid;         //用户id
    private String id;
    private String comment_id;           //被评论id
    /**
     * Arguments map by position to pubtime, count, uname, praise, comment, url, sign, cid, uid,
     * id, comment_id; since all are Strings, a wrong order compiles without warning.
     */
    public Baby_Evaluation_JH_Test_Test_Nature(String pubtime, String count, String uname, String praise, String comment, String url, String sign, String cid, String uid, String id, String comment_id) {
        this.pubtime = pubtime;
        this.count = count;
        this.uname = uname;
        this.praise = praise;
        this.comment = comment;
        this.url = url;
        this.sign = sign;
        this.cid = cid;
        this.uid = uid;
        this.id = id;
        this.comment_id = comment_id;
    }
    public String getCid() {
        return cid;
    }
    public String getComment() {
        return comment;
    }
    public String getComment_id() {
        return comment_id;
    }
    public String getCount() {
        return count;
    }
    public String getId() {
        return id;
    }
    public String getPraise() {
        return praise;
    }
    public String getPubtime() {
        return pubtime;
    }
    public String getSign() {
        return sign;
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
    public void setCid(String cid) {
        this.cid = cid;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setPraise(String praise) {
        this.praise = praise;
    }
    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }
    public void setSign(String sign) {
        this.sign = sign;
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
