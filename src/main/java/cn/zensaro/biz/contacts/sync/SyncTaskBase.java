package cn.zensaro.biz.contacts.sync;

import java.util.List;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;

// The task for a kind of sync this SDK does not handle: its entries are taken and dropped
public class SyncTaskBase extends GroupTask {
    @Override
    protected void execute2(String target, List<ContactSyncEntry> list, int count) {
    }

    @Override
    protected void finish(List<ContactSyncEntry> list, BasicCallback callback) {
        CallbackUtil.dispatchResult(callback, 0, "");
    }
}
