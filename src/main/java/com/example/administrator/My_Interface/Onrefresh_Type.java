/*
 * Callback that carries one int refresh type code to the implementing listener.
 */
package com.example.administrator.My_Interface;

//下拉刷新和上拉加载

public interface Onrefresh_Type{
    void onrefresh(int type);//1下拉，2上拉
}
