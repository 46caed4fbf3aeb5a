// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): HttpUtils' result callback,
// called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Progress of the request body: total and current bytes, isUploading true while sending. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
