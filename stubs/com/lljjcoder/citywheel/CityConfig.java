/*
 * Replacement for citypickerview's CityConfig: the app builds it with no settings, so it holds
 * none.
 */
package com.lljjcoder.citywheel;

public class CityConfig {
    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
