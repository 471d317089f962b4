/*
 * Base for contact-sync events. perform asks ContactListRequest for the sender's entry, and its
 * callback first runs the subclass hook onContactResult. It then builds a ContactNotifyEvent from
 * the request's time, description, event id, type, extra, group id and return code, and posts it
 * on EventCenter. EventTask.run calls perform only for event ids not yet recorded.
 */
package cn.zensaro.biz.event.dispatch;

import android.text.TextUtils;

import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.event.proto.MessageProto;
import cn.zensaro.common.event.EventCenter;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.event.ContactNotifyEvent;

import java.util.List;

public abstract class ContactSyncTask extends EventTask
{
  private static final String EMPTY = "";

  public ContactSyncTask(MessageProto.ContactSyncEntry paramContactSyncEntry)
  {
    super(paramContactSyncEntry);
  }

  protected abstract void onContactResult();

  @Override
  protected final void perform()
  {
    ContactListRequest.fetchContacts(this.request.getFromUid(), new ContactListRequest.ContactListCallback<String>() {
      @Override
      public final void gotResult(int status, String desc, List<String> items) {
        // The hook and the post run for any status value passed to gotResult, and the hook always
        // runs before the event is built.
        ContactSyncTask.this.onContactResult();

        String userAppKey = ContactListRequest.getUserAppKey(ContactSyncTask.this.request.getFromUid());
        ContactNotifyEvent.Builder builder = new ContactNotifyEvent.Builder();
        builder.setcTime(ContactSyncTask.this.request.getCtime()).setDesc(ContactSyncTask.this.request.getDescription().toStringUtf8()).setEventId(ContactSyncTask.this.request.getEventId()).setEventType(ContactSyncTask.this.request.getEventType()).setExtra(ContactSyncTask.this.request.getExtra()).setGid(ContactSyncTask.this.request.getGid()).setReturnCode(ContactSyncTask.this.request.getReturnCode());

        // The sender username is set only when the list has a non-empty first entry; otherwise it
        // is left unset on the builder.
        if ((items != null) && (!items.isEmpty()) && (!TextUtils.isEmpty(items.get(0))))
        {
          builder.setFromUsername(items.get(0));
        }

        // An empty or null app key for the sender falls back to the app key reported by
        // JCoreInterface.
        builder.setfromUserAppKey(TextUtils.isEmpty(userAppKey) ? JCoreInterface.getAppKey() : userAppKey);
        ContactNotifyEvent event = builder.build();
        EventCenter.getInstance().post(event);
      }
    });
  }
}
