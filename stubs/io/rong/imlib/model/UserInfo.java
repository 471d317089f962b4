/* Stand-in for RongCloud IMLib's UserInfo: a chat user; the stand-in chat screen shows the name. */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
