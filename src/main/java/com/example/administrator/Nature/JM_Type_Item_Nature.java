/*
 * Serializable holder of a category's name, image url and id, each fixed in the constructor and
 * only read afterwards through its getter.
 */
package com.example.administrator.Nature;

import java.io.Serializable;

/**
 * A category entry: name, image url and id (cid/gcid).
 */
public class JM_Type_Item_Nature implements Serializable {
    private String name;
    private String url;
    private String cid;

    public JM_Type_Item_Nature(String name, String url, String cid) {
        this.name = name;
        this.url = url;
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCid() {
        return cid;
    }
}
