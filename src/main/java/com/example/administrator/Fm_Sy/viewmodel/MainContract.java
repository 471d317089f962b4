/*
 * Callback through which the view model hands over paired seckill and group-buy lists, plus the
 * seckill time.
 */
package com.example.administrator.Fm_Sy.viewmodel;

import com.example.administrator.Fm_Sy.bean.GoodBean;

import java.util.List;

public interface MainContract {
    void showSeckill(List<GoodBean> kitchenGoods, List<GoodBean> shopGoods, long time);
    void showBuyGroup(List<GoodBean> kitchenGroupGoods, List<GoodBean> shopGroupGoods);
}
