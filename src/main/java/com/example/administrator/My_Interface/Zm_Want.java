/*
 * Supplier-style interface that returns one string computed by its implementer.
 */
package com.example.administrator.My_Interface;

/**
 * 类名:Zm_Want
 * 描述:要抢的单
 */
public interface Zm_Want {
    String zm_want();
}
