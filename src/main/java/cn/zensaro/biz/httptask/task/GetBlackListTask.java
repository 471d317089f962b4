/*
 * Blacklist fetch; keeps only the callback, and execute reports the server unreachable.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetBlackListTask extends AbstractTask {
    public GetBlackListTask(BasicCallback callback, boolean callbackOnUi) {
        super(callback);
    }
}
