/*
 * Holds one clock-in record as a serializable bean whose capitalised fields mirror the incoming
 * data, plus helpers that turn those fields into display decisions. The plain getters and setters
 * carry the raw values, and getClockTime reformats CardDayTime into a short labelled time. The has
 * and isShow methods decide whether temperature, image or video should appear, and
 * isTemperatureError flags a reading at or above 37.3. hasImage and hasVideo judge only the role
 * and media type passed in, not any field of the record.
 */
package com.elbevik.app.child.modules.attendance.model;

import android.text.TextUtils;

import com.elbevik.app.child.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.child.modules.common.cache.SwitchUtil;
import com.elbevik.app.library.support.util.DateUtil;

import java.io.Serializable;

/**
 * 打卡数据
 */
public class LogList implements Serializable {

    /**
     * Pinned explicitly so Java serialization does not derive an id from the class shape, and the
     * id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Clock-in time as text; getClockTime parses it with the yyyy-MM-dd HH:mm pattern, so it must
     * follow that form.
     */
    private String CardDayTime;
    private String CardNumber;
    private int ErrType;
    private String KaoqingType;
    private String UserId;
    private String VideoOrImgUrl;
    private String Sign;
    private String UnixTime;
    //视频id
    private String MathId;
    /**
     * Numeric reading used only by isTemperatureError; whether a reading is shown depends on
     * StrTemperature instead.
     */
    private float Temperature;
    private String StrTemperature;
    private String DengHoneMac;
    private String DenghongCNo;
    private String ManualUserName;
    private boolean IsManual;

    public String getCardDayTime() {
        return CardDayTime;
    }

    public void setCardDayTime(String cardDayTime) {
        CardDayTime = cardDayTime;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public int getErrType() {
        return ErrType;
    }

    public void setErrType(int errType) {
        ErrType = errType;
    }

    public String getKaoqingType() {
        return KaoqingType;
    }

    public void setKaoqingType(String kaoqingType) {
        KaoqingType = kaoqingType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getVideoOrImgUrl() {
        return VideoOrImgUrl;
    }

    public void setVideoOrImgUrl(String videoOrImgUrl) {
        VideoOrImgUrl = videoOrImgUrl;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getUnixTime() {
        return UnixTime;
    }

    public void setUnixTime(String unixTime) {
        UnixTime = unixTime;
    }

    public String getMathId() {
        return MathId;
    }

    public void setMathId(String mathId) {
        MathId = mathId;
    }

    public float getTemperature() {
        return Temperature;
    }

    public void setTemperature(float temperature) {
        Temperature = temperature;
    }

    public String getStrTemperature() {
        return StrTemperature;
    }

    public void setStrTemperature(String strTemperature) {
        StrTemperature = strTemperature;
    }

    public String getDengHoneMac() {
        return DengHoneMac;
    }

    public void setDengHoneMac(String dengHoneMac) {
        DengHoneMac = dengHoneMac;
    }

    public String getDenghongCNo() {
        return DenghongCNo;
    }

    public void setDenghongCNo(String denghongCNo) {
        DenghongCNo = denghongCNo;
    }

    public boolean getIsManual() {
        return IsManual;
    }

    public void setIsManual(boolean manual) {
        IsManual = manual;
    }

    public String getManualUserName() {
        return ManualUserName;
    }

    public void setManualUserName(String manualUserName) {
        ManualUserName = manualUserName;
    }

    /**
     * Parses CardDayTime down to the minute and keeps only hour and minute, so a value ending in
     * 08:05 gives the label followed by 08:05.
     */
    public String getClockTime() {
        return "打卡时间 " + DateUtil.formatDate(DateUtil.parseDate(getCardDayTime(), "yyyy-MM-dd HH:mm"), "HH:mm");
    }

    /**
     * 判断是否有体温信息
     */
    public boolean hasTemperature() {
        // A null or empty StrTemperature counts as no reading; the numeric Temperature field is
        // not consulted here.
        return !TextUtils.isEmpty(getStrTemperature());
    }

    /**
     * 判断是否有照片
     */
    public boolean hasImage(int studentRole, int mediaType) {
        // True only for the image media type and only when SwitchUtil does not report the given
        // role as switched off; VideoOrImgUrl is not checked.
        return mediaType == AttendanceMediaType.IMAGE.getValue() && !SwitchUtil.isOff(studentRole);
    }

    /**
     * 判断是否有视频
     */
    public boolean hasVideo(int mediaType) {
        // Three media type values count as video: VIDEO_ONE, VIDEO_TWO and VIDEO_DENGHONG; any
        // other value, including IMAGE, returns false.
        return mediaType == AttendanceMediaType.VIDEO_ONE.getValue() || mediaType == AttendanceMediaType.VIDEO_TWO.getValue() || mediaType==AttendanceMediaType.VIDEO_DENGHONG.getValue();
    }

    /**
     * 是否显示体温
     */
    public boolean isShowTemperature() {
        // Follows exactly the same rule as hasTemperature, so both change together.
        return hasTemperature();
    }

    /**
     * 体温文字，如 "36.5℃"
     */
    public String getTemperatureState() {
        return getStrTemperature();
    }

    /**
     * 体温异常：达到 37.3℃ 及以上
     */
    public boolean isTemperatureError() {
        // Inclusive threshold: 37.3 is flagged and 37.2 is not. A record without a reading keeps
        // the float default of 0 and is never flagged.
        return getTemperature() >= 37.3f;
    }

}
