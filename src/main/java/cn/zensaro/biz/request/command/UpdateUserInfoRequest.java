/*
 * Exposes a long field selector, a string value, and gender and year as strings; all four are
 * stored as given and sent together in one body.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class UpdateUserInfoRequest extends ChatMessageRequest {
    @Expose
    long field;
    @Expose
    String value;
    @Expose
    String gender;
    @Expose
    String year;

    public UpdateUserInfoRequest(long field, String value, String gender, String year, long requestId, long uid) {
        super(0, uid, requestId);
        this.field = field;
        this.value = value;
        this.gender = gender;
        this.year = year;
    }
}
