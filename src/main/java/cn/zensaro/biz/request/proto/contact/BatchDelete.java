/*
 * Carries a list of user ids in one body; its Builder appends to the one list that build hands
 * back.
 */
package cn.zensaro.biz.request.proto.contact;

import java.util.ArrayList;
import java.util.List;

public class BatchDelete {
    private List<Long> userIds = new ArrayList<>();

    public List<Long> getUserIdsList() {
        return userIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BatchDelete message = new BatchDelete();

        public Builder addAllUserIds(Iterable<? extends Long> values) {
            for (Long v : values) {
                message.userIds.add(v);
            }
            return this;
        }

        /**
         * Clears before appending, so calling it twice keeps only the second batch, whereas
         * addAllUserIds keeps adding, duplicates included.
         */
        public Builder setUserIds(Iterable<? extends Long> values) {
            message.userIds.clear();
            return addAllUserIds(values);
        }

        public BatchDelete build() {
            return message;
        }
    }
}
