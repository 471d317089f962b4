/*
 * Resets the cached note data of the user who sent a contact-sync entry. It runs as the hook that
 * ContactSyncTask calls once its contact lookup answers, before that task builds and posts its
 * ContactNotifyEvent.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.event.proto.MessageProto;
import cn.zensaro.common.log.Logger;

public class ContactCacheReset extends ContactSyncTask
{
  private static final String LOG_MESSAGE;
  private static final String TAG = ContactCacheReset.class.getSimpleName();

  // The log text is stored XOR-encoded and decoded once when the class loads.
  static {
    char[] chars = "".toCharArray();
    int pos = 0;
    do {
      int shift = pos % 5;
      chars[pos] = (char) (chars[pos] ^ (shift == 0 ? 110 : shift == 1 ? 86 : shift == 2 ? 126 : shift == 3 ? 74 : 127));
      pos++;
    } while (pos < chars.length);
    LOG_MESSAGE = new String(chars).intern();
  }

  public ContactCacheReset(MessageProto.ContactSyncEntry request) {
    super(request);
  }

  @Override
  protected final void onContactResult()
  {
    Logger.debug(TAG, LOG_MESSAGE);
    // All three updates are keyed by the sender uid, so only that user's cached notes change. The
    // two text fields become empty strings, not null.
    UserInfoCache.getInstance().updateNoteFlag(this.request.getFromUid(), false);
    UserInfoCache.getInstance().updateNoteText(this.request.getFromUid(), "");
    UserInfoCache.getInstance().updateNotename(this.request.getFromUid(), "");
  }
}
