/*
 * Sends the two POST requests used by the class pages and shows a progress dialog while each one
 * runs. Each query builds its URL from the application's base URL plus an endpoint name. On error
 * it shows a toast, and in both outcomes it dismisses the dialog. progressDialog is a single
 * shared field, so a second query overwrites the first one's reference, and dismissDialog then
 * reaches only the latest dialog.
 */
package com.example.administrator.model.myclass.viewmodel;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.sobot.chat.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyClassViewmodel {
    /**
     * Callback interface handed in by the fragment.
     */
    private DataListener listener;
    private ProgressDialog progressDialog;

    public interface DataListener {
        void showLogistics();

        void showShop();
    }

    public MyClassViewmodel(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call before any query has run, since progressDialog is still null then.
     */
    public void dismissDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    //萌店
    public void queryGoodById(final Context context) {
        // Assigning here, before the request, gives both callbacks a dialog to dismiss.
        progressDialog = Method_java.getInstance().show_progress(context);
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodById")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showToast(context, "连接失败");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        progressDialog.dismiss();

                    }
                });
    }

    // 物流公司
    public void querylogisticsbygcid(final Context context) {
        // Replaces any dialog reference stored by an earlier query on this instance.
        progressDialog = Method_java.getInstance().show_progress(context);
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "querylogisticsbygcid")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showToast(context, "连接失败");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        progressDialog.dismiss();

                    }
                });
    }
}
