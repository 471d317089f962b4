package cn.zensaro.biz.model;

import cn.jpush.im.android.api.model.UserInfo;

// A user as the SDK keeps it; the display name may prefer the note name the logged-in user gave
public abstract class InternalUserInfo extends UserInfo {
    public abstract String getDisplayName(boolean withNoteName);
}
