/*
 * Callback that receives one int position for a list item from the caller.
 */
package com.example.administrator.My_Interface;

public interface Lv_Item_h {
    void lv_item_h(int position);//返回item的高度
}
