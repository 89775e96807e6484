/*
 * Adapts the networking library's parsed-response listener so that subclasses get failures as
 * code, detail and body, while cancelled requests are only logged.
 */
package com.elbevik.app.library.network.callback;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

public abstract class ApiCallback<T> implements ParsedRequestListener<T> {

    @Override
    public void onError(ANError anError) {
        if (isCancelRequest(anError.getErrorDetail())) {
            Log.d("ApiManager", anError.getErrorDetail());
        } else {
            onError(anError.getErrorCode(), anError.getErrorDetail(), anError.getErrorBody());
        }
    }

    public abstract void onError(int errorCode, String errorDetail, String errorBody);

    public abstract void onStart();

    public boolean isShowErrorMsg() {
        return true;
    }

    //判断是否为取消请求
    public boolean isCancelRequest(String errorDetail) {
        // A request counts as cancelled only if its error detail contains the marker text, so a
        // null or empty detail always reaches the subclass's onError.
        return !TextUtils.isEmpty(errorDetail) && errorDetail.contains("requestCancelledError");
    }

}
