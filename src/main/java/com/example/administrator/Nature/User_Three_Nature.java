/*
 * Holds three strings, url, uname and sign, set by the constructor and replaced through setters
 * with no checks; unlike User_Nature it does not implement Serializable.
 */
package com.example.administrator.Nature;

//用户信息
public class User_Three_Nature {
    private String url;
    private String uname; //用户昵称
    private String sign;    //用户签名
    public User_Three_Nature(String url, String uname, String sign) {
        this.url = url;
        this.uname = uname;
        this.sign = sign;
    }
    public String getSign() {
        return sign;
    }
    public String getUname() {
        return uname;
    }
    public String getUrl() {
        return url;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public void setUname(String uname) {
        this.uname = uname;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
