/* Stand-in for the Baidu map search SDK's weather search interface, which core/h/e implements. */
package com.baidu.platform.core.h;

import com.baidu.mapapi.search.weather.OnGetWeatherResultListener;
import com.baidu.mapapi.search.weather.WeatherSearchOption;

public interface a {
    void a();

    void a(OnGetWeatherResultListener listener);

    boolean a(WeatherSearchOption option);
}
