/*
 * Replacement for CityPicker 2.x: a dialog listing the located city (a tap on it while it is
 * unknown asks to locate again), the hot cities and a small built-in city list. locateComplete
 * puts a newly located city into the picker that is showing.
 */
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private static final String[] CITIES = {"北京", "上海", "天津", "重庆", "广州", "深圳", "杭州", "宁波", "南京", "苏州",
            "厦门", "福州", "武汉", "成都", "西安"};
    private static CityPicker showing;
    private final Fragment fragment;
    private final List<City> cities = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private OnPickListener listener;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
        cities.add(null);
        names.add("");
        for (String city : CITIES) {
            cities.add(new City(city, null, null));
            names.add(city);
        }
        setLocatedCity(null);
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    /**
     * The argument is ignored in this stub. In CityPicker it turns the dialog's animation on or
     * off.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        cities.set(0, city);
        names.set(0, city == null || city.getName() == null ? "定位城市：点击重新定位" : "定位城市：" + city.getName());
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        for (int i = 0; i < hotCities.size(); i++) {
            cities.add(1 + i, hotCities.get(i));
            names.add(1 + i, "热门城市：" + hotCities.get(i).getName());
        }
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        ListView list = new ListView(fragment.getActivity());
        adapter = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).setTitle("选择城市").setView(list)
                .setOnCancelListener(d -> listener.onCancel()).create();
        dialog.setOnDismissListener(d -> showing = null);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (cities.get(position) == null || cities.get(position).getName() == null) {
                listener.onLocate();
            } else {
                listener.onPick(position, cities.get(position));
                dialog.dismiss();
            }
        });
        showing = this;
        dialog.show();
    }

    /**
     * The state is ignored here. A null city, or one without a name, shows the relocate prompt.
     * CityPicker uses the state to tell a failed location from a found one.
     */
    public void locateComplete(LocatedCity city, int state) {
        if (showing != null) {
            showing.setLocatedCity(city);
            showing.adapter.notifyDataSetChanged();
        }
    }
}
