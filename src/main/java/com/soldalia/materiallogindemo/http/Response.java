/*
 * Gson fills both ints; a missing flag key stays 0, which is the success value.
 */
package com.soldalia.materiallogindemo.http;

/**
 * 服务器应答：flag 0 成功，-1 失败，msg 为失败原因
 */
public class Response {
    private int flag;
    private int msg;

    public int getFlag() {
        return flag;
    }

    public int getMsg() {
        return msg;
    }
}
