/*
 * Hosts a full-screen WebView that loads a local asset page and lets Java and the page's
 * JavaScript call each other. onCreate sets the layout, hides the action bar and runs init, which
 * sets up the WebView and the button. Pressing the button runs a function inside the page. The
 * page can call back into Java through the object registered as "AndroidWebView", which shows the
 * text it is given as a toast.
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
import android.widget.Button;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.R;

/*
 * 主要功能:测试WebView与JS交互。
 * */
public class My_Logistics_Order_Check_Text_Activiy extends BaseActivity implements View.OnClickListener {
    private WebView wv;
    private Button  bt;
    private void Full_screen() {
        ActionBar bar = getSupportActionBar();
        if (bar != null)
            bar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    private void init(){
        wv=findViewById(R.id.ohter_wv_wv);
        bt=findViewById(R.id.other_wv_bt);
        wv.setVerticalScrollbarOverlay(true);
        // JavaScript must be enabled, or neither the javascript: URL from sendInfoToJs nor the
        // page's calls into the bridge would run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("file:///android_asset/my_jssss_query.html");
        wv.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
        wv.setWebChromeClient(new WebChromeClient());
        bt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.other_wv_bt){
            sendInfoToJs();
        }

    }


    public void sendInfoToJs() {
        // Loading a javascript: URL runs the expression in the current page, so this only has an
        // effect once the asset page has loaded and defines showInfoFromJava.
        wv.loadUrl("javascript:showInfoFromJava()");
    }
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }
        /**
         * Page scripts can reach only methods that carry this annotation; the argument is whatever
         * string the page passes.
         */
        @JavascriptInterface
        public void showInfoFromJs(String name) {
            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_wv);
        Full_screen();
        init();
    }
}
