/*
 * Keeps one weather-result listener under the inherited lock `a`, and starts a weather search by
 * handing the inherited `e` method the option wrapped in `c`, the current listener and a `b` task
 * tagged WEATHER_SEARCH, returning its boolean.
 */
package com.baidu.platform.core.h;

import com.baidu.mapapi.search.weather.OnGetWeatherResultListener;
import com.baidu.mapapi.search.weather.WeatherSearchOption;
import com.baidu.platform.base.SearchType;

public class e extends com.baidu.platform.base.a implements a {

    private OnGetWeatherResultListener b;

    @Override
    public void a() {
        this.a.lock();
        // Clearing under the same lock used for registration keeps a clear from interleaving with
        // a concurrent set.
        this.b = null;
        this.a.unlock();
    }

    @Override
    public void a(OnGetWeatherResultListener listener) {
        this.a.lock();
        this.b = listener;
        this.a.unlock();
    }

    @Override
    public boolean a(WeatherSearchOption option) {
        com.baidu.platform.base.d syncTaskBase = new b();
        // The task is tagged before `e` receives it.
        syncTaskBase.a(SearchType.WEATHER_SEARCH);
        return this.e(new c(option), this.b, syncTaskBase);
    }
}
