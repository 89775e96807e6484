/*
 * Shows a web page and adds image picking to it: a "selectImage" bridge call from the page records
 * a callback name and two flags, asks for photo permission, and opens ImageSelectorAct under
 * request code 34. When images come back, they are either Base64-encoded on a TaskRunner and
 * delivered to the page, or handed to onImagesSelected for a subclass. Handler registration, the
 * extra URL patterns and the leading int flag all depend on initWebView(), which returns
 * hasImageHandler.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.android.app.config.AppPaths;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.task.TaskRunner;
import com.elbevik.android.common.util.BitmapUtils;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.framework.R;

import java.util.ArrayList;
import java.util.List;

public class WebViewAct extends BaseWebViewAct {

    /**
     * Read in initViews and forwarded unchanged to ImageSelectorAct.
     */
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";
    static final int REQUEST_PHOTO_PERMISSION = 1;
    /**
     * Page function name set by each selectImage call; when it is non-empty the result goes by
     * loadUrl to that function instead of to the "uploadImage" bridge handler.
     */
    protected String jsCallbackName;
    private String imageRootDir;
    private String imageCompressDir;
    private TaskRunner taskRunner;
    private boolean hasImageHandler;
    /**
     * Both flags are overwritten by each selectImage call; uploadAsBase64 decides in
     * onActivityResult between encoding and onImagesSelected.
     */
    private boolean allowsEditing = false; // 是否启动图片编辑功能
    private boolean uploadAsBase64 = true; // 是否转换为base64上传

    public static void start(Context context, String webUrl, String webTitle, String imageRootDir, String imageCompressDir, boolean showProgress) {
        Intent intent = new Intent(context, WebViewAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", webTitle);
        intent.putExtra(EXTRA_IMAGE_ROOT_DIR, imageRootDir);
        intent.putExtra(EXTRA_IMAGE_COMPRESS_DIR, imageCompressDir);
        intent.putExtra("extra.progress", showProgress);

        // NEW_TASK lets callers start this from a non-Activity Context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        imageRootDir = getIntent().getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        imageCompressDir = getIntent().getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
        // The handler is registered only when initWebView() returns true.
        if (initWebView()) {
            webView.registerHandler("selectImage", new BridgeHandler() {

                @Override
                public void handler(String dataJson, CallBackFunction function) {

                    if (!StringUtils.isEmpty(dataJson)) {
                        Log.d(className, "selectImageData:" + dataJson);
                        try {
                            // Example: {"callback":"onImg","allowsEditing":1,"returnType":0} sets
                            // jsCallbackName to "onImg", turns cropping on and selects Base64
                            // delivery; any other number turns the matching flag off. If parsing
                            // or either integer read throws, the exception is printed and no
                            // permission request or picker follows.
                            JSONObject data = JSONObject.parseObject(dataJson);
                            jsCallbackName = data.getString("callback");
                            int allowsEditing = data.getInteger("allowsEditing");
                            int returnType = data.getInteger("returnType");

                            WebViewAct.this.allowsEditing = allowsEditing == 1;
                            WebViewAct.this.uploadAsBase64 = returnType == 0;
                            releaseWebView();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Here the name resolves to the field, because the local of the same name
                        // is scoped to the try block. Only cropping is turned off; the callback
                        // name and return type keep their previous values.
                        allowsEditing = false;
                        releaseWebView();
                    }
                }
            });
        }
        // Created after the handler; it is first used when images return from the picker.
        taskRunner = new TaskRunner();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful return from the picker with a non-empty list.
        if (requestCode == 34
                && data != null && resultCode == RESULT_OK) {
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            if (imageItems != null && imageItems.size() > 0) {
                if (uploadAsBase64) {
                    uploadImages(imageItems);
                } else {
                    onImagesSelected(imageItems);
                }
            }
        }
    }

    /**
     * Empty hook for subclasses, called with the picked images when returnType was not 0.
     */
    protected void onImagesSelected(ArrayList<ImageItem> images) {

    }

    private void openImageSelector() {
        Intent intent = new Intent(this, ImageSelectorAct.class);
        intent.putExtra("show_camera", true);
        // Up to 9 images with the camera shown. Cropping is offered only when allowsEditing is
        // set, and both directories are passed along.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("edit_image", true);
        intent.putExtra(EXTRA_IMAGE_ROOT_DIR, imageRootDir);
        intent.putExtra("select_show_original", false);
        intent.putExtra("extra_enable_compress", true);
        intent.putExtra("edit_show_clip", allowsEditing);
        intent.putExtra("extra_edit_clip_crop_x", 1f);
        intent.putExtra("extra_edit_clip_crop_y", 1f);
        intent.putExtra(EXTRA_IMAGE_COMPRESS_DIR, imageCompressDir);
        startActivityForResult(intent, 34);
    }

    private void uploadImages(final ArrayList<ImageItem> items) {
        taskRunner.execute(new TaskRunner.Task() {

            @Override
            protected Object doInBackground() {
                return encodeImages();
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            // Uses the compressed file when one exists, else the original, and joins the Base64
            // strings with "|": three images give "A|B|C".
            protected String encodeImages() {
                StringBuffer buf = new StringBuffer();
                for (ImageItem image : items) {
                    String path = TextUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath();
                    Bitmap bitmap = BitmapUtils.decodeFile(path);
                    buf.append(BitmapUtils.bitmapToBase64(bitmap));
                    int index = items.indexOf(image);
                    if (items.size() - 1 != index) {
                        buf.append("|");
                    }
                }
                return buf.toString();
            }

            protected void handleResult(String result) {
                Log.d(className, "" + result);
                // With a callback name, the page receives
                // name({"image":"data:image/jpg;base64,A|B|C"}) through loadUrl, with the prefix
                // added once before the whole joined string. Without one, the joined string is
                // sent as a JSON string to the "uploadImage" bridge handler, and its reply is only
                // logged.
                if (!StringUtils.isEmpty(jsCallbackName)) {
                    JSONObject data = new JSONObject();
                    data.put("image", "data:image/jpg;base64," + result);
                    webView.loadUrl("javascript:" + jsCallbackName + "(" + data + ")");
                } else {
                    String json = JSON.toJSONString(result);
                    webView.callHandler("uploadImage", json, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.d(className, "" + data);
                        }
                    });
                }
            }
        });
    }


    /**
     * Returns hasImageHandler, whose default is false; initWebSettings also sets it to false.
     */
    public boolean initWebView() {
        return hasImageHandler;
    }

    public void initWebSettings() {
        hasImageHandler = false;
    }

    @Override
    protected String[] getSkipUrlPatterns() {
        // Example with the flag on and a pattern string "a|b": "selectImage|a|b" splits into
        // ["selectImage", "a", "b"].
        StringBuffer patterns = new StringBuffer();
        if (initWebView()) {
            patterns.append("selectImage");
        }
        String patternString = getSkipUrlPatternString();
        if (!TextUtils.isEmpty(patternString)) {
            patterns.append("|").append(patternString);
        }

        return patterns.toString().split("\\|");
    }

    @Override
    protected String[] getAllowUrlPatterns() {
        // Same construction as getSkipUrlPatterns, putting "uploadImage" first when the flag is
        // on.
        StringBuffer patterns = new StringBuffer();
        if (initWebView()) {
            patterns.append("uploadImage");
        }
        String patternString = getAllowUrlPatternString();
        if (!TextUtils.isEmpty(patternString)) {
            patterns.append("|").append(patternString);
        }

        return patterns.toString().split("\\|");
    }

    @Override
    protected int[] getIntArrayCopy() {
        // The result is one slot longer than the defaults. Slot 0 holds 1 when initWebView() is
        // true and otherwise stays 0, and the defaults follow from slot 1. With defaults {5, 7}
        // and the flag on this gives {1, 5, 7}; with the empty default here it is {1} or {0}.
        int[] values = getDefaultIntArray();
        int num = 0;
        int[] intArray = new int[values.length + num + 1];
        if (initWebView()) {
            intArray[num] = 1;
        }
        for (int k = 0; k < values.length; k++) {
            intArray[k + num + 1] = values[k];
        }
        return intArray;
    }

    @Override
    protected int[] getDefaultIntArray() {
        return new int[]{};
    }

    /**
     * Requests the photo permission group unless the activity is finishing; the picker opens from
     * onPermissionsGranted.
     */
    public void releaseWebView() {
        if (!isFinishing()) {
            requestPermissionsSafely(getString(R.string.permission_app_photo), REQUEST_PHOTO_PERMISSION, AppPaths.PHOTO_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The storage check runs for any granted request code and stops with a toast before the
        // picker. The picker opens only when the granted count equals the size of the photo group.
        if (!ImageUtils.isSdCardAvailable(this.appContext)) {
            showToast(getString(R.string.sd_card_not_available));
            return;
        } else if (requestCode == REQUEST_PHOTO_PERMISSION && perms.size() == AppPaths.PHOTO_PERMISSIONS.length) {
            openImageSelector();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows the permission text; no picker opens and the page gets no callback.
        super.onPermissionsDenied(requestCode, perms);
        showToast(getString(R.string.permission_app_photo));
    }
}
