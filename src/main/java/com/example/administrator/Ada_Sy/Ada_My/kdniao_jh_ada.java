/*
 * Binds a list of exchange orders, each pairing the user's goods with the other party's, into rows
 * that hold an embedded WebView showing a local tracking page. Tapping either logistics button
 * flags that row in list_is_my or list_is_you and clears every other flag. notifyDataSetChanged
 * then makes getView pass the matching courier and number to sendInfoToJs, which turns the courier
 * name into a code from My_Application's lookup lists and runs showInfoFromJava in the page. The
 * script is also kept in the WebView's tag, so onPageFinished can replay it once the asset page
 * has loaded, and a row with no flag gets the blank page back. Tapping either goods image starts
 * Fragment_SY_JH for that goods id, and get_okhttp can refill list_order from the queryOrder
 * endpoint.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Holder_JH.Holder_JH.My_JH_Order_Test_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.kdniao_jh_Nature;
import com.example.administrator.Nature.Nature_My.kdniao_jh_order_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own click listener, so one instance serves every row's buttons and images;
 * onClick tells them apart by view id and reads the row from the view's tag.
 */
public class kdniao_jh_ada extends BaseAdapter implements View.OnClickListener{
    private Context context;
    /**
     * Row data; the constructor replaces this empty list with the caller's list object itself, so
     * getCount and getView read whatever that list holds at the time.
     */
    private List<kdniao_jh_Nature> list_1=new ArrayList<>();
    /**
     * Per-row flags for showing the other party's tracking, sized once in the constructor to
     * list_1's length, so they line up with list_1 only while it keeps that length; set_data keeps
     * at most one flag true across this list and list_is_my together.
     */
    private List<Boolean> list_is_you=new ArrayList<>();
    /**
     * Per-row flags for showing the user's own tracking, with the same sizing and the same shared
     * at-most-one-true rule as list_is_you.
     */
    private List<Boolean> list_is_my=new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Tracking entries that getView reads at the row's position and get_okhttp reads at index 0;
     * get_json replaces the whole content with a single entry.
     */
    private List<kdniao_jh_order_Nature> list_order=new ArrayList<>();
    /**
     * The caller's lists are kept, not copied, and both flag lists get one false per row; three
     * orders give [false, false, false] in each.
     */
    public kdniao_jh_ada(Context context, List<kdniao_jh_Nature> list_1, DisplayImageOptions options
            ,List<kdniao_jh_order_Nature> list_order) {
        this.context = context;
        this.list_1 = list_1;
        this.options=options;
        this.list_order=list_order;
        for(int i=0;i<list_1.size();i++){
            list_is_you.add(false);
            list_is_my.add(false);
        }
    }
    /**
     * Expects a JSON object with string keys logcompany and lognum. If the JSONObject constructor
     * fails, the error is printed and list_order is left as it was. If a key is missing, the
     * failure comes after clear and leaves list_order empty.
     */
    private void get_json(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            list_order.clear();
            list_order.add(new kdniao_jh_order_Nature("mylogcompany","mylognum"
                    ,jsonObject.getString("logcompany"),jsonObject.getString("lognum")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the row's oid and the first stored user's uid to My_Application's base URL plus
     * queryOrder. The response goes through get_json, and entry 0 of list_order then supplies the
     * courier and number sent to the given WebView. On a failed call only a toast is shown and
     * nothing is sent.
     */
    private void get_okhttp(int position, final WebView webView){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"queryOrder")
                .addParams("oid",list_1.get(position).getOid())
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        sendInfoToJs(webView,list_order.get(0).getYou_order_log(),list_order.get(0).getYou_order_num());
                    }
                });
    }
    /**
     * Leaves only the row at position true in list and clears all of list2, so a tap on one button
     * also cancels a flag set by the other; with three rows and position 1, list becomes [false,
     * true, false] and list2 is all false.
     */
    private void set_data(int position,List<Boolean> list,List<Boolean> list2){
        for (int i=0;i<list.size();i++){
            if (i==position){
                list.set(i,true);
            }else{
                list.set(i,false);
            }
        }
        for(int i2=0;i2<list2.size();i2++){
           list2.set(i2,false);
        }
    }
    @Override
    public int getCount() {
        return list_1.size();
    }

    @Override
    public Object getItem(int position) {
        return list_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view;
        My_JH_Order_Test_Holder my_jh_order_test_holder;
        // The WebView is set up and the page loaded when a new row view is inflated. A recycled
        // view's page is reloaded only if it showed tracking for a row that is no longer flagged.
        if (convertView==null){
            my_jh_order_test_holder=new My_JH_Order_Test_Holder();
            view=View.inflate(context, R.layout.activity_jh_order,null);
            my_jh_order_test_holder.tv_my_name=(TextView)view.findViewById(R.id.jh_order_tv_my_name);
            my_jh_order_test_holder.tv_my_price=(TextView)view.findViewById(R.id.jh_order_tv_my_pri);
            my_jh_order_test_holder.tv_you_name=(TextView)view.findViewById(R.id.jh_order_tv_peo_name);
            my_jh_order_test_holder.tv_you_price=(TextView)view.findViewById(R.id.jh_order_tv_peo_pri);
            my_jh_order_test_holder.tv_state=(TextView)view.findViewById(R.id.jh_order_tv_peo_zhuangtai);
            my_jh_order_test_holder.iv_my=(ImageView) view.findViewById(R.id.jh_order_iv_my);
            my_jh_order_test_holder.iv_you=(ImageView) view.findViewById(R.id.jh_order_iv_peo);
            my_jh_order_test_holder.bt=(Button) view.findViewById(R.id.jh_order_bt_peo);
            my_jh_order_test_holder.bt_my=(Button) view.findViewById(R.id.jh_order_bt_my);
            my_jh_order_test_holder.wv=(WebView) view.findViewById(R.id.jh_order_wv);
            my_jh_order_test_holder.et=(EditText) view.findViewById(R.id.jh_order_et_mon);
            my_jh_order_test_holder.lin=(LinearLayout) view.findViewById(R.id.jh_order_top_lin);
            my_jh_order_test_holder.lin_0=(LinearLayout) view.findViewById(R.id.jh_order_count_lin);
            my_jh_order_test_holder.wv.setVerticalScrollbarOverlay(true);
            my_jh_order_test_holder.wv.getSettings().setJavaScriptEnabled(true);  //设置支持javascript脚本
            // The client is attached before the first loadUrl so the end of that load is seen; the
            // WebView's tag holds the last script from sendInfoToJs, or null when the row shows no
            // tracking.
            my_jh_order_test_holder.wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    // Sends the row's tracking again once the page exists.
                    if (url != null && url.startsWith("file:") && webView.getTag() instanceof String) {
                        webView.loadUrl((String) webView.getTag());
                    }
                }
            });
            my_jh_order_test_holder.wv.loadUrl("file:///android_asset/my_jssss.html");
            // 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
            my_jh_order_test_holder.wv.addJavascriptInterface(new JsInterface(context), "AndroidWebView");
            my_jh_order_test_holder.wv.setWebChromeClient(new WebChromeClient());
            // The holder rides on the row view, so a recycled convertView hands back its widgets
            // without new findViewById calls.
            view.setTag(my_jh_order_test_holder);
        }else{
            my_jh_order_test_holder=(My_JH_Order_Test_Holder)convertView.getTag();
            view=convertView;
        }
        // Visibility is reset on every bind because a recycled view may still carry an image
        // hidden for another row's paystate below.
        my_jh_order_test_holder.tv_state.setVisibility(View.INVISIBLE);
        my_jh_order_test_holder.et.setVisibility(View.GONE);
        my_jh_order_test_holder.lin.setVisibility(View.GONE);
        my_jh_order_test_holder.bt_my.setVisibility(View.VISIBLE);
        my_jh_order_test_holder.wv.setVisibility(View.VISIBLE);
        my_jh_order_test_holder.iv_my.setVisibility(View.VISIBLE);
        my_jh_order_test_holder.iv_you.setVisibility(View.VISIBLE);
        // paystate picks the layout: "0" shows both goods with their images; "1" puts a fixed
        // payment text and the other party's price on the user's side and hides the user's image;
        // "2" does the same on the other party's side with the user's price. Any other value sets
        // no text or image, so the row keeps what its view last showed.
        if (list_1.get(position).getPaystate().equals("0")){
            my_jh_order_test_holder.tv_my_name.setText(list_1.get(position).getMy_gname());
            my_jh_order_test_holder.tv_my_price.setText("￥"+list_1.get(position).getMy_price());
            my_jh_order_test_holder.tv_you_name.setText(list_1.get(position).getYou_gname());
            my_jh_order_test_holder.tv_you_price.setText("￥"+list_1.get(position).getYou_price());
            my_jh_order_test_holder.bt_my.setText("我的收货商品物流");
            my_jh_order_test_holder.bt.setText("对方的收货商品物流");
            ImageLoader.getInstance().displayImage(list_1.get(position).getMy_url(),my_jh_order_test_holder.iv_my,options);
            ImageLoader.getInstance().displayImage(list_1.get(position).getYou_url(),my_jh_order_test_holder.iv_you,options);
        }else if (list_1.get(position).getPaystate().equals("1")){
            my_jh_order_test_holder.tv_my_name.setText("使用糕币支付");
            my_jh_order_test_holder.tv_my_price.setText("￥"+list_1.get(position).getYou_price());
            my_jh_order_test_holder.tv_you_name.setText(list_1.get(position).getYou_gname());
            my_jh_order_test_holder.tv_you_price.setText("￥"+list_1.get(position).getYou_price());
            my_jh_order_test_holder.bt_my.setText("我的收货商品物流");
            my_jh_order_test_holder.bt.setText("对方的收货商品物流");
            my_jh_order_test_holder.iv_my.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(list_1.get(position).getYou_url(),my_jh_order_test_holder.iv_you,options);
        }else if (list_1.get(position).getPaystate().equals("2")){
            my_jh_order_test_holder.tv_my_name.setText(list_1.get(position).getMy_gname());
            my_jh_order_test_holder.tv_my_price.setText("￥"+list_1.get(position).getMy_price());
            my_jh_order_test_holder.tv_you_name.setText("使用糕币支付");
            my_jh_order_test_holder.tv_you_price.setText("￥"+list_1.get(position).getMy_price());
            my_jh_order_test_holder.bt_my.setText("我的收货商品物流");
            my_jh_order_test_holder.bt.setText("对方的收货商品物流");
            ImageLoader.getInstance().displayImage(list_1.get(position).getMy_url(),my_jh_order_test_holder.iv_my,options);
            my_jh_order_test_holder.iv_you.setVisibility(View.INVISIBLE);
        }
        // Listeners and position tags are set on every bind, not only on inflate, so clicks on a
        // recycled view report the row it now shows.
        my_jh_order_test_holder.bt_my.setOnClickListener(this);
        my_jh_order_test_holder.bt.setOnClickListener(this);
        my_jh_order_test_holder.iv_my.setOnClickListener(this);
        my_jh_order_test_holder.iv_you.setOnClickListener(this);
        my_jh_order_test_holder.bt_my.setTag(position);
        my_jh_order_test_holder.bt.setTag(position);
        my_jh_order_test_holder.iv_my.setTag(position);
        my_jh_order_test_holder.iv_you.setTag(position);
        // set_data keeps at most one flag true, so at most one of these two sends runs. The flags
        // stay set after sending, so every rebind of the flagged row sends its script again, and
        // list_order must hold an entry at this position.
        if (list_is_you.get(position)){
            sendInfoToJs(my_jh_order_test_holder.wv,list_order.get(position).getYou_order_log(),list_order.get(position).getYou_order_num());
            Log.e("TAG",list_order.get(position).getYou_order_log()+"  "+list_order.get(position).getYou_order_num()
                    +"  you");
        }
        if (list_is_my.get(position)){
            sendInfoToJs(my_jh_order_test_holder.wv,list_order.get(position).getMy_order_log(),list_order.get(position).getMy_order_num());
            Log.e("TAG",list_order.get(position).getMy_order_log()+"   "+list_order.get(position).getMy_order_num()+"   my");
        }
        // The tag is cleared before the reload so onPageFinished finds no script and the blank
        // page stays blank; a null tag means the page already shows no tracking, so no reload is
        // needed.
        if (!list_is_you.get(position) && !list_is_my.get(position) && my_jh_order_test_holder.wv.getTag()!=null){
            my_jh_order_test_holder.wv.setTag(null);
            my_jh_order_test_holder.wv.loadUrl("file:///android_asset/my_jssss.html");
        }
        return view;
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        String gid;
        // getView gave every clickable view its row position as an Integer tag.
        int position=(Integer)v.getTag();
        switch (v.getId()){
            case R.id.jh_order_bt_my:
                // The buttons only change flags; notifyDataSetChanged makes the list rebind its
                // visible rows, and getView then sends the tracking.
                set_data(position,list_is_my,list_is_you);
                notifyDataSetChanged();
                break;
            case R.id.jh_order_bt_peo:
                set_data(position,list_is_you,list_is_my);
                notifyDataSetChanged();
                break;
            case R.id.jh_order_iv_my:
                // Both image taps open Fragment_SY_JH with the goods id as data and state "1";
                // they differ only in which side's gid is read.
                intent=new Intent(context, Fragment_SY_JH.class);
                gid=list_1.get(position).getMy_gid();
                intent.putExtra("data",gid);
                intent.putExtra("state","1");
                context.startActivity(intent);
                break;
            case R.id.jh_order_iv_peo:
                intent=new Intent(context, Fragment_SY_JH.class);
                gid=list_1.get(position).getYou_gid();
                intent.putExtra("data",gid);
                intent.putExtra("state","1");
                context.startActivity(intent);
                break;
        }
    }
    // JS调用java代码
    private class JsInterface {
        /**
         * Context used only for showing toasts.
         */
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * Only methods carrying this annotation can be called from page script, through the name
         * AndroidWebView registered in getView.
         */
        @JavascriptInterface
        public void showInfoFromJs(String name) {
            // 吐司显示从JS中获取的消息
            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }
    }
    // JAVA 调用JS代码
    public void sendInfoToJs(WebView webView,String code, String number) {
        // ZTO is the code used when code matches no name in My_Application's list. Names and codes
        // are paired by index, and with no break the last matching name's code wins. code must not
        // be null, since equals is called on it.
        String com="ZTO";
        for(int im=0;im< My_Application.getInstance().getList_kdn_name().size();im++){
            if (code.equals(My_Application.getInstance().getList_kdn_name().get(im))){
                com= My_Application.getInstance().getList_kdn_num().get(im);
            }
        }
        // 转义单号, 防止破坏JS字符串
        String safeNumber = number == null ? null : number.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
        // 调用JS中的 showInfoFromJava 方法
        String script="javascript:showInfoFromJava('" + com + "','" + safeNumber+"')";
        // Kept on the WebView so onPageFinished can replay the call after the asset page loads,
        // and so getView can tell the page shows tracking.
        webView.setTag(script);
        // Example: code X and number A'B%1 give javascript:showInfoFromJava('X','A\'B%251').
        // Backslashes are doubled first so those added before quotes are not doubled again, and %
        // becomes %25 because a javascript: URL is percent-decoded before it runs. A null number
        // reaches the script as the word null.
        webView.loadUrl(script);
    }
}
