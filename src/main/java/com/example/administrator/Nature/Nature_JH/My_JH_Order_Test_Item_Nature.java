/*
 * Holds one goods entry of an order as seven text fields, set once by the constructor and exposed
 * through getter and setter pairs. It implements Serializable so it can be serialized inside the
 * lists of My_JH_Order_Test_Nature. Its serialization id is computed by the JVM from the class
 * shape, so adding, removing or retyping a field changes that id, and data written before such a
 * change will not load.
 */
package com.example.administrator.Nature.Nature_JH;

import java.io.Serializable;

/**
 * 金海---我的____全部订单子项
 */

public class My_JH_Order_Test_Item_Nature implements Serializable{
    //售价；备注；运费；名称；商品id；url；保证金
    private String price,remark,freight,gname,gid,url,bond;

    /**
     * All seven arguments are Strings, so a swapped pair such as price and freight compiles
     * silently; pass them in exactly the order declared here.
     */
    public My_JH_Order_Test_Item_Nature(String price, String remark, String freight, String gname, String gid,
                                        String url, String bond) {
        this.price = price;
        this.remark = remark;
        this.freight = freight;
        this.gname = gname;
        this.gid = gid;
        this.url = url;
        this.bond = bond;
    }

    /**
     * 保证金
     * @return
     */
    public String getBond() {
        return bond;
    }
    /**
     * 运费
     * @return
     */
    public String getFreight() {
        return freight;
    }
    /**
     * @return商品id
     */
    public String getGid() {
        return gid;
    }
    /**
     * @return 名称
     */
    public String getGname() {
        return gname;
    }
    /**
     *
     * @return 售价p
     */
    public String getPrice() {
        return price;
    }

    /**
     * 备注
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 图片地址
     * @return
     */
    public String getUrl() {
        return url;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public void setFreight(String freight) {
        this.freight = freight;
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

    public void setUrl(String url) {
        this.url = url;
    }
}
