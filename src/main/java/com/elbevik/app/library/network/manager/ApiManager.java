/*
 * Builds the OkHttpClient that AndroidNetworking requests share and installs it in init, keeping
 * the application and debug flag for later reads. RequestClient and UpdateManager both take their
 * client from AndroidNetworking, so after init they use the one built here.
 */
package com.elbevik.app.library.network.manager;

import android.app.Application;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络库初始化：创建共用的 OkHttpClient 并交给网络请求库；调试模式下打印每个请求的地址和状态码。
 */
public class ApiManager {

    private static final String TAG = "ApiManager";
    private static volatile ApiManager instance;
    private Application application;
    private boolean debug;

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
        // Retry on connection failure is off here; RequestClient turns it on only for tags passed
        // to setRetry. The 30-second connect, read and write timeouts apply to every request that
        // brings no client of its own.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // The logging interceptor exists only in debug mode; it logs after the response arrives,
        // so a connection that throws leaves no log line.
        if (debug) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                }
            });
        }
        AndroidNetworking.initialize(application, builder.build());
    }

    /**
     * Null until init has run.
     */
    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }
}
