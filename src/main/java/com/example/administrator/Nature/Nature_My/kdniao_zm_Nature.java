/*
 * Groups a user name, item fields, an address and shipping fields into one object built by a
 * single nine-argument constructor, with a getter and setter per field. Nothing is validated, so
 * empty or null strings pass through unchanged.
 */
package com.example.administrator.Nature.Nature_My;

public class kdniao_zm_Nature {

    private String uname;             //用户名
    /**
     * proname and product are separate fields, and the class never keeps them in step. Setting one
     * leaves the other as it was.
     */
    private String proname;
    private String remark;
    private String product;         //商品
    private String price;          //价格
    private String address;
    private String ploid;
    /**
     * ploid, logcompany and lognum are set independently. Changing one through its setter does not
     * touch the other two, so the caller must keep them consistent.
     */
    private String logcompany;
    private String lognum;

    /**
     * Parameters follow field order exactly. Since all nine are String, a misplaced argument such
     * as price passed where product belongs is not caught at compile time.
     */
    public kdniao_zm_Nature(String uname, String proname, String remark, String product, String price, String address, String ploid, String logcompany, String lognum) {
        this.uname = uname;
        this.proname = proname;
        this.remark = remark;
        this.product = product;
        this.price = price;
        this.address = address;
        this.ploid = ploid;
        this.logcompany = logcompany;
        this.lognum = lognum;
    }

    public String getAddress() {
        return address;
    }

    public String getLogcompany() {
        return logcompany;
    }

    public String getLognum() {
        return lognum;
    }

    public String getPloid() {
        return ploid;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public String getProname() {
        return proname;
    }

    public String getRemark() {
        return remark;
    }

    public String getUname() {
        return uname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLogcompany(String logcompany) {
        this.logcompany = logcompany;
    }

    public void setLognum(String lognum) {
        this.lognum = lognum;
    }

    public void setPloid(String ploid) {
        this.ploid = ploid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
