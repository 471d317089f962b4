/*
 * Callback that receives a numeric message id together with its type string.
 */
package com.example.administrator.My_Interface;

//接收后端消息

public interface Message_{
    void message(int messageID, String messageType);
}
