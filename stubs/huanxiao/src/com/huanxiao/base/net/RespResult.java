// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.net;

/**
 * Reply envelope {code, message, data}. code 0 = success; a non-zero code is delivered to onNext like any
 * other reply (callers read the fields themselves).
 */
public class RespResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
