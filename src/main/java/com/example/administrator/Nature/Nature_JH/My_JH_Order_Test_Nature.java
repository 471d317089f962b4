/*
 * Holds one order as text fields plus two lists of My_JH_Order_Test_Item_Nature goods entries,
 * list_my and list_you. Everything is set by a single sixteen-argument constructor and then read
 * or replaced through getter and setter pairs. No field is checked or derived from another.
 * Because the class is Serializable, the whole order, including the item entries in both lists,
 * can be written out as one object graph.
 */
package com.example.administrator.Nature.Nature_JH;

import java.io.Serializable;
import java.util.List;

/**
 * 金海---我的____全部订单
 */

public class My_JH_Order_Test_Nature implements Serializable{
//    商户id；订单id、；订单数量；订单状态
    private String uid,oid,ordernum,state;
//      订单总体信息
    private String sum;
    /**
     * Kept as plain text like every other flag here. No range of values is enforced, so readers
     * must handle null or unexpected strings.
     */
    private String scflag;

//支付状态
    private String paystate;

//    订单详细
    private List<My_JH_Order_Test_Item_Nature> list_my,list_you;

    //物流：e；商家地址；物流公司；物流单号:    s：商家地址；物流公司；物流单号
    private String emp,sss,esc,ptjr,suc,sh,shsb;

    public String getEmp() {
        return emp;
    }

    public String getEsc() {
        return esc;
    }

    public List<My_JH_Order_Test_Item_Nature> getList_my() {
        return list_my;
    }

    public List<My_JH_Order_Test_Item_Nature> getList_you() {
        return list_you;
    }

    public String getOid() {
        return oid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getPaystate() {
        return paystate;
    }


    public String getPtjr() {
        return ptjr;
    }

    public String getScflag() {
        return scflag;
    }

    public String getSh() {
        return sh;
    }

    public String getShsb() {
        return shsb;
    }

    public String getSss() {
        return sss;
    }

    public String getState() {
        return state;
    }

    public String getSuc() {
        return suc;
    }

    public String getSum() {
        return sum;
    }

    public String getUid() {
        return uid;
    }

    public void setEmp(String emp) {
        this.emp = emp;
    }

    public void setEsc(String esc) {
        this.esc = esc;
    }

    public void setList_my(List<My_JH_Order_Test_Item_Nature> list_my) {
        this.list_my = list_my;
    }

    public void setList_you(List<My_JH_Order_Test_Item_Nature> list_you) {
        this.list_you = list_you;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }

    public void setPtjr(String ptjr) {
        this.ptjr = ptjr;
    }

    public void setScflag(String scflag) {
        this.scflag = scflag;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public void setShsb(String shsb) {
        this.shsb = shsb;
    }

    public void setSss(String sss) {
        this.sss = sss;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuc(String suc) {
        this.suc = suc;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * This constructor takes sixteen positional arguments, fourteen of them Strings. The compiler
     * cannot detect two Strings passed in swapped positions, so the seven trailing values from emp
     * through shsb in particular must follow this exact order.
     */
    public My_JH_Order_Test_Nature(String uid, String oid, String ordernum, String state, String sum,
                                   String scflag, String paystate,
                                   List<My_JH_Order_Test_Item_Nature> list_my,
                                   List<My_JH_Order_Test_Item_Nature> list_you,
                                   String emp, String sss, String esc, String ptjr, String suc, String sh, String shsb) {
        this.uid = uid;
        this.oid = oid;
        this.ordernum = ordernum;
        this.state = state;
        this.sum = sum;
        this.scflag = scflag;
        this.paystate = paystate;
        // The List interface itself is not Serializable, so serializing this object works only
        // when the list instances passed in are serializable ones, such as ArrayList. The lists
        // are also kept by reference, so later changes the caller makes to them stay visible here.
        this.list_my = list_my;
        this.list_you = list_you;
        this.emp = emp;
        this.sss = sss;
        this.esc = esc;
        this.ptjr = ptjr;
        this.suc = suc;
        this.sh = sh;
        this.shsb = shsb;
    }
}
