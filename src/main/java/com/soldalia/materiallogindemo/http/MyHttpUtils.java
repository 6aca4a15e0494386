/*
 * Each call optionally shows a non-cancelable progress dialog, then starts the request. The answer
 * closes the dialog and is parsed with one shared Gson. The callback receives onSuccess with the
 * parsed object, or onFailure when the request errors or the body yields no object.
 */
package com.soldalia.materiallogindemo.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldalia.materiallogindemo.utils.ProgressBarCreate;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * GET 请求，应答的 JSON 解析为 clazz，回调在主线程
 */
public class MyHttpUtils {
    private static final Gson gson = new Gson();

    public static <T> void get(Context context, RequestParams params, final Class<T> clazz, boolean showDialog,
                               final MyRequestCallBack<T> callBack) {
        // The dialog is shown at once, before the request leaves; it is null when showDialog is
        // false, and dismiss checks for that.
        final ProgressDialog progressDialog = showDialog ? ProgressBarCreate.makeProgressBar(context, "加载中...") : null;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismiss();
                T response;
                // Malformed JSON throws JsonParseException, while an empty body makes Gson return
                // null, so both cases reach onFailure below.
                try {
                    response = gson.fromJson(result, clazz);
                } catch (JsonParseException e) {
                    response = null;
                }
                if (response == null) {
                    callBack.onFailure();
                } else {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable ex) {
                dismiss();
                callBack.onFailure();
            }

            private void dismiss() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
