/*
 * Holds five text values, set together by the constructor and then read or replaced through
 * getters and setters, with no checks or conversion.
 */
package com.example.administrator.Nature.Nature_JH;

/**
 * 首页fragment：金海版块__参数
 */

public class Sy_Jh_Nature {

    private String img;//图片
    /**
     * The quantity is kept as text, so a caller that needs a number must parse it. A null or
     * non-numeric value is not rejected here.
     */
    private String sl;//数量
    private String fz;//辅助参数
    private String tpid;//商品id
    private String urljs;//js地址


    public Sy_Jh_Nature(String img, String sl, String fz, String tpid, String urljs) {
        this.img = img;
        this.sl = sl;
        this.fz = fz;
        this.tpid = tpid;
        this.urljs = urljs;
    }

    public String getFz() {
        return fz;
    }

    public String getImg() {
        return img;
    }

    public String getSl() {
        return sl;
    }

    public String getTpid() {
        return tpid;
    }

    public String getUrljs() {
        return urljs;
    }

    public void setFz(String fz) {
        this.fz = fz;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public void setUrljs(String urljs) {
        this.urljs = urljs;
    }
}
