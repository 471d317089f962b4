/*
 * Replacement for CityPicker's HotCity: a city listed among the hot cities.
 */
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
