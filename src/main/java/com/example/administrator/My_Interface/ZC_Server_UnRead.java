/*
 * Parameterless notification callback; the implementing class defines the response.
 */
package com.example.administrator.My_Interface;

/**
 * 类名: ZC_Server_UnRead
 * 作用: 智齿未读消息数
 */
public interface ZC_Server_UnRead {
    void zc_server_unread();
}
