/* Stand-in for the Baidu map search SDK's search types. */
package com.baidu.platform.base;

public enum SearchType {
    WEATHER_SEARCH
}
