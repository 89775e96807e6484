/*
 * Binds the current user's own clock records, one MineAttendance per time period, through the
 * BaseQuickAdapter library. convertMine draws a vertical timeline line on every row but the last.
 * It shows the clock time, or a fixed no-time text for leave and out-of-school periods, and styles
 * the state badge from the item. When a LogList is present it adds manual-sign, temperature, photo
 * and video parts, and taps on leave badges, photos and videos go to the MineAttendanceListener.
 * The video check reads the date given to setDate, and clicks do nothing until setListener
 * supplies a listener.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.attendance.model.DateKaoqingList.MineAttendance;
import com.elbevik.app.child.modules.attendance.model.LogList;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MineAttendanceAdapter extends BaseQuickAdapter<MineAttendance, BaseViewHolder> {
    /**
     * Reference day string for isWithinDateRange, set through setDate.
     */
    private String date;
    private Context context;
    private MineAttendanceListener listener;

    @Override
    protected void convert(BaseViewHolder helper, MineAttendance item) {
        convertMine(helper, item);

    }

    public MineAttendanceAdapter(Context context, @Nullable List<MineAttendance> data) {
        super(R.layout.recycler_item_attendance_mine, data);
        this.context = context;
    }

    protected void convertMine(BaseViewHolder helper, MineAttendance dateKaoqingList) {
        try {
            View verticalLine = helper.getView(R.id.view_vertical_line);
            // indexOf matches by equals, so the first element equal to this item decides whether
            // it counts as the last row.
            int position = mData.indexOf(dateKaoqingList);
            int size = getData().size();
            // With one row, or on the last row, the line is hidden; otherwise it links this row to
            // the next one.
            if (size == 1) {//一条数据
                verticalLine.setVisibility(View.INVISIBLE);
            } else {
                if (position == mData.size() - 1) {
                    verticalLine.setVisibility(View.INVISIBLE);
                } else {
                    verticalLine.setVisibility(View.VISIBLE);
                }

            }

            final LogList logInfo = dateKaoqingList.getLogInfo();
            final int kqState = dateKaoqingList.getKqState();
            TextView tvClockTime = helper.getView(R.id.tv_clock_time);
            // Leave and out-of-school periods show the fixed no-time text even when a log exists.
            // Other periods show the log's clock time, or nothing when there is no log.
            if (dateKaoqingList.isOutSchool() || dateKaoqingList.isLeave()) {
                tvClockTime.setText("打卡时间 无");
            } else {
                if (logInfo != null) {
                    tvClockTime.setText(logInfo.getClockTime());
                } else {
                    tvClockTime.setText("");
                }
            }
            TextView tvTimePeriod = helper.getView(R.id.tv_time_period);
            tvTimePeriod.setText(dateKaoqingList.getTimePeriod());

            TextView tvClockState = helper.getView(R.id.tv_clock_state);
            tvClockState.setBackgroundResource(dateKaoqingList.getClockStateResource());
            tvClockState.setText(dateKaoqingList.getClockStateTip());
            // The listener is cleared on rows that are not leave, so a recycled view does not keep
            // the click from a leave row.
            if (dateKaoqingList.isLeave()) {
                tvClockState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onItemClick(dateKaoqingList);
                        }
                    }
                });
            } else {
                tvClockState.setOnClickListener(null);
            }

            TextView tvManualTip = helper.getView(R.id.tv_manual_tip);
            TextView tvTemperature = helper.getView(R.id.tv_temperature);
            final ImageView ivPic = helper.getView(R.id.iv_pic);
            TextView tvVideo = helper.getView(R.id.tv_video);

            if (logInfo != null) {
                boolean isManual = logInfo.getIsManual();
                String name = logInfo.getManualUserName();
                tvManualTip.setVisibility(isManual ? View.VISIBLE : View.GONE);
                if (isManual) {
                    // With no manager name the tip stays visible but empty.
                    tvManualTip.setText(!TextUtils.isEmpty(name) ? context.getString(R.string.attendance_resign_manual_name, name) : "");
                }

                if (logInfo.hasTemperature()) {
                    String strTemperature = logInfo.getStrTemperature();
                    tvTemperature.setVisibility(View.VISIBLE);
                    tvTemperature.setText(strTemperature);
                    // A temperature string containing the fixed abnormal marker uses the ff7b12
                    // color; every other value uses 000000.
                    if (strTemperature.contains("异常")) {
                        tvTemperature.setTextColor(ContextCompat.getColor(context, R.color.common_color_ff7b12));
                    } else {
                        tvTemperature.setTextColor(ContextCompat.getColor(context, R.color.common_color_000000));
                    }
                } else {
                    tvTemperature.setVisibility(View.GONE);
                }

                // Derived from the period's kqState through AccountPreferences.isOff; it affects
                // only the video button.
                boolean isShowCurOrNext = !AccountPreferences.isOff(kqState);

                // 0 is the default passed to StringUtil.parseInt for the type string; the parsed
                // type feeds both the image and the video checks.
                final int kaoqingType = StringUtil.parseInt(logInfo.getKaoqingType(), 0);

                if (logInfo.hasImage(kqState, kaoqingType)) {
                    // The single URL is wrapped in a list because onImageClick takes an ArrayList.
                    final ArrayList<String> imageUrls = new ArrayList<>();
                    ivPic.setVisibility(View.VISIBLE);
                    String imageUrl = logInfo.getVideoOrImgUrl();
                    imageUrls.add(imageUrl);
                    ImageLoader.display(context, imageUrl, ivPic, ImageGlideOptionsUtil.optAttendanceVideo(context));
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onImageClick(dateKaoqingList, imageUrls);
                            }
                        }
                    });
                } else {
                    ivPic.setVisibility(View.GONE);
                }

                if (logInfo.hasVideo(kaoqingType)) {
                    // The button shows only when the period is not off and the card day is within
                    // the view range of the adapter's date; the click listener is set in both
                    // cases.
                    tvVideo.setVisibility(isShowCurOrNext && isWithinDateRange(logInfo.getCardDayTime()) ? View.VISIBLE : View.GONE);
                    tvVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onVideoClick(logInfo, kaoqingType);
                            }
                        }
                    });
                } else {
                    tvVideo.setVisibility(View.GONE);
                }
            } else {
                // Without a log, every log-based part is hidden so a recycled row shows nothing
                // from another item.
                tvManualTip.setVisibility(View.GONE);
                tvTemperature.setVisibility(View.GONE);
                ivPic.setVisibility(View.GONE);
                tvVideo.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            // Any binding failure is logged under the library's TAG, and the row keeps whatever
            // was set before the error.
            Log.d(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Example: with a view-day setting of 3, the range is 3 × 86,400,000 = 259,200,000 ms. A diff
     * of 259,200,001 returns false, while a diff equal to the range, or any smaller one including
     * negatives, returns true.
     */
    private boolean isWithinDateRange(String dateStr) {
        long diff = DateUtil.getDiffMillis(DateUtil.parseDate(dateStr), DateUtil.parseDate(date));
        long range = AccountPreferences.getKaoqingViewDay(context) * 24 * 60 * 60 * 1000;
        if (diff > range) {
            return false;
        } else {
            return true;
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Each click checks for null, so a null listener turns every tap into a no-op.
     */
    public void setListener(MineAttendanceListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick fires from leave badges, onImageClick from the photo with its URL list, and
     * onVideoClick from the video button with the log and its parsed type.
     */
    public interface MineAttendanceListener {
        void onItemClick(MineAttendance mineAttendance);

        void onImageClick(MineAttendance mineAttendance, ArrayList<String> imageUrls);

        void onVideoClick(LogList logInfo, int kaoqingType);
    }
}
