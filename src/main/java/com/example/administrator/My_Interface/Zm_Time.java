/*
 * Supplier-style interface whose single method returns a string built by the implementer.
 */
package com.example.administrator.My_Interface;

/**
 * 类名:Zm_Time
 * 描述:时间格式化接口
 */
public interface Zm_Time {
    String get_Time();
}
