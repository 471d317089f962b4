/*
 * Callback that delivers a type, a flag id and a flag name, all as strings.
 */
package com.example.administrator.My_Interface;

//多标签用

public interface Flag_{
    void flag_(String type,String flag_id,String flag_name);
}
