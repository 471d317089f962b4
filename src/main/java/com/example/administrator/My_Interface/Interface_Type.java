/*
 * Generic callback that carries a type string, an int id and some content text.
 */
package com.example.administrator.My_Interface;

//为不同的话的区分，具体情况具体分析

public interface Interface_Type{
    void interface_type(String type,int id,String content);
}
