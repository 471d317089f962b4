/*
 * Shows the stored shopping cart as a two-column grid. createView builds the adapter, fills it
 * from Constant.getShoppingCart() and wires three listeners: tapping an entry opens its detail
 * screen, tapping its delete icon removes it, and pull-to-refresh reloads the list. refreshData
 * lets other code reload the list once the view exists.
 */
package com.example.administrator.shoppingcart;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.R;
import com.example.administrator.common.BaseFragment;
import com.example.administrator.common.Constant;
import com.example.administrator.databinding.FragmentShoppingCartBinding;
import com.example.administrator.shoppingcart.adapter.ShoppingCartAdapter;
import com.example.administrator.shoppingcart.bean.ShoppingCartBean;
import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sobot.chat.utils.ToastUtil;

public class ShoppingCartFragment extends BaseFragment {
private com.example.administrator.databinding.FragmentShoppingCartBinding viewDataBinding;
private ShoppingCartAdapter adapter;
public static ShoppingCartFragment newInstance() {
return new ShoppingCartFragment();
}

@Override
protected View createView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_shopping_cart, container, false);
viewDataBinding.rvContent.setLayoutManager(new GridLayoutManager(activity, 2));

adapter = new ShoppingCartAdapter();
adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
@Override
public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
// Each entry's data is read as a string map keyed by fields such as gid and lid, and that id is
// passed on as the "data" extra.
ShoppingCartBean item = (ShoppingCartBean) adapter.getItem(position);
LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) item.getData();
// The gid and lid checks are independent, so an entry holding both keys starts both screens, and
// one holding neither does nothing.
if (map.get("gid") != null) {
Intent intent = new Intent(activity, Fragment_SY_JH.class);
intent.putExtra("data", map.get("gid"));
activity.startActivity(intent);
}
if (map.get("lid") != null) {
Intent intent = new Intent(activity, Fragment_SY_JM.class);
intent.putExtra("data", map.get("lid"));
activity.startActivity(intent);
}

}
});

// Fires only for views the adapter registered with addOnClickListener, which is the delete icon.
// The item is fetched before adapter.remove shifts later positions, and the cart store is updated
// before the list.
adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
@Override
public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
ShoppingCartBean item = (ShoppingCartBean) adapter.getItem(position);
Constant.deleteShoppingCart(item);
adapter.remove(position);
ToastUtil.showToast(activity, "删除成功");
}
});

viewDataBinding.rvContent.setAdapter(adapter);
viewDataBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
@Override
public void onRefresh(RefreshLayout refreshlayout) {
adapter.setNewData(Constant.getShoppingCart());
// The data is already replaced at this point; the 1500 only delays ending the refresh animation by
// that many milliseconds.
viewDataBinding.refreshLayout.finishRefresh(1500);
}
});

// Initial load; later reloads come only from pull-to-refresh or refreshData.
adapter.setNewData(Constant.getShoppingCart());


return viewDataBinding.getRoot();
}

@Override
protected void onEvent(String msg) {

}

@Override
protected void initData() {

}

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
getArguments();

}

public void refreshData() {
// adapter is assigned only in createView, so calls made before the view exists do nothing.
if (adapter != null) {
Log.d("分析数据", "refreshData: ");
adapter.setNewData(Constant.getShoppingCart());
}
}
}
