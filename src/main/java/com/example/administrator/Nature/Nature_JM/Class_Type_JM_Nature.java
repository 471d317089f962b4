/*
 * Serializable holder of one item's id, name, price and image url, all kept as strings exactly as
 * passed; price stays text, so any arithmetic on it needs parsing by the caller.
 */
package com.example.administrator.Nature.Nature_JM;

import java.io.Serializable;

/**
 * A consignment item of a category list.
 */
public class Class_Type_JM_Nature implements Serializable {
    private String lid;
    private String lname;
    private String price;
    private String url;

    public Class_Type_JM_Nature(String lid, String lname, String price, String url) {
        this.lid = lid;
        this.lname = lname;
        this.price = price;
        this.url = url;
    }

    public String getLid() {
        return lid;
    }

    public String getLname() {
        return lname;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
