/*
 * Binds orders whose first inner goods entry supplies the name, remark, price, total and image,
 * with a button labelled for logistics and an embedded WebView on a local tracking page in each
 * row. A tap flags the row, and the rebind that follows sends the order's courier and number to
 * the page once through sendInfoToJs before every flag is cleared. The WebView's tag holds the
 * position last bound, and a view recycled from a different position reloads the blank page, so
 * another order's tracking is not left showing. Courier names become codes through
 * My_Application's lookup lists.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Nature_Test;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class kdniao_zm_Ada extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<Fragment_My_Test_Zm_Nature_Test> list_1=new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Per-row send flags, sized once in the constructor to list_1's length and all cleared by
     * set_data right before each send.
     */
    private List<Boolean> list_is=new ArrayList<>();
    public kdniao_zm_Ada(Context context, List<Fragment_My_Test_Zm_Nature_Test> list_1,DisplayImageOptions options) {
        this.context = context;
        this.list_1 = list_1;
        this.options=options;
        for(int i=0;i<list_1.size();i++){
            list_is.add(false);
        }
    }
    /**
     * position is not used: every flag becomes false.
     */
    private void set_data(int position){
        for (int k=0;k<list_is.size();k++){
            list_is.set(k,false);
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
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        My_Zm_Order_Test_Holder my_zm_order_test_holder;
        View view=null;
        if (convertView==null){
            my_zm_order_test_holder=new My_Zm_Order_Test_Holder();
            view=View.inflate(context, R.layout.activity_my_zm_order_test,null);
            my_zm_order_test_holder.userText=(TextView) view.findViewById(R.id.my_zm_order_test_tv_user);
            my_zm_order_test_holder.payText=(TextView) view.findViewById(R.id.my_zm_order_test_tv_pay);
            my_zm_order_test_holder.goodsNameText=(TextView)view.findViewById(R.id.my_zm_order_test_tv_gcname);
            my_zm_order_test_holder.remarkText=(TextView)view.findViewById(R.id.my_zm_order_test_tv_remark);
            my_zm_order_test_holder.priceText=(TextView)view.findViewById(R.id.my_zm_order_test_tv_price);
            my_zm_order_test_holder.countText=(TextView)view.findViewById(R.id.my_zm_order_test_tv_count);
            my_zm_order_test_holder.image=(ImageView) view.findViewById(R.id.my_zm_order_test_iv);
            my_zm_order_test_holder.userButton=(Button) view.findViewById(R.id.my_zm_order_test_bt_user);
            my_zm_order_test_holder.payButton=(Button) view.findViewById(R.id.my_zm_order_test_bt_pay);
            my_zm_order_test_holder.webView=(WebView)view.findViewById(R.id.my_zm_order_test_wv);
            my_zm_order_test_holder.webView.setVerticalScrollbarOverlay(true);
            my_zm_order_test_holder.webView.getSettings().setJavaScriptEnabled(true);  //设置支持javascript脚本
            my_zm_order_test_holder.webView.loadUrl("file:///android_asset/my_jssss.html");
            // 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
            my_zm_order_test_holder.webView.addJavascriptInterface(new JsInterface(context), "AndroidWebView");
            my_zm_order_test_holder.webView.setWebChromeClient(new WebChromeClient());
            // The holder rides on the row view, so a recycled convertView hands back its widgets
            // without new findViewById calls.
            view.setTag(my_zm_order_test_holder);
        }else{
            my_zm_order_test_holder=(My_Zm_Order_Test_Holder)convertView.getTag();
            view=convertView;
        }
        // userText, payText and userButton are hidden on every bind; only payButton is used,
        // relabelled for logistics.
        my_zm_order_test_holder.payText.setVisibility(View.GONE);
        my_zm_order_test_holder.userText.setVisibility(View.GONE);
        my_zm_order_test_holder.userButton.setVisibility(View.GONE);
        // Example: a view last showing row 3 and now bound to row 7 reloads, because 3 is not 7;
        // bound again to row 7, it keeps its page. A freshly inflated view has a null tag and is
        // already loading the page, so it is skipped.
        Object shownPosition=my_zm_order_test_holder.webView.getTag();
        if (shownPosition!=null&&!shownPosition.equals(position)){
            my_zm_order_test_holder.webView.loadUrl("file:///android_asset/my_jssss.html");
        }
        // Recorded after the check, so the next bind compares with this row.
        my_zm_order_test_holder.webView.setTag(position);
        my_zm_order_test_holder.webView.setVisibility(View.VISIBLE);
        my_zm_order_test_holder.payButton.setVisibility(View.VISIBLE);
        my_zm_order_test_holder.payButton.setText("查看物流");
        // Each order needs at least one entry in getList(); only entry 0 is shown.
        my_zm_order_test_holder.goodsNameText.setText(list_1.get(position).getList().get(0).getProname());
        my_zm_order_test_holder.remarkText.setText("描述: "+list_1.get(position).getList().get(0).getRemark());
        my_zm_order_test_holder.priceText.setText("￥"+list_1.get(position).getList().get(0).getPrice());
        // The count text always says one item and uses entry 0's price as the total, whatever the
        // inner list's length.
        my_zm_order_test_holder.countText.setText("共1件商品，合计: ￥"+list_1.get(position).getList().get(0).getPrice());
        ImageLoader.getInstance().displayImage(list_1.get(position).getList().get(0).getProimg()
                ,my_zm_order_test_holder.image,options);
        // Flags are cleared before sending, so later rebinds of the row do not resend; for a view
        // just recycled from another row, the blank-page reload above is issued before this
        // script.
        if (list_is.get(position)){
            set_data(position);
            sendInfoToJs(my_zm_order_test_holder.webView,list_1.get(position).getLogcompany(),list_1.get(position).getLognum());
        }
        // The tag tells onClick which row this possibly recycled button now belongs to.
        my_zm_order_test_holder.payButton.setTag(position);
        my_zm_order_test_holder.payButton.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        int position=(Integer)v.getTag();
        switch (v.getId()){
            // Only the logistics button is handled: its flag plus notifyDataSetChanged leads
            // getView to send that row's tracking.
            case R.id.my_zm_order_test_bt_pay:
                list_is.set(position,true);
                notifyDataSetChanged();
                break;
            default:break;
        }
    }
    // JS调用java代码
    private class JsInterface {
        /**
         * Context used only for toasts.
         */
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * Callable from page script as AndroidWebView.showInfoFromJs because of this annotation.
         */
        @JavascriptInterface
        public void showInfoFromJs(String name) {
            // 吐司显示从JS中获取的消息
            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }
    }
    // JAVA 调用JS代码
    public void sendInfoToJs(WebView webView,String code, String number) {
        // ZTO stays unless a name in My_Application's list equals code, with the last equal name's
        // paired code winning; code must not be null, and as in kdniao_jm_Ada nothing replays the
        // call after a page load.
        String com="ZTO";
        for(int im=0;im< My_Application.getInstance().getList_kdn_name().size();im++){
            if (code.equals(My_Application.getInstance().getList_kdn_name().get(im))){
                com= My_Application.getInstance().getList_kdn_num().get(im);
            }
        }
        // 转义单号, 防止破坏JS字符串
        String safeNumber = number == null ? null : number.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
        // 调用JS中的 showInfoFromJava 方法
        webView.loadUrl("javascript:showInfoFromJava('" + com + "','" + safeNumber+"')");
    }
}
