/*
 * Describes one log entry: sign, lid, lname, price, logistics company code, tracking number and
 * image. All are Strings, set by the constructor and changed by setters. The class is
 * Serializable.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;

public class My_Home_Vp_Fm_2_Nature implements Serializable {
    private String sign;//标识
    private String lid;//日志编号
    private String lname;//日志名称
    /**
     * The amount is text, so parse it before summing; a value such as "1.5" needs
     * Double.parseDouble or BigDecimal, not Integer.parseInt.
     */
    private String price;//投资金额,一级
    /**
     * The company code and lognum are separate fields, with no consistency check between them.
     */
    private String logcompany;//物流公司英文代码名称
    private String lognum;//物流编号
    private String url;//图片

    public My_Home_Vp_Fm_2_Nature(String sign, String lid, String lname, String price, String logcompany, String lognum, String url) {
        this.sign = sign;
        this.lid = lid;
        this.lname = lname;
        this.price = price;
        this.logcompany = logcompany;
        this.lognum = lognum;
        this.url = url;
    }

    public String getLid() {
        return lid;
    }

    public String getLname() {
        return lname;
    }

    public String getLogcompany() {
        return logcompany;
    }

    public String getLognum() {
        return lognum;
    }

    public String getPrice() {
        return price;
    }

    public String getSign() {
        return sign;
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

    public void setLogcompany(String logcompany) {
        this.logcompany = logcompany;
    }

    public void setLognum(String lognum) {
        this.lognum = lognum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
