/*
 * Callback that receives a message string; because it returns boxed Void, implementations can only
 * return null.
 */
package com.example.administrator.My_Interface;

/**
 * 类名:Push_Interface
 * 描述:获取极光推送的回调接口
 */
public interface Push_Interface{
    Void get_push_data(String message);
}
