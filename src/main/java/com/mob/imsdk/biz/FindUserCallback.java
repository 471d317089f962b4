/*
 * Wraps a caller's ResultCallback for user lookups, turning the raw response map into an IMUser on
 * success and forwarding errors unchanged after the base handler sees them.
 */
package com.mob.imsdk.biz;

import com.mob.imsdk.chat.ImDataHelper;
import com.mob.imsdk.model.IMUser;

import java.util.HashMap;

final class FindUserCallback extends ResultCallback {
    final ResultCallback resultCallback;

    @Override
    public void onError(int errCode, Throwable t) {
        super.onError(errCode, t);
        if (resultCallback != null) {
            resultCallback.onError(errCode, t);
        }
    }

    FindUserCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        // A non-null response that is not a HashMap throws ClassCastException here, before the
        // wrapped callback runs.
        IMUser user = ImDataHelper.toUser((HashMap<String, Object>) data);
        if (this.resultCallback != null) {
            this.resultCallback.onSuccess(user);
        }
    }
}
