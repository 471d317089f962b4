/*
 * Single-method callback that hands one string id back to its listener.
 */
package com.example.administrator.My_Interface;

//Fm某个参数的回写

public interface Fm_HD{
    void fm_hd(String id);
}
