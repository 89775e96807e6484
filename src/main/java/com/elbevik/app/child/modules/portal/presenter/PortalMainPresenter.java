/*
 * Loads the school's portal data once the view is created and pushes it to the view in a fixed
 * order: school info first, then the background if one is given, then the module list.
 */
package com.elbevik.app.child.modules.portal.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.portal.model.PortalModule;

import java.util.ArrayList;

/**
 * 门户首页: 取学校名称、简介、背景图与模块菜单。
 */
public class PortalMainPresenter extends BasePresenter<PortalMainContract.View2> {

    private final String school;
    private final PortalApi api = new PortalApi();

    public PortalMainPresenter(PortalMainContract.View2 view, Context context, String userId) {
        super(view);
        // The school code comes from account preferences at construction, not from the constructor
        // arguments.
        this.school = AccountPreferences.getSchoolCode(context);
    }

    @Override
    public void createView() {
        loadModules();
    }

    public void loadModules() {
        api.getPortal(TAG, school, new Answer<PortalMainContract.View2, PortalApi.Portal>(this) {
            @Override
            void ok(PortalMainContract.View2 view, PortalApi.Portal portal) {
                view.showSchoolInfo(portal.SchoolName, portal.Description);
                // showBackground is called only for a non-null, non-empty URL; otherwise the view
                // gets no background call at all.
                if (portal.BgImageUrl != null && !portal.BgImageUrl.isEmpty()) {
                    view.showBackground(portal.BgImageUrl);
                }
                // A null module list is replaced by a new empty list, so showModules never
                // receives null.
                view.showModules(portal.Modules == null ? new ArrayList<PortalModule>() : portal.Modules);
            }
        });
    }
}
