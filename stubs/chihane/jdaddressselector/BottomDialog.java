/*
 * Replacement for JDAddressSelector's BottomDialog: a dialog at the bottom of the screen whose
 * list steps from province to city to county out of a small built-in list; picking a county
 * reports the three levels (the list has no streets, so street is null).
 */
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

/**
 * Each tap clears the list and fills the next level: the picked province's city names from DATA,
 * then that city's counties, offset by one past the province name. A third tap reports the
 * address, and show resets both levels.
 */
public class BottomDialog extends Dialog {
    /** Each entry: province|city:county,county|city:... */
    private static final String[] DATA = {"北京市|北京市:东城区,西城区,朝阳区,海淀区", "上海市|上海市:黄浦区,徐汇区,浦东新区",
            "广东省|广州市:天河区,越秀区,海珠区|深圳市:福田区,南山区,宝安区", "浙江省|杭州市:西湖区,上城区,滨江区|宁波市:海曙区,江北区",
            "福建省|厦门市:思明区,湖里区|福州市:鼓楼区,台江区"};
    private final ArrayAdapter<String> adapter;
    private OnAddressSelectedListener listener;
    private String[] cities;
    private Province province;
    private City city;

    public BottomDialog(Context context) {
        super(context);
        setTitle("请选择");
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(position));
        setContentView(list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        province = null;
        city = null;
        adapter.clear();
        for (String entry : DATA) {
            adapter.add(entry.split("\\|")[0]);
        }
        super.show();
    }

    private void pick(int position) {
        String name = adapter.getItem(position);
        adapter.clear();
        if (province == null) {
            province = new Province();
            province.name = name;
            cities = DATA[position].split("\\|");
            for (int i = 1; i < cities.length; i++) {
                adapter.add(cities[i].split(":")[0]);
            }
        } else if (city == null) {
            city = new City();
            city.name = name;
            for (String county : cities[position + 1].split(":")[1].split(",")) {
                adapter.add(county);
            }
        } else {
            County county = new County();
            county.name = name;
            listener.onAddressSelected(province, city, county, null);
        }
    }
}
