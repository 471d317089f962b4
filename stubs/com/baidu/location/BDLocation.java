/*
 * Stand-in for the Baidu location SDK's BDLocation: a network fix (type 161) read from the system
 * properties "baidu.location.province", ".city" and ".district" (defaults 福建省, 厦门市, 思明区),
 * with one nearby POI named after the district.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final String province = System.getProperty("baidu.location.province", "福建省");
    private final String city = System.getProperty("baidu.location.city", "厦门市");
    private final String district = System.getProperty("baidu.location.district", "思明区");

    public int getLocType() {
        return 161;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<Poi> getPoiList() {
        List<Poi> list = new ArrayList<>();
        list.add(new Poi(district, province + city + district));
        return list;
    }
}
