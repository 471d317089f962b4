/*
 * Stores six string values given at construction and exposes each through a matching getter and
 * setter, with no checks or conversion.
 */
package com.example.administrator.Nature.Nature_JH;

public class JH_Vp_Fm_3_Test_1_Nature {
    private String sign;
    private String lid;
    private String lname;
    private String price;
    private String url;
    private String uid;

    /**
     * Order is sign, lid, lname, price, url, uid; with six Strings, a swapped pair compiles and is
     * stored silently in the wrong fields.
     */
    public JH_Vp_Fm_3_Test_1_Nature(String sign, String lid, String lname, String price, String url, String uid) {
        this.sign = sign;
        this.lid = lid;
        this.lname = lname;
        this.price = price;
        this.url = url;
        this.uid = uid;
    }

    public String getLid() {
        return lid;
    }

    public String getLname() {
        return lname;
    }

    /**
     * Returns price exactly as stored; parsing it to a number, and handling empty text, is left to
     * the caller.
     */
    public String getPrice() {
        return price;
    }

    public String getSign() {
        return sign;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
