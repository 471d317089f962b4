/*
 * Replacement for CityPicker's City: a city; the app reads only its name.
 */
package com.zaaach.citypicker.model;

public class City {
    private final String name;

    public City(String name, String province, String code) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
