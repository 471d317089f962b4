/*
 * Pairs a name with a list of Parameter_Two_Nature objects. The list reference passed to the
 * constructor or to setList is stored and returned as is, so the caller and this object share it.
 */
package com.example.administrator.Nature.Nature_Sy;

import com.example.administrator.Nature.Parameter_Two_Nature;

import java.util.List;

public class Items_Classification_Test_Nature {

    private String name ;
    private List<Parameter_Two_Nature> list;

    public Items_Classification_Test_Nature(String name, List<Parameter_Two_Nature> list) {
        this.name = name;
        this.list = list;
    }

    public List<Parameter_Two_Nature> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<Parameter_Two_Nature> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
