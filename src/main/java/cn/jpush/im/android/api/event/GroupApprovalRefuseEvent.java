/*
 * Notice that a group approval was refused, filled only through the nested Builder; its one getter
 * returns the event id.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

public class GroupApprovalRefuseEvent {
    private long eventId;
    private int eventType;
    private int returnCode;
    private int extra;
    private long cTime;
    private long gid;
    private long fromGid;
    private long fromUid;
    private List<Long> toUidList;
    private String desc;
    private String fromUsername;
    private String fromUserAppKey;

    public long getEventId() {
        return eventId;
    }

    /**
     * Every setter writes into the single event the builder made at construction and returns the
     * builder for chaining; build hands out that same event each time, so later setter calls alter
     * it.
     */
    public static class Builder {
        /**
         * Unset fields keep Java defaults: 0 for numeric fields, null for the uid list and the
         * strings.
         */
        private final GroupApprovalRefuseEvent event = new GroupApprovalRefuseEvent();

        public Builder setEventId(long value) {
            event.eventId = value;
            return this;
        }

        public Builder setEventType(int value) {
            event.eventType = value;
            return this;
        }

        public Builder setReturnCode(int value) {
            event.returnCode = value;
            return this;
        }

        public Builder setExtra(int value) {
            event.extra = value;
            return this;
        }

        public Builder setcTime(long value) {
            event.cTime = value;
            return this;
        }

        public Builder setGid(long value) {
            event.gid = value;
            return this;
        }

        public Builder setFromGid(long value) {
            event.fromGid = value;
            return this;
        }

        public Builder setFromUid(long value) {
            event.fromUid = value;
            return this;
        }

        /**
         * The list is kept by reference, so later changes to the caller's list show in the event.
         */
        public Builder setToUidList(List<Long> value) {
            event.toUidList = value;
            return this;
        }

        public Builder setDesc(String value) {
            event.desc = value;
            return this;
        }

        public Builder setFromUsername(String value) {
            event.fromUsername = value;
            return this;
        }

        public Builder setfromUserAppKey(String value) {
            event.fromUserAppKey = value;
            return this;
        }

        /**
         * No field is required or checked; an empty builder gives an event with all defaults.
         */
        public GroupApprovalRefuseEvent build() {
            return event;
        }
    }
}
