// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException): why an HttpUtils request failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
