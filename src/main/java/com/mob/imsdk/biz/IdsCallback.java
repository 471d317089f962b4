/*
 * Bridges the result of an id lookup to the two callbacks held by a GroupIdsRequest: failures go
 * to failCallback, a non-null result to successCallback.
 */
package com.mob.imsdk.biz;

class IdsCallback extends ResultCallback {

    final GroupIdsRequest request;

    @Override
    public void onError(int errCode, Throwable t) {
        super.onError(errCode, t);
        if (request.failCallback != null) {
            // Both an error and a null result reach failCallback as -3 with a fixed message; the
            // original code and cause are not passed on.
            request.failCallback.onError(-3, new Throwable("get ids failed"));
        }
    }

    IdsCallback(GroupIdsRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(Object data) {
        if (data == null) {
            if (request.failCallback != null) {
                request.failCallback.onError(-3, new Throwable("get ids failed"));
            }
        } else {
            if (request.successCallback != null) {
                request.successCallback.onSuccess(data);
            }
        }
    }
}
