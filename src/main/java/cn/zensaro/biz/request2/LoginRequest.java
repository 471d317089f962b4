/*
 * Logs in by sending a protobuf Login packet of type 1 that carries username, app key, password
 * and client type 1. On result code 0, the response handler first initialises user data for the
 * returned uid. When that completes it fills UserSession, sends a heartbeat, starts background
 * fetches, derives the stored type if it is unset, and reports the account's device list. A
 * non-zero code is reported at once. On both paths the request leaves
 * RequestDispatcher.pendingRequests only after the callback has been called.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.userdata.UserDataInitializer;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.proto.auth.DeviceEntry;
import cn.zensaro.biz.request.proto.auth.Login;
import cn.zensaro.biz.callback.CallbackUtil;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.PlatformType;
import cn.jpush.im.android.api.model.DeviceInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoginRequest extends BaseRequest {

    private static final String[] STRINGS = {
            decode("", 111, 48, 52, 27, 60),
            decode("", 111, 48, 52, 27, 60),
            decode("", 111, 48, 52, 27, 60)
    };

    private static final String[] CALL_STRINGS = {
            decode("", 120, 85, 5, 26, 65),
            decode("", 120, 85, 5, 26, 65)
    };

    private static final String[] INIT_STRINGS = {
            decode("", 38, 66, 65, 117, 44),
            decode("", 38, 66, 65, 117, 44),
            decode("", 38, 66, 65, 117, 44),
            decode("", 38, 66, 65, 117, 44)
    };

    @Expose
    String username;

    @Expose
    String appKey;

    @Expose
    int clientType;

    @Expose
    String password;

    public LoginRequest(String username, String appKey, String password, long reqId) {
        // Login starts with session id 0; clientType is always 1.
        super(1, 0, reqId);
        this.username = username;
        this.appKey = appKey;
        this.clientType = 1;
        this.password = password;
    }

    @Override
    final Packet buildPacket(long sid, String extra) {
        // Null strings are left unset because ByteString.copyFromUtf8 cannot take null.
        Login.Builder b = Login.newBuilder().setClientType(clientType);
        if (username != null) {
            b.setUsername(ByteString.copyFromUtf8(username));
        }
        if (appKey != null) {
            b.setAppKey(ByteString.copyFromUtf8(appKey));
        }
        if (password != null) {
            b.setPassword(ByteString.copyFromUtf8(password));
        }
        return new Packet(1, 1, sid, extra, b.build());
    }

    @Override
    public final void start() {
        notifyFailure(871201, STRINGS[2]);
    }

    @Override
    public final void onResponse(Packet packet) {
        Logger.debug(STRINGS[0], STRINGS[1]);
        // No continuation is attached, so the callback is dispatched from inside this task or from
        // the initializer's callback, not through getExecutor.
        Task.call(new Callable() {
            @Override
            public final Object call() throws Exception {
                int code = packet.result.getCode();
                String message = packet.result.getMessage().toStringUtf8();
                if (code == 0) {
                    final long userId = packet.uid;
                    // All follow-up work waits for onInitialized; until it is called, the callback
                    // is not told and the request stays pending.
                    UserDataInitializer.initialize(userId, new UserDataInitializer.Callback() {
                        @Override
                        public final void onInitialized() {
                            Logger.debug(INIT_STRINGS[2], INIT_STRINGS[1] + username + INIT_STRINGS[3] + appKey + INIT_STRINGS[0] + userId);
                            UserSession.setUserId(userId);
                            UserSession.setUsername(username);
                            UserSession.setAppKey(appKey);
                            UserSession.setSdkVersion(JMessageClient.getSdkVersionString());
                            RequestDispatcher.sendHeartbeat();
                            // These fetches are fire-and-forget. Only the no-disturb fetch gets a
                            // callback, and its gotResult is empty.
                            new GetUserInfoTask(userId, null,true, false, false).execute();
                            new GetBlackListTask(null, false).execute();
                            new GetNoDisturbListTask(new BasicCallback(false) {
                                public void gotResult(int responseCode, String responseMessage) {
                                }
                            }, false).execute();
                            new GetBlockedGroupsTask(null, false).execute();
                            new GetFriendListTask(null, false).execute();
                            // The type is derived from the raw type only when the stored type is
                            // -100. The mapping is 0→Integer.MIN_VALUE, 2→6, 3→5, 4→0, and 1 or
                            // any other value→Integer.MAX_VALUE. For example, raw 3 stores 5, and
                            // raw -100 hits the default and stores MAX_VALUE.
                            if (-100 == UserSession.getStoredType()) {
                                int type = UserSession.getRawType();
                                int i = Integer.MAX_VALUE;
                                switch (-100 == type ? -100 : type) {
                                    case 0:
                                        i = Integer.MIN_VALUE;
                                        break;
                                    case 1:
                                        break;
                                    case 2:
                                        i = 6;
                                        break;
                                    case 3:
                                        i = 5;
                                        break;
                                    case 4:
                                        i = 0;
                                        break;
                                    default:
                                        i = Integer.MAX_VALUE;
                                        break;
                                }
                                UserSession.setType(i);

                            }
                            // Each DeviceEntry becomes a DeviceInfo, with its platform value
                            // mapped through PlatformType.getTypeFromValue. A null or empty list
                            // still yields an empty list, so the callback always receives one.
                            final Login msg = (Login) packet.getBody();
                            List<DeviceEntry> list = msg.getDevicesList();
                            List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
                            if (list != null && !list.isEmpty()) {
                                for (DeviceEntry entry : list) {
                                    deviceInfos.add(new DeviceInfo(entry.getDeviceId(), PlatformType.getTypeFromValue(entry.getPlatform()), entry.getLatestType(), entry.getLoginTime(), entry.getLoginStatus(), entry.getOnlineStatus()));
                                }
                            }
                            CallbackUtil.dispatchResult(callback, code, message, deviceInfos);
                            RequestDispatcher.pendingRequests.remove(requestId);
                        }
                    });
                } else {
                    // On failure the code is logged and reported with the message only, without a
                    // device list.
                    Logger.debug(CALL_STRINGS[1], CALL_STRINGS[0] + code);
                    CallbackUtil.dispatchResult(callback, code, message);
                    RequestDispatcher.pendingRequests.remove(requestId);
                }
                return null;
            }
        });
    }

    @Override
    public final void onFailure(String s) {
        notifyFailure(871300, s);
    }
}
