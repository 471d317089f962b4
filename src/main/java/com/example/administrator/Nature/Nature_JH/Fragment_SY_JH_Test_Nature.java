/*
 * Holds thirteen strings, including price, repertory, turnover, freight and url, plus one list of
 * strings, all filled by a single constructor and exposed through getters and setters. It shares
 * most field names with Fragment_SY_JH_Nature but adds turnover and url and has no parameter list,
 * position, main_none, type or size.
 */
package com.example.administrator.Nature.Nature_JH;

import java.util.List;

public class Fragment_SY_JH_Test_Nature {
    private String pubtime;
    private String uid;
    private String price;
    private String repertory;
    private String remark;
    /**
     * turnover, like price, repertory and praise, is kept as a string and must be parsed before
     * any comparison or arithmetic.
     */
    private String turnover;
    private String freight;
    private String gname;
    private String gid;
    private String praise;
    private String gcid;
    private String url;
    private String neworold;
    /**
     * Gets no default value, so a null constructor argument or setList(null) makes getList return
     * null; the stored list is the caller's own reference.
     */
    private List<String> list;
    /**
     * Parameters follow the field declaration order exactly, pubtime first and list last; with
     * fourteen positional arguments, thirteen of them Strings, a swapped pair still compiles.
     */
    public Fragment_SY_JH_Test_Nature(String pubtime, String uid, String price, String repertory, String remark, String turnover, String freight, String gname, String gid, String praise, String gcid, String url, String neworold, List<String> list) {
        this.pubtime = pubtime;
        this.uid = uid;
        this.price = price;
        this.repertory = repertory;
        this.remark = remark;
        this.turnover = turnover;
        this.freight = freight;
        this.gname = gname;
        this.gid = gid;
        this.praise = praise;
        this.gcid = gcid;
        this.url = url;
        this.neworold = neworold;
        this.list = list;
    }
    public String getFreight() {
        return freight;
    }
    public String getGcid() {
        return gcid;
    }
    public String getGid() {
        return gid;
    }
    public String getGname() {
        return gname;
    }
    public List<String> getList() {
        return list;
    }
    public String getNeworold() {
        return neworold;
    }
    public String getPraise() {
        return praise;
    }
    public String getPrice() {
        return price;
    }
    public String getPubtime() {
        return pubtime;
    }
    public String getRemark() {
        return remark;
    }
    public String getRepertory() {
        return repertory;
    }
    public String getTurnover() {
        return turnover;
    }
    public String getUid() {
        return uid;
    }
    public String getUrl() {
        return url;
    }
    public void setFreight(String freight) {
        this.freight = freight;
    }
    public void setGcid(String gcid) {
        this.gcid = gcid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public void setGname(String gname) {
        this.gname = gname;
    }
    public void setList(List<String> list) {
        this.list = list;
    }
    public void setNeworold(String neworold) {
        this.neworold = neworold;
    }
    public void setPraise(String praise) {
        this.praise = praise;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }
    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
