/*
 * Shows one day's attendance log entries in a RecyclerView, with an optional header view at
 * position 0. When a header is set it shifts every adapter position by one, and getItemCount,
 * getItemViewType and getDataPosition all apply that same offset so that bound rows map back to
 * indexes in logs. Each row shows either the card time or the name of the person who signed
 * manually, an optional temperature, and a photo or a play button chosen by the media type parsed
 * from the log. Taps on the photo or the play button go to the AttendanceCallback. Binding reads
 * roleType and baseDate, so set both before data is shown.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.attendance.listener.AttendanceCallback;
import com.elbevik.app.child.modules.attendance.model.LogList;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到详情
 */
public class AttendanceLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //列表项视图
    public static final int TYPE_ITEM = 1;
    /**
     * Returned only while headerView is non-null, and then only for position 0.
     */
    public static final int TYPE_HEADER = 0;
    //头视图
    private View headerView;

    /**
     * The adapter's own list; setLogs replaces its contents instead of keeping the caller's list.
     */
    private List<LogList> logs = new ArrayList<>();

    private Context context;
    private AttendanceCallback listener;
    /**
     * Stays 0 until setRoleType is called; binding passes it to AccountPreferences.isOff to decide
     * whether media may be shown.
     */
    private int roleType;
    //基准日期
    private String baseDate;

    public AttendanceLogAdapter(Context context, AttendanceCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Notifies an insertion at position 0 so existing rows move down by one; from then on
     * getItemCount includes the header.
     */
    public void setHeaderView(View header) {
        this.headerView = header;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }


    /**
     * A null or empty argument leaves the previous rows in place but still refreshes. For example,
     * with three logs shown, setLogs(emptyList) keeps all three.
     */
    public void setLogs(List<LogList> logs) {
        if (logs != null && logs.size() > 0) {
            this.logs.clear();
            this.logs.addAll(logs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no header, every position is a data row.
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Converts a holder's layout position into an index in logs. With a header, layout position 3
     * maps to logs index 2; without one, it maps to index 3.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when it is present.
        return headerView == null ? logs.size() : logs.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        // The header row has no log to bind.
        if (type == TYPE_HEADER) return;
        final int dataPosition = getDataPosition(holder);
        final LogList log = logs.get(dataPosition);
        if (holder instanceof LogViewHolder) {
            LogViewHolder logHolder = (LogViewHolder) holder;
            // A non-zero errType colors the time with the error color.
            if (log.getErrType() != 0) {
                logHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.attendance_error_time_color));
            }
            boolean isManual = log.getIsManual();
            // cardDayTime is split on spaces and the second piece is shown, so it must hold a date
            // part, a space, and then a time part.
            final String[] time = log.getCardDayTime().split(" ");
            logHolder.timeView.setText(time[1]);
            // Manual entries hide the time and show the signer line instead; non-manual entries do
            // the opposite.
            logHolder.timeView.setVisibility(isManual ? View.GONE : View.VISIBLE);
            logHolder.signView.setVisibility(isManual ? View.VISIBLE : View.GONE);
            String sign = log.getManualUserName();
            // An empty name gives empty text; otherwise the name is placed into the manual-sign
            // format string.
            sign = TextUtils.isEmpty(sign) ? "" : context.getString(R.string.attendance_resign_manual_name, sign);
            logHolder.signView.setText(sign);
            if (!StringUtil.isEmpty(log.getStrTemperature())) {
                logHolder.temperatureView.setVisibility(View.VISIBLE);
                logHolder.temperatureView.setText(log.getStrTemperature());
            } else {
                logHolder.temperatureView.setVisibility(View.GONE);
            }
            // kaoqingType is parsed with 0 as the fallback value and then compared with the
            // AttendanceMediaType values.
            final int mediaType = StringUtil.parseInt(log.getKaoqingType(), 0);
            // Both the photo and the play button are shown only when isOff reports false for the
            // current roleType.
            boolean isMediaAllowed = !AccountPreferences.isOff(roleType);
            // Holds at most the one image URL. For non-image rows it stays empty and picView is
            // hidden.
            ArrayList<String> photoList = new ArrayList<>();

            if (mediaType == AttendanceMediaType.IMAGE.getValue() && isMediaAllowed) {
                logHolder.picView.setVisibility(View.VISIBLE);
                String photoUrl = log.getVideoOrImgUrl();
                photoList.add(photoUrl);
                ImageLoader.display(context, photoUrl, logHolder.picView, ImageGlideOptionsUtil.optImageBig());
            } else {
                logHolder.picView.setVisibility(View.GONE);
            }
            //视频
            if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue() ||
                    mediaType == AttendanceMediaType.VIDEO_TWO.getValue() ||
                    mediaType == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                // Any of the three video types shows the play button only when media is allowed
                // and the card time falls within the viewing window counted from baseDate.
                logHolder.playView.setVisibility(isMediaAllowed && isWithinLeaveRange(log.getCardDayTime()) ? View.VISIBLE : View.GONE);
            } else {
                logHolder.playView.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so the captured log and mediaType always
            // belong to the row now bound to this holder.
            logHolder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLogClick(v, log, mediaType);
                    }
                }
            });

            logHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPhotosClick(view, photoList);
                    }
                }
            });

            // The connecting line is hidden when there is only one log, and the bottom spacer
            // appears only under the last log.
            logHolder.lineView.setVisibility(logs.size() == 1 ? View.GONE : View.VISIBLE);
            logHolder.spaceView.setVisibility(dataPosition == logs.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header view is wrapped in the same LogViewHolder type, so its constructor also runs
        // the row's id lookups on the header view.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new LogViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_student_day, parent, false);
            return new LogViewHolder(view);
        }
    }

    /**
     * Caches the row's child views, looked up by id from list_item_student_day.
     */
    class LogViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView, signView, playView;
        private TextView temperatureView;


        private ImageView picView;
        private View spaceView, lineView;

        public LogViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_attendance_time);
            signView = (TextView) itemView.findViewById(R.id.tv_attendance_sign);
            playView = (TextView) itemView.findViewById(R.id.tv_attendance_play);
            temperatureView = (TextView) itemView.findViewById(R.id.iv_attendance_temprature);

            picView = (ImageView) itemView.findViewById(R.id.iv_attendance_pic);
            spaceView = itemView.findViewById(R.id.view_space);
            lineView = itemView.findViewById(R.id.line_time);
        }
    }

    /**
     * Gets the interval between the card time and baseDate from DateUtil.getIntervalMillis and
     * compares it with the configured number of viewing days converted to milliseconds. For
     * example, a 3-day setting allows 3 × 86,400,000 = 259,200,000 ms, so an interval of
     * 260,000,000 ms hides the play button. An interval exactly at the limit still passes.
     */
    private boolean isWithinLeaveRange(String cardDayTime) {
        long logTime = DateUtil.getIntervalMillis(DateUtil.parse(cardDayTime), DateUtil.parse(baseDate));
        long seleTime = AccountPreferences.getKaoqingViewDay(context) * 24 * 60 * 60 * 1000;
        return logTime <= seleTime;
    }

    /**
     * Reference date that isWithinLeaveRange parses with DateUtil.parse for every video row.
     */
    public void setBaseDate(String baseDate) {
        this.baseDate = baseDate;
    }

    /**
     * Role value used by bind-time checks through AccountPreferences.isOff.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
