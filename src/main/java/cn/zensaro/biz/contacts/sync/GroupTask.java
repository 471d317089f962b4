/*
 * Template for contact sync tasks. submit stores notifyOnly and then calls execute2 and finish, in
 * that order, on the same entry list, so a subclass can gather state in execute2 that finish then
 * uses.
 */
package cn.zensaro.biz.contacts.sync;

import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class GroupTask {

    protected abstract void execute2(String str, List<ContactSyncEntry> list, int i);

    protected abstract void finish(List<ContactSyncEntry> list, BasicCallback basicCallback);

    boolean notifyOnly = false;

    public final void submit(String str, List<ContactSyncEntry> list, int i, boolean notifyOnly, BasicCallback basicCallback) {
        this.notifyOnly = notifyOnly;
        execute2(str, list, i);
        finish(list, basicCallback);
    }
}
