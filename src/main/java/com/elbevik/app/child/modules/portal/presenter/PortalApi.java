/*
 * Builds each portal request as a JSON parameter object and posts it by command name through
 * postEventJson. A TypeToken carries the typed response, and the caller's tag and callback are
 * passed straight through. Paged lists send the page number p together with the fixed page size.
 * Adding images takes two steps: upload compresses the images, sends them with uploadFileV2 and
 * reports one joined URL string through OnUploaded. The caller then passes that string to
 * addPhotos.
 */
package com.elbevik.app.child.modules.portal.presenter;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.child.modules.portal.model.PortalInform;
import com.elbevik.app.child.modules.portal.model.PortalModule;
import com.elbevik.app.child.modules.portal.model.SchoolPhoto;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 校园门户的服务端命令: 门户首页、模块文章列表与内容、图片墙、发布与删除。
 */
public class PortalApi extends WebApiClient {

    /**
     * Sent as ps on every paged request; with p 2 the server is asked for the second page of 15
     * entries.
     */
    public static final int PAGE_SIZE = 15;

    /** 门户首页: SchoolName、Description、BgImageUrl 与 Modules (PortalModule 列表)。 */
    public void getPortal(String tag, String school, ApiCallback<ApiResponse<Portal>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        // The anonymous TypeToken subclass keeps the full generic response type at runtime so Gson
        // can build Portal and its module list.
        postEventJson(tag, "GetPortalInfo", params, new TypeToken<ApiResponse<Portal>>() {
        }, callback);
    }

    /**
     * p is the page number the presenter tracks, starting at 1 on refresh.
     */
    public void getInformList(String tag, String dataId, int p, ApiCallback<ApiResponse<PageList<PortalInform>>> callback) {
        JSONObject params = new JSONObject();
        params.put("dataId", dataId);
        params.put("p", p);
        params.put("ps", PAGE_SIZE);
        postEventJson(tag, "GetPortalInformList", params, new TypeToken<ApiResponse<PageList<PortalInform>>>() {
        }, callback);
    }

    /** 单页模块 (ModuleType 3) 的内容: Title 与 Content (HTML)。 */
    public void getContent(String tag, String dataId, ApiCallback<ApiResponse<PortalInform>> callback) {
        JSONObject params = new JSONObject();
        params.put("dataId", dataId);
        postEventJson(tag, "GetPortalContent", params, new TypeToken<ApiResponse<PortalInform>>() {
        }, callback);
    }

    /**
     * The answer value is a plain string that the presenters do not read; success is judged by
     * isOk alone.
     */
    public void delete(String tag, String id, ApiCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        postEventJson(tag, "DeletePortalInform", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Every field, including moduleType, is sent as a string exactly as given.
     */
    public void publish(String tag, String dataId, String moduleType, String title, String content, String imageUrl,
                        ApiCallback<ApiResponse<PortalInform>> callback) {
        JSONObject params = new JSONObject();
        params.put("dataId", dataId);
        params.put("moduleType", moduleType);
        params.put("title", title);
        params.put("content", content);
        params.put("imageUrl", imageUrl);
        postEventJson(tag, "AddPortalInform", params, new TypeToken<ApiResponse<PortalInform>>() {
        }, callback);
    }

    public void getPhotos(String tag, String dataId, int p, ApiCallback<ApiResponse<PageList<SchoolPhoto>>> callback) {
        JSONObject params = new JSONObject();
        params.put("dataId", dataId);
        params.put("p", p);
        params.put("ps", PAGE_SIZE);
        postEventJson(tag, "GetPortalPhotoList", params, new TypeToken<ApiResponse<PageList<SchoolPhoto>>>() {
        }, callback);
    }

    /** urls: 已上传图片的地址, 以 "|" 连起。 */
    public void addPhotos(String tag, String dataId, String urls, ApiCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("dataId", dataId);
        params.put("urls", urls);
        postEventJson(tag, "AddPortalPhotos", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /** 先上传图片 (UploadFileV2), 答复为上传后地址以 "|" 连起的串。选图时未压缩: 先压缩 (同班级相册、食谱), 压缩失败则传原图。 */
    public void upload(final String tag, final String school, final String userCode, final List<ImageItem> images,
                       final OnUploaded callback) {
        // Original paths are collected in list order so that the compressed files can be matched
        // back by index.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : images) {
            paths.add(item.getPath());
        }
        // Compressed copies go to a temp folder under the app's storage path.
        ImageCompressor.with(AppConstants.getStoragePath(ChildApplication.application, "medias/image/temp/")).load(paths)
                .launch(new ImageCompressor.OnCompressListener() {
                    @Override
                    public void onSuccess(List<File> files) {
                        // Pairs files.get(i) with images.get(i), so the compressor's result list
                        // is taken to be in input order.
                        for (int i = 0; i < images.size(); i++) {
                            images.get(i).setCompressPath(files.get(i).getPath());
                        }
                        uploadCompressed(tag, school, userCode, images, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On compression failure, compressPath is set to the original path, so
                        // uploadCompressed reads the same field in both cases.
                        for (ImageItem item : images) {
                            item.setCompressPath(item.getPath());
                        }
                        uploadCompressed(tag, school, userCode, images, callback);
                    }
                });
    }

    private void uploadCompressed(String tag, String school, String userCode, List<ImageItem> images,
                                  final OnUploaded callback) {
        uploadFileV2(tag, UploadType.IMAGE, images, null, null, school, userCode, null, null, 0, null, null,
                new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<List<String>> response) {
                        // Response values ["a.jpg","b.jpg"] become "a.jpg|b.jpg"; a null value
                        // yields an empty string.
                        StringBuilder urls = new StringBuilder();
                        if (response.getValue() != null) {
                            for (String url : response.getValue()) {
                                urls.append(urls.length() > 0 ? "|" : "").append(url);
                            }
                        }
                        // The joined string is built before the status check, but it is delivered
                        // only on success; a failure reports the server's result message instead.
                        if (response.isOk()) {
                            callback.onUploaded(urls.toString());
                        } else {
                            callback.onFailed(response.getResultMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        // Transport failures report errorDetail through the same onFailed path as
                        // server failures.
                        callback.onFailed(errorDetail);
                    }
                });
    }

    /**
     * Result of upload: either the joined URL string or a failure message.
     */
    public interface OnUploaded {
        void onUploaded(String urls);

        void onFailed(String message);
    }

    /**
     * Field names are capitalized as they stand, since Gson matches JSON keys to field names by
     * default.
     */
    public static class Portal {
        public String SchoolName;
        public String Description;
        public String BgImageUrl;
        public List<PortalModule> Modules;
    }
}
