/*
 * Callback contract reporting a checkbox's new checked state with its list position.
 */
package com.example.administrator.My_Interface;

//多选框的修改

public interface Check_{
    void check_(int position,boolean check);
}
