/*
 * Pairs an image url string with an Android Intent; the Intent is stored and returned by
 * reference, so extras added to it later affect this object too.
 */
package com.example.administrator.Nature.Nature_JH;

import android.content.Intent;

//发布模块
public class Fb_Bm_Nature {
    private String url; //图片url
    private Intent intent;  //跳转模块
    public Fb_Bm_Nature(String url, Intent intent) {
        this.url = url;
        this.intent = intent;
    }
    public Intent getIntent() {
        return intent;
    }
    public String getUrl() {
        return url;
    }
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
