/*
 * Carries one address entry as five strings, keyed by adid. The constructor sets all of them, and
 * each has a getter and setter. Being Serializable, an entry can be passed whole through Java
 * serialization.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;

public class My_Adress_Nature implements Serializable {
    private String phone;//手机号码
    private String adid;//地址id
    private String address;//详细地址
    private String consignee;//收货人姓名
    /**
     * No values for state are defined here; it is stored and returned exactly as given, including
     * null.
     */
    private String state;//状态

    public My_Adress_Nature(String phone, String adid, String address, String consignee, String state) {
        this.phone = phone;
        this.adid = adid;
        this.address = address;
        this.consignee = consignee;
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public String getAdid() {
        return adid;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }
}
