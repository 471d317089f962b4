/*
 * Holds six string values for one entry, set at construction and read or replaced through one
 * getter and setter each, with no checks or conversion.
 */
package com.example.administrator.Nature.Nature_JH;

public class My_JH_Order_Test_Item_0_List_Nature {
    private String price;
    private String remark;
    private String yougood;
    private String gname;
    private String gid;
    private String bond;

    /**
     * Order is price, remark, yougood, gname, gid, bond; since all are Strings, a misordered call
     * compiles and stores values in the wrong fields.
     */
    public My_JH_Order_Test_Item_0_List_Nature(String price, String remark, String yougood, String gname, String gid, String bond) {
        this.price = price;
        this.remark = remark;
        this.yougood = yougood;
        this.gname = gname;
        this.gid = gid;
        this.bond = bond;
    }

    public String getBond() {
        return bond;
    }

    public String getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getYougood() {
        return yougood;
    }

    /**
     * Stores bond as text unchanged, so any numeric use needs parsing by the caller.
     */
    public void setBond(String bond) {
        this.bond = bond;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setYougood(String yougood) {
        this.yougood = yougood;
    }
}
