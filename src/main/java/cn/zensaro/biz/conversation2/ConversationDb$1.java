package cn.zensaro.biz.conversation2;

import android.content.ContentValues;

import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;

final class ConversationDb$1 implements Continuation
{
  private static final String[] STRINGS;
  final ContentValues values;
  final LocalConversation conversation;

  // strings are kept xor-encoded and decoded once when the class loads
  static
  {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decode(encoded[i]);
    }
    STRINGS = decoded;
  }

  // each char is xor-ed with a five-value key that cycles by position
  private static String decode(String s)
  {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int k = i % 5;
      cs[i] = (char)(cs[i] ^ (k == 0 ? 4 : k == 1 ? 117 : k == 2 ? 57 : k == 3 ? 112 : 117));
    }
    return new String(cs).intern();
  }

  ConversationDb$1(ContentValues values, LocalConversation conversation)
  {
    this.values = values;
    this.conversation = conversation;
  }

  public Object then(Task task) throws Exception
  {
    Boolean exists = (Boolean)task.getResult();
    if (exists.booleanValue()) {
      String whereOrders = STRINGS[1];
      String[] whereArgs = { this.conversation.getId() };
      return ConversationWriter.updateAsync(STRINGS[0], this.values, whereOrders, whereArgs);
    }
    return ConversationWriter.insertAsync(STRINGS[0], this.values).continueWith(new Continuation()
    {
      public Object then(Task task) throws Exception
      {
        long rowid = ((Long)task.getResult()).longValue();
        return Boolean.valueOf(rowid > 0L);
      }
    });
  }
}
