/* Stand-in for RongCloud IMLib's RongIMClient: the callback and listener types the app implements. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** The stand-in never fails a connect, so it has no codes. */
    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
