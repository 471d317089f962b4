/*
 * Bundles three lists, of JH_Vp_Fm_1_1_Test_Test_Nature, Parameter_Two_Nature and
 * Price_Praise_Nature objects, into one object; each list is stored by reference and read or
 * replaced through its own getter and setter.
 */
package com.example.administrator.Nature.Nature_JH;

import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.Price_Praise_Nature;

import java.util.List;

public class JH_Vp_Fm_1_2_Test_Test_Nature {
    private List<JH_Vp_Fm_1_1_Test_Test_Nature> list;

    public List<JH_Vp_Fm_1_1_Test_Test_Nature> getList() {
        return list;
    }

    public JH_Vp_Fm_1_2_Test_Test_Nature(List<JH_Vp_Fm_1_1_Test_Test_Nature> list, List<Parameter_Two_Nature> list_two, List<Price_Praise_Nature> list_price_praise) {
        this.list = list;
        this.list_two = list_two;
        this.list_price_praise = list_price_praise;
    }

    public void setList(List<JH_Vp_Fm_1_1_Test_Test_Nature> list) {
        this.list = list;
    }

    public List<Parameter_Two_Nature> getList_two() {
        return list_two;
    }

    public void setList_two(List<Parameter_Two_Nature> list_two) {
        this.list_two = list_two;
    }

    /**
     * Declared after the methods that use it, which Java allows because field order does not
     * affect access; the constructor sets it before any getter can run.
     */
    private List<Parameter_Two_Nature> list_two;

    public List<Price_Praise_Nature> getList_price_praise() {
        return list_price_praise;
    }

    public void setList_price_praise(List<Price_Praise_Nature> list_price_praise) {
        this.list_price_praise = list_price_praise;
    }

    private List<Price_Praise_Nature>list_price_praise;
}
