/*
 * Stand-in for ShareSDK's one-key share: there is no QQ or WeChat app here to share to, so show
 * writes the share to android.util.Log (tag "ShareSDK") and tells the callback, on the main
 * thread, that the WeChat share is done.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {
    private String title, site, text, imageUrl;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.i("ShareSDK", site + ": " + title + " / " + text + " / " + imageUrl);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.complete(callback, Platform.ACTION_SHARE, new HashMap<String, Object>());
    }
}
