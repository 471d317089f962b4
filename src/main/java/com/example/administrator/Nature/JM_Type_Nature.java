/*
 * Holds one category entry: the list_ of JM_Type_Item_Nature children plus the cname, url and cid
 * strings, all set together by the constructor and read back unchanged through getters.
 */
package com.example.administrator.Nature;

import java.io.Serializable;
import java.util.List;

public class JM_Type_Nature implements Serializable {
    /**
     * Stored by reference with no copy, so later changes to the caller's list show up through
     * getList_; serializing an instance also writes this list and its elements, so they must be
     * serializable too.
     */
    private List<JM_Type_Item_Nature> list_;    //三级分类菜单列表
    private String cname;       //类型名称
    private String url;    //图片url
    private String cid;
    public JM_Type_Nature(List<JM_Type_Item_Nature> list_, String cname, String url,String cid) {
        this.list_ = list_;
        this.cname = cname;
        this.url = url;
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public List<JM_Type_Item_Nature> getList_() {
        return list_;
    }

    public String getUrl() {
        return url;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setList_(List<JM_Type_Item_Nature> list_) {
        this.list_ = list_;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
