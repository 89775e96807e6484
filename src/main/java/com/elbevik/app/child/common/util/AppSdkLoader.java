/*
 * Process-wide singleton that brings up third-party SDKs and owns the app's background job queue.
 * initSdkOnApplicationCreate runs a fixed sequence: crash reporting and hot-fix, key-value
 * storage, API client, analytics and sharing, push, job queue and video. The Tinker, Ezviz and
 * Iflytek setups are public methods the caller must invoke separately. The Umeng, Ezviz and
 * Iflytek setups catch and print their exceptions; the other setup steps let exceptions reach the
 * caller. The job manager is built during startup, or on first use through getJobManager.
 */
package com.elbevik.app.child.common.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.network.manager.ApiManager;
import com.elbevik.app.library.video.manager.VideoManager;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

/**
 * APP初始化帮助类
 */

public class AppSdkLoader {

    private static AppSdkLoader instance;

    /**
     * Created by configureJobManager, either during startup or on the first call to getJobManager.
     */
    private JobManager jobManager;

    private AppSdkLoader() {

    }

    public static AppSdkLoader getInstance() {
        // The first call creates the instance under the class lock; later calls return it.
        if (instance == null) {
            synchronized (AppSdkLoader.class) {
                if (instance == null) {
                    instance = new AppSdkLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 在应用程序启动 Application onCreate 中初始化的各类 SDK 配置
     */
    public void initSdkOnApplicationCreate(Application application) {

        // 预先加载 AsyncTask 类
        try {
            // Class.forName loads and initializes AsyncTask on the calling thread, which is the
            // main thread when this runs from Application.onCreate.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Runs first, so the remaining SDK setups happen after crash reporting has started.
        initBugly(application);
        MMKV.initialize(application);
        initApiManger(application);
        initUmShare(application);
        initPush(application);
        configureJobManager(application);
        initVideoLibrary(application);
    }

    /**
     * 热修复：由 Bugly 升级 SDK 安装 Tinker 补丁加载；Tinker 的补丁库不在类路径上时不做热修复
     */
    public void initTinker(Object applicationLike) {
        try {
            Beta.installTinker(applicationLike);
        } catch (NoClassDefFoundError e) {
            Log.w("CrashReport", "Tinker 补丁库不可用，不做热修复: " + e.getMessage());
        }
    }

    /**
     * Bugly 异常诊断
     */
    private void initBugly(Application application) {
        /**
         * 开启热更新功能
         */
        Beta.enableHotfix = true;
        /**
         * 自动下载补丁
         */
        Beta.canAutoDownloadPatch = true;
        /**
         * 自动应用补丁
         */
        Beta.canAutoPatch = true;
        /**
         * 补丁加载成功后不通知用户重启应用
         */
        Beta.canNotifyUserRestart = false;
        // The listener only logs fixed messages; the patch URL, paths, messages and progress
        // values it is given are not logged.
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                Log.d("CrashReport", "补丁下载地址");
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String patchFilePath) {
                Log.d("CrashReport", "补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                Log.d("CrashReport", "补丁下载失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                Log.d("CrashReport", "补丁应用成功");
            }

            @Override
            public void onApplyFailure(String msg) {
                Log.d("CrashReport", "补丁应用失败");
            }

            @Override
            public void onPatchRollback() {
            }

        };

        /**
         * 标记是否为开发设备
         */
        Bugly.setIsDevelopmentDevice(application, AppConstants.isDevelopment());

        /**
         * 设置app用户的ID号
         */
        Bugly.setUserId(application, AccountPreferences.getUserCode(application));

        /**
         * 初始化 Bugly
         */
        Bugly.init(application, application.getString(R.string.bugly_appid), AppConstants.isDevelopment());
    }

    /**
     * 初始化APi访问配置组件,必须在使用时候之前初始化
     */
    private void initApiManger(Application application) {
        ApiManager.getInstance().init(application, AppConstants.isDevelopment());
    }

    private void initVideoLibrary(Context context) {
        VideoManager.getInstance().init(context);
    }


    /**
     * Not part of initSdkOnApplicationCreate, so the caller must invoke it. Any exception,
     * including a missing string resource, is printed and swallowed, and the remaining Ezviz steps
     * are skipped.
     */
    public void initEzviz(Application app) {
        try {
            String EZVIZ_APP_KEY = app.getString(R.string.EZVIZ_APP_KEY);
            String EZVIZ_API_URL = app.getString(R.string.EZVIZ_API_URL);
            String EZVIZ_WEB_URL = app.getString(R.string.EZVIZ_WEB_URL);

            EZOpenSDK.showSDKLog(true); // 打印日志
            EZOpenSDK.enableP2P(true); // 开启P2P能力
            EZOpenSDK.initLib(app, EZVIZ_APP_KEY, ""); // 初始化开放平台能力组件
            EzvizAPI.getInstance().setServerUrl(EZVIZ_API_URL, EZVIZ_WEB_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化推送
     */
    private void initPush(Application application) {
        // 开发环境下开启日志
        JPushInterface.setDebugMode(AppConstants.isDevelopment());
        JPushInterface.init(application);
        JPushInterface.setLatestNotificationNumber(application, 15);// 设置通知栏最多显示推送数目的数量
    }

    /**
     * 初始化友盟
     */
    private void initUmShare(Application application) {
        try {
            // Any exception aborts the rest of this block, so the platform keys below are then
            // never set; the failure is only printed.
            UMConfigure.init(application, application.getString(R.string.umeng_appkey),
                    application.getString(R.string.umeng_channel),
                    1, "");
            // Turns off Umeng's own uncaught-exception capture.
            MobclickAgent.setCatchUncaughtExceptions(false);
            // A return to the foreground within 1000 ms continues the same Umeng session.
            MobclickAgent.setSessionContinueMillis(1000L);
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
            UMShareAPI.get(application);
            PlatformConfig.setWeixin(application.getString(R.string.umeng_weixin_appid), application.getString(R.string.umeng_weixin_appsecret));
            PlatformConfig.setSinaWeibo(application.getString(R.string.umeng_weibo_appkey), application.getString(R.string.umeng_weibo_appsecret), "http://sns.whalecloud.com/sina2/callback");
            PlatformConfig.setQQZone(application.getString(R.string.umeng_qq_appid), application.getString(R.string.umeng_qq_appkey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Separate from startup. It builds the parameter string from the resource id, e.g. id 12ab
     * gives appid=12ab; failures are printed and swallowed.
     */
    public void initIflytek(Application application) {
        try {
            SpeechUtility.createUtility(application, "appid=" + application.getString(R.string.kdxf_app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureJobManager(Context application) {
        // Builds a job queue that keeps at least one and at most two consumer threads. With load
        // factor 2, a second consumer starts once more than two jobs wait for the one running
        // consumer, and idle consumers exit after 120 seconds.
        Configuration.Builder builder = new Configuration.Builder(application)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        // Debug logs pass through only in development builds; verbose logs are
                        // always dropped.
                        return AppConstants.isDevelopment();
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d("UploadQueueJob------->", String.format(text, args));

                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e("UploadQueueJob------->", String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e("UploadQueueJob------->", String.format(text, args));
                    }

                    @Override
                    public void v(String text, Object... args) {

                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(2)
                .loadFactor(2)
                .consumerKeepAlive(120);

        jobManager = new JobManager(builder.build());
    }

    /**
     * Synchronized so that concurrent first calls create a single manager. The context is used
     * only when no manager exists yet, which happens when startup did not run configureJobManager.
     */
    public synchronized JobManager getJobManager(Context context) {
        if (jobManager == null) {
            configureJobManager(context);
        }
        return jobManager;
    }
}
