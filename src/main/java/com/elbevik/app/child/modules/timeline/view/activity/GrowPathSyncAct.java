/*
 * Lets the user choose where a post is shared (garden or school space, class space, or personal)
 * and returns that choice to the caller as an activity result. The caller launches it through
 * start(), whose extras decide in initData and setupCheckBoxes which rows are visible and
 * pre-checked. One of three layouts is chosen, depending on whether the caller is the class-photo
 * page, a client teacher, or neither. For a personal-only client teacher it asks the presenter for
 * classes, which arrive through showClassList into the list adapter. Pressing confirm turns the
 * checkboxes and checked classes into a share type code and a display text, then finishes.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.model.GrowPathClassList;
import com.elbevik.app.child.modules.timeline.presenter.ClassListContract;
import com.elbevik.app.child.modules.timeline.presenter.ClassListPresenter;
import com.elbevik.app.child.modules.timeline.view.adapter.ClassSelectAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步
 */
public class GrowPathSyncAct extends BaseAppMVPActivity<ClassListPresenter> implements ClassListContract.ClassListView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_data_empty)
    TextView tvDataEmpty;
    @BindView(R.id.cbSchool)
    CheckBox cbSchool;
    @BindView(R.id.cbClass)
    CheckBox cbClass;
    @BindView(R.id.cbPersonal)
    CheckBox cbPersonal;
    @BindView(R.id.layout_class)
    RelativeLayout layoutClass;
    @BindView(R.id.layout_personal)
    RelativeLayout layoutPersonal;
    @BindView(R.id.layout_school)
    RelativeLayout layoutSchool;

    /**
     * Created in showEmptyState. Until then getClassList returns a throwaway empty list, and the
     * list view has no rows to click.
     */
    private ClassSelectAdapter adapter;
    /**
     * Replaced in initData by the caller's syncCode extra; only its size is used, in
     * showClassList.
     */
    private ArrayList<String> syncCodes = new ArrayList<>();

    private String schoolId;
    private String userId;

    private String shareType = "2";// 0:个人家庭圈 1:班级 2:校园
    /**
     * Built up by appending on confirm. The field starts empty and the activity finishes right
     * after, so text is appended once per screen.
     */
    private String syncContent = "";
    private boolean firstSync;
    /**
     * Caller's isPersonal flag. personalMode is set from it only in the non-teacher,
     * non-class-photo branch of setupCheckBoxes, where it makes school and class mutually
     * exclusive and remaps the result on confirm.
     */
    private boolean personalOnly;
    private boolean clientTeacher;
    private String fromPage;
    private int userRole;
    private int schoolType;
    /**
     * Permission values from the caller. In setupCheckBoxes a value of 1 hides the matching row,
     * and 0 reveals the box or triggers the class request.
     */
    private int schoolRight, classRight, schoolZoneRight, classZoneRight;
    private boolean schoolChecked, classChecked, personalChecked, personalMode;

    /**
     * Classes that are checked in the list at confirm time, sent back under the selectClassList
     * key.
     */
    private ArrayList<GrowPathClassList> selectedClasses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_growpath_sync;
    }

    @Override
    public ClassListPresenter createPresenter() {
        return createClassListPresenter();
    }

    public ClassListPresenter createClassListPresenter() {
        return new ClassListPresenter(this);
    }

    /**
     * Packs every argument into extras under fixed keys that initData reads back, then starts for
     * a result with request code 16, so the caller handles that code in onActivityResult. from is
     * required because it is tested with contains(). share is required whenever from contains
     * ClassPhotoPublishAct, because setupCheckBoxes switches on it.
     */
    public static void start(Activity activity, boolean isPersonal, boolean isAppClientTeacher, ArrayList<String> syncCode, boolean isFirstSync, int sstJsqxdtfx,
                             int sstJsbjdtfx, int sstJzqxdtfx, int sstJzbjdtfx, boolean isSchoolCheck, boolean isClassCheck, boolean isPersonalCheck, String from, String share) {
        Intent intent = new Intent(activity, GrowPathSyncAct.class);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("isAppClientTeacher", isAppClientTeacher);
        intent.putExtra("syncCode", syncCode);
        intent.putExtra("isFirstSync", isFirstSync);
        intent.putExtra("SSTJsqxdtfx", sstJsqxdtfx);
        intent.putExtra("SSTJsbjdtfx", sstJsbjdtfx);
        intent.putExtra("SSTJzqxdtfx", sstJzqxdtfx);
        intent.putExtra("SSTJzbjdtfx", sstJzbjdtfx);
        intent.putExtra("isSchoolCheck", isSchoolCheck);
        intent.putExtra("isClassCheck", isClassCheck);
        intent.putExtra("isPersonalCheck", isPersonalCheck);
        intent.putExtra("from", from);
        intent.putExtra("share", share);
        activity.startActivityForResult(intent, 16);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        userId = AccountPreferences.getUserCode(appContext);
        schoolId = AccountPreferences.getSchoolCode(appContext);
        userRole = AccountPreferences.getUserType(appContext);

        personalOnly = getIntent().getBooleanExtra("isPersonal", false);
        // A missing isFirstSync defaults to true, which makes showClassList check every class.
        firstSync = getIntent().getBooleanExtra("isFirstSync", true);
        clientTeacher = getIntent().getBooleanExtra("isAppClientTeacher", false);
        fromPage = getIntent().getStringExtra("from");
        schoolType = AccountPreferences.getIdentity(appContext);
        syncCodes = (ArrayList<String>) getIntent().getSerializableExtra("syncCode");
        schoolRight = getIntent().getIntExtra("SSTJsqxdtfx", 0);
        classRight = getIntent().getIntExtra("SSTJsbjdtfx", 0);
        schoolZoneRight = getIntent().getIntExtra("SSTJzqxdtfx", 0);
        classZoneRight = getIntent().getIntExtra("SSTJzbjdtfx", 0);
        // Missing check extras default to true, so every option starts checked unless the caller
        // says otherwise; setupCheckBoxes applies these as the initial state.
        schoolChecked = (getIntent().getBooleanExtra("isSchoolCheck", true) ? true : false);
        classChecked = (getIntent().getBooleanExtra("isClassCheck", true) ? true : false);
        personalChecked = (getIntent().getBooleanExtra("isPersonalCheck", true) ? true : false);

        // The class-photo caller gets the sync title; every other caller gets the alternative
        // title.
        tvHeadTitle.setText(getString(fromPage.contains("ClassPhotoPublishAct") ? R.string.time_line_sync : R.string.time_line_skyk));
        btnHeadRight.setText(getString(R.string.common_sure_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        setupCheckBoxes();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        cbSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In personal mode or on the class-photo page, school and class are single
                // choices: checking one clears the others. Unchecking re-checks nothing, so all
                // three can end up off.
                if ((personalMode || fromPage.contains("ClassPhotoPublishAct")) && isChecked) {
                    cbClass.setChecked(false);
                    cbPersonal.setChecked(false);
                }
                schoolChecked = isChecked;
            }
        });

        cbClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((personalMode || fromPage.contains("ClassPhotoPublishAct")) && isChecked) {
                    cbSchool.setChecked(false);
                    cbPersonal.setChecked(false);
                }
                classChecked = isChecked;
            }
        });

        cbPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking personal clears nothing, so personal can be combined with school or
                // class even in the exclusive modes.
                personalChecked = isChecked;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Toggles the item's own checked flag in the adapter's list and then redraws; the
                // flags are read back on confirm.
                getClassList().get(position).setChecked(!getClassList().get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Ignores a tap that ClickUtil treats as too soon after the previous one.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // The boxes themselves are the source of truth at confirm time, so the fields are
                // refreshed from them before deciding.
                schoolChecked = cbSchool.isChecked();
                classChecked = cbClass.isChecked();
                personalChecked = cbPersonal.isChecked();
                // On the class-photo page exactly one target wins, in the order school, class,
                // personal. For example, school and personal both checked gives shareType 2, and
                // the text is the school box label plus a space.
                if (fromPage.contains("ClassPhotoPublishAct")) {
                    if (schoolChecked) {
                        syncContent += cbSchool.getText().toString() + " ";
                        shareType = "2";
                        cbSchool.setChecked(true);
                        cbClass.setChecked(false);
                        cbPersonal.setChecked(false);
                    } else if (classChecked) {
                        syncContent += cbClass.getText().toString() + " ";
                        shareType = "1";
                        cbSchool.setChecked(false);
                        cbClass.setChecked(true);
                        cbPersonal.setChecked(false);
                    } else {
                        syncContent += cbPersonal.getText().toString();
                        shareType = "0";
                        cbSchool.setChecked(false);
                        cbClass.setChecked(false);
                        cbPersonal.setChecked(true);
                    }
                } else {
                    // Elsewhere a choice counts only if its row is visible, so a pre-checked but
                    // hidden option adds nothing. School text is followed by a space; class text
                    // is not.
                    if (schoolChecked && layoutSchool.getVisibility() == View.VISIBLE) {
                        syncContent += cbSchool.getText().toString() + " ";
                    }
                    if (classChecked && layoutClass.getVisibility() == View.VISIBLE) {
                        syncContent += cbClass.getText().toString();
                    }
                    if (personalChecked && layoutPersonal.getVisibility() == View.VISIBLE) {
                        syncContent += cbPersonal.getText().toString();
                    } else {
                        // When personal is not chosen, the names of the checked classes are
                        // appended. With classes A and B checked the text gains "A,B"; with only A
                        // checked it gains "A".
                        if (adapter != null && adapter.getCount() > 0) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                if (getClassList().get(i).isChecked()) {
                                    selectedClasses.add(getClassList().get(i));
                                }
                            }

                            if (!StringUtil.isEmpty(selectedClasses)) {
                                // selected class names, separated by commas
                                StringBuilder builder = new StringBuilder();
                                if (selectedClasses.size() == 1) {
                                    builder.append(selectedClasses.get(0).getName());
                                } else {
                                    for (int i = 0; i < selectedClasses.size(); i++) {
                                        if (i == (selectedClasses.size() - 1)) {
                                            builder.append(selectedClasses.get(i).getName());
                                        } else {
                                            builder.append(selectedClasses.get(i).getName() + ",");
                                        }
                                    }
                                }
                                syncContent += builder.toString();
                            }
                        }
                    }

                    // shareType is decided in this order. A visible, checked school gives 2. For a
                    // client teacher, not personal-only gives 1, school type 6 gives 0, and
                    // otherwise any checked class gives 1, else 0, with classChecked updated to
                    // match. For anyone else, a visible, checked class gives 1, else 0.
                    if (schoolChecked && layoutSchool.getVisibility() == View.VISIBLE) {
                        shareType = "2";
                    } else if (clientTeacher) {
                        if (!personalOnly ) {
                            shareType = "1";
                        } else if (schoolType == 6) {
                            shareType = "0";
                        } else {
                            if (adapter != null && adapter.getCheckedCount() > 0) {
                                classChecked = true;
                                shareType = "1";
                            } else {
                                classChecked = false;
                                shareType = "0";
                            }
                        }
                    } else if (classChecked && layoutClass.getVisibility() == View.VISIBLE) {
                        shareType = "1";
                    } else {
                        shareType = "0";
                    }
                }

                Intent intent = new Intent();
                // In personal mode the text built above is discarded and replaced by a label for
                // the share type. Type 2 becomes the garden-and-class label, 1 the class label,
                // and anything else a single space with shareType forced to 0.
                if (personalMode) {
                    int type = -1;
                    switch (shareType) {
                        case "1":
                            type = 1;
                            break;
                        case "2":
                            type = 0;
                            break;
                        default:
                            break;
                    }
                    switch (type) {
                        case 0:
                            syncContent = getString(R.string.common_garden_and_class_space);
                            break;
                        case 1:
                            syncContent = getString(R.string.common_class_space);
                            break;
                        default:
                            syncContent = " ";
                            shareType = "0";
                    }
                }
                // isFirstSync is returned as false, so if the caller passes it back on the next
                // launch, showClassList restores choices from syncCode instead of checking every
                // class.
                intent.putExtra("isSchoolCheck", schoolChecked);
                intent.putExtra("isClassCheck", classChecked);
                intent.putExtra("isPersonalCheck", personalChecked);
                intent.putExtra("growingShareWhere", shareType);
                intent.putExtra("syncContent", syncContent);
                intent.putExtra("selectClassList", selectedClasses);
                intent.putExtra("isFirstSync", false);
                setResult(Activity.RESULT_OK, intent);

                finish();
                break;
        }
    }

    /**
     * Applies the initial checks and then picks one of three layouts. The class-photo test comes
     * first, so it takes precedence over the client-teacher flag.
     */
    private void setupCheckBoxes() {
        cbSchool.setText(getString(R.string.common_garden_space));
        cbSchool.setChecked(schoolChecked);
        cbClass.setChecked(classChecked);
        cbPersonal.setChecked(personalChecked);
        // On the class-photo page the personal row and class list are hidden, and the share extra
        // overrides the check flags so that exactly one box is checked. A share value other than
        // 0, 1 or 2 leaves the earlier checks in place.
        if (fromPage.contains("ClassPhotoPublishAct")) {
            shareType = getIntent().getStringExtra("share");
            layoutPersonal.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            if (schoolRight == 0) {
                // A right of 0 relabels the school box with the garden-and-class label; otherwise
                // it keeps the garden-space label set above.
                cbSchool.setText(getString(R.string.common_garden_and_class_space));
                cbSchool.setVisibility(View.VISIBLE);
            }
            if (classRight == 0) {
                cbClass.setText(getString(R.string.common_class_space));
                cbClass.setVisibility(View.VISIBLE);
            }
            switch (shareType) {
                case "2":
                    cbSchool.setChecked(true);
                    cbClass.setChecked(false);
                    cbPersonal.setChecked(false);
                    break;
                case "1":
                    cbSchool.setChecked(false);
                    cbClass.setChecked(true);
                    cbPersonal.setChecked(false);
                    break;
                case "0":
                    cbSchool.setChecked(false);
                    cbClass.setChecked(false);
                    cbPersonal.setChecked(true);
                    break;
            }
        } else if (clientTeacher) {
            // For a client teacher who is not personal-only, the class row is always hidden and
            // the school row is hidden when its right is 1.
            if (!personalOnly) {
                layoutClass.setVisibility(View.GONE);
                if (schoolRight == 1) {
                    layoutSchool.setVisibility(View.GONE);
                }
            } else {
                layoutPersonal.setVisibility(View.GONE);
                layoutClass.setVisibility(View.GONE);
                // School type 6 never loads classes. Other types load them only when the class
                // right is 0, and the list fills in later through showClassList.
                if (schoolType == 6) {
                    if (schoolRight == 1) {
                        layoutSchool.setVisibility(View.GONE);
                    }
                } else {
                    if (schoolRight == 1) {
                        layoutSchool.setVisibility(View.GONE);
                    }
                    if (classRight == 0) {
                        getPresenter().requestClassList(schoolId, userId, userRole);
                    }
                }
            }
        } else {
            // For a non-teacher, personal-only turns on personalMode, which makes the check
            // listeners exclusive and remaps the result on confirm. The personal row is always
            // hidden in this branch.
            if (personalOnly) {
                personalMode = true;
                cbSchool.setText(getString(R.string.common_garden_and_class_space));
            }
            if (schoolZoneRight == 1) {
                layoutSchool.setVisibility(View.GONE);
            }
            if (classZoneRight == 1) {
                layoutClass.setVisibility(View.GONE);
            }
            layoutPersonal.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        // The first call creates the adapter around a new empty list, which from then on is what
        // getClassList returns; later calls only redraw.
        if (adapter == null) {
            adapter = new ClassSelectAdapter(appContext, getClassList());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress() {
        // The loading message appears only while the list is still empty, so a reload over
        // existing rows shows none.
        if (getClassList().size() <= 0) {
            showLoadingMessage(getString(R.string.load_data_start));
        }
    }

    @Override
    public void hideProgress() {
        // Attaching the empty view only after loading keeps the no-data text hidden during the
        // request.
        listView.setEmptyView(tvDataEmpty);
    }

    @Override
    public void showClassList(List<GrowPathClassList> classList) {
        // Sets the checked flags before adding. A first sync checks all. Otherwise, no saved codes
        // unchecks all, a code count equal to the class count checks all, and any other count
        // keeps the flags as delivered; for example, 3 saved codes against 5 classes leaves the 5
        // unchanged.
        if (!StringUtil.isEmpty(classList) && classList.size() > 0) {
            if (!firstSync) {
                if (syncCodes.size() == 0) {
                    for (GrowPathClassList growPathClassList : classList) {
                        growPathClassList.setChecked(false);
                    }
                } else {
                    if (syncCodes.size() == classList.size()) {
                        for (GrowPathClassList growPathClassList : classList) {
                            growPathClassList.setChecked(true);
                        }
                    }
                }
            } else {
                for (GrowPathClassList growPathClassList : classList) {
                    growPathClassList.setChecked(true);
                }
            }
            // Appends rather than replaces, so a second delivery adds to the rows already shown.
            // This requires showEmptyState to have created the adapter first.
            adapter.getDataList().addAll(classList);
            adapter.notifyDataSetChanged();
        } else {
            listView.setEmptyView(tvDataEmpty);
        }
    }

    @Override
    public List<GrowPathClassList> getClassList() {
        // Without an adapter a new empty list is returned on each call, so changes made to it are
        // not kept.
        if (adapter != null) {
            return adapter.getDataList();
        } else {
            return new ArrayList<GrowPathClassList>();
        }
    }
}
