/*
 * Carries an approval decision on one or more group events: a category, a no-retry flag, a reason
 * as bytes and the ids of the events it applies to.
 */
package cn.zensaro.biz.request.proto.group;

import com.google.protobuf.ByteString;
import java.util.ArrayList;
import java.util.List;

public class GroupApproval {
    private int category;
    private boolean noRetry;
    private ByteString reason = ByteString.EMPTY;
    /**
     * Starts as an empty ArrayList owned by this object; getEventIdsList hands out this same list,
     * so a caller that adds to it changes the message.
     */
    private List<Long> eventIds = new ArrayList<>();

    public int getCategory() {
        return category;
    }

    public boolean getNoRetry() {
        return noRetry;
    }

    public ByteString getReason() {
        return reason;
    }

    public List<Long> getEventIdsList() {
        return eventIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final GroupApproval message = new GroupApproval();

        public Builder setCategory(int value) {
            message.category = value;
            return this;
        }

        public Builder setNoRetry(boolean value) {
            message.noRetry = value;
            return this;
        }

        public Builder setReason(ByteString value) {
            message.reason = value;
            return this;
        }

        /**
         * Appends in iteration order and keeps duplicates, so passing 7, 7 leaves two entries; a
         * null element is stored as null.
         */
        public Builder addAllEventIds(Iterable<? extends Long> values) {
            for (Long v : values) {
                message.eventIds.add(v);
            }
            return this;
        }

        /**
         * Clearing first makes this a replace: after setEventIds([1, 2]) then setEventIds([3]) the
         * list holds only 3.
         */
        public Builder setEventIds(Iterable<? extends Long> values) {
            message.eventIds.clear();
            return addAllEventIds(values);
        }

        public GroupApproval build() {
            return message;
        }
    }
}
