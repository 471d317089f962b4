/*
 * Requests are tracked in RequestDispatcher.pendingRequests by requestId, and each one turns
 * itself into a Packet through buildPacket; newPacket pairs that packet with the requestId.
 * handleResponse sends a server reply to either onFailure or onResponse. notifyFailure is the
 * shared exit: it passes the result to the callback and then removes the request from the pending
 * map, so any later reply for that id is ignored. getExecutor decides, from the callback's
 * threading flag, which thread later continuations run on.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.biz.request.PendingPacket;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.packet.PendingRequest;
import cn.zensaro.biz.callback.CallbackUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.api.BasicCallback;

import java.util.concurrent.Executor;

public abstract class BaseRequest implements PendingRequest {

    private static final String[] STRINGS = {
            decode("", 117, 16, 30, 31, 19),
            decode("", 117, 16, 30, 31, 19),
            decode("", 117, 16, 30, 31, 19),
            decode("", 117, 16, 30, 31, 19)
    };

    private static final Gson EXPOSED = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Expose
    protected long requestId = 0;

    @Expose
    protected long sessionId = 0;
    protected int requestType;
    protected BasicCallback callback;

    public BaseRequest(int type, long sessionId, long requestId) {
        this.requestType = type;
        this.requestId = requestId;
        this.sessionId = sessionId;
    }

    // XOR-decodes an obfuscated string literal with a key repeating every five characters
    static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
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

    //packet factory method
    Packet buildPacket(long sessionId, String extra) {
        // The sessionId parameter is used here, not the field; newPacket passes the field. The
        // default body is the UTF-8 bytes of this request's exposed-field JSON.
        return new Packet(requestType, 1, sessionId, extra, ByteString.copyFromUtf8(EXPOSED.toJson(this)));
    }

    public abstract void start();

    /**
     * The cast assumes every Packet is a TaskResult. The TaskResult overload does nothing, so a
     * subclass that needs the reply must override one of the two methods.
     */
    public void onResponse(Packet packet) {
        onResponse((TaskResult) packet);
    }

    public void onResponse(TaskResult result) {
    }

    /**
     * ActionRequest, ChatRoomRequest and LoginRequest report 871201 from start, so a closed
     * connection fails their pending request; LogoutRequest's start does nothing.
     */
    public final void onClosed() {
        start();
    }

    public final void setCallback(BasicCallback callback) {
        this.callback = callback;
    }

    public abstract void onFailure(String extra);

    public final PendingPacket newPacket(String extra) {
        return new PendingPacket(requestId, buildPacket(sessionId, extra));
    }

    /**
     * FailureHandler also routes success codes such as 0 through here. Because the request is
     * removed after dispatch, a later handleResponse for the same requestId finds nothing and
     * returns.
     */
    protected final void notifyFailure(int errorCode, String s, Object... obj) {
        CallbackUtil.dispatchResult(callback, errorCode, s, obj);
        RequestDispatcher.pendingRequests.remove(requestId);
    }

    public final void handleResponse(Packet response) {
        // The live request is fetched from the map instead of using this, so a request that has
        // already finished ignores late replies.
        BaseRequest request = RequestDispatcher.pendingRequests.get(requestId);
        if (request == null) {
            Logger.debug(STRINGS[3], STRINGS[2]);
            return;
        }
        int returnCode = response.result.getCode();
        boolean needsFail = false;
        String errMsg = null;
        // Command 2, the value LogoutRequest passes first to Packet, skips the login-invalid
        // check. For any other command, code 800013 or 800016 forces a logout and routes the reply
        // to onFailure instead of onResponse.
        if (response.getCommand() != 2) {
            if (returnCode == 800013 || returnCode == 800016) {
                // login state is no longer valid: notify listeners and log out
                EventBus2.getInstance().post(new LoginStateChangeEvent(JMessageClient.getMyInfo(),
                        LoginStateChangeEvent.Reason.user_login_status_unexpected));
                JMessageClient.logout();
                errMsg = STRINGS[1];
                needsFail = true;
            }
        }
        if (needsFail) {
            Logger.warn(STRINGS[3], STRINGS[0]);
            request.onFailure(errMsg);
        } else {
            request.onResponse(response);
        }
    }

    public final Executor getExecutor() {
        // A null callback falls through to the UI thread executor; only a callback that opts out
        // of the UI thread gets the background executor.
        if (callback != null && (!callback.isRunInUIThread())) {
            return Task.BACKGROUND_EXECUTOR;
        } else {
            return Task.UI_THREAD_EXECUTOR;
        }
    }

    public final int getType() {
        return requestType;
    }

    public final BasicCallback getCallback() {
        return callback;
    }

    /**
     * This continuation ignores the finished task's outcome and reports the stored code and
     * message, so the callback sees the server result and the request leaves the pending map.
     */
    public static final class FailureHandler implements Continuation {

        private BaseRequest request;
        private int code;
        private String message;

        public FailureHandler(BaseRequest request, int code, String message) {
            this.request = request;
            this.code = code;
            this.message = message;
        }

        @Override
        public final Object then(Task task) throws Exception {
            request.notifyFailure(code, message);
            return null;
        }
    }
}
