/*
 * Serializable holder of one category's name, image url and child list; the list is stored and
 * returned by reference, so changes the caller makes to it show through getList.
 */
package com.example.administrator.Nature;

import java.io.Serializable;
import java.util.List;

/**
 * A second-level category with its image url and its third-level categories.
 */
public class Menu_Items_Classification_Nature implements Serializable {
    private String name;
    private String url;
    private List<Parameter_Two_Onew_Nature> list;

    public Menu_Items_Classification_Nature(String name, String url, List<Parameter_Two_Onew_Nature> list) {
        this.name = name;
        this.url = url;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<Parameter_Two_Onew_Nature> getList() {
        return list;
    }
}
