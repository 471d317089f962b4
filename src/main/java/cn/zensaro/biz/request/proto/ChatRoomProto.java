/*
 * Holds one chat room change: a room id, an int event type and the member ids involved.
 * getMembersList and getMembers return the same live list, which is never null.
 */
package cn.zensaro.biz.request.proto;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomProto {
    public static class ChatRoomChange {
        private long roomId;
        private int eventType;
        private List<Long> members = new ArrayList<>();

        public long getRoomId() {
            return roomId;
        }

        public int getEventType() {
            return eventType;
        }

        public List<Long> getMembersList() {
            return members;
        }

        public List<Long> getMembers() {
            return members;
        }
    }
}
