/*
 * Carries five string values set together in the constructor, each readable and replaceable
 * through its own getter and setter, with no checks or conversion.
 */
package com.example.administrator.Nature.Nature_JH;

public class JH_Vp_Fm_1_1_Test_Test_Nature {
    private String readview;
    private String subname;
    private String productnum;
    private String url;
    private String subid;

    /**
     * Arguments are taken in the order readview, subname, productnum, url, subid; since all are
     * String, swapping two compiles without error and silently stores them in the wrong fields.
     */
    public JH_Vp_Fm_1_1_Test_Test_Nature(String readview, String subname, String productnum, String url, String subid) {
        this.readview = readview;
        this.subname = subname;
        this.productnum = productnum;
        this.url = url;
        this.subid = subid;
    }

    public String getProductnum() {
        return productnum;
    }

    public String getReadview() {
        return readview;
    }

    public String getSubid() {
        return subid;
    }

    public String getSubname() {
        return subname;
    }

    public String getUrl() {
        return url;
    }

    public void setProductnum(String productnum) {
        this.productnum = productnum;
    }

    public void setReadview(String readview) {
        this.readview = readview;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
