/*
 * Pairs a one_name string with its list_type list of Menu_Items_Classification_Nature entries;
 * both come from the constructor and can be replaced through setters.
 */
package com.example.administrator.Nature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
菜单数据源
 */
public class My_Classification_Nature implements Serializable {
    private String one_name;    //一级分类目录
    private List<Menu_Items_Classification_Nature> list_type = new ArrayList<>();    //二级分类目录

    /**
     * This is the only constructor and it always assigns list_type, so the empty list from the
     * field initializer is discarded and a null argument leaves the field null.
     */
    public My_Classification_Nature(String one_name, List<Menu_Items_Classification_Nature> list_type) {
        this.one_name = one_name;
        this.list_type = list_type;
    }

    public List<Menu_Items_Classification_Nature> getList_type() {
        return list_type;
    }

    public String getOne_name() {
        return one_name;
    }

    public void setList_type(List<Menu_Items_Classification_Nature> list_type) {
        this.list_type = list_type;
    }

    public void setOne_name(String one_name) {
        this.one_name = one_name;
    }
}
