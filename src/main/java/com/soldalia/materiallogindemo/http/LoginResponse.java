/*
 * Gson fills authorize; if the key is absent it stays 0.
 */
package com.soldalia.materiallogindemo.http;

/**
 * 登录应答：authorize 为 1 时用户已失效，需注册激活
 */
public class LoginResponse extends Response {
    private int authorize;

    public int getAuthorize() {
        return authorize;
    }
}
