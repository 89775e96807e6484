/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): one request, sent with
 * OkHttp 3; parsed responses (Gson, through the caller's TypeToken), errors and progress are handed to
 * the listeners on the main thread. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {

    private static final int GET = 0, POST = 1, MULTIPART = 2, DOWNLOAD = 3;

    private final int kind;
    private final String url;
    private Object tag;
    private OkHttpClient okHttpClient;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private String dirPath;
    private String fileName;
    private AnalyticsListener analyticsListener;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;
    private volatile Call call;

    private ANRequest(int kind, String url) {
        this.kind = kind;
        this.url = url;
    }

    public Object getTag() {
        return tag;
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    public void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /** Sends the request; the body is parsed into the token's type. */
    public <T> void getAsParsed(final TypeToken<T> typeToken, final ParsedRequestListener<T> listener) {
        final long start = SystemClock.elapsedRealtime();
        enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                final ANError error = connectionError(c, e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                final ANResponse<T> result = parse(response, typeToken, start);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            listener.onResponse(result.getResult());
                        } else {
                            listener.onError(result.getError());
                        }
                    }
                });
            }
        });
    }

    /** Sends the request on the calling thread and parses the body into the token's type. */
    public <T> ANResponse<T> executeForParsed(TypeToken<T> typeToken) {
        long start = SystemClock.elapsedRealtime();
        call = client().newCall(buildRequest());
        AndroidNetworking.track(this, true);
        try {
            return parse(call.execute(), typeToken, start);
        } catch (IOException e) {
            return new ANResponse<>(null, connectionError(call, e));
        } finally {
            AndroidNetworking.track(this, false);
        }
    }

    /** Saves the body under dirPath/fileName. */
    public void startDownload(final DownloadListener listener) {
        enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                final ANError error = connectionError(c, e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                ANError error = null;
                try {
                    if (!response.isSuccessful()) {
                        error = new ANError(response.code(), "responseFromServerError", response.body().string(), null);
                    } else {
                        save(response);
                    }
                } catch (IOException e) {
                    error = connectionError(c, e);
                } finally {
                    response.close();
                }
                final ANError result = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(result);
                        }
                    }
                });
            }
        });
    }

    private void save(Response response) throws IOException {
        File dir = new File(dirPath);
        dir.mkdirs();
        final long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final long sofar = done;
                if (downloadProgressListener != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgressListener.onProgress(sofar, total);
                        }
                    });
                }
            }
        }
    }

    private void enqueue(final Callback callback) {
        call = client().newCall(buildRequest());
        AndroidNetworking.track(this, true);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                AndroidNetworking.track(ANRequest.this, false);
                callback.onFailure(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                AndroidNetworking.track(ANRequest.this, false);
                callback.onResponse(c, response);
            }
        });
    }

    private <T> ANResponse<T> parse(Response response, TypeToken<T> typeToken, long start) {
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            return new ANResponse<>(null, connectionError(call, e));
        } finally {
            response.close();
        }
        if (analyticsListener != null) {
            final long taken = SystemClock.elapsedRealtime() - start;
            final long sent = response.request().body() == null ? 0 : contentLength(response.request().body());
            final long received = body.length();
            post(new Runnable() {
                @Override
                public void run() {
                    analyticsListener.onReceived(taken, sent, received, response.cacheResponse() != null);
                }
            });
        }
        if (!response.isSuccessful()) {
            return new ANResponse<>(null, new ANError(response.code(), "responseFromServerError", body, null));
        }
        try {
            // A new default Gson parses every body here; the library instead parses through its
            // parser factory, which AndroidNetworking.setParserFactory can replace, and this stub
            // has no such setting.
            T result = new Gson().fromJson(body, typeToken.getType());
            return new ANResponse<>(result, null);
        } catch (RuntimeException e) {
            return new ANResponse<>(null, new ANError(response.code(), "parseError", body, e));
        }
    }

    private static long contentLength(RequestBody body) {
        try {
            return body.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    private static ANError connectionError(Call c, IOException e) {
        return new ANError(0, c != null && c.isCanceled() ? "requestCancelledError" : "connectionError", null, e);
    }

    private OkHttpClient client() {
        return okHttpClient != null ? okHttpClient : AndroidNetworking.getOkHttpClient();
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (kind == GET) {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(httpUrl.build()).get().build();
        }
        builder.url(url);
        if (kind == DOWNLOAD) {
            return builder.get().build();
        }
        RequestBody body;
        if (kind == MULTIPART) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), value(param.getValue()));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                String mime = URLConnection.guessContentTypeFromName(file.getValue().getName());
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file.getValue()));
            }
            body = withProgress(multipart.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), value(param.getValue()));
            }
            body = form.build();
        }
        return builder.post(body).build();
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }

    /** Wraps the body so that each write reports the bytes sent so far. */
    private RequestBody withProgress(final RequestBody body) {
        if (uploadProgressListener == null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long sofar = written;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                uploadProgressListener.onProgress(sofar, total);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {

        final ANRequest request;

        Builder(int kind, String url) {
            request = new ANRequest(kind, url);
        }

        public B setTag(Object tag) {
            request.tag = tag;
            return (B) this;
        }

        /** OkHttp's dispatcher has no priorities: requests run in the order they are sent. */
        public B setPriority(Priority priority) {
            return (B) this;
        }

        public B addHeaders(Map<String, String> headers) {
            if (headers != null) {
                request.headers.putAll(headers);
            }
            return (B) this;
        }

        public B setOkHttpClient(OkHttpClient client) {
            request.okHttpClient = client;
            return (B) this;
        }

        public ANRequest build() {
            return request;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {

        public GetRequestBuilder(String url) {
            super(GET, url);
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> params) {
            if (params != null) {
                request.params.putAll(params);
            }
            return this;
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {

        public PostRequestBuilder(String url) {
            super(POST, url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> params) {
            if (params != null) {
                request.params.putAll(params);
            }
            return this;
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {

        public MultiPartBuilder(String url) {
            super(MULTIPART, url);
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> params) {
            if (params != null) {
                request.params.putAll(params);
            }
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> files) {
            if (files != null) {
                request.files.putAll(files);
            }
            return this;
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {

        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(DOWNLOAD, url);
            request.dirPath = dirPath;
            request.fileName = fileName;
        }
    }
}
