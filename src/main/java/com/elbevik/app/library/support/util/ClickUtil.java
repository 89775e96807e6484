/*
 * Holds two independent click gates in static fields, so each gate is shared by every caller in
 * the process. A gate passes a click only once its interval has elapsed since the last click it
 * passed, and release() reopens both. The other helpers stand alone: rounded backgrounds whose
 * colors may be values or resource IDs, turning off item change animations for both RecyclerView
 * packages, and WebView setup and teardown.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 点击工具：防止快速重复点击，以及列表和背景的常用设置
 */
public class ClickUtil {

    /** 两次点击的最小间隔（毫秒） */
    public static final long CLICK_INTERVAL = 500L;
    /**
     * Interval in milliseconds for isFastDoubleClick, which keeps its own last-passed time.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 800L;

    /**
     * elapsedRealtime of the last passed click; 0 means none yet, so the first click always
     * passes.
     */
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * 距上次被放行的点击不足CLICK_INTERVAL时返回true（应忽略本次点击）；
     * 被放行的点击会记下时间。
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks don't move the time. Example: after a click passed at 1000, one at 1300
        // is 300 ms later and rejected, and one at 1600 is 600 ms later and passes. A gap of
        // exactly 0 is not counted as fast.
        if (lastClickTime > 0 && now - lastClickTime > 0 && now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** 同isFastClick，间隔为DOUBLE_CLICK_INTERVAL，单独计时 */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastDoubleClickTime > 0 && now - lastDoubleClickTime > 0 && now - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    /**
     * 圆角背景：描边宽度（dp）、圆角半径（px）、描边颜色、填充颜色。
     * 颜色可以是颜色值，也可以是颜色资源ID。
     */
    public static GradientDrawable createShapeDrawable(Context context, int strokeWidthDp, int radius,
                                                       int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        // DeviceUtils.dp2px rounds to whole pixels, e.g. 1 dp at density 2.75 gives 3.
        drawable.setStroke(DeviceUtils.dp2px(context, strokeWidthDp), resolveColor(context, strokeColor));
        drawable.setColor(resolveColor(context, fillColor));
        return drawable;
    }

    /** 按下/选中时用第二组颜色的背景 */
    public static StateListDrawable createStateListDrawable(Context context, int strokeWidthDp, int radius,
                                                            int normalStrokeColor, int normalFillColor,
                                                            int pressedStrokeColor, int pressedFillColor) {
        // One pressed drawable serves both the pressed and the selected states.
        GradientDrawable pressed = createShapeDrawable(context, strokeWidthDp, radius, pressedStrokeColor, pressedFillColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // come last as the fallback; placed earlier it would match every state.
        drawable.addState(new int[]{}, createShapeDrawable(context, strokeWidthDp, radius, normalStrokeColor, normalFillColor));
        return drawable;
    }

    /** 应用包（0x7f）的资源ID按颜色资源取值，其余按颜色值 */
    private static int resolveColor(Context context, int color) {
        // Only the top byte is compared. Ints whose top byte is 0x7f go to ContextCompat.getColor,
        // and a failed lookup falls back to using the int as a color; any other int is used
        // directly as a color value.
        if ((color >>> 24) == 0x7f) {
            try {
                return ContextCompat.getColor(context, color);
            } catch (Exception e) {
                return color;
            }
        }
        return color;
    }

    /** 关闭条目刷新时的闪烁动画 */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only SimpleItemAnimator has this switch, and other animators are left as they are. With
        // change animations off, notifyItemChanged rebinds the item in place instead of
        // cross-fading.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Same as setupRecyclerView, for the androidx RecyclerView class.
     */
    public static void configure(androidx.recyclerview.widget.RecyclerView recyclerView) {
        androidx.recyclerview.widget.RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /** 回到列表顶部 */
    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** 网页常用设置：JS、DOM存储、自适应屏幕 */
    public static void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Compatibility mode lets a secure page load some insecure content while still blocking
        // other kinds.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /** 页面销毁时释放网页：移出父布局后停止加载并销毁 */
    public static void destroyWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        // Detached from its parent first, so it is out of the view tree when destroy() runs.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }

    /** 重置点击计时，下一次点击不会被当作快速点击 */
    public static synchronized void release() {
        // Zero turns off the interval check, so the next click of either kind passes.
        lastClickTime = 0;
        lastDoubleClickTime = 0;
    }
}
