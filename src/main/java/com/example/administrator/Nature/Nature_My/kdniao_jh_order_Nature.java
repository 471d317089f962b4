/*
 * Holds two pairs of shipment values, one the user's own carrier and tracking number and one the
 * other side's, as four plain strings. The constructor sets all four together, and each can then
 * be read or replaced on its own; nothing is checked or derived.
 */
package com.example.administrator.Nature.Nature_My;

public class kdniao_jh_order_Nature  {

    private String my_order_log;   //我的物流公司
    private String my_order_num; //我的快递单号
    private String you_order_log; //对方物流类型
    private String you_order_num; //对方快递单号

    /**
     * Takes the values in field order, the user's pair before the other side's. All four are
     * String, so swapping two arguments compiles and runs without any error.
     */
    public kdniao_jh_order_Nature(String my_order_log, String my_order_num, String you_order_log, String you_order_num) {
        this.my_order_log = my_order_log;
        this.my_order_num = my_order_num;
        this.you_order_log = you_order_log;
        this.you_order_num = you_order_num;
    }

    public String getMy_order_log() {
        return my_order_log;
    }

    public String getMy_order_num() {
        return my_order_num;
    }

    public String getYou_order_log() {
        return you_order_log;
    }

    public String getYou_order_num() {
        return you_order_num;
    }

    public void setMy_order_log(String my_order_log) {
        this.my_order_log = my_order_log;
    }

    public void setMy_order_num(String my_order_num) {
        this.my_order_num = my_order_num;
    }

    public void setYou_order_log(String you_order_log) {
        this.you_order_log = you_order_log;
    }

    public void setYou_order_num(String you_order_num) {
        this.you_order_num = you_order_num;
    }
}
