/*
 * No-disturb list fetch; the one-argument constructor builds it with a null callback.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetNoDisturbListTask extends AbstractTask {
    public GetNoDisturbListTask(BasicCallback callback, boolean callbackOnUi) {
        super(callback);
    }

    public GetNoDisturbListTask(boolean callbackOnUi) {
        super(null);
    }
}
