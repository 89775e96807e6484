/*
 * Static helpers that build and show app dialogs from an Activity. The activity must be a
 * FragmentActivity, because the share and class dialogs are shown through its support fragment
 * manager. The share helper attaches toasts for the share outcome and, when the follow-up request
 * succeeds, posts code 5 with true on RxBus. The class picker prunes and scans the grade list to
 * find the current class name. It then shows a full-height, top-anchored list dialog that closes
 * after a class is picked or the back icon is tapped.
 */
package com.elbevik.app.child.common.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.listener.OnClassASListener;
import com.elbevik.app.child.common.listener.OnClassClickedListener;
import com.elbevik.app.child.common.popup.dialog.ShareBottomDialog;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.model.WinChooseClass;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.child.modules.common.view.adapter.ClassGradeAdapter;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 弹出对话框统一处理类
 */
public class AppDialogUtil {

    public static ShareBottomDialog showSharePop(final Activity activity, Boolean isReadSocialHeader, Boolean isWeixinCircle, UmShareBean umShareBean, Boolean isWtihIntegral, Boolean isThreeRedPacket) {
        // 分享第三方回调
        com.umeng.socialize.UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                CommonToast.showToast(activity, CommonToast.ToastType.SUCCESS,
                        activity.getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                CommonToast.showToast(activity, CommonToast.ToastType.ERROR,
                        activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                CommonToast.showToast(activity, CommonToast.ToastType.ERROR,
                        activity.getString(R.string.share_cancle));
            }
        };

        // 分享完成请求回调
        ApiCallback requestCallback = new ApiCallback<ApiResponse<String>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String message, String moreMsg) {
                CommonToast.showToast(activity, CommonToast.ToastType.ERROR,
                        activity.getString(R.string.share_fail));
            }

            @Override
            public void onResponse(ApiResponse<String> response) {
                // Subscribers registered on RxBus for code 5 with Boolean.class receive this true
                // after the request succeeds; the error path posts nothing.
                RxBus.getInstance().post(5, true);

                CommonToast.showToast(activity, CommonToast.ToastType.SUCCESS,
                        activity.getString(R.string.share_success));
            }
        };
        // The dialog is created and returned even when the activity is finishing, but in that case
        // it is never shown.
        ShareBottomDialog dialog = ShareBottomDialog.newInstance(umShareBean);
        if (!activity.isFinishing()) {
            // Flags map positionally: isReadSocialHeader to setIsSchool, isWeixinCircle to
            // setIsClass, isWtihIntegral to setIsThird and isThreeRedPacket to
            // setOnlyShareFriends.
            dialog.setIsSchool(isReadSocialHeader).setUMShareListener(umShareListener)
                    .setRequestListener(requestCallback).setIsClass(isWeixinCircle)
                    .setIsThird(isWtihIntegral).setOnlyShareFriends(isThreeRedPacket).show(((FragmentActivity) activity).getSupportFragmentManager());
        }
        return dialog;
    }

    public static ShareBottomDialog showSharePop(final Activity activity, Boolean isReadSocialHeader, Boolean isWeixinCircle, UmShareBean umShareBean, Boolean isWtihIntegral) {
        // Same as the six-argument form, with isThreeRedPacket set to false.
        return showSharePop(activity, isReadSocialHeader, isWeixinCircle, umShareBean, isWtihIntegral, false);
    }


    public static CommonFragmentDialog showClassSelecDialog(final Activity activity, List<WinChooseGrade> scoreList, String gradeCode, String classCode, Boolean isShowSchool, String allSchoolName, final OnClassASListener mOnClassASListener) {
        // A null or empty list yields null and no dialog, so callers must check the result.
        if (scoreList == null || scoreList.size() <= 0) {
            return null;
        }
        // Mutates the caller's list. When the school row is hidden and the first grade is named
        // with the all_school string, that grade is removed before anything else reads the list.
        if (!isShowSchool && scoreList.get(0).getGradeName().equals(activity.getString(R.string.all_school))) {
            scoreList.remove(0);
        }
        // With no grade code but a class code, the grade is looked up from the class, so the scan
        // below can still find the class name.
        if (!isShowSchool && StringUtil.isEmpty(gradeCode) && !StringUtil.isEmpty(classCode)) {
            gradeCode = AppUtil.getDefaultGradeCode(classCode, scoreList);
        }
        String className = "";
        // The scan yields the name of the class whose code equals classCode, inside the grade
        // whose code equals gradeCode; e.g. gradeCode G2 and classCode C5 give the name of class
        // C5 under G2. If several classes match, the last one wins. With no class code or no
        // match, the name stays empty.
        for (WinChooseGrade mWinChooseGrade : scoreList) {
            if (!StringUtil.isEmpty(classCode) && mWinChooseGrade.getGradeCode().equals(gradeCode)) {
                for (WinChooseClass mWinChooseClass : mWinChooseGrade.getClassList()) {
                    if (mWinChooseClass.getCode().equals(classCode)) {
                        className = mWinChooseClass.getName();
                    }
                }
            }
        }

        View headView = LayoutInflater.from(activity).inflate(R.layout.dialog_header_seleteclass, null);
        final CommonFragmentDialog dialogPlusBuilder = CommonFragmentDialog.newInstance();
        ClassGradeAdapter mSelectListAdapter = new ClassGradeAdapter(activity, scoreList, mOnClassASListener, className, isShowSchool);
        // Closes the picker after a class is chosen, setting the top animation style first.
        mSelectListAdapter.setClassClickedListener(new OnClassClickedListener() {
            @Override
            public void onClick() {
                dialogPlusBuilder.setAnimStyle(R.style.DefaultTopAnimation);
                dialogPlusBuilder.dismiss();
            }
        });
        if (!TextUtils.isEmpty(allSchoolName)) {
            mSelectListAdapter.setAllSchoolName(allSchoolName);
        }
        dialogPlusBuilder.setIsListHolder(true).setHeadView(headView).setFooterView(R.layout.dialog_footer_seleteclass)
                .setAdapter(mSelectListAdapter).setBackgroundResource(R.color.class_backgroud).setSelectorId(R.color.transparent)
                .setGravity(Gravity.TOP).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                dialogPlusBuilder.setAnimStyle(R.style.DefaultTopAnimation);
                // Only the back icon in the header closes the dialog; clicks on other views do
                // nothing here.
                switch (view.getId()) {
                    case R.id.iv_class_back:
                        dialog.dismiss();
                        break;
                }
            }
        }).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setAnimStyle(R.style.DefaultTopAnimation).show(((FragmentActivity) activity).getSupportFragmentManager());
        return dialogPlusBuilder;
    }


    /**
     * 横屏分享面板（游戏、横屏播放页），盖在 showView 上
     */
    public static void showLandShareDialog(Activity activity, android.view.View showView, com.elbevik.app.child.modules.common.model.Video video) {
        // Only constructs the landscape dialog over showView; no reference is kept or returned.
        new com.elbevik.app.child.common.popup.dialog.ShareLandScapeDialog(activity, showView, video);
    }
}
