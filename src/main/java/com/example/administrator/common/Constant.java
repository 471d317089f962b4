/*
 * Keeps the shopping cart as a list of ShoppingCartBean stored in Hawk under one key, read and
 * rewritten whole on every change. Adding first removes entries whose stored id matches, then
 * appends, so re-adding an item moves it to the end instead of duplicating it. Entries read back
 * from Hawk hold their data as a Gson LinkedTreeMap, so ids are compared through map lookups.
 */
package com.example.administrator.common;

import android.text.TextUtils;

import com.example.administrator.Nature.Nature_JH.Fragment_SY_JH_Nature;
import com.example.administrator.Nature.Nature_JM.Fragment_SY_JM_Nature;
import com.example.administrator.shoppingcart.bean.ShoppingCartBean;
import com.google.gson.internal.LinkedTreeMap;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    /**
     * 购物车数据
     */
    public static final String KEY_SHOPPING_CART = "shopping_cart";

    /**
     * 添加购物车商品
     */
    public static void addShoppingCart(Fragment_SY_JH_Nature bean) {
        if (bean!=null && !TextUtils.isEmpty(bean.getGid())) {
            // Starts empty when nothing is stored yet, so the first add creates the list.
            List<ShoppingCartBean> list = new ArrayList<>();
            if (Hawk.contains(KEY_SHOPPING_CART))
                list = Hawk.get(KEY_SHOPPING_CART);
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    ShoppingCartBean tmp = list.get(i);
                    // Entries whose data is not a LinkedTreeMap are left alone and never match.
                    if (tmp != null && (tmp.getData() instanceof LinkedTreeMap)){
                        LinkedTreeMap child = (LinkedTreeMap) tmp.getData();
                        if (child.get("gid")!=null && ((String)child.get("gid")).equals(bean.getGid())) {
                            list.remove(i);
                            // Stepping i back keeps the loop from skipping the element that slid
                            // into slot i. For example, removing index 2 of five moves the old
                            // index 3 to 2, which is checked next.
                            i--;
                        }
                    }
                }
            }
            list.add(new ShoppingCartBean(bean));
            Hawk.put(KEY_SHOPPING_CART, list);
        }
    }

    /**
     * 添加购物车商品
     */
    public static void addShoppingCart(Fragment_SY_JM_Nature bean) {
        if (bean!=null && !TextUtils.isEmpty(bean.getLid())) {
            List<ShoppingCartBean> list = new ArrayList<>();
            if (Hawk.contains(KEY_SHOPPING_CART))
                list = Hawk.get(KEY_SHOPPING_CART);
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    ShoppingCartBean tmp = list.get(i);
                    if (tmp != null && (tmp.getData() instanceof LinkedTreeMap)){
                        LinkedTreeMap child = (LinkedTreeMap) tmp.getData();
                        if (child.get("lid")!=null && ((String)child.get("lid")).equals(bean.getLid())) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
            }
            list.add(new ShoppingCartBean(bean));
            Hawk.put(KEY_SHOPPING_CART, list);
        }
    }

    /**
     * 删除购物车中商品
     */
    public static void deleteShoppingCart(ShoppingCartBean data) {
        if (data!=null && data.getData()!=null) {
            LinkedTreeMap bean = (LinkedTreeMap) data.getData();
            List<ShoppingCartBean> list = Hawk.get(KEY_SHOPPING_CART);
            if (list!=null && !list.isEmpty()) {
                for (int i=0;i<list.size();i++) {
                    ShoppingCartBean tmp = list.get(i);
                    if (tmp != null && (tmp.getData() instanceof LinkedTreeMap)){
                        LinkedTreeMap child = (LinkedTreeMap) tmp.getData();
                        // An entry matches if either its gid or its lid equals the target's. Only
                        // the first match is removed and saved, then the loop stops.
                        if ((child.get("gid")!=null && ((String)child.get("gid")).equals(bean.get("gid")))
                                || (child.get("lid")!=null && ((String)child.get("lid")).equals(bean.get("lid")))) {
                            list.remove(i);
                            Hawk.put(KEY_SHOPPING_CART, list);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取购物车中商品列表
     */
    public static List<ShoppingCartBean> getShoppingCart() {
        // Returns whatever Hawk holds, which is null if nothing was ever stored.
        return Hawk.get(KEY_SHOPPING_CART);
    }
}
