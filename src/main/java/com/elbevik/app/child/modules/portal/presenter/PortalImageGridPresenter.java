/*
 * Keeps the photo list for the image wall and fills it page by page, merging each answer through
 * the inherited onDataResponse and currentPage. The view reads the same list through getPhotoList,
 * or as plain URLs through getImageUrlList. uploadImages chains three steps: upload, then
 * addPhotos with the joined URLs, then loadData(true) so that the wall reloads from page 1.
 */
package com.elbevik.app.child.modules.portal.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.portal.model.SchoolPhoto;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.model.PageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户图片墙: 分页取图片; 老师选图后上传并加入图片墙, 再从第 1 页刷新。
 */
public class PortalImageGridPresenter extends BasePresenter<PortalImageGridContract.PortalImageGridView> {

    private final String school;
    private final String userCode;
    private final String dataId;
    /**
     * This one instance is handed to the view, so merges here are what the grid shows.
     */
    private final List<SchoolPhoto> photoList = new ArrayList<>();
    private final PortalApi api = new PortalApi();

    public PortalImageGridPresenter(PortalImageGridContract.PortalImageGridView view, Context context, String schoolId,
                                    String dataId, String moduleType, String moduleName) {
        super(view);
        this.school = schoolId;
        this.userCode = AccountPreferences.getUserCode(context);
        this.dataId = dataId;
    }

    @Override
    public void createView() {
    }

    public List<SchoolPhoto> getPhotoList() {
        return photoList;
    }

    /**
     * Builds a fresh URL list on each call, in the same order as the photos.
     */
    public ArrayList<String> getImageUrlList() {
        ArrayList<String> urls = new ArrayList<>();
        for (SchoolPhoto photo : photoList) {
            urls.add(photo.getImageUrl());
        }
        return urls;
    }

    public void loadData(boolean refresh) {
        if (refresh) {
            // A refresh restarts at page 1; loading more uses whatever page currentPage holds.
            currentPage = 1;
        }
        // The requested page is captured so the callback tests the page it asked for, even if
        // currentPage moves meanwhile.
        final int page = currentPage;
        api.getPhotos(TAG, dataId, page, new Answer<PortalImageGridContract.PortalImageGridView, PageList<SchoolPhoto>>(this) {
            @Override
            void ok(PortalImageGridContract.PortalImageGridView view, PageList<SchoolPhoto> value) {
                // Only an empty page after the first counts as the end; for example, an empty page
                // 3 triggers onNoMoreData, while an empty page 1 just shows an empty wall.
                if (page > 1 && (value.getList() == null || value.getList().isEmpty())) {
                    view.onNoMoreData();
                }
                onDataResponse(photoList, value, null);
                view.showPhotos();
            }

            @Override
            void done(PortalImageGridContract.PortalImageGridView view) {
                // Runs after success and after failure, so the refresh spinner always stops while
                // the view exists.
                view.stopRefreshing();
                view.onLoadFinished();
            }
        });
    }

    public void uploadImages(List<ImageItem> images) {
        // Called with the view attached; the loading dialog stays up through compression, upload
        // and adding.
        getView().showLoading("", false);
        api.upload(TAG, school, userCode, images, new PortalApi.OnUploaded() {
            @Override
            public void onUploaded(String urls) {
                api.addPhotos(TAG, dataId, urls, new Answer<PortalImageGridContract.PortalImageGridView, String>(PortalImageGridPresenter.this) {
                    @Override
                    void ok(PortalImageGridContract.PortalImageGridView view, String value) {
                        // The reload runs while done then closes the dialog, so the dialog is gone
                        // before the new page arrives.
                        loadData(true);
                    }

                    @Override
                    void done(PortalImageGridContract.PortalImageGridView view) {
                        view.dismissLoading();
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                // The upload callback does not go through Answer, so the view check is done here.
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().showToast(CommonToast.ToastType.ERROR, message);
                }
            }
        });
    }
}
