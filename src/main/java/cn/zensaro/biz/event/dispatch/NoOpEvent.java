/*
 * Accepts an event whose loaded user list needs no local change; onUsersLoaded does nothing.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.event.proto.MessageProto;

import java.util.List;

public final class NoOpEvent extends BaseUserListHandler
{
  public NoOpEvent(MessageProto.ContactSyncEntry request)
  {
    super(request);
  }

  @Override
  protected final void onUsersLoaded(List<String> users)
  {
  }
}
