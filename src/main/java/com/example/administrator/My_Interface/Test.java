/*
 * Minimal callback that takes a single int argument from its caller.
 */
package com.example.administrator.My_Interface;

//接口回调测试使用

public interface Test{
    void tt(int i);
}
