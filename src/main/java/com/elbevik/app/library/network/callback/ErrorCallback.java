package com.elbevik.app.library.network.callback;

import com.androidnetworking.g.d;
import com.androidnetworking.g.e;

public abstract class ErrorCallback implements d, e {

    @Override
    public void a(com.androidnetworking.d.a_2 anError) {
        // Unpacks the error into code, detail and body so subclasses handle plain values.
        handleError(anError.getErrorCode(), anError.getErrorDetail(), anError.getErrorBody());
    }

    public abstract void handleError(int errorCode, String errorDetail, String errorBody);

}
