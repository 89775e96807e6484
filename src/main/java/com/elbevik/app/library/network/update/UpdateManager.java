/*
 * Runs an update check configured through chained setters. check fetches the URL on a background
 * thread with the shared OkHttpClient, hands the body to the parser, then posts the result to the
 * main thread. onChecked shows nothing when the check failed, dialogs are off or the activity is
 * finishing. Otherwise it toasts when there is no update, unless silent, and shows the update
 * dialog only for an Activity context.
 */
package com.elbevik.app.library.network.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.elbevik.app.library.network.client.RequestClient;
import com.elbevik.app.library.network.update.parser.UpdateParser;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新：GET 检查地址，用 UpdateParser 解析结果；有新版本且需要提示时弹出更新对话框，
 * 确认后用浏览器打开下载地址。非静默检查时，没有新版本也会提示。
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private final Context context;
    private String url;
    /**
     * False by default, so a check reports that the app is already up to date.
     */
    private boolean silent;
    /**
     * On by default; false suppresses the up-to-date toast as well as the dialog.
     */
    private boolean showDialog = true;
    private int notifyId;
    private UpdateParser parser;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public UpdateManager setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    /** 下载通知的编号 */
    public UpdateManager setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public UpdateManager setParser(UpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public void check() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = null;
                // The URL goes through resolveUrl, so the elbevik.api.base override applies here
                // too; try-with-resources closes the response on every path.
                try (Response response = AndroidNetworking.getOkHttpClient()
                        .newCall(new Request.Builder().url(RequestClient.resolveUrl(url)).get().build()).execute()) {
                    // Reads the whole body as a string; a null body, an unreadable body or a
                    // parser exception all end in the catch.
                    info = parser.parse(response.body().string());
                } catch (Exception e) {
                    // Failure is only logged: info stays null and the user sees nothing, even when
                    // the check is not silent.
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                final UpdateInfo result = info;
                // Toast and dialog need the main thread, so the result is posted to its Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(result);
                    }
                });
            }
        }, TAG).start();
    }

    private void onChecked(final UpdateInfo info) {
        // A finishing Activity has no window left to hold the dialog.
        if (info == null || !showDialog || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (!info.hasUpdate) {
            if (!silent) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A dialog needs an Activity window, so any other context gets at most the toast.
        if (!(context instanceof Activity)) {
            return;
        }
        // Back and outside touches dismiss the dialog only when the update is ignorable; the title
        // drops the version when versionName is null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName))
                .setMessage(info.updateContent)
                .setCancelable(info.isIgnorable)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty URL the button only closes the dialog.
                        if (!TextUtils.isEmpty(info.url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
                            // The download URL is opened by whichever app handles it, normally a
                            // browser.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
        // A non-ignorable update gets neither a negative button nor cancelling, leaving only the
        // update button.
        if (info.isIgnorable) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
