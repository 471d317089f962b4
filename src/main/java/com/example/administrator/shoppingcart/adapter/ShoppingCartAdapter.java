/*
 * Binds each cart entry's data map to a grid cell with image, name and price, and registers the
 * delete icon as a child-click target for the hosting fragment's listener.
 */
package com.example.administrator.shoppingcart.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.R;
import com.example.administrator.shoppingcart.bean.ShoppingCartBean;
import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCartBean, BaseViewHolder> {
public ShoppingCartAdapter() {
super(R.layout.fragment_jh_2_gv_test_item);
}

@Override
protected void convert(BaseViewHolder helper, ShoppingCartBean item) {
LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) item.getData();
// The image falls back from "url" to "main_none" and the name from "lname" to "gname". For
// example, a map {gname: Pen, price: 12} shows "Pen" and "￥ 12".
String key1 = (map.get("url") == null) ? "main_none" : "url";
String url = map.get(key1);
String key2 = (map.get("lname") == null) ? "gname" : "lname";
String name = map.get(key2);

String price = map.get("price");
ImageLoader.getInstance().displayImage(url, (ImageView) helper.getView(R.id.jh_2_gv_test_iv));
helper.setText(R.id.jh_2_gv_test_tv_0, name)
.setText(R.id.jh_2_gv_test_tv_3, "￥ " + price)
.setVisible(R.id.ivDelete, true)
.addOnClickListener(R.id.ivDelete);
}
}
