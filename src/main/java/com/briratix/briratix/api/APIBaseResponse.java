/*
 * Envelope that Gson fills from a reply using the names data, errstr and errno. The number errno
 * alone decides success.
 */
package com.briratix.briratix.api;

@SuppressWarnings("unused")
public class APIBaseResponse<T> {
    private T data;
    private String errstr;
    private int errno;

    public APIBaseResponse() {
    }

    public APIBaseResponse(String msg, int code) {
        errstr = msg;
        errno = code;
    }

    /**
     * A reply without an errno field leaves it at 0, so it counts as success.
     */
    public boolean isSuccess() {
        return errno == 0;
    }

    public int getCode() {
        return errno;
    }

    public String getMsg() {
        return errstr;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
