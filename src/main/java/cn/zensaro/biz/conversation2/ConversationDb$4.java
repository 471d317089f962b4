package cn.zensaro.biz.conversation2;

import android.database.Cursor;

import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;

// turns the count query's cursor into its count
final class ConversationDb$4 implements Continuation<Cursor, Integer> {
    public Integer then(Task<Cursor> task) {
        return ConversationDb.readCount(task.getResult());
    }
}
