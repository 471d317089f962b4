/*
 * Defines the single binding id, _all, with the value zero.
 */
package com.example.administrator;

public class BR {
    public static final int _all = 0;
}
