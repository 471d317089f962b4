/*
 * Parameterless notification callback; the implementer alone defines what loading does.
 */
package com.example.administrator.My_Interface;

//正已加载的菊花,用于个人信息缓存用

public interface Loading{
    void loading();
}
