/* Stand-in for the Baidu map search SDK's weather listener: only its type is used. */
package com.baidu.mapapi.search.weather;

public interface OnGetWeatherResultListener {
}
