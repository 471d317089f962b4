/*
 * Shows a list of logistics orders passed in as the serializable "data" argument, one row per
 * order with an embedded WebView page for tracking and buttons whose visibility depends on the
 * order's sign code. onCreateView reads the list, builds the views, then the adapter; list_is
 * holds one flag per order that the adapter reads on every bind. Button taps reach onClick with
 * the row position as tag, which opens details, marks a row for tracking and rebinds, or posts a
 * cancel, confirm-receipt or stock-check request through OkHttpUtils. A successful cancel or
 * receipt finishes the host activity and hands off to Method_java.intent_jm_buy.
 */
package com.example.administrator.Fm_my.My_Test;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.kdniao_jm_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_My_Test_Jm_Buy_Fm_0 extends Fragment implements View.OnClickListener {
    /**
     * Orders to show; replaced by the argument list in get_data, so the adapter and the click
     * handlers index into that list.
     */
    private List<kdniao_jm_Nature>list_1=new ArrayList<>();
    /**
     * One tracking flag per order, at the same index as list_1; a true entry makes the next bind
     * of that row send its tracking query to the page.
     */
    private List<Boolean>list_is=new ArrayList<>();
    private ListView lv;
    private My_Common_Ada<kdniao_jm_Nature>my_common_ada;
    private ProgressLayout progressLayout;
    /**
     * Shared by the cancel and receipt requests; created once in init and shown only while one of
     * them is running.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: list_1 and list_is must be filled, and lv and progressLayout set, before
        // new_ada builds the adapter.
        View view=parper(inflater,container);
        get_data();
        init(view);
        new_ada();

        return view;
    }
    /**
     * 加载FM视图
     * @param inflater
     * @param container
     * @return
     */
    private View parper(LayoutInflater inflater, ViewGroup container) {
        return   inflater.inflate(R.layout.fragment_jh_0_fm,container,false);
    }
    /**
     * 接受参数
     */
    private void get_data() {
        // One false flag is added per order so list_is.get(position) in convert lines up with
        // list_1; for a null or empty list no flags are added.
        list_1= (List<kdniao_jm_Nature>) getArguments().getSerializable("data");
        if(list_1!=null && list_1.size()>0){
            for(int i=0;i<list_1.size();i++){
                list_is.add(false);
            }
        }


    }

    /**
     * 初始化
     */
    private void init(View view) {
        progressLayout= (ProgressLayout) view.findViewById(R.id.jg_0_fm_tv_progress);
        lv= (ListView) view.findViewById(R.id.jg_0_fm_lv);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        lv.setEmptyView(emptyView);
        // The dialog is dismissed right after it is obtained, so it is only visible again when a
        // request calls show.
        progressDialog=Method_java.getInstance().show_progress(getActivity());
        progressDialog.dismiss();
    }

    /**
     * 新建适配器
     */
    private void new_ada() {
        // convert runs on every row bind and rows can be recycled, so each visibility, text and
        // listener is set again every time.
        my_common_ada=new My_Common_Ada<kdniao_jm_Nature>(getActivity(),list_1,R.layout.activity_logistics_item) {
            @Override
            public void convert(My_Common_Holder helper, kdniao_jm_Nature item, int position) {
                WebView wv= (WebView) helper.getview(R.id.logistic_item_wv);
                wv.setVerticalScrollbarOverlay(true);
                wv.getSettings().setJavaScriptEnabled(true );
                // Each bind reloads the local page, which is why the tracking data is also sent
                // again from onPageFinished.
                wv.loadUrl("file:///android_asset/my_jssss.html");
                // JsInterface lets the page call showInfoFromJs under the name AndroidWebView to
                // show a toast.
                wv.addJavascriptInterface(new JsInterface(getActivity()), "AndroidWebView");
                wv.setWebChromeClient(new WebChromeClient());

                helper.getview(R.id.logistics_item_tv_pri).setVisibility(View.INVISIBLE);
                helper.getview(R.id.logistic_item_bt).setVisibility(View.GONE);
                helper.getview(R.id.logistic_item_lin_three).setVisibility(View.VISIBLE);
                TextView textView= (TextView) helper.getview(R.id.logistics_item_tv_state);
                Button cancel= (Button) helper.getview(R.id.logistic_item_cancel);
                Button query= (Button) helper.getview(R.id.logistic_item_query);
                Button shouhuo= (Button) helper.getview(R.id.logistic_item_shouhuo);
                wv.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                // The sign string picks the buttons and status text: for example sign "2" shows
                // cancel, query and a shouhuo button labelled for confirming receipt, while "17"
                // hides all three.
                if(item.getSign().equals("0")){     //待支付
                    cancel.setVisibility(View.GONE);
                    query.setVisibility(View.GONE);
                    shouhuo.setVisibility(View.VISIBLE);
                    shouhuo.setText("支付订单");
                    textView.setText("待支付订单");
                }else if(item.getSign().equals("1")){    // 已支付
                    cancel.setVisibility(View.VISIBLE);
                    query.setVisibility(View.GONE);
                    shouhuo.setVisibility(View.GONE);
                    textView.setText("等待平台发货");

                }else if(item.getSign().equals("2")){   // 待确认
                    cancel.setVisibility(View.VISIBLE);
                    query.setVisibility(View.VISIBLE);
                    shouhuo.setVisibility(View.VISIBLE);
                    shouhuo.setText("确认收货");
                    textView.setText("待确认收货");
                }else if(item.getSign().equals("6")){      //已收货
                    cancel.setVisibility(View.GONE);
                    query.setVisibility(View.VISIBLE);
                    shouhuo.setVisibility(View.GONE);
                    textView.setText("交易已完成");
                }else if(item.getSign().equals("17")){      //已取消
                    cancel.setVisibility(View.GONE);
                    query.setVisibility(View.GONE);
                    shouhuo.setVisibility(View.GONE);
                    textView.setText("订单已取消");
                }

                // Only a row whose tracking button was tapped sends its carrier and number to the
                // page, at once and again once the reloaded page has finished; set_data then
                // clears every flag, so the query is sent only on the first bind after the tap.
                final boolean send=list_is.get(position);
                if(send){
                    set_data(position);
                    sendInfoToJs(wv, item.getLogcompany()   ,  item.getLognum());
                }
                wv.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if(send){
                            sendInfoToJs(view, item.getLogcompany()   ,  item.getLognum());
                        }
                    }
                });
                helper.setImageLoader(R.id.logistics_item_iv, list_1.get(position).getUrl(), My_Application.getInstance().getOptions_5());
                helper.setText(R.id.logistics_item_tv_name,list_1.get(position).getLanme());
                helper.setText(R.id.logistics_item_tv_wangao_pri,list_1.get(position).getPrice());
                helper.setText(R.id.logistic_item_bt, "查看物流");
                // Each button carries its row position as tag so the shared onClick can find the
                // order in list_1.
                cancel.setTag(position);
                query.setTag(position);
                shouhuo.setTag(position);
                cancel.setOnClickListener(Fragment_My_Test_Jm_Buy_Fm_0.this);
                query.setOnClickListener(Fragment_My_Test_Jm_Buy_Fm_0.this);
                shouhuo.setOnClickListener(Fragment_My_Test_Jm_Buy_Fm_0.this);
                // The whole row goes to the same onClick listener, with the position handed to the
                // helper alongside it.
                helper.setOnClickListener(R.id.logistics_item_lin,position,Fragment_My_Test_Jm_Buy_Fm_0.this);



            }
        };
        // The list is ready as soon as the adapter is set, so the progress layout switches
        // straight to its content.
        lv.setAdapter(my_common_ada);
        progressLayout.showContent();

    }

    //像JS发送信息，未匹配到的物流公司默认用 ZTO
    public void sendInfoToJs(WebView webView, String name, String order_num) {
        // The carrier name is looked up in the application's name list and the code taken from the
        // parallel code list at the same index; with no match the code stays ZTO, and with several
        // matches the last one wins. Example: a name equal to entry 2 of the name list gives entry
        // 2 of the code list.
        String code="ZTO";
        for(int i=0;i<My_Application.getInstance().getList_kdn_name().size();i++){
            if(name.equals(My_Application.getInstance().getList_kdn_name().get(i))){
                code=My_Application.getInstance().getList_kdn_num().get(i);
            }

        }
        Log.e("TAG","  name  "+code+"       order_num  "+order_num);
        // Both values are escaped so a quote inside them cannot end the single-quoted JavaScript
        // string argument.
        webView.loadUrl("javascript:showInfoFromJava('" + escapeJs(code) + "','" + escapeJs(order_num)
                 + "')");

    }

    // 转义单引号字符串中的特殊字符
    private static String escapeJs(String s) {
        // A null stays null, and the string concatenation in sendInfoToJs then writes it as the
        // text null.
        if(s==null){
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes and line breaks are not
        // doubled again; for example O'Brien becomes O\'Brien.
        return s.replace("\\","\\\\").replace("'","\\'").replace("\n","\\n").replace("\r","\\r");
    }

    /**
     * 复位数据
     */
    private void set_data(int p) {
        // Resets every entry of list_is to false, so no row stays marked once a marked row has
        // been bound.
        for(int i=0;i<list_is.size();i++){
            list_is.set(i,false);
        }

    }


    /**
     * 添加与Js交互的类
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        /**
         * Only methods with this annotation can be called from the page's JavaScript.
         */
        @JavascriptInterface
        public void showInfoFromJs(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered view carries its row position as an Integer tag, unboxed here to index
        // list_1.
        int p= (int) v.getTag();
        switch (v.getId()){
            case R.id.logistics_item_lin:
                // Opens the detail screen with the order's lid as the data extra.
                startActivity(new Intent(getActivity(), Fragment_SY_JM.class).putExtra("data",list_1.get(p).getLid()));

                break;
            case R.id.logistic_item_query:

                // Marks this row for tracking and rebinds, so convert sends its carrier and number
                // to the row's page.
                list_is.set(p,true);
                my_common_ada.notifyDataSetChanged();

                break;
            case R.id.logistic_item_cancel:
               get_okhttp_cancel(list_1.get(p).getLoid());
                break;
            case R.id.logistic_item_shouhuo: // 支付订单或确认收货
                // The same button pays for an unpaid order (sign "0") and confirms receipt for any
                // other sign.
                if(list_1.get(p).getSign().equals("0")){
                    get_okhttp_repertory(list_1.get(p).getSize(),list_1.get(p).getLid(),p);
                }else {
                    get_okhttp_shouhuo(list_1.get(p).getLoid());
                }

                break;
        }
    }
//确认收货
    private void get_okhttp_shouhuo(String loid) {
        // Posts the order's loid to the updatesingsix endpoint under the application's base URL.
        progressDialog.show();
        String url=My_Application.getInstance().getWg_url()+ "updatesingsix";
        OkHttpUtils.post()
                .url(url)
                .addParams("loid",loid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(getActivity(),"");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A reply that arrives after the fragment has left its activity is dropped
                    // before any toast or navigation.
                    if(getActivity()==null){
                        return;
                    }
                    // On flag "1" the activity is finished and intent_jm_buy is called with an
                    // empty list, a new Intent and the values 5 and 3; any other flag only shows a
                    // failure toast.
                    if(jsonObject.getString("flag").equals("1")){
                        Method_java.getInstance().show_toast(getActivity(),"确认收货成功");
                        getActivity().finish();
                        Intent i=new Intent();
                        ArrayList<String> list=new ArrayList<>();
                        Method_java.getInstance().intent_jm_buy(getActivity(),list,i,5,3);

                    }else {
                        Method_java.getInstance().show_toast(getActivity(),"确认收货失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a parse error, so the dialog closes for every reply that passes
                // the activity check.
                progressDialog.dismiss();
            }
        });

    }

    /**
     * 取消订单
     * @param loid
     */
    private void get_okhttp_cancel(String loid) {
        // Same flow as get_okhttp_shouhuo, but against cancelLogOrder and with 4 instead of 3
        // passed to intent_jm_buy on success.
        progressDialog.show();
        String url=My_Application.getInstance().getWg_url()+ "cancelLogOrder";
        OkHttpUtils.post()
                .url(url)
                .addParams("loid",loid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(getActivity(),"");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(getActivity()==null){
                        return;
                    }
                    if(jsonObject.getString("flag").equals("1")){
                        Method_java.getInstance().show_toast(getActivity(),"取消订单成功，等待退款");
                        getActivity().finish();
                        Intent i=new Intent();
                        ArrayList<String> list=new ArrayList<>();
                        Method_java.getInstance().intent_jm_buy(getActivity(),list,i,5,4);

                    }else {
                        Method_java.getInstance().show_toast(getActivity(),"取消订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        });


    }
    /**
     * Checks stock for the item before payment, posting lid, size and is_pay set to 0; no progress
     * dialog is shown for this request.
     */
    private void get_okhttp_repertory(String size,String lid,int p){
        String url= My_Application.getInstance().getWg_url()+ "getLogisticsReertory";
        OkHttpUtils.post()
                .url(url)
                .addParams("lid",lid)
                .addParams("is_pay","0")
                .addParams("size",size)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(getActivity(),"");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("flag").equals("1")){
                                // When flag is "1", the address screen opens with add set to 3 and
                                // the price, lid, size and order id of row p.
                                Intent i=new Intent(getActivity(), My_Adress_Activity.class);
                                i.putExtra("add","3");
                                i.putExtra("monkey",list_1.get(p).getPrice());
                                i.putExtra("type_value",list_1.get(p).getLid());
                                i.putExtra("type_key","lid");
                                i.putExtra("size",size);
                                i.putExtra("ordernum_id",list_1.get(p).getId());
                                startActivity(i);
                            }else {
                                // Any other flag means the item is no longer available, as the
                                // toast tells the user.
                                Method_java.getInstance().show_toast(getActivity(),"当前商品已被抢先一步订购了");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });}

}
