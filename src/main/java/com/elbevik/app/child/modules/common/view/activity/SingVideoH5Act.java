/*
 * Plays a web-hosted video full screen in a WebView that is created in code, with native overlay
 * buttons that drive the page. The page URL arrives as the "url" extra, and each button runs a
 * named JavaScript function in the page through loadUrl. When a page finishes without an error
 * flag, a task 200 ms later hides the page's own buttons and footer, sizes the player container to
 * the screen and starts playback. Any error callback, an SSL error, or a page title containing
 * "error" sets loadError, which the finish handler checks. The WebView is detached and destroyed
 * on teardown.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.support.util.DeviceUtils;

public class SingVideoH5Act extends BaseAppActivity {
    /**
     * Created in initData rather than bound, and set to null by releaseWebView, so code that runs
     * late must check it.
     */
    WebView webView;

    /**
     * Once set, it stays true for the rest of this screen, so later page loads also count as
     * failed.
     */
    private boolean loadError;

    private String url = "";
    /**
     * Starts true, so the first togglePlayPause, the one run after loading, sends play.
     */
    private boolean isPaused = true;
    private int videoWidth, videoHeight;
    private Handler handler = new Handler();

    @BindView(R.id.player_back)
    ImageView mBtnBack;
    @BindView(R.id.player_pause)
    ImageView mBtnPause;
    @BindView(R.id.player_action)
    ImageView mBtnAction;
    @BindView(R.id.iv_go_back)
    ImageView mBtnPrev;
    @BindView(R.id.iv_go_foward)
    ImageView mBtnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.act_sing_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        RelativeLayout container = (RelativeLayout) findViewById(R.id.base_web_view_container);
        webView = new WebView(mAppContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(webView);

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        // Exposes the JavaScriptInterface object to page scripts as window.Androidh5.
        webView.addJavascriptInterface(javaScriptInterface, "Androidh5");
        webView.setScrollContainer(false);

        url = getIntent().getStringExtra("url");

        // The pixel width and height of the display are converted with px2dip. The resulting
        // values go straight into the CSS sizes of the player container later.
        int widthInDp = DeviceUtils.px2dip(mAppContext, getResources().getDisplayMetrics().widthPixels);
        int heightInDp = DeviceUtils.px2dip(mAppContext, getResources().getDisplayMetrics().heightPixels);
        videoWidth = widthInDp;
        videoHeight = heightInDp;
        webView.loadUrl(url);
    }

    @Override
    protected void initListeners() {

        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        mBtnAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:qiehuanFunction();");
            }

        });

        mBtnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlayPause();
            }

        });

        mBtnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:backFunction();");
            }

        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:forwardFunction();");
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingMessage(getString(R.string.growth_detail_loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                // The flag set by the error callbacks decides here whether the page is hidden with
                // an error toast or shown and set up.
                if (loadError) {
                    webView.setVisibility(View.GONE);
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.load_fail));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    // After a 200 ms delay, the page is told to hide its controls and the player
                    // container is resized, then playback starts. onDestroy removes this task if
                    // it has not run yet.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:hideButtonFunction();" + "javascript:hideFooterFunction();");
                            // The numbers are joined into JavaScript, so a videoHeight of 640
                            // gives the code '640'+'px', which evaluates to "640px".
                            String js = "javascript:(function(){" +
                                    "var videocontainer=document.getElementById('videojs-contrib-hls-player-container');" +
                                    "videocontainer.style.height='" + videoHeight + "'+'px';" +
                                    "videocontainer.style.width='" + videoWidth + "'+'px';" +
                                    "})();";
                            webView.loadUrl(js);
                            togglePlayPause();
                        }
                    }, 200);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoading();
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load instead of going on after a certificate error, and marks the
                // load as failed.
                handler.cancel();
                loadError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Some error pages still load without an error callback, so a title containing
                // "error", in any case, is also treated as a failure.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Uses up drag moves so the page cannot be scrolled. Taps and other events still
                // reach the WebView.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
    }


    private void togglePlayPause() {
        if (isPaused) {
            webView.loadUrl("javascript:playFunction();");
            mBtnPause.setImageResource(R.mipmap.videoplayer_pause);
            isPaused = false;
        } else {
            webView.loadUrl("javascript:pauseFunction();");
            mBtnPause.setImageResource(R.mipmap.videoplayer_play);
            isPaused = true;
        }
    }

    @Override
    public void onResume() {
        // Switches to full screen on every resume, not just the first, so the mode comes back
        // after the screen has been left and reopened.
        DeviceUtils.setFullScreen(this);
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the handler is cleared, and removing the callbacks stops
        // a pending setup task from running against a WebView that is now null.
        releaseWebView();
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void releaseWebView() {
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, SingVideoH5Act.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }
}
