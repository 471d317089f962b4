/*
 * Holds a user's id, avatar address, name and score, plus a proid, as five strings. It is
 * Serializable, and this works because every field is a String.
 */
package com.example.administrator.Nature.Nature_Sy;

import java.io.Serializable;

public class My_List_Test_Nature implements Serializable {
    private String uid;         //用户ID
    private String url;         //用户头像url
    private String uname;       //用户名
    private String praise;      //用户积分
    /**
     * proid is stored beside the user fields, but the class does not link it to them in any way.
     */
    private String proid;

    /**
     * The five parameters follow field order. All are String, so swapping uid and proid is not
     * caught by the compiler.
     */
    public My_List_Test_Nature(String uid, String url, String uname, String praise, String proid) {
        this.uid = uid;
        this.url = url;
        this.uname = uname;
        this.praise = praise;
        this.proid = proid;
    }

    public String getPraise() {
        return praise;
    }

    public String getProid() {
        return proid;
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

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setProid(String proid) {
        this.proid = proid;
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
