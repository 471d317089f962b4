/*
 * Stores conversation rows through ConversationWriter and rebuilds LocalConversation or
 * ChatRoomConversation objects from query cursors. Rows are matched by type and target id, and
 * also by target app key for types other than group and chatroom; buildWhereClause and
 * buildWhereArgs must stay paired so placeholders and arguments line up. obtainConversation runs
 * under a class-wide lock: it asks ConversationManager first, builds a new object only when none
 * comes back, fills its title and avatar, then updates or inserts its row. That write happens
 * either through the async chain ReadCount, HasRows, UpdateOrInsert, or synchronously through
 * countRows. Table, column, SQL and log texts are read from STRINGS by index, and the cursor
 * readers close their cursor on every path.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.UnreadCounter;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.ChatRoomConversation;
import cn.zensaro.biz.conversation3.GroupInfoImpl;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.conversation3.UserInfo2;
import cn.zensaro.biz.message.sql.MessageIdGenerator;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.util.FileUtil;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConversationDb
{
  /**
   * Indexes are shared between writers and readers; for example STRINGS[1] is the same column in
   * toContentValues, readUnreadCount and cursorToConversation, so reordering the array breaks
   * every method at once.
   */
  private static final String[] STRINGS;
  /**
   * Held across the ConversationManager lookup and the creation and write of a new conversation,
   * so one caller's lookup and creation finish before another caller's start.
   */
  private static final Object lock = new Object();

  // strings are kept xor-encoded and decoded once when the class loads
  static
  {
    // The array must reach index 60, the highest index read (in cursorToConversation); six rows of
    // ten plus one entry give exactly 61 slots.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      ""
    };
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
      // The key slot is the position modulo 5, so positions 0, 5, 10 share the first key value and
      // position 7 uses the third; because XOR undoes itself, the same routine turns plain text
      // into stored text.
      int k = i % 5;
      cs[i] = (char)(cs[i] ^ (k == 0 ? 97 : k == 1 ? 36 : k == 2 ? 76 : k == 3 ? 72 : 123));
    }
    // Interning makes equal decoded texts share one instance.
    return new String(cs).intern();
  }

  /**
   * Runs synchronously on the caller's thread; a null or empty condition runs the base query at
   * STRINGS[20] alone, otherwise STRINGS[16] and the condition are appended, and selectionArgs
   * must match the condition's placeholders. readCount closes the cursor.
   */
  public static int countRows(String and_condition, String[] selectionArgs) {
    String fixsql = STRINGS[20];
    String countsql;
    if (!TextUtils.isEmpty(and_condition)) {
      countsql = fixsql + STRINGS[16] + and_condition;
    } else
      countsql = fixsql;
    Cursor c = ConversationWriter.rawQuery(countsql,
      selectionArgs);
    return readCount(c);
  }

  /**
   * Builds the full column set for one conversation row. The avatar path is put only when the file
   * exists on disk, so a missing file leaves that column out of the values entirely. Text messages
   * store their text, other content types store an empty string, and with no latest message the
   * row falls back to the text type and the conversation's own last message date.
   */
  private static ContentValues toContentValues(LocalConversation c)
  {
    ContentValues vs = new ContentValues();

    vs.put(STRINGS[59], c.getId());

    vs.put(STRINGS[43], c.getType().toString());

    vs.put(STRINGS[44], c.getTargetId());

    vs.put(STRINGS[1], Integer.valueOf(c.getUnReadMsgCnt()));

    vs.put(STRINGS[6], c.getAppKey());

    vs.put(STRINGS[33], c.getTitle());

    vs.put(STRINGS[42], c.getTargetAppKey());

    vs.put(STRINGS[58], Long.valueOf(c.getLastReadMsgId()));

    vs.put(STRINGS[41], c.getExtra());

    File avatar = c.getAvatarFile();
    if ((avatar != null) && (avatar.exists())) {
      vs.put(STRINGS[47], avatar.getAbsolutePath());
    }

    Message latestMsg = (ChatMessage)c.getLatestMessage();
    if (latestMsg != null) {
      vs.put(STRINGS[36], latestMsg.getContentType().toString());
      if (latestMsg.getContentType().compareTo(ContentType.text) == 0) {
        TextContent content = (TextContent)latestMsg.getContent();
        vs.put(STRINGS[37], content.getText());
      } else {
        vs.put(STRINGS[37], "");
      }
      vs.put(STRINGS[35], Long.valueOf(latestMsg.getCreateTime()));
    } else {
      vs.put(STRINGS[36], ContentType.text.toString());
      vs.put(STRINGS[37], "");

      vs.put(STRINGS[35], Long.valueOf(c.getLastMsgDate()));
    }
    return vs;
  }

  /**
   * Asynchronous update of the row matched by type, group id and, for types other than group and
   * chatroom, the target app key. A logged-out state or a null groupId yields an already-finished
   * task holding FALSE without touching the database.
   */
  public static Task<Boolean> updateConversation(ConversationType type, String groupId, String targetAppKey, ContentValues vs)
  {
    if (!CallbackUtil.checkLoggedIn(STRINGS[49])) {
      return Task.forResult(Boolean.FALSE);
    }
    if (groupId == null) {
      Logger.warn(STRINGS[4], STRINGS[48] + type + STRINGS[40] + groupId);

      return Task.forResult(Boolean.FALSE);
    }

    return ConversationWriter.updateAsync(STRINGS[0], vs, buildWhereClause(type), buildWhereArgs(type, groupId, targetAppKey));
  }

  /**
   * Text messages store their text and prompt messages their prompt text; any other type stores an
   * empty string. With a null message the date column is not written, so the stored date keeps its
   * previous value, unlike toContentValues, which falls back to the conversation's date.
   */
  public static Task<Boolean> updateLatestMessage(ConversationType type, String groupId, String targetAppKey, Message message)
  {
    ContentValues vs = new ContentValues();
    String msg = "";
    if (message != null) {
      vs.put(STRINGS[36], message.getContentType().toString());
      if (ContentType.text == message.getContentType()) {
        msg = ((TextContent)message.getContent()).getText();
      } else if (ContentType.prompt == message.getContentType()) {
        msg = ((PromptContent)message.getContent()).getPromptText();
      }
      vs.put(STRINGS[37], msg);
      vs.put(STRINGS[35], Long.valueOf(message.getCreateTime()));
    } else {
      vs.put(STRINGS[36], ContentType.text.toString());
      vs.put(STRINGS[37], "");
    }
    return updateConversation(type, groupId, targetAppKey, vs);
  }

  /**
   * Uses the corrected current time as the last message date, no title, and the asynchronous write
   * path.
   */
  public static LocalConversation getOrCreateConversation(ConversationType type, String groupId, String targetAppKey)
  {
    return obtainConversation(type, groupId, targetAppKey, null, CallbackUtil.getCorrectedTime(), true);
  }

  /**
   * Returns null when the login or key check fails, when type is null, or when groupId is empty.
   * For group and chatroom the id must parse as a long, so "42" passes while "abc" is logged and
   * rejected; resolveDisplayInfo later parses group ids with Long.parseLong.
   */
  public static LocalConversation obtainConversation(ConversationType type, String groupId, String targetAppKey, String title, long lastMsgDate, boolean createLastMessage)
  {
    if (!CallbackUtil.checkLoginAndKey(STRINGS[19], null))
    {
      return null;
    }
    if ((type == null) || (TextUtils.isEmpty(groupId))) {
      Logger.info(STRINGS[4], STRINGS[7] + type + STRINGS[12] + groupId);

      return null;
    }

    if ((type == ConversationType.group) || (type == ConversationType.chatroom)) {
      try {
        Long.parseLong(groupId);
      } catch (NumberFormatException ne) {
        Logger.error(STRINGS[4], STRINGS[15], ne);

        return null;
      }
    }
    // A single conversation with no target app key takes the app's own key from JCoreInterface, so
    // buildWhereArgs always receives a non-empty third argument for it.
    if (ConversationType.single == type) {
      if (TextUtils.isEmpty(targetAppKey))
        targetAppKey = JCoreInterface.getAppKey();
    }

    synchronized (lock)
    {
      // An object found by the manager is returned unchanged and no database write happens; only a
      // null result leads to building and storing a new conversation.
      LocalConversation conversation = ConversationManager.getInstance().getOrCreateConversation(type, groupId, targetAppKey);

      if (conversation == null) {
        if ((type == ConversationType.single) || (type == ConversationType.group))
          {
            conversation = new LocalConversation();
            conversation.setType(type);
            conversation.setTargetId(groupId);
            conversation.setLastMsgDate(lastMsgDate);
            conversation.setTargetAppKey(targetAppKey);

            // Both values come from the same target id and app key, so appKey becomes STRINGS[17]
            // plus the id and username becomes STRINGS[21] plus the same id. cursorToConversation
            // rebuilds the username the same way, and the two must stay in step so a reloaded
            // conversation points at the same message table.
            String rid = buildConversationId(conversation.getTargetId(), conversation.getTargetAppKey());

            String tmptable = buildConversationId(conversation.getTargetId(), conversation.getTargetAppKey());

            conversation.setAppKey(STRINGS[17] + rid);
            conversation.setUsername(STRINGS[21] + tmptable);

            Logger.debug(STRINGS[4], STRINGS[9] + conversation.getUsername());

            String tname = conversation.getAppKey();
            // The conversation's appKey is spliced into this statement, and the next statement is
            // built from its username; a chatroom conversation gets neither statement.
            ConversationWriter.execSQL(STRINGS[23] + tname + STRINGS[8]);

            ConversationWriter.execSQL(MessageIdGenerator.getCreateSql(conversation.getUsername()));
          }
          else if (type == ConversationType.chatroom) {
          ChatRoomConversation rconve = new ChatRoomConversation();
          rconve.setType(type);
          rconve.setTargetId(groupId);
          rconve.setLastMsgDate(lastMsgDate);
          conversation = rconve;
        }

        // Title and avatar are resolved before toContentValues runs so the written row carries
        // them.
        resolveDisplayInfo(conversation, title);

        // With createLastMessage the write is queued asynchronously; otherwise it runs
        // synchronously on the caller's thread while the lock is held.
        if (createLastMessage) {
          ContentValues values = toContentValues(conversation);
          ConversationType sstype = conversation.getType();
          String targetuserId = conversation.getTargetId();
          String appkey = conversation.getTargetAppKey();

          Task existTask;
          if (!CallbackUtil.checkLoggedIn(STRINGS[11])) {
            existTask = Task.forResult(Boolean.FALSE);
          } else if ((sstype != null) && (targetuserId != null)) {
            String and = buildWhereClause(sstype);
            String[] selection_params = buildWhereArgs(sstype, targetuserId, appkey);
            String fixsql = STRINGS[20];
            // Builds the same statement as countRows but runs it asynchronously; ReadCount turns
            // the cursor into a count and HasRows turns the count into a boolean for
            // UpdateOrInsert. The conversation is returned without waiting for this chain to
            // finish.
            existTask = ConversationWriter.rawQueryAsync(!TextUtils.isEmpty(and) ? fixsql + STRINGS[16] + and : fixsql, selection_params)
              .continueWith(new ReadCount()).continueWith(new HasRows());
          } else {
            Logger.warn(STRINGS[4], STRINGS[22] + sstype + STRINGS[12] + targetuserId + STRINGS[10] + appkey);

            existTask = Task.forResult(Boolean.FALSE);
          }
          // update the row if it exists, insert it otherwise
          existTask.continueWithTask(new UpdateOrInsert(values, conversation));
        }
        else {
          ContentValues values = toContentValues(conversation);
          ConversationType sstype = conversation.getType();
          String targetuserId = conversation.getTargetId();
          String appkey = conversation.getTargetAppKey();

          boolean existcnversation = false;
          if (!CallbackUtil.checkLoggedIn(STRINGS[18])) {
            existcnversation = false;
          } else if ((sstype == null) || (targetuserId == null)) {
            Logger.warn(STRINGS[4], STRINGS[13] + sstype + STRINGS[12] + targetuserId + STRINGS[10] + appkey);

            existcnversation = false;
          } else {
            String and = buildWhereClause(sstype);
            String[] selection_params = buildWhereArgs(sstype, targetuserId, appkey);
            // Any matching row, even more than one, counts as existing.
            if (countRows(and, selection_params) > 0)
              existcnversation = true;
          }
          if (existcnversation) {
            // The update matches on the conversation's id bound to STRINGS[14], while the
            // existence check above matched on type and target.
            String orders = STRINGS[14];
            String[] whereregs = { conversation.getId() };
            ConversationWriter.update(STRINGS[0], values, orders, whereregs);
          } else {
            // With CONFLICT_IGNORE, an insert that breaks a table constraint leaves the existing
            // row in place and raises no exception.
            ConversationWriter.insert(STRINGS[0], values, SQLiteDatabase.CONFLICT_IGNORE);
          }
        }
      }
      return conversation;
    }
  }

  /**
   * Lists two columns for group and chatroom and three otherwise; buildWhereArgs returns the same
   * number of values for the same type, which the bound query needs.
   */
  private static String buildWhereClause(ConversationType type)
  {
    if ((ConversationType.group == type) || (ConversationType.chatroom == type)) {
      return StringHelper.joinWords(new String[] { STRINGS[43], STRINGS[44] });
    }

    return StringHelper.joinWords(new String[] { STRINGS[43], STRINGS[44], STRINGS[42] });
  }

  /**
   * The id is the absolute value of the hash of the concatenated strings. Pairs whose
   * concatenations match, such as "1" with "23" and "12" with "3", give the same id. When the hash
   * is Integer.MIN_VALUE, Math.abs returns it unchanged, so the id then starts with a minus sign.
   */
  public static String buildConversationId(String targetId, String appKey)
  {
    Logger.debug(STRINGS[4], STRINGS[2] + targetId + STRINGS[5] + appKey);

    Logger.debug(STRINGS[4], STRINGS[3] + String.valueOf(Math.abs((targetId + appKey).hashCode()))
      );

    return String.valueOf(Math.abs((targetId + appKey).hashCode())
      )
      ;
  }

  /**
   * Reads only the STRINGS[6] column, which toContentValues fills from getAppKey, for every row,
   * since no filter is given.
   */
  public static List<String> listTargetIds() {
    String table = STRINGS[0];
    String[] columns = { STRINGS[6] };
    Cursor cursor = ConversationWriter.query(table, columns, null, null, null, null);
    return readTargetIds(cursor);
  }

  /**
   * A null or empty cursor returns dst unchanged; otherwise each row is appended in cursor order
   * and the cursor is closed even if a row fails to convert. The raw List cast lets a
   * LocalConversation go into a List<T>, so callers must pass a list whose element type accepts
   * it.
   */
  private static <T extends Conversation> List<T> fillConversations(Cursor from, List<T> dst)
  {
    if ((from == null) || (from.getCount() <= 0)) {
      if (from != null)
        from.close();
      return dst;
    }
    try
    {
      while (from.moveToNext()) {
        LocalConversation conversation = cursorToConversation(from);
        ((List)dst).add(conversation);
      }
    } finally {
      from.close();
    }
    return dst;
  }

  /**
   * Loads every row using the order at STRINGS[34] (also used by getConversation) and appends the
   * results to the caller's list.
   */
  public static <T extends Conversation> List<T> getAllConversations(List<T> dst) {
    String table = STRINGS[0];
    String orderby = STRINGS[34];

    Cursor cursor = ConversationWriter.query(table, null, null, null, orderby, null);

    return fillConversations(cursor, dst);
  }

  /**
   * Picks the title in priority order. Single: explicit title, then note name, then nickname, then
   * the target id, and without a cached user only the explicit title or the target id. Group:
   * explicit title, then group name, then the target id when no group info is cached, otherwise
   * member names. Chatroom: explicit title or the target id. An avatar path is set only from a
   * user or group file that exists.
   */
  private static void resolveDisplayInfo(LocalConversation conversation, String title)
  {
    File phead = null;
    ConversationType ctype = conversation.getType();
    String cgroupId = conversation.getTargetId();
    String cappKey = conversation.getTargetAppKey();

    if (ConversationType.single == ctype) {
      UserInfo2 user = UserInfoCache.getInstance().getUser(cgroupId, cappKey);
      if (user == null) {
        if (!TextUtils.isEmpty(title)) {
          Logger.debug(STRINGS[4], STRINGS[24] + title);

          conversation.setTitle(title);
        }
        else {
          Logger.debug(STRINGS[4], STRINGS[29]);
          conversation.setTitle(cgroupId);
        }
      }
      else {
        phead = user.getAvatarFile();
        if (!TextUtils.isEmpty(title)) {
          Logger.debug(STRINGS[4], STRINGS[24] + title);

          conversation.setTitle(title);
        }
        else if (!TextUtils.isEmpty(user.getNotename())) {
          Logger.debug(STRINGS[4], STRINGS[26] + user.getNotename());
          conversation.setTitle(user.getNotename());
        } else if (TextUtils.isEmpty(user.getNickname())) {
          Logger.debug(STRINGS[4], STRINGS[28]);
          conversation.setTitle(cgroupId);
        } else {
          Logger.debug(STRINGS[4], STRINGS[30] + user.getNickname());
          conversation.setTitle(user.getNickname());
        }
      }
    }

    if (ConversationType.group == ctype) {
      // Group ids are numeric here; obtainConversation rejects non-numeric group ids before it
      // reaches this method.
      long gid = Long.parseLong(conversation.getTargetId());
      GroupInfoImpl ginfo = GroupCache.getInstance().loadGroup(gid);
      if (ginfo != null) {
        phead = ginfo.getAvatarFile();
      }

      if (!TextUtils.isEmpty(title)) {
        Logger.debug(STRINGS[4], STRINGS[24] + title);

        conversation.setTitle(title);
      }
      else if ((ginfo != null) && (!TextUtils.isEmpty(ginfo.getGroupName()))) {
        Logger.debug(STRINGS[4], STRINGS[25] + ginfo.getGroupName());
        conversation.setTitle(String.valueOf(ginfo.getGroupName()));
      } else if (ginfo == null) {
        Logger.debug(STRINGS[4], STRINGS[31]);
        conversation.setTitle(cgroupId);
      } else {
        Logger.debug(STRINGS[4], STRINGS[27]);
        // This branch is reached only when title is empty and the cached group has no name.
        conversation.setTitle(ginfo.buildMemberNames(title));
      }
    }

    if (ConversationType.chatroom == ctype)
    {
      if (TextUtils.isEmpty(title)) {
        conversation.setTitle(cgroupId);
      } else {
        Logger.debug(STRINGS[4], STRINGS[24] + title);

        conversation.setTitle(title);
      }
    }

    if ((phead != null) && (phead.exists())) {
      Logger.debug(STRINGS[4], STRINGS[32] + phead.getAbsolutePath());
      conversation.setAvatarPath(phead.getAbsolutePath());
    }
  }

  /**
   * Synchronous counterpart of the Task-based setters; returns whatever ConversationWriter.update
   * reports.
   */
  public static boolean updateExtra(ConversationType type, String groupId, String targetAppKey, String extra) {
    ContentValues values = new ContentValues();
    values.put(STRINGS[41], extra);
    return updateByKey(type, groupId, targetAppKey, values);
  }

  /**
   * Reads only the unread-count column of the matching row; with no match the result is 0.
   */
  public static int getUnreadCount(ConversationType type, String groupId, String targetAppKey) {
    String table = STRINGS[0];
    String[] ncolumns = { STRINGS[1] };
    String whereorder = buildWhereClause(type);
    String[] params = buildWhereArgs(type, groupId, targetAppKey);
    String groupby = null;
    String orderby = null;
    Cursor cursor = ConversationWriter.query(table, ncolumns, whereorder, params, groupby, orderby);

    int count = readUnreadCount(cursor);
    return count;
  }

  /**
   * Stores the given path without checking the file, unlike toContentValues, which stores a path
   * only when the file exists.
   */
  public static Task<Boolean> updateAvatar(ConversationType type, String groupId, String targetAppKey, String headpath)
  {
    ContentValues vs = new ContentValues();
    vs.put(STRINGS[47], headpath);
    return updateConversation(type, groupId, targetAppKey, vs);
  }

  /**
   * Converts the row at the cursor's current position without moving the cursor. Chatroom rows
   * keep their stored title; single and group rows get their title recomputed through
   * resolveDisplayInfo with a null title, so cached user or group names take effect. Both valueOf
   * calls need the names written by toString in toContentValues and throw IllegalArgumentException
   * on any other text.
   */
  private static LocalConversation cursorToConversation(Cursor cursor)
  {
    LocalConversation conversation = null;
    if (cursor == null) {
      return null;
    }
    String targetId = cursor.getString(cursor.getColumnIndex(STRINGS[44]));

    ConversationType type = ConversationType.valueOf(cursor
      .getString(cursor.getColumnIndex(STRINGS[43])));

    String title = null;

    if ((type == ConversationType.single) || (type == ConversationType.group)) {
      conversation = new LocalConversation();
    }
    else if (type == ConversationType.chatroom) {
      conversation = new ChatRoomConversation();
      title = cursor.getString(cursor.getColumnIndex(STRINGS[33]));
    }

    conversation.setId(cursor.getString(cursor.getColumnIndex(STRINGS[59])));

    conversation.setTargetId(targetId);
    conversation.setType(type);

    conversation.setLatestType(ContentType.valueOf(cursor
      .getString(cursor.getColumnIndex(STRINGS[36]))));

    conversation.setLatestText(cursor.getString(cursor.getColumnIndex(STRINGS[37])));

    conversation.setLastMsgDate(cursor.getLong(cursor.getColumnIndex(STRINGS[35])));

    conversation.setUnReadMsgCnt(cursor.getInt(cursor.getColumnIndex(STRINGS[1])));

    conversation.setAppKey(cursor.getString(cursor.getColumnIndex(STRINGS[6])));

    conversation.setExtra(cursor.getString(cursor.getColumnIndex(STRINGS[41])));

    String targetAppKey = cursor.getString(cursor.getColumnIndex(STRINGS[42]));

    // A single row stored without a target app key gets the app's own key in memory, and an
    // asynchronous update writes that key back to every single row with this target id, matched on
    // two columns since the stored key is empty.
    if ((TextUtils.isEmpty(targetAppKey)) && (type == ConversationType.single))
    {
      JCoreInterface.getAppKey(); String app_key = JCoreInterface.getAppKey();
      conversation.setTargetAppKey(app_key);

      boolean existcnversation = CallbackUtil.checkLoggedIn(STRINGS[60]);
      if (!existcnversation)
      {
        Task.forResult(Boolean.FALSE);
      }
      else if (targetId == null)
      {
        Logger.warn(STRINGS[4], STRINGS[56]);

        Task.forResult(Boolean.FALSE);
      }
      else {
        ContentValues vs = new ContentValues();

        vs.put(STRINGS[42], JCoreInterface.getAppKey());
        String table = STRINGS[0];

        String whereOrders = StringHelper.joinWords(new String[] { STRINGS[43], STRINGS[44] });
        String[] selectParams = { ConversationType.single.toString(), targetId };
        ConversationWriter.updateAsync(table, vs, whereOrders, selectParams);
      }
    }
    else {
      conversation.setTargetAppKey(targetAppKey);
    }
    resolveDisplayInfo(conversation, title);
    // Rebuilt exactly as in obtainConversation so the reloaded username names the same message
    // table.
    String cid = buildConversationId(conversation.getTargetId(), conversation.getTargetAppKey());

    conversation.setUsername(STRINGS[21] + cid);

    conversation.setLastReadMsgId(cursor.getLong(cursor.getColumnIndex(STRINGS[58])));

    Logger.debug(STRINGS[4], STRINGS[57] + conversation.getUsername());

    Logger.debug(STRINGS[4], STRINGS[55] + conversation);

    return conversation;
  }

  /**
   * Synchronous counterpart of updateConversation with the same logged-out and null-groupId
   * checks, each returning false.
   */
  public static boolean updateByKey(ConversationType type, String groupId, String targetAppKey, ContentValues vs) {
    if (!CallbackUtil.checkLoggedIn(STRINGS[52]))
      return false;
    if (groupId == null) {
      Logger.warn(STRINGS[4], STRINGS[54] + type
        + STRINGS[40] + groupId);
      return false;
    }
    Logger.debug(STRINGS[4], STRINGS[53] + vs);
    String table = STRINGS[0];
    String whereOrders = buildWhereClause(type);
    String[] selectParams = buildWhereArgs(type, groupId, targetAppKey);

    return ConversationWriter.update(table, vs, whereOrders, selectParams);
  }

  /**
   * Returns 0 for a null or empty cursor; with several rows the value from the last row wins. The
   * cursor is closed on every path.
   */
  private static int readUnreadCount(Cursor cursor)
  {
    int unreadCount = 0;
    if ((cursor == null) || (cursor.getCount() <= 0)) {
      if (cursor != null)
        cursor.close();
      return unreadCount;
    }
    try
    {
      while (cursor.moveToNext()) {
        unreadCount = cursor.getInt(cursor.getColumnIndex(STRINGS[1]));
      }
    } finally {
      cursor.close();
    }
    return unreadCount;
  }

  /**
   * Writes 0 to the unread column of the matching row asynchronously.
   */
  public static Task<Boolean> clearUnreadCount(ConversationType type, String groupId, String targetAppKey) {
    ContentValues values = new ContentValues();
    values.put(STRINGS[1], Integer.valueOf(0));
    return updateConversation(type, groupId, targetAppKey, values);
  }

  public static Task<Boolean> updateTitle(ConversationType type, String groupId, String targetAppKey, String title) {
    ContentValues values = new ContentValues();
    values.put(STRINGS[33], title);
    return updateConversation(type, groupId, targetAppKey, values);
  }

  /**
   * Deletes the matching row first; only if that delete reports success and conversation_name is
   * non-null does it drop the message table and delete the picture cache folder built from the
   * current uid, type, group id and app key. The chained task then returns TRUE in both cases.
   */
  public static Task<Boolean> deleteConversation(final ConversationType type, final String groupId, final String targetAppKey, final String conversation_name)
  {
    if ((type == null) || (groupId == null)) {
      Logger.warn(STRINGS[4], STRINGS[39] + type + STRINGS[40] + groupId + STRINGS[38] + targetAppKey);
      return Task.forResult(Boolean.FALSE);
    }

    return ConversationWriter.deleteAsync(STRINGS[0], buildWhereClause(type), buildWhereArgs(type, groupId, targetAppKey)).continueWith(
      new Continuation()
      {
        public Object then(Task task) throws Exception {
          boolean delete_success = ((Boolean)task.getResult()).booleanValue();
          if ((delete_success) && (conversation_name != null))
          {
            MessageDao.deleteTable(conversation_name);
            FileUtil.deleteFile(UnreadCounter.MESSAGE_PICTURE_CACHE, 
              String.valueOf(UserSession.getCurrentUid()), 
              type.toString(), groupId, targetAppKey);
          }

          return Boolean.TRUE;
        }
      });
  }

  /**
   * Converts only the first row even when several match, and closes the cursor whether or not the
   * conversion succeeds.
   */
  private static LocalConversation firstFromCursor(Cursor cursor)
  {
    LocalConversation conversation = null;
    if ((cursor == null) || (cursor.getCount() <= 0)) {
      if (cursor != null)
        cursor.close();
      return conversation;
    }
    try
    {
      if (cursor.moveToFirst())
        conversation = cursorToConversation(cursor);
    }
    finally
    {
      cursor.close(); }
    return conversation;
  }

  /**
   * Validates arguments before the login check, so a null type or targetId logs a warning and
   * returns null even when logged out.
   */
  public static LocalConversation getConversation(ConversationType type, String targetId, String targetAppKey)
  {
    if ((type == null) || (targetId == null)) {
      Logger.warn(STRINGS[4], STRINGS[51] + type + STRINGS[12] + targetId + STRINGS[10] + targetAppKey);

      return null;
    }

    String table = STRINGS[0];
    String whereOrder = buildWhereClause(type);
    String[] args = buildWhereArgs(type, targetId, targetAppKey);
    String orderby = STRINGS[34];
    String having = null;

    boolean should_query = CallbackUtil.checkLoggedIn(STRINGS[50]);
    if (!should_query) {
      return null;
    }

    Cursor cursor = ConversationWriter.query(table, null, whereOrder, args, orderby, having);

    return firstFromCursor(cursor);
  }

  /**
   * Collects the STRINGS[6] value of every row in cursor order; a null or empty cursor gives an
   * empty list.
   */
  private static List<String> readTargetIds(Cursor cursor) {
    List removedTargetIds = new ArrayList();
    if ((cursor == null) || (cursor.getCount() <= 0)) {
      if (cursor != null)
        cursor.close();
      return removedTargetIds;
    }
    try
    {
      while (cursor.moveToNext()) {
        String targetId = cursor.getString(cursor.getColumnIndex(STRINGS[6]));
        removedTargetIds.add(targetId);
      }
    }
    finally
    {
      cursor.close();
    }
    return removedTargetIds;
  }

  /**
   * For example a group with id "42" gives the type's text and "42" and ignores the app key, while
   * a single conversation adds targetAppKey as the third value.
   */
  private static String[] buildWhereArgs(ConversationType type, String groupId, String targetAppKey)
  {
    if ((ConversationType.group == type) || (ConversationType.chatroom == type)) {
      return new String[] { type.toString(), groupId };
    }

    return new String[] { type.toString(), groupId, targetAppKey };
  }

  /**
   * Package-private so ReadCount can reuse it. The value comes from the STRINGS[46] column, and if
   * the query returns several rows the last row's value is kept; a null or empty cursor gives 0.
   */
  static int readCount(Cursor cursor)
  {
    int count = 0;
    if ((cursor != null) && (cursor.getCount() > 0)) {
      try {
        while (cursor.moveToNext())
          count = cursor.getInt(cursor.getColumnIndex(STRINGS[46]));
      }
      finally
      {
        cursor.close(); }
    }
    else if (cursor != null) {
      cursor.close();
    }
    Logger.debug(STRINGS[4], STRINGS[45] + count);
    return count;
  }

  /**
   * Last step of the asynchronous write in obtainConversation. Its STRINGS array is its own, so
   * STRINGS[0] and STRINGS[1] here refer to this class's decoded values, not the outer table
   * names.
   */
  private static final class UpdateOrInsert implements Continuation
  {
    private static final String[] STRINGS;
    /**
     * Captured when the chain is built; the conversation's id is read only when then runs.
     */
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

    UpdateOrInsert(ContentValues values, LocalConversation conversation)
    {
      this.values = values;
      this.conversation = conversation;
    }

    public Object then(Task task) throws Exception
    {
      // Supplied by HasRows, or by an already-finished FALSE task when the login or argument
      // checks failed.
      Boolean exists = (Boolean)task.getResult();
      if (exists.booleanValue()) {
        String whereOrders = STRINGS[1];
        String[] whereArgs = { this.conversation.getId() };
        return ConversationWriter.updateAsync(STRINGS[0], this.values, whereOrders, whereArgs);
      }
      // An insert counts as successful only when the returned row id is above 0, so a row id of 0
      // or any negative value maps to FALSE.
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

  /**
   * Maps the count from ReadCount to true when it is above 0, so a count of 3 gives true and 0
   * gives false.
   */
  private static final class HasRows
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

  // turns the count query's cursor into its count
  private static final class ReadCount implements Continuation<Cursor, Integer> {
    /**
     * readCount closes the cursor, so later steps in the chain must not use it.
     */
    public Integer then(Task<Cursor> task) {
      return readCount(task.getResult());
    }
  }
}
