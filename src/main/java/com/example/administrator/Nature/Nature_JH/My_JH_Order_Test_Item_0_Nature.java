/*
 * Holds one parcel record as text fields plus two lists of My_JH_Order_Test_Item_0_List_Nature
 * entries, list_my and list_you. All values arrive together through the constructor and can then
 * be read or replaced through getter and setter pairs. Nothing is checked, parsed or derived, so
 * null or empty strings pass straight through. Unlike My_JH_Order_Test_Nature and
 * My_JH_Order_Test_Item_Nature, it does not implement Serializable, so Java serialization of it
 * would throw NotSerializableException.
 */
package com.example.administrator.Nature.Nature_JH;

import java.util.List;

/**
 *我的---金海：----待评价包裹信息
 */

public class My_JH_Order_Test_Item_0_Nature {

    //flag
    private String flag;
    //我的地址
    private String address;
    //我的物流公司
    private String logcompany;
    //我的物流单号
    private String lognum;

    //支付状态；支付总金额
    private String paystate,paymoney;

    //对方地址
    private String myaddress;
    //对方物流公司
    private String mylogcompany;
    //对方物流单号
    private String mylognum;

    //包裹中包含的商品列表 1：e；2；s
    private List<My_JH_Order_Test_Item_0_List_Nature> list_my,list_you;

    /**
     * The parameter order differs from the field order: mylognum comes eighth and mylogcompany
     * ninth. Every scalar argument is a String, so the compiler cannot catch two swapped
     * positions, and callers must follow this exact order.
     */
    public My_JH_Order_Test_Item_0_Nature(String flag, String address, String logcompany, String lognum, String paystate,
                                          String paymoney, String myaddress, String mylognum, String mylogcompany,
                                          List<My_JH_Order_Test_Item_0_List_Nature> list_my,
                                          List<My_JH_Order_Test_Item_0_List_Nature> list_you) {
        this.flag = flag;
        this.address = address;
        this.logcompany = logcompany;
        this.lognum = lognum;
        this.paymoney = paymoney;
        this.myaddress = myaddress;
        this.mylogcompany = mylogcompany;
        this.mylognum = mylognum;
        this.paystate = paystate;
        // Both lists are stored by reference, not copied, so later changes the caller makes to a
        // list show up through getList_my and getList_you. A null argument makes those getters
        // return null.
        this.list_my = list_my;
        this.list_you = list_you;
    }


    public String getAddress() {
        return address;
    }

    public String getFlag() {
        return flag;
    }

    public List<My_JH_Order_Test_Item_0_List_Nature> getList_my() {
        return list_my;
    }

    public List<My_JH_Order_Test_Item_0_List_Nature> getList_you() {
        return list_you;
    }

    public String getLogcompany() {
        return logcompany;
    }

    public String getLognum() {
        return lognum;
    }

    public String getMyaddress() {
        return myaddress;
    }

    public String getMylogcompany() {
        return mylogcompany;
    }

    public String getMylognum() {
        return mylognum;
    }

    /**
     * The amount is kept as text and nothing here parses it, so any format check or arithmetic has
     * to happen where the value is read.
     */
    public String getPaymoney() {
        return paymoney;
    }

    public String getPaystate() {
        return paystate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setList_my(List<My_JH_Order_Test_Item_0_List_Nature> list_my) {
        this.list_my = list_my;
    }

    public void setList_you(List<My_JH_Order_Test_Item_0_List_Nature> list_you) {
        this.list_you = list_you;
    }

    public void setLogcompany(String logcompany) {
        this.logcompany = logcompany;
    }

    public void setLognum(String lognum) {
        this.lognum = lognum;
    }

    public void setMyaddress(String myaddress) {
        this.myaddress = myaddress;
    }

    public void setMylogcompany(String mylogcompany) {
        this.mylogcompany = mylogcompany;
    }

    public void setMylognum(String mylognum) {
        this.mylognum = mylognum;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }
}
