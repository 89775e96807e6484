/*
 * Shows a list of AttendanceResign records as rows with a name, an avatar and a checkbox, and
 * passes taps on each row's sign area to a listener supplied by the caller. The checked state
 * lives in each record's check flag, not in the views. Rows read that flag when they are bound,
 * selectAll writes it for every record, and getCheckedUserCodes reads it to rebuild the selected
 * codes and names. getCheckedNames only returns what the last getCheckedUserCodes call collected,
 * so that call must come first.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseRecyclerViewAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.attendance.model.AttendanceResign;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.elbevik.app.library.support.util.image.ImageLoader;

public class ResignAdapter extends BaseRecyclerViewAdapter<AttendanceResign, ResignAdapter.ResignViewHolder> {

    /**
     * Used to inflate rows and as the context for image loading.
     */
    public Activity context;
    /**
     * Refilled on every getCheckedUserCodes call with the user codes of checked records, in list
     * order.
     */
    public List<String> checkedUserCodes = new ArrayList<>();
    /**
     * Filled in the same loop as checkedUserCodes, so entry i of each list comes from the same
     * record.
     */
    public List<String> checkedNames = new ArrayList<>();
    /**
     * May be null, in which case taps on the sign area do nothing.
     */
    public OnResignClickListener adapterListener;

    public ResignAdapter(Activity mContext, List<AttendanceResign> mDataList, OnResignClickListener adapterListener) {
        super(mDataList);
        this.context = mContext;
        this.adapterListener = adapterListener;
    }


    @NonNull
    @Override
    public ResignViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_resign, viewGroup, false);
        return new ResignViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void convertItem(final ResignViewHolder recyclerViewHolder, final AttendanceResign item) {
        // The position is found by equality in dataList at bind time. With equal duplicates it is
        // the first match's index, and it is -1 if the item is not in the list.
        final int index = dataList.indexOf(item);
        ResignViewHolder.getTvName(recyclerViewHolder).setText(item.getTrueName());
        // Set on every bind so that a reused row does not keep the previous record's tick.
        ResignViewHolder.getCheckBox(recyclerViewHolder).setChecked(item.isCheck());
        ImageLoader.displayImage(context, item.getAvater(), ResignViewHolder.getIvAvatar(recyclerViewHolder), ImageGlideOptionsUtil.optImageUserHead());

        // Each bind installs a new listener in place of the old one, so a tap reports the record
        // bound last.
        ResignViewHolder.getLayoutSign(recyclerViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {
                    adapterListener.onSignClick(item, index);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is only reused for the row it was
        // created for.
        return position;
    }

    public static class ResignViewHolder extends SparseArrayViewHolder {
        public TextView tvName;
        public CheckBox checkBox;
        public CircleImageView ivAvatar;
        public View layoutSign;

        public ResignViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            checkBox = itemView.findViewById(R.id.checkBox);
            layoutSign = itemView.findViewById(R.id.layout_sign);
        }

        public static TextView getTvName(ResignViewHolder viewHolder) {
            return viewHolder.tvName;
        }

        public static CheckBox getCheckBox(ResignViewHolder viewHolder) {
            return viewHolder.checkBox;
        }

        public static CircleImageView getIvAvatar(ResignViewHolder viewHolder) {
            return viewHolder.ivAvatar;
        }

        public static View getLayoutSign(ResignViewHolder viewHolder) {
            return viewHolder.layoutSign;
        }
    }

    /**
     * Clears both lists and walks dataList once. For example, A (checked), B, C (checked) gives
     * codes [A, C] and names [A, C]. It returns the field itself, so a later call changes the list
     * the caller already holds.
     */
    public List<String> getCheckedUserCodes() {
        checkedUserCodes.clear();
        checkedNames.clear();
        for (AttendanceResign attendanceResign : dataList) {
            if (attendanceResign.isCheck()) {
                checkedUserCodes.add(attendanceResign.getUserCode());
                checkedNames.add(attendanceResign.getTrueName());
            }
        }
        return checkedUserCodes;
    }

    /**
     * Holds only what the last getCheckedUserCodes call collected, and is empty before the first
     * call.
     */
    public List<String> getCheckedNames() {
        return checkedNames;
    }

    /**
     * Changes the records only; visible checkboxes show the new state once their rows are bound
     * again.
     */
    public void selectAll(boolean isSelect) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setCheck(isSelect);
        }
    }


    /**
     * Static accessor for the given adapter's listener, which may be null.
     */
    public static OnResignClickListener getAdapterListener(ResignAdapter resignAdapter) {
        return resignAdapter.adapterListener;
    }

    public interface OnResignClickListener {
        void onSignClick(AttendanceResign attendanceResign, int position);
    }
}
