package com.example.administrator.shoppingcart.bean;

/**
 * One cart entry. data is the goods (Fragment_SY_JH_Nature) or consignment (Fragment_SY_JM_Nature)
 * bean; once the cart has been stored in Hawk and read back, it is Gson's LinkedTreeMap of it.
 */
public class ShoppingCartBean {
    private Object data;

    public ShoppingCartBean(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
