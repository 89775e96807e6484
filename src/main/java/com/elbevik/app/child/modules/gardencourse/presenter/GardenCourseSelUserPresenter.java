/*
 * Holds the department groups of teachers for the "some people" visibility picker, together with
 * their selection flags. The constructor seeds the list with the groups passed in, so
 * getSelectedTeachers returns them even before loadTeachers runs. A successful load replaces them
 * with the server's groups. selectTeacher flips one teacher's flag in place, and callers read the
 * whole list back.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.VisibleUserInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 可见范围“部分人员”：按部门分组的教师（GetResourceVisibleUserList），点一位教师切换其选中状态
 */
public class GardenCourseSelUserPresenter extends BasePresenter<VisibleUserContract.VisibleUserView>
        implements VisibleUserContract.VisibleUserPresenter {

    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    private final ArrayList<VisibleUserInfo> teachers = new ArrayList<>();

    public GardenCourseSelUserPresenter(VisibleUserContract.VisibleUserView view, Context context, List<VisibleUserInfo> selectedUsers) {
        super(view);
        this.context = context;
        // A null argument starts with an empty list.
        if (selectedUsers != null) {
            teachers.addAll(selectedUsers);
        }
    }

    @Override
    public void createView() {
    }

    @Override
    public void loadTeachers() {
        api.getVisibleUserList(TAG, AccountPreferences.getUserCode(context), AccountPreferences.getSchoolCode(context),
                new ApiCallback<ApiResponse<List<VisibleUserInfo>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<List<VisibleUserInfo>> response) {
                        // Only a null view stops the update; there is no finishing check here,
                        // unlike the other presenters in this package.
                        if (getView() == null) return;
                        // The server list fully replaces the seeded groups, so flags set on them
                        // before the reply arrives are lost.
                        teachers.clear();
                        if (response.getValue() != null) {
                            teachers.addAll(response.getValue());
                        }
                        getView().showTeachers();
                    }

                    @Override
                    public void onError(int errorCode, String message, String failResult) {
                        if (getView() == null) return;
                        getView().showToast(CommonToast.ToastType.ERROR, failResult);
                        getView().hideLoading();
                    }
                });
    }

    @Override
    public void selectTeacher(int groupIndex, int teacherIndex) {
        // Both indexes must be valid for the current list, or get throws
        // IndexOutOfBoundsException; toggling twice restores the original flag.
        VisibleUserInfo.TeacherListBean teacher = teachers.get(groupIndex).getTeacherList().get(teacherIndex);
        teacher.setSelect(!teacher.isSelect());
    }

    /** 全部分组及各教师的选中状态（发布页据此取选中的教师） */
    @Override
    public ArrayList<VisibleUserInfo> getSelectedTeachers() {
        return teachers;
    }
}
