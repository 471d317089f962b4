/*
 * Completes a group approval refusal event once the sender's user info arrives. The builder
 * prepared by ApprovalTask is given the first returned user's name and app key, and the built
 * event is then posted on EventBus2.
 */
package cn.zensaro.biz.contacts.sync;

import cn.zensaro.common.eventbus.EventBus2;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

final class ApprovalRefuseCallback extends GetUserInfoListCallback {
    final GroupApprovalRefuseEvent.Builder builder;

    ApprovalRefuseCallback(ApprovalTask approvalTask, GroupApprovalRefuseEvent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void gotResult(int responseCode, String responseMessage, List<UserInfo> list) {
        // The event is dropped silently when the list is null, empty or has a null first entry.
        // Only index 0 is used because ApprovalTask requests the single fromUid.
        if (!(list == null || list.isEmpty() || list.get(0) == null)) {
            this.builder.setFromUsername(list.get(0).getUserName());
            this.builder.setfromUserAppKey(list.get(0).getAppKey());
            EventBus2.getInstance().post(this.builder.build());
        }
    }
}
