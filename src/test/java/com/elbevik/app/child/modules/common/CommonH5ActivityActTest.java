/*
 * Exercises the JS bridge of the H5 host activity against the test backend. Each test resets the
 * backend, saves a teacher account into preferences, opens the notice page and fires
 * onPageFinished by hand. It then calls send(handler, data, callbackId) on the page-side bridge
 * object by reflection. The native side answers by evaluating JavaScript, so each test inspects
 * the last evaluated script for the callback id and the expected data. The upload tests poll
 * because their answer arrives only after the upload finishes.
 */
package com.elbevik.app.child.modules.common;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonH5ActivityAct;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 page asks the native bridge (getUserInfo) for the logged-in teacher and gets her id and name back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonH5ActivityActTest {

    @Test
    public void bridgeHandsUserInfoToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        server.reset();
        // The static application field is set to the Robolectric application before any app code
        // that reads it runs.
        ChildApplication.application = app;
        // The backend's account JSON for the user is parsed into the app's Account type and saved,
        // so the activity starts as if that teacher were logged in.
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);

        String url = server.pageUrl("notice", null);
        Intent intent = new Intent(app, CommonH5ActivityAct.class);
        intent.putExtra("extra.webUrl", url);
        CommonH5ActivityAct act = Robolectric.buildActivity(CommonH5ActivityAct.class, intent).setup().get();
        // Idling the main looper runs the work posted during setup before the web view is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        BridgeWebView view = (BridgeWebView) act.findViewById(R.id.bridge_webview);
        ShadowWebView web = shadowOf(view);
        assertEquals(url, web.getLastLoadedUrl());
        // Robolectric's web view does not load pages, so the page-finished callback is fired by
        // hand on the client the activity registered.
        web.getWebViewClient().onPageFinished(view, url);
        Object page = web.getJavascriptInterface("JsBridgeNative");
        // The bridge object is reached by reflection because only its registered name is used
        // here. send takes the handler name, JSON data and a callback id.
        page.getClass().getMethod("send", String.class, String.class, String.class).invoke(page, "getUserInfo", "{}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        // Passing js as the message shows the actual script when the check fails.
        assertTrue(js, js.contains("cb1") && js.contains("510001") && js.contains("王芳"));
    }

    /** The page uploads a recording (uploadRecord): AudioRecordUtil sends it through UploadFileV2 and the page gets its url. */
    @Test
    public void pageUploadsRecording() throws Exception {
        // A small temp file with a known name is written so that the returned url can be matched
        // against that name.
        File audio = File.createTempFile("AUDIO_", ".mp3");
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
        CommonH5ActivityAct act = openNoticePage();
        ShadowWebView web = shadowOf((BridgeWebView) act.findViewById(R.id.bridge_webview));
        Object page = web.getJavascriptInterface("JsBridgeNative");
        page.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(page, "uploadRecord", "{\"filename\":\"" + audio.getPath() + "\"}", "cb2");
        String js = null;
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because the answer appears
        // only after the upload completes.
        for (int i = 0; i < 500 && (js == null || !js.contains("cb2")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            js = web.getLastEvaluatedJavascript();
        }
        // The url is expected to contain "files" and the file's name after an underscore, for
        // example ..._AUDIO_123.mp3.
        assertTrue(js, js.contains("cb2") && js.contains("files") && js.contains("_" + audio.getName()));
    }

    /** The page picks images (selectImage): the selector's items go up through UploadFileV2 and the page's uploadImageFuc gets their urls. */
    @Test
    public void pageUploadsPickedImages() throws Exception {
        File photo = File.createTempFile("IMG_", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        CommonH5ActivityAct act = openNoticePage();
        ShadowWebView web = shadowOf((BridgeWebView) act.findViewById(R.id.bridge_webview));
        Object page = web.getJavascriptInterface("JsBridgeNative");
        page.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(page, "selectImage", "{\"imageCount\":1,\"uploadImageFuc\":\"imagesUp\"}", "cb3");
        // Idling lets the selectImage request be handled before the picker result is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        com.elbevik.app.library.image.model.ImageItem item = new com.elbevik.app.library.image.model.ImageItem(photo.getPath(), photo.getName(), 0);
        // The compress path points at the written photo, so the upload reads those four bytes.
        item.setCompressPath(photo.getPath());
        java.util.ArrayList<com.elbevik.app.library.image.model.ImageItem> picked = new java.util.ArrayList<>();
        picked.add(item);
        // The picker result is delivered by hand, using request code 4 and the select_result2
        // extra carrying the picked list.
        act.onActivityResult(4, android.app.Activity.RESULT_OK, new Intent().putExtra("select_result2", picked));
        String js = "";
        for (int i = 0; i < 500 && !js.contains("imagesUp"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The answer is looked for in the evaluated script and in the last loaded url
            // together.
            js = String.valueOf(web.getLastEvaluatedJavascript()) + web.getLastLoadedUrl();
        }
        assertTrue(js, js.contains("imagesUp") && js.contains("_" + photo.getName()));
    }

    /** The notice page in CommonH5ActivityAct for the logged-in head teacher, loaded. */
    private static CommonH5ActivityAct openNoticePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        server.reset();
        ChildApplication.application = app;
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
        Intent intent = new Intent(app, CommonH5ActivityAct.class);
        intent.putExtra("extra.webUrl", server.pageUrl("notice", null));
        CommonH5ActivityAct act = Robolectric.buildActivity(CommonH5ActivityAct.class, intent).setup().get();
        BridgeWebView view = (BridgeWebView) act.findViewById(R.id.bridge_webview);
        ShadowWebView web = shadowOf(view);
        // Unlike the first test, the looper is not idled first, and onPageFinished uses the url
        // the web view last loaded.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        return act;
    }
}
