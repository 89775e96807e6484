/* Stand-in for the EZVIZ Open SDK's Utils (no registry serves the SDK): unit conversion, error tips and
   toasts, the play view's size for a picture ratio, and "yyyy-MM-dd HH:mm:ss" times. */
package com.videogo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getErrorTip(Context context, int resId, int errorCode) {
        return context.getString(resId) + " (" + errorCode + ")";
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int errorCode) {
        Toast.makeText(context, getErrorTip(context, resId, errorCode), Toast.LENGTH_SHORT).show();
    }

    /**
     * ratio is the picture's height / width (0 when unknown). In portrait the view takes the local
     * width; in landscape it fills the screen as far as the ratio allows, centred.
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(float ratio, int orientation, int localWidth,
                                                            int localHeight, int screenWidth, int screenHeight) {
        int width;
        int height;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = localWidth;
            height = ratio > 0 ? (int) (localWidth * ratio) : localHeight;
        } else {
            width = screenWidth;
            height = ratio > 0 ? (int) (screenWidth * ratio) : screenHeight;
            if (height > screenHeight) {
                height = screenHeight;
                width = ratio > 0 ? (int) (screenHeight / ratio) : screenWidth;
            }
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return lp;
    }

    /** Null when time is not "yyyy-MM-dd HH:mm:ss". */
    public static Calendar convert19Calender(String time) {
        if (time == null || time.length() != 19) {
            return null;
        }
        return parseTimeToCalendar(time);
    }

    /** Null when time is not "yyyy-MM-dd HH:mm:ss". */
    public static Calendar parseTimeToCalendar(String time) {
        if (time == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
