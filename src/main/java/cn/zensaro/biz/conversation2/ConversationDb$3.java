package cn.zensaro.biz.conversation2;

import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;

final class ConversationDb$3
  implements Continuation
{
  private static final String[] STRINGS;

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
      cs[i] = (char)(cs[i] ^ (k == 0 ? 61 : k == 1 ? 91 : k == 2 ? 38 : k == 3 ? 107 : 59));
    }
    return new String(cs).intern();
  }

  public Object then(Task task)
    throws Exception
  {
    Logger.debug(STRINGS[1], new StringBuilder(STRINGS[0]).append(((Integer)task.getResult()).intValue() > 0).toString());
    return Boolean.valueOf(((Integer)task.getResult()).intValue() > 0);
  }
}
