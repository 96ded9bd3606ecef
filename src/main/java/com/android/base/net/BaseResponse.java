package com.android.base.net;

/**
 * The backend's answer wrapper: code 0 means success and data carries the payload; any other code
 * is an error described by message.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;
}
