package com.meltezo.adsdkgroup.loader.convert;

/** The ad server's answer to a call that returns no data: code 0 and "ok" when accepted. */
public class BaseResponse {
    public int code;
    public String message;
}
