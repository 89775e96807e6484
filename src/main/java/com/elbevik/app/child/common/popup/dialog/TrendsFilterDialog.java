/*
 * Builds the feed filter panel in code inside onCreateDialog instead of from a layout. It shows a
 * row of role options from TrendsFilterUserType and a column of categories read from the local
 * database for the stored school code. Each option is a CheckBox, pre-checked from the role and
 * category passed to newInstance. Tapping any option dismisses the dialog, marks that option
 * selected and hands it to the OnItemClickListener. The BaseFragmentDialog layout hooks return
 * null or 0, so the dialog built here carries all of the content.
 */
package com.elbevik.app.child.common.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.TrendsFilterUserType;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.model.FilterUserRole;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter panel of the home feed, at the top of the screen: whose posts (role) and which category.
 * A tap on an option closes the panel and reports the choice.
 */
public class TrendsFilterDialog extends BaseFragmentDialog {

    private static final String EXTRA_ROLE = "extra.filterRole";
    private static final String EXTRA_CATEGORY = "extra.filterCategory";
    /**
     * Not kept in the arguments, so after the fragment is recreated it is null, and a tap only
     * dismisses the dialog.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Both values travel as Serializable arguments; either may be null, which leaves nothing
     * pre-checked in that group.
     */
    public static TrendsFilterDialog newInstance(FilterUserRole role, SelectPublishType category) {
        TrendsFilterDialog dialog = new TrendsFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ROLE, role);
        bundle.putSerializable(EXTRA_CATEGORY, category);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null adds no fragment view; the dialog built in onCreateDialog holds
        // everything.
        return null;
    }

    @Override
    public int intLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view, BaseFragmentDialog dialog) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // The arguments must be set, as newInstance does; a dialog made with the plain constructor
        // throws NullPointerException here.
        FilterUserRole role = (FilterUserRole) getArguments().getSerializable(EXTRA_ROLE);
        SelectPublishType category = (SelectPublishType) getArguments().getSerializable(EXTRA_CATEGORY);
        // The style supplies the window animation. The no-title feature must be requested before
        // setContentView.
        final Dialog dialog = new Dialog(context, R.style.TrendsFilterDialogAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // 12 dp in pixels: at density 2.0 this is 24 px, at 1.5 it is 18 px.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);

        addTitle(content, "发布人");
        LinearLayout roleRow = addRow(content);
        for (TrendsFilterUserType type : TrendsFilterUserType.values()) {
            // Each role option is a new FilterUserRole built from the enum constant. It is checked
            // when that constant's value equals the current role's value.
            final FilterUserRole option = FilterUserRole.create(type, role != null && role.getRoleValue() == type.getValue());
            addOption(roleRow, option.getRoleName(), option.getIsSelect(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means a tap still closes the panel when no listener is set.
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        // The option is marked only on a tap and only when a listener exists; the
                        // other options are not unmarked.
                        option.setIsSelect(true);
                        onItemClickListener.onUserRoleSelect(option);
                    }
                }
            });
        }

        addTitle(content, "分类");
        // Categories go straight into the vertical content, one per line, while roles share one
        // horizontal row.
        LinearLayout categoryRow = content;
        for (final SelectPublishType option : loadCategories(context)) {
            // Matched by id, not by object identity; a category with a null id is never
            // pre-checked.
            boolean selected = category != null && category.getId() != null && category.getId().equals(option.getId());
            addOption(categoryRow, option.getName(), selected, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        // option is the object loaded from the database, so setIsSelect changes
                        // only that instance.
                        option.setIsSelect(true);
                        onItemClickListener.onCategorySelect(option);
                    }
                }
            });
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // TOP gravity with full width and wrapped height drops the panel down from the top edge.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * "全部" and the categories of the school stored with the feed.
     */
    private List<SelectPublishType> loadCategories(Context context) {
        List<SelectPublishType> list = new ArrayList<>();
        // The all-categories entry always comes first and is present even when the query fails.
        list.add(SelectPublishType.createCategoryAll(false));
        try {
            // Runs the query on the calling thread. Any exception is printed and leaves only the
            // first entry.
            list.addAll(AppDatabase.getDatabase(context).selectPublishTypeDao()
                    .getBySchoolCode(AccountPreferences.getSchoolCode(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void addTitle(LinearLayout content, String text) {
        TextView title = new TextView(content.getContext());
        title.setText(text);
        content.addView(title);
    }

    private LinearLayout addRow(LinearLayout content) {
        LinearLayout row = new LinearLayout(content.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(row);
        return row;
    }

    /**
     * A tap toggles the CheckBox's own checked state before the listener runs, but the panel
     * closes at once.
     */
    private void addOption(LinearLayout row, String text, boolean checked, View.OnClickListener listener) {
        CheckBox box = new CheckBox(row.getContext());
        box.setText(text);
        box.setChecked(checked);
        box.setOnClickListener(listener);
        row.addView(box);
    }

    /**
     * Each tap reports exactly one choice through the method for its group.
     */
    public interface OnItemClickListener {
        void onUserRoleSelect(FilterUserRole role);

        void onCategorySelect(SelectPublishType type);
    }
}
