/*
 * Plain field holders for Gson, which maps each field by its name, so names such as memo_name and
 * new_owner must match the server's keys exactly.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import cn.zensaro.biz.conversation3.UserInfo2;

// The JSON bodies of the IM server's replies and events
public final class JsonModels {
    public static final class BlacklistEntity {
        @Expose
        public long ctime;
        @Expose
        public UserInfo2 userInfo;
    }

    public static final class ContactInfoEntity {
        @Expose
        public String memo_name;
        @Expose
        public String memo_others;
    }

    public static final class NewOwnerDescription {
        @Expose
        public long new_owner;
    }

    public static final class NicknameDescription {
        @Expose
        public String nickname;
    }

    public static final class ReadCntUpdateEntity {
        @Expose
        public int type;
        @Expose
        public long target;
        public long mTime;
    }

    public static final class ReadReceiptEntity {
        @Expose
        public int type;
        @Expose
        public long target;
        private List<Long> msgIds = new ArrayList<>();

        public List<Long> getMsgIds() {
            return msgIds;
        }

        public void setMsgIds(List<Long> ids) {
            // Copies the list, so later changes to the caller's list do not show here.
            msgIds = new ArrayList<>(ids);
        }

        public void addToMsgIdList(List<Long> ids) {
            // Appends in order and keeps duplicates.
            msgIds.addAll(ids);
        }
    }

    public static final class UpdateEntity {
        public enum Type {
            group_type_changed, group_max_member_count_changed;

            public static Type getTypeFromValue(int value) {
                // 1 maps to group_type_changed and 2 to group_max_member_count_changed; any other
                // value, such as 0 or 3, maps to null.
                return value == 1 ? group_type_changed : value == 2 ? group_max_member_count_changed : null;
            }
        }

        @Expose
        public int type;
        @Expose
        public String result;
    }
}
