/*
 * Subclasses fill in prepare and process; sync runs them in that order on the same entries list,
 * which is kept as given, not copied.
 */
package cn.zensaro.biz.receipt;

import java.util.List;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;

// A batch of receipt entries: prepare merges them, process applies them and reports to the callback
public abstract class SyncStrategy {
    protected final List<ContactSyncEntry> entries;

    protected SyncStrategy(List<ContactSyncEntry> entries) {
        this.entries = entries;
    }

    public abstract void prepare();

    public abstract void process(BasicCallback callback);

    public final void sync() {
        // Runs without a callback, so process receives null.
        sync(null);
    }

    public final void sync(BasicCallback callback) {
        prepare();
        process(callback);
    }

    protected final void dispatchResult(BasicCallback callback, int code, String desc) {
        // Lets subclasses report through CallbackUtil without naming it.
        CallbackUtil.dispatchResult(callback, code, desc);
    }
}
