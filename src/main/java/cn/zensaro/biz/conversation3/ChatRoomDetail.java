package cn.zensaro.biz.conversation3;

import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Collections;
import java.util.List;

public class ChatRoomDetail extends ChatRoomInfo {

    private static final String TEXT = decode("", 112, 116, 16, 58, 109);

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ChatRoomDetail(long roomID) {
        this.roomID = roomID;
    }

    public final void setName(String name) {
        this.name = name;
    }

    final void copyFrom(ChatRoomDetail newInfo) {
        this.name = newInfo.name;
        this.appkey = newInfo.appkey;
        this.ownerUID = newInfo.ownerUID;
        this.maxMemberCount = newInfo.maxMemberCount;
        this.desc = newInfo.desc;
        this.totalMemberCount = newInfo.totalMemberCount;
        this.createTime = newInfo.createTime;
    }

    @Override
    public void getOwnerInfo(final GetUserInfoCallback callback) {
        if (!CallbackUtil.checkLoginAndKey(TEXT, callback)) {
            return;
        }
        if (0 == this.ownerUID) {
            new GetChatRoomInfoTask(Collections.singleton(roomID), new RequestCallback() {
                @Override
                public void gotResult(int code, String desc, Object data) {
                    List<ChatRoomDetail> list = (List<ChatRoomDetail>) data;
                    if (list != null && list.size() > 0) {
                        ChatRoomDetail chatRoomDetail = list.get(0);
                        ChatRoomDetail.this.ownerUID = chatRoomDetail.ownerUID;
                        new GetUserInfoTask(chatRoomDetail.ownerUID, callback, true, false, false).execute();
                    } else {
                        CallbackUtil.dispatchResult(callback, code, desc, (Object) null);
                    }
                }
            }, false).execute();
        } else {
            ContactListRequest.requestUserInfo(this.ownerUID, new GetUserInfoListCallback() {
                @Override
                public void gotResult(int code, String desc, List<UserInfo> data) {
                    UserInfo info = null;
                    if (data != null && !data.isEmpty()) {
                        info = data.get(0);
                    }
                    CallbackUtil.dispatchResult(callback, code, desc, info);
                }
            });
        }
    }
}
