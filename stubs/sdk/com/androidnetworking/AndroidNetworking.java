/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): entry point that builds
 * requests and hands them to OkHttp 3; keeps the running requests so that they can be cancelled by tag. */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static volatile OkHttpClient okHttpClient;
    private static final Set<ANRequest> running = Collections.synchronizedSet(new HashSet<ANRequest>());

    public static void initialize(Context context, OkHttpClient client) {
        okHttpClient = client;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels every running request whose tag equals the given one. */
    public static void cancel(Object tag) {
        for (ANRequest request : snapshot()) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    public static void cancelAll() {
        for (ANRequest request : snapshot()) {
            request.cancel();
        }
    }

    /** Called by ANRequest when a request starts (true) and when it ends (false). */
    public static void track(ANRequest request, boolean started) {
        if (started) {
            running.add(request);
        } else {
            running.remove(request);
        }
    }

    private static List<ANRequest> snapshot() {
        synchronized (running) {
            return new ArrayList<>(running);
        }
    }
}
