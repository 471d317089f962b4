/*
 * Pairs two strings with a list of Parameter_Three_Nature objects; because it is Serializable, the
 * list's elements are serialized with it and must themselves be serializable.
 */
package com.example.administrator.Nature.Nature_JH;

import com.example.administrator.Nature.Parameter_Three_Nature;

import java.io.Serializable;
import java.util.List;

public class JH_Vp_Fm_3_Test_0_Nature implements Serializable{

    /**
     * Appears above the field declarations, which is legal in Java; the fields take the arguments
     * exactly as passed, and the list is kept by reference.
     */
    public JH_Vp_Fm_3_Test_0_Nature(String curl, String cname, List<Parameter_Three_Nature> list) {
        this.curl = curl;
        this.cname = cname;
        this.list = list;
    }

    private String curl;
    private String cname;
    private List<Parameter_Three_Nature> list;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public List<Parameter_Three_Nature> getList() {
        return list;
    }

    public void setList(List<Parameter_Three_Nature> list) {
        this.list = list;
    }
}
