/*
 * Holds four text values, url, price, repertory and remark, set by the constructor and read or
 * replaced through plain getters and setters, with no checks.
 */
package com.example.administrator.Nature.Nature_JM;

/**
 * 首页fragment：静默版块__参数
 */

public class Fragment_SY_JM_Size_Nature {
    private String url,price,repertory,remark;

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepertory() {
        return repertory;
    }

    public String getUrl() {
        return url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The parameters come in the order url, price, repertory, remark. All four are Strings, so a
     * swap compiles unnoticed.
     */
    public Fragment_SY_JM_Size_Nature(String url, String price, String repertory, String remark) {
        this.url = url;
        this.price = price;
        this.repertory = repertory;
        this.remark = remark;
    }
}
