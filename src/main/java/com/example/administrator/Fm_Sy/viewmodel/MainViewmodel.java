/*
 * Fetches four goods lists by POST from the application's base URL and passes them to a
 * MainContract in two pairs. Each query parses its response into one of four shared fields and
 * then calls a check method. The listener hears about a pair only once both lists in it are
 * non-null, so the two queries of a pair may finish in either order. Seckill pairs
 * queryGoodSecondskill with queryLogSecondskill, and group buy pairs queryGoodAbulk with
 * queryLogAbulk.
 */
package com.example.administrator.Fm_Sy.viewmodel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.Fm_Sy.bean.GoodBean;
import com.example.administrator.My_Application;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MainViewmodel {
    /**
     * May be null; the check methods then skip delivery entirely.
     */
    private MainContract listener;
    /**
     * Each list stays null until its query succeeds and is never cleared. A repeated query
     * replaces one list and redelivers it alongside the other list from earlier.
     */
    private List<GoodBean> kitchenGoods, shopGoods,kitchenGroupGoods,shopGroupGoods;
    /**
     * Set in the same response as shopGoods, so it has always been read by the time checkGood
     * delivers.
     */
    private long time;

    public MainViewmodel(MainContract listener) {
        this.listener = listener;
    }

    /**
     * Gate for the seckill pair. For example, if queryLogSecondskill answers first, kitchenGoods
     * is set but shopGoods is still null, so nothing is shown until the second response calls this
     * again.
     */
    private void checkGood() {
        if (listener != null && shopGoods != null && kitchenGoods != null) {
            listener.showSeckill(kitchenGoods, shopGoods, time);
        }
    }

    private void checkGroupGood() {
        if (listener != null && shopGroupGoods != null && kitchenGroupGoods != null) {
            listener.showBuyGroup(kitchenGroupGoods, shopGroupGoods);
        }
    }

    public void queryGoodAbulk()
    {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodAbulk")
                .build()
                .execute(new StringCallback() {
                    // Failures are dropped: shopGroupGoods stays null, so showBuyGroup is never
                    // called for this round.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body sets nothing and notifies no one, leaving the group-buy
                        // pair unreported.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jb = JSON.parseObject(response);
                            // The shop lists come from the "goods" key, while the kitchen lists
                            // below come from "logistics".
                            shopGroupGoods = JSON.parseArray(jb.getString("goods"), GoodBean.class);
                            checkGroupGood();
                        }
                    }
                });
    }

    /**
     * 物品秒杀
     */
    public void queryGoodSecondskill() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodSecondskill")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jb = JSON.parseObject(response);
                            // Read before shopGoods is assigned and checkGood runs, so the
                            // delivery below carries this response's time.
                            time = jb.getLong("time");
                            shopGoods = JSON.parseArray(jb.getString("goods"), GoodBean.class);
                            checkGood();
                        }
                    }
                });
    }

    public void queryLogAbulk()
    {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryLogAbulk")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jb = JSON.parseObject(response);
                            // Completes the group-buy pair only if queryGoodAbulk has already
                            // filled shopGroupGoods.
                            kitchenGroupGoods = JSON.parseArray(jb.getString("logistics"), GoodBean.class);
                            checkGroupGood();
                        }
                    }
                });
    }

    public void queryLogSecondskill()
    {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryLogSecondskill")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jb = JSON.parseObject(response);
                            kitchenGoods=JSON.parseArray(jb.getString("logistics"), GoodBean.class);
                            checkGood();
                        }
                    }
                });
    }

}
