/*
 * Replacement for citypickerview's CityPickerView: three dialogs in a row pick a province, one of
 * its cities and one of that city's districts from a small built-in list; cancelling any of them
 * reports onCancel.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.function.IntConsumer;

public class CityPickerView {
    /** Each entry: province|city:district,district|city:... */
    private static final String[] DATA = {"北京市|北京市:东城区,西城区,朝阳区,海淀区", "上海市|上海市:黄浦区,徐汇区,浦东新区",
            "广东省|广州市:天河区,越秀区,海珠区|深圳市:福田区,南山区,宝安区", "浙江省|杭州市:西湖区,上城区,滨江区|宁波市:海曙区,江北区",
            "福建省|厦门市:思明区,湖里区|福州市:鼓楼区,台江区"};
    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The config is ignored here, whereas the library applies it to the picker.
     */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        // Offers only the few provinces in DATA, not the library's full nationwide list.
        final String[] provinces = new String[DATA.length];
        for (int i = 0; i < DATA.length; i++) {
            provinces[i] = DATA[i].split("\\|")[0];
        }
        choose("选择省份", provinces, p -> {
            final String[] cities = DATA[p].split("\\|");
            final String[] cityNames = new String[cities.length - 1];
            for (int i = 1; i < cities.length; i++) {
                cityNames[i - 1] = cities[i].split(":")[0];
            }
            choose("选择城市", cityNames, c -> {
                final String[] districts = cities[c + 1].split(":")[1].split(",");
                choose("选择区县", districts, d -> listener.onSelected(new ProvinceBean(provinces[p]),
                        new CityBean(cityNames[c]), new DistrictBean(districts[d])));
            });
        });
    }

    private void choose(String title, String[] items, final IntConsumer next) {
        new AlertDialog.Builder(context).setTitle(title).setItems(items, (dialog, which) -> next.accept(which))
                .setOnCancelListener(dialog -> listener.onCancel()).show();
    }
}
