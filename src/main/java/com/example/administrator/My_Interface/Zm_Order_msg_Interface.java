/*
 * Parameterless callback; the implementing class supplies all the behaviour when it fires.
 */
package com.example.administrator.My_Interface;

/**
 * 类名: Zm_Order_msg_Interface
 * 作用: TIM的回调接口（导致H5页面返回时调用）
 */
public interface Zm_Order_msg_Interface {
    void zm_order_msg_interface();
}
