/*
 * Shows a list of orders, one row each, with the first product of each order, a status text chosen
 * from the order's state code, and an embedded WebView that loads a local HTML page. Tapping a
 * row's button sets that row's flag in list_is and refreshes every row. On the next bind, a
 * flagged row turns the courier name into a code and passes that code and the tracking number to
 * the page's JavaScript function showInfoFromJava, then clears all flags. The page can call back
 * into Java through the object registered as AndroidWebView, which shows a toast.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Nature_Test;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class kdniao_zm_test_Ada extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<Fragment_My_Test_Zm_Nature_Test> list_1 = new ArrayList<>();
    /**
     * One flag per order, at the same index as list_1. True means the row should push its tracking
     * data to its page on the next bind.
     */
    private List<Boolean> list_is = new ArrayList<>();

    public kdniao_zm_test_Ada(Context context, List<Fragment_My_Test_Zm_Nature_Test> list_1) {
        this.context = context;
        this.list_1 = list_1;
        // The flags are sized once, to the order count at construction time.
        for (int i = 0; i < list_1.size(); i++)
            list_is.add(false);
    }

    /**
     * Resets the flag of every row to false.
     */
    private void set_data(int i){
        for (int xxx = 0; xxx < list_is.size(); xxx++)
            list_is.set(xxx,false);
    }

    @Override
    public int getItemCount() {
        return list_1.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each order must have at least one product, because only element 0 of its product list is
        // read for image, name, remark and price.
        if (holder instanceof My_Common_RecyclerView_Holder) {
            ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.my_zm_order_test_iv, list_1.get(position).getList().get(0).getProimg());
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_gcname, list_1.get(position).getList().get(0).getProname());
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_remark, list_1.get(position).getList().get(0).getRemark());
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_price, list_1.get(position).getList().get(0).getPrice());
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.my_zm_order_test_bt_pay,false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.my_zm_order_test_tv_state,true);
            // State codes 3, 4 and 5 each get their own text, and 6 and 7 share the completed
            // text. Any other code, for example "1", leaves the state text empty.
            switch (list_1.get(position).getState()){
                case "3":
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_state,"等待碗糕收货");
                    break;
                case "4":
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_state,"碗糕已发货");
                    break;
                case "5":
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_state,"商品已收货");
                    break;
                case "6":
                case "7":
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_state,"交易已完成");
                    break;
                default:
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_state,"");
                    break;
            }
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.my_zm_order_test_tv_count,"共一件商品, 合计: "+list_1.get(position).getList().get(0).getPrice());
            ((Button)((My_Common_RecyclerView_Holder) holder).getview(R.id.my_zm_order_test_bt_user)).setText("查看物流");
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.my_zm_order_test_wv,true);
            ((My_Common_RecyclerView_Holder) holder).setOnClickListener(R.id.my_zm_order_test_bt_user, position, kdniao_zm_test_Ada.this);

            WebView wv = ((My_Common_RecyclerView_Holder)holder).getview(R.id.my_zm_order_test_wv);
            wv.setVerticalScrollbarOverlay(true);
            WebSettings settings = wv.getSettings();
            settings.setJavaScriptEnabled(true);
            // The flag is copied into a final local so the anonymous client still sees true after
            // set_data below clears the list. For example, if row 2 was tapped, its page still
            // receives the data once loading finishes.
            final boolean show_info = list_is.get(position);
            final String kdn_name = list_1.get(position).getLogcompany();
            final String kdn_num = list_1.get(position).getLognum();
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (show_info)
                        sendInfoToJs(view, kdn_name, kdn_num);
                }
            });
            // Every bind reloads the page, which drops whatever tracking result the page showed
            // before.
            wv.loadUrl("file:///android_asset/my_jssss.html");
            wv.addJavascriptInterface(new JsInterface(context), "AndroidWebView");
            WebChromeClient client = new WebChromeClient();
            wv.setWebChromeClient(client);

            // Only a row whose button was tapped, which set its flag, sends data to the page: at
            // once, and again once the reloaded page has finished. The flags are then cleared, so
            // later rebinds only reload the page.
            if (show_info){
                set_data(position);
                sendInfoToJs(wv, kdn_name, kdn_num);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the view's tag and is cast to int.
        int position=(int) v.getTag();
        switch (v.getId()){
            case R.id.my_zm_order_test_bt_user:
                list_is.set(position,true);
                // Rebinding every row makes the flagged row send its data, and that same bind
                // clears all flags.
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.activity_my_zm_order_test, null));

    }


    private class JsInterface {

        private Context mContext;

        public JsInterface(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void showInfoFromJs(String name) {
            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Searches the application-wide name list for the courier name and takes the code at the same
     * index of the code list, so the last match wins. For example, if the name equals element 3,
     * the code is element 3 of the code list. The code stays "ZTO" if no name matches.
     */
    public void sendInfoToJs(WebView wv, String kdn_name, String kdn_num) {
        String shipper_cade = "ZTO";
        for (int i = 0; i < My_Application.getInstance().getList_kdn_name().size(); i++)
            if (kdn_name.equals(My_Application.getInstance().getList_kdn_name().get(i)))
                shipper_cade = My_Application.getInstance().getList_kdn_num().get(i);

        wv.loadUrl("javascript:showInfoFromJava(" + toJsStringLiteral(shipper_cade)
                + "," + toJsStringLiteral(kdn_num) + ")");
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }
}
