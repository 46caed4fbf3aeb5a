// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): the reply of an HttpUtils request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;
    public int statusCode;
}
