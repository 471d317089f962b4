/*
 * Reports an SDK version in an SdkVersionReport. When the server replies with status 0,
 * UserSession stores the string from JMessageClient.getSdkVersionString(), not the field that was
 * sent. start and onFailure do nothing, and a non-zero status leaves UserSession unchanged.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.request.proto.report.SdkVersionReport;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;

public final class SdkVersionCommand extends BaseRequest {
    @Expose
    String version;

    public SdkVersionCommand(String version, long sessionId, long requestId) {
        super(23, requestId, sessionId);
        this.version = version;
    }

    @Override
    public final void start() {

    }

    @Override
    final TaskResult buildPacket(long requestId, String sessionId) {
        SdkVersionReport.Builder b = SdkVersionReport.newBuilder();
        // A null version sends the report without a version field, because copyFromUtf8 would
        // throw on null.
        if (this.version != null) {
            b.setVersion(ByteString.copyFromUtf8(this.version));
        }
        return new TaskResult(23, 1, requestId, sessionId, b.build());
    }

    @Override
    public final void onResponse(TaskResult r) {
        if (r.status.getCode() == 0) {
            UserSession.setSdkVersion(JMessageClient.getSdkVersionString());
        }
    }

    @Override
    public final void onFailure(String msg) {

    }
}
