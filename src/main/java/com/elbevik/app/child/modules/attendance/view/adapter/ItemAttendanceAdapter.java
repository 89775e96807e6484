/*
 * Shows one person's attendance log as a list of card records, with an optional header view at
 * position 0. The header shifts every data row down by one, so getItemCount, getItemViewType and
 * getDataPosition all account for it, and binding reads the log at the shifted index. Each row
 * shows the clock time or a manual sign-in note, an optional temperature label, and an image or a
 * video play button. Whether media show depends on the card state set through setKqState and on
 * how far the record lies from the date set through setSynDate. Image and video taps go to the
 * listener given at construction.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.attendance.model.LogList;

import java.util.ArrayList;
import java.util.List;

import com.elbevik.app.child.modules.attendance.listener.OnAttendanceAdapterListener;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.attendance.helper.StateUtil;

/**
 * 个人考勤记录适配器
 */
public class ItemAttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public Context context;

    /**
     * A null or empty list keeps the current rows, and only a non-empty list replaces them; the
     * view is refreshed in both cases.
     */
    public void setLogList(List<LogList> logList) {
        if (logList != null && logList.size() > 0) {
            this.logList.clear();
            this.logList.addAll(logList);
        }
        notifyDataSetChanged();
    }

    public List<LogList> logList = new ArrayList<>();
    public OnAttendanceAdapterListener listener;
    public View headerView;
    public int kqState;//考勤卡状态
    public String synDate;

    public ItemAttendanceAdapter(Context context, OnAttendanceAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, three logs with a header give four rows, and three logs without one give
        // three rows.
        return headerView == null ? logList.size() : logList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            //不设置头部时，返回数据数据类型
            return TYPE_ITEM;
        }
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Converts an adapter row into an index in logList, so with a header row 1 maps to log 0.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        //有头部时，position应该减去头部数量
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    /**
     * Only one header is kept. Announcing an insert at 0 shifts the data rows down by one.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;

        //创建完毕调用notifyItemInserted更新数据，并且更新的是头部
        notifyItemInserted(0);
    }

    public void setKqState(int kqState) {
        this.kqState = kqState;
    }

    public void setSynDate(String synDate) {
        this.synDate = synDate;
    }

    /**
     * Keeps the time view's colours as they were inflated, so a row turned red for an error can be
     * reset when the holder is reused. When this holds the header view, any field whose id is
     * missing stays null.
     */
    public static class AttendanceItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public TextView tvSign;
        public TextView tvPlay;
        public ImageView ivPic;
        public TextView tvTemperature;
        public View viewSpace;
        public View lineTime;
        public ColorStateList defaultTimeColors;

        public AttendanceItemViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_attendance_time);
            defaultTimeColors = tvTime != null ? tvTime.getTextColors() : null;
            tvSign = itemView.findViewById(R.id.tv_attendance_sign);
            tvPlay = itemView.findViewById(R.id.tv_attendance_play);
            tvTemperature = itemView.findViewById(R.id.iv_attendance_temprature);
            ivPic = itemView.findViewById(R.id.iv_attendance_pic);
            viewSpace = itemView.findViewById(R.id.view_space);
            lineTime = itemView.findViewById(R.id.line_time);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final int dataPosition = getDataPosition(holder);
        final LogList log = logList.get(dataPosition);
        if (holder instanceof AttendanceItemViewHolder) {
            AttendanceItemViewHolder itemHolder = (AttendanceItemViewHolder) holder;
            // A non-zero error type shows the time in the error colour. Zero restores the saved
            // colours, because the holder may come from a row that had an error.
            if (log.getErrType() != 0) {
                itemHolder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.attendance_error_time_color));
            } else {
                itemHolder.tvTime.setTextColor(itemHolder.defaultTimeColors);
            }
            //是否手动签到
            final boolean isManual = log.getIsManual();
            // The card time is split on spaces and only the second part is shown, so a value in
            // the form "date time" yields the time. It must contain a space for times[1] to exist.
            final String[] times = log.getCardDayTime().split(" ");
            itemHolder.tvTime.setText(times[1]);
            // A manual sign-in hides the time and shows the signer instead; with no signer name
            // the sign text is empty.
            itemHolder.tvTime.setVisibility(isManual ? View.GONE : View.VISIBLE);
            itemHolder.tvSign.setVisibility(isManual ? View.VISIBLE : View.GONE);
            String name = log.getManualUserName();
            itemHolder.tvSign.setText(TextUtils.isEmpty(name) ? "" : context.getString(R.string.attendance_resign_manual_name, name));
            if (log.isShowTemperature()) {
                itemHolder.tvTemperature.setVisibility(View.VISIBLE);
                itemHolder.tvTemperature.setText(log.getTemperatureState());
                itemHolder.tvTemperature.setTextColor(ContextCompat.getColor(context,
                        log.isTemperatureError() ? R.color.common_color_ff5e33 : R.color.common_color_18db73));
            } else {
                itemHolder.tvTemperature.setVisibility(View.GONE);
            }
            final int mediaType = StringUtil.parseInt(log.getKaoqingType(), 0);
            // Media are allowed only when StateUtil does not report the card state from setKqState
            // as abnormal.
            final boolean isWelcome = StateUtil.isAbnormalState(kqState) ? false : true;
            // Holds the URL only when the image is shown, so otherwise an image tap hands the
            // listener an empty list.
            List<String> photos = new ArrayList<>();
            if (mediaType == AttendanceMediaType.IMAGE.getValue() && isWelcome) {
                itemHolder.ivPic.setVisibility(View.VISIBLE);
                String photoUrl = log.getVideoOrImgUrl();
                photos.add(photoUrl);
                ImageLoader.loadImage(context, photoUrl, itemHolder.ivPic, ImageGlideOptionsUtil.optImageBig());
            } else {
                itemHolder.ivPic.setVisibility(View.GONE);
            }
            if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue() || mediaType == AttendanceMediaType.VIDEO_TWO.getValue() || mediaType == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                // For any of the three video types, the play button shows only if media are
                // allowed and the record lies within the sync range.
                itemHolder.tvPlay.setVisibility(isWelcome && isWithinSyncRange(log.getCardDayTime()) ? View.VISIBLE : View.GONE);
            } else {
                itemHolder.tvPlay.setVisibility(View.GONE);
            }
            // Listeners are set again on each bind so they capture this row's log and media type,
            // not those of an earlier row that used this holder.
            itemHolder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick(v, log, mediaType);
                    }
                }
            });
            itemHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(v, photos);
                    }
                }
            });
            // The time line is hidden when there is a single log, and the bottom spacer appears
            // only under the last log.
            itemHolder.lineTime.setVisibility(logList.size() == 1 ? View.GONE : View.VISIBLE);
            itemHolder.viewSpace.setVisibility(dataPosition == logList.size() - 1 ? View.VISIBLE : View.GONE);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (headerView != null && viewType == TYPE_HEADER) {//0
            return new AttendanceItemViewHolder(headerView);
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.list_item_student_day, parent, false);
        return new AttendanceItemViewHolder(layout);
    }

    /**
     * 打卡时间与同步日期的间隔是否在允许的天数内
     */
    public final boolean isWithinSyncRange(String cardtime) {
        // Compares DateUtil's millisecond difference between the card time and synDate with the
        // allowed day count turned into milliseconds. For example, 3 days allow 3 × 86,400,000 =
        // 259,200,000 ms.
        return DateUtil.diffMillis(DateUtil.parseDate(cardtime), DateUtil.parseDate(synDate)) <= (AccountPreferences.getKaoqingViewDay(context)) * 24 * 60 * 60 * 1000;
    }
}
