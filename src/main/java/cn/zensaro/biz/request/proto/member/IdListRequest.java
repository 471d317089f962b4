/*
 * Carries a group id and a list of ids for a request on many members of that group.
 */
package cn.zensaro.biz.request.proto.member;

import java.util.ArrayList;
import java.util.List;

public class IdListRequest {
    private long groupId;
    /**
     * getIdsList exposes this very list, not a copy, so changes made through it show in the
     * request.
     */
    private List<Long> ids = new ArrayList<>();

    public long getGroupId() {
        return groupId;
    }

    public List<Long> getIdsList() {
        return ids;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final IdListRequest message = new IdListRequest();

        public Builder setGroupId(long value) {
            message.groupId = value;
            return this;
        }

        /**
         * Each call appends, so two calls with [1, 2] give [1, 2, 1, 2]; setIds clears first to
         * replace instead.
         */
        public Builder addAllIds(Iterable<? extends Long> values) {
            for (Long v : values) {
                message.ids.add(v);
            }
            return this;
        }

        public Builder setIds(Iterable<? extends Long> values) {
            message.ids.clear();
            return addAllIds(values);
        }

        public IdListRequest build() {
            return message;
        }
    }
}
