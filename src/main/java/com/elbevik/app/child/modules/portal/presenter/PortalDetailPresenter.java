/*
 * Sends one of two requests for the dataId fixed at construction, chosen by the code passed to
 * sendRequest. A content answer goes to showHtmlContent with the HTML content first and the title
 * second. A delete answer closes the page through finishPage. Errors and a missing view are
 * handled by Answer, so no state is kept between calls. Any other code sends nothing.
 */
package com.elbevik.app.child.modules.portal.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.portal.model.PortalInform;

/**
 * 门户内容详情: 40 按 DataId 取单页模块内容, 36 删除这一条。
 */
public class PortalDetailPresenter extends BasePresenter<PortalDetailContract.PortalDetailView> {

    private final String dataId;
    private final PortalApi api = new PortalApi();

    public PortalDetailPresenter(PortalDetailContract.PortalDetailView view, Context context, String userId, String dataId) {
        super(view);
        this.dataId = dataId;
    }

    @Override
    public void createView() {
    }

    public void sendRequest(int code) {
        // Codes other than the two handled ones fall through without a request or a callback.
        if (code == 40) {
            api.getContent(TAG, dataId, new Answer<PortalDetailContract.PortalDetailView, PortalInform>(this) {
                @Override
                void ok(PortalDetailContract.PortalDetailView view, PortalInform value) {
                    view.showHtmlContent(value.getContent(), value.getTitle());
                }
            });
        } else if (code == 36) {
            api.delete(TAG, dataId, new Answer<PortalDetailContract.PortalDetailView, String>(this) {
                @Override
                void ok(PortalDetailContract.PortalDetailView view, String value) {
                    view.finishPage();
                }
            });
        }
    }
}
