/*
 * Plays two roles: an Exception whose static factories classify a caught cause into one of seven
 * TYPE_ codes, and an uncaught-exception handler that reports crashes. Factories wrap the cause
 * and record the code, which makeToast later turns into a short localized Toast. The handler
 * instance comes from getAppExceptionHandler and remembers the previous default handler so it can
 * delegate when it cannot report. httpCode is static, so the last value written by any instance is
 * what every TYPE_HTTP_CODE toast shows.
 */
package com.elbevik.app.library.support.exception;

import com.elbevik.app.library.support.manager.AppManager;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.elbevik.app.library.support.exception.ErrorReporter;

import com.elbevik.app.library.support.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 异常处理类
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    /**
     * Shared by all instances; starts at 200 and is overwritten by the three-argument constructor.
     */
    private static int httpCode = 200;

    /**
     * Codes run 1 to 7 in order: NETWORK 1, SOCKET 2, HTTP_CODE 3, HTTP_ERROR 4, JSON 5, IO 6, RUN
     * 7.
     */
    public static final int TYPE_NETWORK = 0x01;
    public static final int TYPE_SOCKET = TYPE_NETWORK + 1;
    public static final int TYPE_HTTP_CODE = TYPE_SOCKET + 1;
    public static final int TYPE_HTTP_ERROR = TYPE_HTTP_CODE + 1;
    public static final int TYPE_JSON = TYPE_HTTP_ERROR + 1;
    public static final int TYPE_IO = TYPE_JSON + 1;
    public static final int TYPE_RUN = TYPE_IO + 1;

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private int code;//表示状态值

    private AppException(int code, Exception excp) {
        super(excp);
        this.code = code;
    }

    private AppException(int code, int httpCode, Exception excp) {
        super(excp);
        this.code = code;
        // Writes the static field, replacing the value seen by every instance and by makeToast.
        this.httpCode = httpCode;
    }

    public static AppException getAppExceptionHandler() {
        return new AppException();
    }

    /** 提供一个自定义异常类 **/
    private AppException() {
        // Captures whatever default handler exists now, so create this before installing it with
        // Thread.setDefaultUncaughtExceptionHandler, or it would capture itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** 获取CODE **/
    public int getCode() {
        return this.code;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // Delegation happens only when handleException returns false: a null throwable or no top
        // Activity.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        final Activity activity = AppManager.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        }
        new Thread() {
            public void run() {
                // Looper.prepare gives this background thread a message queue so anything the
                // reporter posts or shows from it has a Looper; Looper.loop then keeps the thread
                // processing messages.
                Looper.prepare();
                String stackTrace = ErrorReporter.buildMessage(activity, ex);
                ErrorReporter.report(activity.getPackageName(), stackTrace, ex);
                Looper.loop();
            }
        }.start();

        // Returns as soon as the thread starts, so the default handler is skipped and the report
        // runs asynchronously.
        return true;
    }

    /**
     * 提示Toast
     */
    public static boolean makeToast(Context ctx, int flag) {
        // An unknown flag shows nothing and returns false; flag 3 formats the message with the
        // current shared httpCode, e.g. 404.
        switch (flag) {
            case TYPE_IO:
                Toast.makeText(ctx, R.string.io_exception_error, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_RUN:
                Toast.makeText(ctx, R.string.app_run_code_error, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_JSON:
                Toast.makeText(ctx, R.string.json_parser_failed, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_NETWORK:
                Toast.makeText(ctx, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_SOCKET:
                Toast.makeText(ctx, R.string.socket_exception_error, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_HTTP_CODE:
                Toast.makeText(ctx, ctx.getString(R.string.http_status_code_error, httpCode),
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_HTTP_ERROR:
                Toast.makeText(ctx, R.string.http_exception_error, Toast.LENGTH_SHORT).show();
                break;
            default:
                return false;
        }
        return true;
    }

    public static AppException network(Exception e) {
        // ConnectException is a subclass of SocketException, so it must be tested first to map to
        // TYPE_NETWORK rather than TYPE_SOCKET; anything else becomes TYPE_HTTP_ERROR.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, e);
        } else if (e instanceof SocketException) {
            return socket(e);
        }
        return http(e);
    }

    /**
     * http状态码异常
     */
    public static AppException http(int code, int e) {
        // The second argument becomes the shared httpCode shown by makeToast, and the cause is
        // null.
        return new AppException(TYPE_HTTP_CODE, e, null);
    }

    public static AppException socket(Exception e) {
        return new AppException(TYPE_SOCKET, e);
    }

    public static AppException io(Exception e) {
        // UnknownHostException is itself an IOException, so this order keeps it TYPE_NETWORK;
        // other IOExceptions become TYPE_IO and everything else TYPE_RUN.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, e);
        } else if (e instanceof IOException) {
            return new AppException(TYPE_IO, e);
        }
        return run(e);
    }

    public static AppException http(Exception e) {
        return new AppException(TYPE_HTTP_ERROR, e);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, e);
    }

    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, e);
    }


}
