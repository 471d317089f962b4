/*
 * Reports a version as a ByteString, set through the Builder and read back by getVersion.
 */
package cn.zensaro.biz.request.proto.report;

import com.google.protobuf.ByteString;

public class SdkVersionReport {
    /**
     * Empty bytes until setVersion runs, so an unset report reads as a zero-length version.
     */
    private ByteString version = ByteString.EMPTY;

    public ByteString getVersion() {
        return version;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SdkVersionReport message = new SdkVersionReport();

        public Builder setVersion(ByteString value) {
            message.version = value;
            return this;
        }

        public SdkVersionReport build() {
            return message;
        }
    }
}
