/* Stand-in for the Baidu map search SDK's weather request: the option it is made from. */
package com.baidu.platform.core.h;

import com.baidu.mapapi.search.weather.WeatherSearchOption;

public class c {
    private final WeatherSearchOption option;

    public c(WeatherSearchOption option) {
        this.option = option;
    }
}
