/*
 * Lists students for a make-up sign-in, each with an avatar, a name and a check box, on top of
 * RecyclerBaseAdapter whose items list holds the AttendanceResign objects. Tapping a row reports
 * the student and its index to OnResignClickListener. The check state lives in each
 * AttendanceResign and can be set for all rows at once through setAllChecked. getSelectedUserCodes
 * rebuilds both the selected codes and the selected names, so getSelectedNames is only current
 * right after calling it.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.attendance.model.AttendanceResign;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 补签学生列表
 */
public class ResignListAdapter extends RecyclerBaseAdapter {


    private OnResignClickListener listener;
    private Activity activity;
    /**
     * Both lists are cleared and refilled by getSelectedUserCodes and returned as the same
     * objects, so a later call also changes lists handed out earlier.
     */
    private List<String> selectedUserCodes = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();

    public ResignListAdapter(Activity activity, List<AttendanceResign> resigns, OnResignClickListener listener) {
        super(resigns);
        this.activity = activity;
        this.listener = listener;
    }

    public interface OnResignClickListener {
        void onResignClick(AttendanceResign resign, int position);
    }

    @Override
    protected void convert(BaseViewHolder2 holder, Object item) {
        bindResign((ResignViewHolder) holder, (AttendanceResign) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createResignViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    protected void bindResign(ResignViewHolder holder, final AttendanceResign resign) {
        // indexOf returns the first item equal to resign, so two equal entries would both report
        // the first index; it is also a linear search on every bind.
        final int position = items.indexOf(resign);
        holder.nameView.setText(resign.getTrueName());
        // The box mirrors the model; this adapter doesn't toggle it on tap, the listener decides.
        holder.checkBox.setChecked(resign.isCheck());
        ImageLoader.display(activity, resign.getAvater(), holder.avatarView, ImageGlideOptionsUtil.optImageUserHead());
        holder.signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResignClick(resign, position);
                }
            }
        });
    }

    @NonNull
    public ResignViewHolder createResignViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.list_item_resign, parent, false);
        return new ResignViewHolder(view);
    }


    class ResignViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {
        private CircleImageView avatarView;
        private TextView nameView;
        private CheckBox checkBox;
        private View signLayout;

        public ResignViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            signLayout = itemView.findViewById(R.id.layout_sign);
        }
    }


    /**
     * Only updates the models without notifying, so the caller must refresh the adapter for the
     * boxes to change.
     */
    public void setAllChecked(boolean isCheck) {
        for (int i = 0; i < items.size(); i++) {
            ((AttendanceResign) items.get(i)).setCheck(isCheck);
        }
    }


    /**
     * Walks the items in order and collects codes and names of the checked ones. For example, with
     * three students where the second and third are checked, it returns [code2, code3] and names
     * becomes [name2, name3].
     */
    public List<String> getSelectedUserCodes() {
        selectedUserCodes.clear();
        selectedNames.clear();
        for (Object item : items) {
            AttendanceResign resign = (AttendanceResign) item;
            if (resign.isCheck()) {
                selectedUserCodes.add(resign.getUserCode());
                selectedNames.add(resign.getTrueName());
            }
        }
        return selectedUserCodes;
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused for the same
     * position; onCreateViewHolder ignores the type and inflates the same layout for all.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
