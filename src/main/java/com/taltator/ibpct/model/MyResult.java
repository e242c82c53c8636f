/*
 * Immutable holder filled by OwnResultJsonDeserializer; code is -1 there when the reply has none,
 * and data may be null.
 */
package com.taltator.ibpct.model;

/**
 * The backend's reply envelope: code 0 is success, msg tells why otherwise, data is the payload.
 */
public class MyResult<T> {
    private int code;
    private String msg;
    private T data;

    public MyResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
