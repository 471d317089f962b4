/*
 * Continuation that, once the preceding existence check resolves true, asynchronously writes the
 * stored values into the row whose strings[0] column matches id. On false it logs a warning and
 * yields a completed FALSE task instead. MessageDao.cursorToMessage chains it after
 * tableExistsAsync and does not wait for the result.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;

import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;

final class ContinuationTask implements Continuation<Boolean, Task<Boolean>> {

    final String appKey;
    final ContentValues values;
    final int id;

    ContinuationTask(String appKey, ContentValues values, int id) {
        this.appKey = appKey;
        this.values = values;
        this.id = id;
    }

    @Override
    public Task<Boolean> then(Task<Boolean> task) throws Exception {
        if (task.getResult()) {
            return ConversationWriter.updateAsync(appKey, values,
                    StringHelper.joinWords(new String[] {strings[0]}), new String[] {String.valueOf(id)});
        } else {
            Logger.warn(strings[2], strings[1]);
            return Task.forResult(Boolean.FALSE);
        }
    }

    /**
     * Decoded once by MessageDao.decode; index 0 is the selection column, 1 and 2 the Logger
     * arguments.
     */
    private static final String[] strings;

    static {
        String[] as = new String[3];
        as[0] = MessageDao.decode("", 9, 45, 58, 76, 30);
        as[1] = MessageDao.decode("", 9, 45, 58, 76, 30);
        as[2] = MessageDao.decode("", 9, 45, 58, 76, 30);
        strings = as;
    }
}
