/*
 * Requests of this kind report straight to their callback when started (code 871201) or when a
 * transport failure arrives (code 871300). dispatch applies a session status on a background task
 * and then reports the server's code and message.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.common.task.Task;
import cn.zensaro.biz.UserSession;

import java.util.concurrent.Callable;

public abstract class ActionRequest extends BaseRequest{

    private static final String FAILURE_MESSAGE = decode("", 127, 100, 117, 97, 85);

    public ActionRequest(int type, long sessionId, long requestId){
        super(type, sessionId, requestId);
    }

    @Override
    public final void start() {
        notifyFailure(871201, FAILURE_MESSAGE);
    }

    @Override
    public final void onFailure(String s) {
        notifyFailure(871300, s);
    }

    /**
     * UserSession status is written only for code 0, 835001 or 856001. Once the task finishes,
     * FailureHandler reports code and message through notifyFailure on the thread chosen by
     * getExecutor, which also removes the request from the pending map.
     */
    final void dispatch(final int code, final String message, final int status) {
        Task.call(new Callable() {
            @Override
            public final Object call() throws Exception {
                if (code == 0 || 835001 == code ||
                        856001 == code) {
                    UserSession.setStatus(status);
                }
                return null;
            }
        }).continueWith(new FailureHandler(this, code, message), getExecutor());
    }

}
