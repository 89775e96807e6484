/*
 * Screen for adding, editing or deleting the relation of a face attendance record to the signed-in
 * user. The record arrives as a Parcelable extra. When that extra is absent the screen works in
 * add mode and the delete action stays hidden. On start it shows the account's name and the
 * record's relation, then asks the presenter for the relation names; the picker uses that list and
 * selectedIndex to fill tvRelative. The complete button checks the chosen text and asks the
 * presenter to add or update, and the delete dialog asks it to delete. Each success callback posts
 * an RxBus event, shows a toast and closes the screen, while back (key or header button) first
 * asks for confirmation.
 */
package com.elbevik.app.child.modules.faceattendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ClickUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.modules.faceattendance.presenter.FaceAttendanceEditContract;
import com.elbevik.app.child.modules.faceattendance.presenter.FaceAttendanceEditPresenter;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;

import java.util.ArrayList;
import java.util.List;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.elbevik.app.child.common.rxbus.RxBus;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * @类描述：刷脸记录添加/编辑页
 */
public class FaceAttendanceEditAct extends BaseAppMVPActivity<FaceAttendanceEditPresenter>
        implements FaceAttendanceEditContract.IView {

    /**
     * Intent extra key under which start() stores the record and createPresenter() reads it back.
     */
    public static final String EXTRA_DATA = "extra.data";

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    public ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    public Button btnHeadRight;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.layout_relative)
    public LinearLayout layoutRelative;
    @BindView(R.id.tv_relative)
    public TextView tvRelative;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;

    /**
     * Record being edited, or null in add mode; read once in createPresenter and updated in place
     * by onUpdateSuccess before it is posted.
     */
    public FaceAttendanceList faceAttendance;
    public boolean isAddMode;
    /**
     * Position in relationNames where the picker opens; set from the matching name when the list
     * loads and from each pick, and 0 until then.
     */
    public int selectedIndex;
    /**
     * Kept as one list instance that is cleared and refilled, so the picker always reads the
     * latest names.
     */
    public ArrayList<String> relationNames = new ArrayList<>();

    /**
     * Passing null opens the screen in add mode.
     */
    public static void start(Activity activity, FaceAttendanceList faceAttendance) {
        Intent intent = new Intent(activity, FaceAttendanceEditAct.class);
        intent.putExtra(EXTRA_DATA, faceAttendance);
        activity.startActivity(intent);
    }

    @Override
    public FaceAttendanceEditPresenter createPresenter() {
        // Reads the record before the presenter is built; initParams uses faceAttendance, so it
        // relies on this having run first.
        faceAttendance = getIntent().getParcelableExtra(EXTRA_DATA);
        isAddMode = (faceAttendance == null);
        return new FaceAttendanceEditPresenter(this, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_face_attendance_edit;
    }

    @Override
    public boolean isFinishingPage() {
        return isFinishing();
    }

    /**
     * The back key does not close the screen directly; it asks for confirmation, as the header
     * back button does.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);

        tvHeadTitle.setText(getString(R.string.face_attendance_title_tip));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(R.string.common_btn_text_complete);

        // In add mode tvRelative keeps its layout text. A record that needs editing shows the
        // select prompt, which the complete button rejects until a relation is picked; otherwise
        // the stored relation name is shown.
        if (faceAttendance != null) {
            if (faceAttendance.isNeedEdit()) {
                tvRelative.setText(getString(R.string.face_attendance_select_tip));
            } else {
                tvRelative.setText(faceAttendance.getAppellation());
            }
        }

        tvName.setText(AccountPreferences.getTrueName(context));
        // Delete is offered only for an existing record, which keeps showDeleteDialog from reading
        // a null record.
        tvDelete.setVisibility(hasFaceAttendance() ? View.VISIBLE : View.GONE);

        // The relation names come back later through onRelationListLoaded.
        getPresenter().loadRelationList();
    }

    public final boolean hasFaceAttendance() {
        return faceAttendance != null;
    }

    /**
     * Copies the names and points selectedIndex at the first name equal to the shown text, so the
     * picker opens on the current relation. Example: names [A, B, C] with "B" shown gives index 1;
     * with the select prompt shown no name matches and the index is left as it was.
     */
    @Override
    public void onRelationListLoaded(List<String> relationNames) {
        this.relationNames.clear();
        this.relationNames.addAll(relationNames);

        String tvRelativeEx = tvRelative.getText().toString().trim();
        for (int i = 0; i < relationNames.size(); i++) {
            if (relationNames.get(i).equals(tvRelativeEx)) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public void onUpdateSuccess() {
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.common_update_success));
        // Writes the shown values into the record before posting it, so RxBus subscribers receive
        // the new relation.
        faceAttendance.setUsername(tvName.getText().toString().trim());
        faceAttendance.setAppellation(tvRelative.getText().toString().trim());
        RxBus.getInstance().post(24, faceAttendance);
        // -1 is Activity.RESULT_OK.
        setResult(-1, new Intent());
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        RxBus.getInstance().post(25, true);
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.face_attendance_delete_success));
        finish();
    }

    @Override
    public void onAddSuccess(FaceAttendanceList faceAttendanceList) {
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.common_create_success));
        RxBus.getInstance().post(23, true);
        // Opens the detail screen for the newly created record, then finishes so this editor is
        // not left in the back stack.
        FaceAttendanceDetailAct.start(this, faceAttendanceList);
        setResult(-1, new Intent());
        finish();
    }

    /**
     * Handles the header back button, the relation row, the complete button and delete; ClickUtil
     * drops fast repeated taps before any of them runs.
     */
    @OnClick({R.id.ib_head_back, R.id.layout_relative, R.id.btn_head_right, R.id.tv_delete})
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_head_back:
                showCancelDialog();
                break;
            case R.id.layout_relative:
                showRelativePicker();
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            case R.id.btn_head_right:

                String relation = tvRelative.getText().toString().trim();

                // The select prompt is still shown when no relation has been picked, so saving is
                // refused with a warning.
                if (getString(R.string.face_attendance_select_tip)
                        .equals(relation)) {
                    showToast(CommonToast.ToastType.WARNING, getString(R.string.face_attendance_relative_name));
                    return;
                }

                if (isAddMode) {
                    getPresenter().addFaceAttendance(relation);
                } else {

                    // In edit mode a record whose stored relation equals the "myself" text is not
                    // updated. The check uses the record's saved relation, not the newly picked
                    // one.
                    if (faceAttendance != null &&
                            getString(R.string.face_attendance_select_tip_myself)
                                    .equals(faceAttendance.getAppellation())) {
                        showToast(CommonToast.ToastType.WARNING, getString(R.string.face_attendance_relative_name_myself));
                        return;
                    }

                    getPresenter().updateFaceAttendance(faceAttendance.getId(), relation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirm closes the screen without saving; cancel only dismisses the dialog.
     */
    public final void showCancelDialog() {
        View headView = new DialogView(FaceAttendanceEditAct.this).getHeaderView(
                false, getString(R.string.prompt), false, -1
        );
        View contentView = new DialogView(FaceAttendanceEditAct.this).getContentView(
                getString(R.string.cancel_edit),
                false
        );
        View footerView = new DialogView(FaceAttendanceEditAct.this).getFooterView(
                false, false,
                getString(R.string.cancel),
                getString(R.string.sure),
                ""
        );
        final CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();
        dialog.setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog basefragmentdialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                basefragmentdialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                basefragmentdialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Confirm dismisses the dialog and asks the presenter to delete the record by id; the result
     * comes back in onDeleteSuccess.
     */
    public final void showDeleteDialog() {
        View headView = new DialogView(FaceAttendanceEditAct.this).getHeaderView(
                false, getString(R.string.prompt), false, -1
        );
        View contentView = new DialogView(FaceAttendanceEditAct.this).getContentView(
                getString(R.string.common_sure_del_text),
                false
        );
        View footerView = new DialogView(FaceAttendanceEditAct.this).getFooterView(
                false, false,
                getString(R.string.cancel),
                getString(R.string.sure),
                ""
        );
        final CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();
        dialog.setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog basefragmentdialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                basefragmentdialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                basefragmentdialog.dismiss();
                                getPresenter().deleteFaceAttendance(faceAttendance.getId());
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Shows a single-column picker over relationNames that starts at selectedIndex; the second and
     * third option lists are null.
     */
    public final void showRelativePicker() {
        AppUtil.showOptionSecletDialog(
                this, getString(R.string.face_attendance_select_relative_ship_tip),
                true, false, false, false,
                selectedIndex, 0, 0, relationNames, null, null,
                new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        // Remembers the pick so the next opening starts at it, and writes the name
                        // into tvRelative, which the complete button reads.
                        selectedIndex = options1;
                        String pickerName = relationNames.get(options1);
                        tvRelative.setText(pickerName);
                    }
                });
    }
}
