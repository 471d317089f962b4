/*
 * Parameterless callback; only the implementing class defines what a call to HD does.
 */
package com.example.administrator.My_Interface;

//嘉宾操作到某部一半时回到头部

public interface JH_HD{
    void HD();
}
