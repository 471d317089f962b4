/*
 * Binds logistics rows, each showing a goods image, name and price text beside a button and an
 * embedded WebView that loads a local tracking page. A button tap only flags the row in list_is
 * and rebinds the list. getView then passes the row's courier and tracking number to sendInfoToJs
 * and clears every flag, so the tracking is sent once per tap. sendInfoToJs maps the courier name
 * to a code through My_Application's lookup lists and runs showInfoFromJava in the page. The
 * WebView's tag records the position it was last bound to, which decides whether a recycled view
 * reloads the blank page.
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
import com.example.administrator.Nature.Nature_My.kdniao_jm_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class kdniao_jm_Ada extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<kdniao_jm_Nature> list_1=new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Per-row send flags, sized once in the constructor to list_1's length; set_data clears them
     * all right before each send.
     */
    private List<Boolean> list_is=new ArrayList<>();
    public kdniao_jm_Ada(Context context, List<kdniao_jm_Nature> list_1,DisplayImageOptions options) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        kdniao_jm_Holder kdniao_jm_holder=null;
        if (convertView==null){
            kdniao_jm_holder=new kdniao_jm_Holder();
            view=View.inflate(context, R.layout.activity_logistics_item,null);
            kdniao_jm_holder.image=(ImageView) view.findViewById(R.id.logistics_item_iv);
            kdniao_jm_holder.name=(TextView)view.findViewById(R.id.logistics_item_tv_name);
            kdniao_jm_holder.price=(TextView)view.findViewById(R.id.logistics_item_tv_pri);
            kdniao_jm_holder.originalPrice=(TextView) view.findViewById(R.id.logistics_item_tv_wangao_pri);
            kdniao_jm_holder.state=(TextView)view.findViewById(R.id.logistics_item_tv_state);
            kdniao_jm_holder.button=(Button) view.findViewById(R.id.logistic_item_bt);
            kdniao_jm_holder.webView=(WebView)view.findViewById(R.id.logistic_item_wv);
            kdniao_jm_holder.webView.setVerticalScrollbarOverlay(true);
            kdniao_jm_holder.webView.getSettings().setJavaScriptEnabled(true);  //设置支持javascript脚本
            kdniao_jm_holder.webView.loadUrl("file:///android_asset/my_jssss.html");
            // 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
            kdniao_jm_holder.webView.addJavascriptInterface(new JsInterface(context), "AndroidWebView");
            kdniao_jm_holder.webView.setWebChromeClient(new WebChromeClient());
            view.setTag(kdniao_jm_holder);
        }else{
            kdniao_jm_holder=(kdniao_jm_Holder)convertView.getTag();
            view=convertView;
            // A row about to send its tracking needs no reload: showInfoFromJava rewrites the page.
            if (!list_is.get(position) && !Integer.valueOf(position).equals(kdniao_jm_holder.webView.getTag())){
                kdniao_jm_holder.webView.loadUrl("file:///android_asset/my_jssss.html");
            }
        }
        // Set after the check above, so the next bind compares against this row.
        kdniao_jm_holder.webView.setTag(position);
        // Reset on every bind since a recycled view may carry another row's state; the price view
        // stays hidden and getPrice goes into originalPrice instead.
        kdniao_jm_holder.price.setVisibility(View.INVISIBLE);
        kdniao_jm_holder.state.setVisibility(View.INVISIBLE);
        kdniao_jm_holder.button.setVisibility(View.VISIBLE);
        kdniao_jm_holder.webView.setVisibility(View.VISIBLE);
        // All flags are cleared before the send, so later rebinds of this row, such as on
        // scrolling, do not send again.
        if (list_is.get(position)){
            set_data(position);
            sendInfoToJs(kdniao_jm_holder.webView,list_1.get(position).getLogcompany(),list_1.get(position).getLognum());
        }
        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(),kdniao_jm_holder.image,options);
        kdniao_jm_holder.name.setText(list_1.get(position).getLanme());
        kdniao_jm_holder.originalPrice.setText(list_1.get(position).getPrice());
        kdniao_jm_holder.button.setText("查看物流");
        // The tag tells onClick which row this possibly recycled button now belongs to.
        kdniao_jm_holder.button.setTag(position);
        kdniao_jm_holder.button.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        int position=(Integer)v.getTag();
        switch (v.getId()){
            // Only the logistics button is handled: its flag plus notifyDataSetChanged leads
            // getView to send that row's tracking.
            case R.id.logistic_item_bt:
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
    public void sendInfoToJs(WebView webView, String code, String number) {
        // ZTO stays unless a name in My_Application's list equals code, with the last equal name's
        // paired code winning; code must not be null. Unlike kdniao_jh_ada, the script is not
        // stored on the WebView, so nothing replays it after a page load.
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
