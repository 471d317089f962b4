/*
 * Serializable holder of seven strings for one recommended product, fixed by the constructor; plid
 * and url are the values with getters, and no field can change after construction.
 */
package com.example.administrator.Nature.Nature_Sy;

import java.io.Serializable;

/**
 * A recommended dream-plan product.
 */
public class Zm_ReComment implements Serializable {
    private String uid;
    private String remark;
    private String proname;
    private String plid;
    private String proid;
    private String gcid;
    private String url;

    public Zm_ReComment(String uid, String remark, String proname, String plid, String proid, String gcid, String url) {
        this.uid = uid;
        this.remark = remark;
        this.proname = proname;
        this.plid = plid;
        this.proid = proid;
        this.gcid = gcid;
        this.url = url;
    }

    public String getPlid() {
        return plid;
    }

    public String getUrl() {
        return url;
    }
}
