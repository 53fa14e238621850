package com.talrorio.talrorio.acsc.base;

/**
 * Reply envelope: status 0 is success, 23 means the openId is not bound yet.
 */
public class BaseObjectBean<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
