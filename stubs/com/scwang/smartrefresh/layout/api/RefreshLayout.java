/*
 * Replacement for SmartRefreshLayout's RefreshLayout: the type that the listeners receive.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
