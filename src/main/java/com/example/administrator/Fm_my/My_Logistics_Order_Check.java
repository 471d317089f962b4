/*
 * Looks up a parcel's tracking through a local web page. Two asset text files are read into
 * parallel lists, list_num for codes and list_str for display names, matched by index. Tapping tv
 * toggles the carrier list; picking a row hides it, stores the code and shows the name. The button
 * passes the code and the typed number to the page's showInfoFromJava function. The page can
 * answer through JsInterface, registered as "AndroidWebView", whose showInfoFromJs shows a toast.
 */
package com.example.administrator.Fm_my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Logistics_Order_Check_Ada;
import com.example.administrator.Ada_Sy.Ada_My.Simple_Tv_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Nature.Nature_My.My_Logistics_Order_Check_Nature;
import com.example.administrator.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class My_Logistics_Order_Check extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText et;
    private Button bt;
    private TextView tv;
    private ListView lv_0;
    private WebView wv;
    /**
     * Null until a row is picked in onItemClick.
     */
    private String code;
    private My_Logistics_Order_Check_Ada my_logistics_order_check_ada;
    private final String EBusinessID = "YOUR_EBUSINESS_ID";
    private final String AppKey = "YOUR_APP_KEY";
    private List<String> list_str=new ArrayList<String>();
    private List<String> list_num=new ArrayList<String>();
    private List<My_Logistics_Order_Check_Nature> list_msg=new ArrayList<My_Logistics_Order_Check_Nature>();
    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        //判断 actionBar 有无
        if (actionBar != null) {
            //隐藏掉整个 ActionBar
            actionBar.hide();
        }
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * JavaScript is enabled and the interface added so my_jssss.html can run and call back into
     * showInfoFromJs.
     */
    private void find(){
        et=(EditText)findViewById(R.id.logistics_order_check_et);
        bt=(Button)findViewById(R.id.logistics_order_check_bt);
        tv=(TextView)findViewById(R.id.logistics_order_check_tv_re);
        lv_0=(ListView)findViewById(R.id.logistics_order_check_lv_re);
        wv=(WebView)findViewById(R.id.logistics_order_check_wv);
        bt.setOnClickListener(this);
        tv.setOnClickListener(this);
        lv_0.setOnItemClickListener(this);
        wv.setVerticalScrollbarOverlay(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("file:///android_asset/my_jssss.html");
        wv.addJavascriptInterface(new JsInterface(My_Logistics_Order_Check.this),"AndroidWebView");
        wv.setWebChromeClient(new WebChromeClient());
    }
    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as GBK and splits it
     * on "\n". The last character of every line is dropped, which for CRLF text is the "\r":
     * "abc\r\n" yields "abc". Lines are appended in file order, which keeps the two lists aligned.
     */
    private void get_assets_txt(String s,List<String> list)throws IOException {
        InputStream inputStream=  getAssets().open(s);
        byte[] buffer=new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        String result= new String(buffer,"GBK");
        String[] strings=result.split("\n");
        for (int i=0;i<strings.length;i++){
            list.add(strings[i].substring(0,strings[i].length()-1));
        }
    }
    /**
     * user_code.txt fills list_num and use_name.txt fills list_str. Both need the same line count
     * and order, since onItemClick uses one position for both. An IOException is only logged,
     * leaving the lists partly or wholly empty.
     */
    public void add_list(){
        try {
            get_assets_txt("user_code.txt",list_num);
            get_assets_txt("use_name.txt",list_str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void new_ada() {
        Simple_Tv_Ada simple_tv_ada=new Simple_Tv_Ada(list_str,this);
        lv_0.setAdapter(simple_tv_ada);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.logistics_order_check_bt:{
                // If no carrier was picked yet, code is null and nothing is sent to the page.
                if (code != null) {
                    sendInfoToJs(wv,code,et.getText().toString());
                }
                break;
            }
            case R.id.logistics_order_check_tv_re:{
                // Toggles between GONE and VISIBLE; any other visibility becomes GONE.
                lv_0.setVisibility(lv_0.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
                break;
            }
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_order_check);
        // Keeps the soft keyboard closed when the screen opens, even though an EditText is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Full_screen();
        find();
        // The lists must be filled before new_ada builds the adapter over list_str.
        add_list();
        new_ada();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        lv_0.setVisibility(View.GONE);
        // The same position indexes list_num, so the code kept is the one paired with the name
        // shown.
        code=list_num.get(position);
        tv.setText(list_str.get(position));
    }
    public void sendInfoToJs(WebView wv,String code,String code_num) {
        //调用js中的函数：showInfoFromJava(code, code_num)
        wv.loadUrl("javascript:showInfoFromJava('" + escapeJs(code) + "','"+escapeJs(code_num)+"')");
    }
    // escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again: it's becomes it\'s.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    private class JsInterface {

        private Context mContext;

        public JsInterface(Context context){
            this.mContext = context;
        }
        /**
         * The annotation makes this method callable from page script through the AndroidWebView
         * object.
         */
        @JavascriptInterface
        public void showInfoFromJs(String msg){
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
