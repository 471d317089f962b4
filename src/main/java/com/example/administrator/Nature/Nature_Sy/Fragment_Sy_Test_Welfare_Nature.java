/*
 * Describes one image entry with an id, a link, a name and an int marker. The two constructors
 * differ only in whether the marker is given.
 */
package com.example.administrator.Nature.Nature_Sy;

public class Fragment_Sy_Test_Welfare_Nature {

    private String url;   //图片地址
    private String tpid;     //公益商品表的ID
    /**
     * sign is the only primitive field. When the four-argument constructor is used it keeps Java's
     * default of 0.
     */
    private int sign;
    private String urljs;    //网址
    private String tpname;

    /**
     * Leaves sign unset, so for example new Fragment_Sy_Test_Welfare_Nature(u, t, j, n).getSign()
     * returns 0.
     */
    public Fragment_Sy_Test_Welfare_Nature(String url, String tpid, String urljs, String tpname) {
        this.url = url;
        this.tpid = tpid;
        this.urljs = urljs;
        this.tpname = tpname;
    }

    /**
     * Same as the four-argument form but also stores sign. Passing 0 here gives an object that
     * cannot be told apart from one built without the marker.
     */
    public Fragment_Sy_Test_Welfare_Nature(String url, String tpid, String urljs, String tpname, int sign) {
        this.url = url;
        this.tpid = tpid;
        this.urljs = urljs;
        this.tpname = tpname;
        this.sign = sign;
    }

    public int getSign() {
        return sign;
    }

    public String getTpid() {
        return tpid;
    }

    public String getTpname() {
        return tpname;
    }

    public String getUrl() {
        return url;
    }

    public String getUrljs() {
        return urljs;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public void setTpname(String tpname) {
        this.tpname = tpname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrljs(String urljs) {
        this.urljs = urljs;
    }
}
