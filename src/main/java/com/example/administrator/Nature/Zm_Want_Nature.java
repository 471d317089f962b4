/*
 * Keeps three strings, plid, proname and subid, assigned in that order by the constructor; all
 * share one type, so swapping two arguments compiles, and no value is checked or parsed.
 */
package com.example.administrator.Nature;

public class Zm_Want_Nature {
    private String plid;
    private String proname;
    private String subid;
    public Zm_Want_Nature(String plid, String proname, String subid) {
        this.plid = plid;
        this.proname = proname;
        this.subid = subid;
    }
    public String getPlid() {
        return plid;
    }
    public String getProname() {
        return proname;
    }
    public String getSubid() {
        return subid;
    }
    public void setPlid(String plid) {
        this.plid = plid;
    }
    public void setProname(String proname) {
        this.proname = proname;
    }
    public void setSubid(String subid) {
        this.subid = subid;
    }
}
