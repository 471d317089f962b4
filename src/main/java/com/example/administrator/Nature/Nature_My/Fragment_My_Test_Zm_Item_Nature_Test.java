/*
 * Holds one item of the list carried by Fragment_My_Test_Zm_Nature_Test: image, price, remark,
 * plid, name, proid and bond, all as plain strings. A constructor sets every field, and each field
 * has its own getter and setter. Being Serializable lets the parent record serialize together with
 * its items.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;

public class Fragment_My_Test_Zm_Item_Nature_Test implements Serializable {
    private String proimg;//图标
    /**
     * Price and bond are text, not numbers. Callers must parse them before any arithmetic, and a
     * null or non-numeric value fails at that parse, not here.
     */
    private String price;//单价
    private String remark;//属性
    private String plid;
    private String proname;
    private String proid;
    private String bond;//保证金

    /**
     * Seven String parameters come in a row, so the compiler cannot catch two swapped arguments;
     * callers must follow this exact order.
     */
    public Fragment_My_Test_Zm_Item_Nature_Test(
            String proimg, String price, String remark, String plid,
            String proname, String proid, String bond)
    {
        this.proimg = proimg;
        this.price = price;
        this.remark = remark;
        this.plid = plid;
        this.proname = proname;
        this.proid = proid;
        this.bond = bond;
    }

    public String getBond() {
        return bond;
    }

    public String getPlid() {
        return plid;
    }

    public String getPrice() {
        return price;
    }

    public String getProid() {
        return proid;
    }

    public String getProimg() {
        return proimg;
    }

    public String getProname() {
        return proname;
    }

    public String getRemark() {
        return remark;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setProimg(String proimg) {
        this.proimg = proimg;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
