/*
 * Stand-in for the Baidu map search SDK's search base: the lock its searches keep their listener
 * under, and e, which would send a request; there is no map service here, so it sends nothing and
 * returns false.
 */
package com.baidu.platform.base;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class a {
    protected final Lock a = new ReentrantLock();

    protected boolean e(Object request, Object listener, d task) {
        return false;
    }
}
