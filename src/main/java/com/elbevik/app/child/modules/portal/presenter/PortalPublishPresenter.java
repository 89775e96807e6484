/*
 * Publishes a portal article to the module given by dataId and moduleType. With images,
 * uploadImages first stores the title and content, then uploads the files, and on success calls
 * submit with the URL string the upload returns. submit is public and can also be called on its
 * own with any image URL string. An upload failure dismisses the loading indicator and shows an
 * error toast; submit dismisses it in done.
 */
package com.elbevik.app.child.modules.portal.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.portal.model.PortalInform;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.List;

/**
 * 发布门户文章: 有图时先上传, 第一张作封面 (ImageUrl), 再发布到模块 (DataId)。
 */
public class PortalPublishPresenter extends BasePresenter<PortalContract.View> {

    private final String school;
    private final String userCode;
    private final String dataId;
    private final String moduleType;
    private final PortalApi api = new PortalApi();
    /**
     * title and content hold the last values passed to saveContent; the upload callback reads
     * these fields rather than the uploadImages parameters, so a saveContent call made before the
     * upload finishes changes what is published.
     */
    private String title;
    private String content;

    public PortalPublishPresenter(PortalContract.View view, Context context, String schoolId, String roleId,
                                  String areaCode, String orgCode, String dataId, String moduleType) {
        super(view);
        this.school = schoolId;
        // The user code is read from preferences once, here; the schoolId argument becomes the
        // school used for uploads.
        this.userCode = AccountPreferences.getUserCode(context);
        this.dataId = dataId;
        this.moduleType = moduleType;
    }

    @Override
    public void createView() {
    }

    /** 记下要发的标题与内容 (上传图片后用)。 */
    public void saveContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void uploadImages(List<ImageItem> images, final String title, final String content) {
        saveContent(title, content);
        getView().showLoading("", false);
        api.upload(TAG, school, userCode, images, new PortalApi.OnUploaded() {
            @Override
            public void onUploaded(String urls) {
                submit(PortalPublishPresenter.this.title, PortalPublishPresenter.this.content, urls);
            }

            @Override
            public void onFailed(String message) {
                // The view may be gone by the time the upload fails, so it is checked for null
                // before it is touched.
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().showToast(CommonToast.ToastType.ERROR, message);
                }
            }
        });
    }

    public void submit(String title, String content, String imageUrls) {
        getView().showLoading("", false);
        api.publish(TAG, dataId, moduleType, title, content, imageUrls, new Answer<PortalContract.View, PortalInform>(this) {
            @Override
            void ok(PortalContract.View view, PortalInform value) {
                // The success callback reports the title of the article the server returns, not
                // the submitted one.
                view.onSubmitSuccess(value.getTitle());
            }

            @Override
            void done(PortalContract.View view) {
                // Loading is dismissed in done rather than in ok.
                view.dismissLoading();
            }
        });
    }
}
