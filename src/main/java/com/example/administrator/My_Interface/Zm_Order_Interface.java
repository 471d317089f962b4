/*
 * Callback that delivers a list of Fragment_My_Test_Zm_Nature_Test items with a boxed Boolean
 * success flag, and that flag may be null.
 */
package com.example.administrator.My_Interface;

import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Nature_Test;

import java.util.List;

/**
 * 类名:Zm_Order_Interface
 * 描述:向后台获取推送的订单
 */
public interface Zm_Order_Interface {
    void get_zm_order_interface(List<Fragment_My_Test_Zm_Nature_Test> list, Boolean success);
}
