/*
 * Declares the pair for composing and publishing a notice. EditPresenter covers image upload,
 * publishing and reset. EditView is bound to NoticeSendPresenter and is told when departments and
 * employees are added, removed, selected or cleared as recipients, when publishing starts, and
 * when the published notice or an error comes back.
 */
package com.elbevik.app.child.modules.notice.send;

import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.model.WinChoosableItem;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.child.base.MvpContract;

import java.util.ArrayList;
import java.util.List;

public interface NoticeEditContract {
    interface EditPresenter {
        void uploadImages(ArrayList<ImageItem> imageDatas);

        void uploadImagesForNotice(ArrayList<ImageItem> imageDatas, String user, String groupName);

        /**
         * The text and recipient fields mirror NoticeRequest.sendNote, but importance and the
         * invitation choice arrive here as booleans.
         */
        void publishNotice(ArrayList<ImageItem> imageDatas, String title, String context, String
                pictures, String classCodeList, String deptCodeList, String cdeptCodeList,
                           String mailList, String userMustSign, boolean isImportant, boolean
                                   needInvitation);

        void reset();

        void loadChoosableItems(List<WinChoosableItem> modeItems);
    }

    interface EditView extends MvpContract.View2<NoticeSendPresenter> {

        void addDepartment(Department department);

        void removeDepartment(Department department);

        void selectDepartment(Department department);

        void unselectDepartment(Department department);

        void addEmployee(Employee employee);

        void removeEmployee(Employee employee);

        void selectEmployee(Employee employee);

        void clearRecipients();

        void showPublishing();

        void showNotice(Notice notice);

        void showError(String strMsg);

    }
}
