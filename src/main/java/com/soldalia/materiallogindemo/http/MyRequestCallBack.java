/*
 * Result hook for MyHttpUtils.get: either a parsed answer of type T, or onFailure with no detail.
 */
package com.soldalia.materiallogindemo.http;

public interface MyRequestCallBack<T> {
    void onSuccess(T response);

    void onFailure();
}
