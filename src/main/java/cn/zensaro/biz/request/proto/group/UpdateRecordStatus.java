/*
 * Sets the status of one record, naming the record by its long id and the status as an int,
 * through the usual Builder.
 */
package cn.zensaro.biz.request.proto.group;

public class UpdateRecordStatus {
    private long recordId;
    /**
     * Any int is accepted; no status values are defined or checked here, and an unset status reads
     * 0.
     */
    private int status;

    public long getRecordId() {
        return recordId;
    }

    public int getStatus() {
        return status;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final UpdateRecordStatus message = new UpdateRecordStatus();

        public Builder setRecordId(long value) {
            message.recordId = value;
            return this;
        }

        public Builder setStatus(int value) {
            message.status = value;
            return this;
        }

        public UpdateRecordStatus build() {
            return message;
        }
    }
}
