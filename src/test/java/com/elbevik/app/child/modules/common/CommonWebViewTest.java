/*
 * Robolectric tests of the app's web screens and their Androidh5 JavaScript bridge, with pages
 * served by a local BackendServer. They call JavaScriptInterface.route directly with JSON
 * commands, run the main looper so posted work takes effect, and then check the shadowed WebView
 * and the activity. The last test checks CommonWebViewClient.isBlocked on its own.
 */
package com.elbevik.app.child.modules.common;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.modules.common.view.activity.BrowserViewAct;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CommonWebViewAct opens a page of the backend replacement; the page's Androidh5 bridge sets the title. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    @Test
    public void opensPageAndBridgeSetsTitle() {
        String url = BackendServer.start().pageUrl("notice", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewAct.class);
        // The screen receives its url and its initial title through these intent extras.
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.webTitle", "班级通知");
        CommonWebViewAct act = Robolectric.buildActivity(CommonWebViewAct.class, intent).setup().get();
        // Running the main looper lets work posted during activity creation finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        BridgeWebView webView = (BridgeWebView) act.findViewById(R.id.bridge_webview);
        TextView title = (TextView) act.findViewById(R.id.tv_head_center_title);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("班级通知", title.getText().toString());

        // The bridge is fetched under the name the page script uses, so route is called as the
        // page would call it.
        JavaScriptInterface h5 = (JavaScriptInterface) shadow.getJavascriptInterface("Androidh5");
        // A title command carries the new text in param.title; the looper has to run again before
        // the title view shows it.
        h5.route("{\"oper\":\"title\",\"param\":{\"title\":\"通知详情\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通知详情", title.getText().toString());
    }

    /** BrowserViewAct opened on the backend replacement's notice page. */
    private static ActivityController<BrowserViewAct> browserOnNoticePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserViewAct.class);
        intent.putExtra("weburl", BackendServer.start().pageUrl("notice", null));
        // Returned unbuilt, so each test chooses between setup alone and setup followed by
        // recreate.
        return Robolectric.buildActivity(BrowserViewAct.class, intent);
    }

    /** BrowserViewAct (opened by nothing, README): the page's Androidh5 refresh reloads it and its close ends the screen. */
    @Test
    public void browserPageRefreshesAndCloses() {
        BrowserViewAct act = browserOnNoticePage().setup().get();
        ShadowWebView shadow = shadowOf((android.webkit.WebView) act.findViewById(R.id.swipe_target));
        JavaScriptInterface h5 = (JavaScriptInterface) shadow.getJavascriptInterface("Androidh5");
        // Both commands come from the page's own site, so each takes effect: one reload and a
        // finishing screen.
        h5.route("{\"oper\":\"refresh\"}");
        h5.route("{\"oper\":\"close\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(true, act.isFinishing());
    }

    /** BrowserViewAct: once the user follows a link to another site, that site's page can't refresh or close the screen through Androidh5. */
    @Test
    public void browserBridgeActsOnlyOnItsOwnSite() {
        BrowserViewAct act = browserOnNoticePage().setup().get();
        android.webkit.WebView web = (android.webkit.WebView) act.findViewById(R.id.swipe_target);
        ShadowWebView shadow = shadowOf(web);
        JavaScriptInterface h5 = (JavaScriptInterface) shadow.getJavascriptInterface("Androidh5");
        // Calling the client as the WebView does when a link is followed moves the page to the
        // other site, so the bridge calls after it count as coming from there.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other-site.example/news");
        h5.route("{\"oper\":\"refresh\"}");
        h5.route("{\"oper\":\"close\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.other-site.example/news", shadow.getLastLoadedUrl());
        // Zero reloads and an unfinished activity show that both commands from the other site were
        // ignored.
        assertEquals(0, shadow.getReloadInvocations());
        assertEquals(false, act.isFinishing());
    }

    /** BrowserViewAct recreated from its saved state (a rotation) keeps JavaScript and the Androidh5 bridge. */
    @Test
    public void browserKeepsBridgeWhenRecreated() {
        // recreate destroys the activity and builds a new one from its saved state, so the checks
        // run on the new instance's web view.
        BrowserViewAct act = browserOnNoticePage().setup().recreate().get();
        android.webkit.WebView web = (android.webkit.WebView) act.findViewById(R.id.swipe_target);
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
        assertEquals(true, shadowOf(web).getJavascriptInterface("Androidh5") instanceof JavaScriptInterface);
    }

    /** CommonWebViewClient allowing the notice site: a link to another site that carries the notice address in its query stays blocked. */
    @Test
    public void allowedUrlsMatchTheSiteNotTheText() {
        String url = BackendServer.start().pageUrl("notice", null);
        com.elbevik.app.library.support.web.CommonWebViewClient client =
                new com.elbevik.app.library.support.web.CommonWebViewClient(null, null, new String[]{url}, null);
        assertEquals(false, client.isBlocked(url));
        // This url contains the allowed url as text, yet it is blocked because only the origin of
        // an allowed entry is matched.
        assertEquals(true, client.isBlocked("https://www.other-site.example/share?from=" + url));
    }
}
