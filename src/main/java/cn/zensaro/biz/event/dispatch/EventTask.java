/*
 * Base class for one dispatched contact-sync event. run guards perform with a duplicate check
 * keyed by the request's event id, stored through GroupMemberCache under group id 0. Subclasses
 * supply perform, and they may override the check and record steps.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.conversation.GroupMemberCache;
import cn.zensaro.biz.event.proto.MessageProto;
import cn.zensaro.common.log.Logger;

public abstract class EventTask
{
  private static final String LOG_PREFIX;
  private static final String TAG = EventTask.class.getSimpleName();
  /**
   * Package-private, so subclasses in this package read the entry's fields directly.
   */
  MessageProto.ContactSyncEntry request;

  // The log text is stored XOR-encoded and decoded once when the class loads.
  static {
    char[] chars = "".toCharArray();
    int pos = 0;
    do {
      int shift = pos % 5;
      chars[pos] = (char) (chars[pos] ^ (shift == 0 ? 100 : shift == 1 ? 47 : shift == 2 ? 71 : shift == 3 ? 92 : 7));
      pos++;
    } while (pos < chars.length);
    LOG_PREFIX = new String(chars).intern();
  }

  EventTask(MessageProto.ContactSyncEntry request)
  {
    this.request = request;
  }

  protected abstract void perform();

  protected boolean isProcessed()
  {
    return GroupMemberCache.getInstance()
      .isMember(0L, this.request.getEventId());
  }

  protected void recordProcessed() {
    // Stores the event id with the request's ctime, so a later run with the same event id takes
    // the warning branch in run.
    GroupMemberCache.getInstance().addMember(0L, this.request.getEventId(), this.request.getCtime());
  }

  public final void run() {
    if (!isProcessed()) {
      perform();
      // Recording happens only after perform returns normally; if perform throws, nothing is
      // stored and the same event can run again. Work that perform hands to a callback may still
      // be pending at this point.
      recordProcessed();
    } else {
      Logger.warn(TAG, LOG_PREFIX + this.request.getEventId());
    }
  }
}
