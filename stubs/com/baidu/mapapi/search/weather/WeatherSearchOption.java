/* Stand-in for the Baidu map search SDK's weather request: only its type is used. */
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
}
