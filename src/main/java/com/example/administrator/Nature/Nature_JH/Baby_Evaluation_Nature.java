/*
 * Bundles a list_user list of User_Nature objects with five strings, uname, proid, cpid,
 * commenttime and comment, all set through one constructor and exposed through getters and
 * setters.
 */
package com.example.administrator.Nature.Nature_JH;

import com.example.administrator.Nature.User_Nature;

import java.util.List;

/**
 * Does not implement Serializable even though User_Nature does, so this object itself cannot be
 * written through Java serialization.
 */
public class Baby_Evaluation_Nature {
    private List<User_Nature> list_user;    //用户信息列表
    private String uname;  //用户名
    private String proid;  //商品id
    private String cpid;
    private String commenttime;    //评论时间
    private String comment;   //评论内容
    /**
     * list_user is kept by reference with no copy and no null check, so getList_user returns
     * exactly what was passed in, null included.
     */
    public Baby_Evaluation_Nature(List<User_Nature> list_user, String uname, String proid, String cpid, String commenttime, String comment) {
        this.list_user = list_user;
        this.uname = uname;
        this.proid = proid;
        this.cpid = cpid;
        this.commenttime = commenttime;
        this.comment = comment;
    }
    public String getComment() {
        return comment;
    }
    public String getCommenttime() {
        return commenttime;
    }
    public String getCpid() {
        return cpid;
    }
    public List<User_Nature> getList_user() {
        return list_user;
    }
    public String getProid() {
        return proid;
    }
    public String getUname() {
        return uname;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }
    public void setCpid(String cpid) {
        this.cpid = cpid;
    }
    public void setList_user(List<User_Nature> list_user) {
        this.list_user = list_user;
    }
    public void setProid(String proid) {
        this.proid = proid;
    }
    public void setUname(String uname) {
        this.uname = uname;
    }
}
