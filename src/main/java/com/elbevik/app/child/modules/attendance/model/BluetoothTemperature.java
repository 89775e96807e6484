/*
 * Serializable model of a batch of temperature records, holding a total count, an error count and
 * a list of per-person entries. Each entry stores values as received and turns them into display
 * text when read: labelled identifier and class strings, a minute-precision time with a
 * modified-or-measured suffix, and flag checks. A separate range check maps a temperature to the
 * same 0/1 convention as the IsError flag. The outer counts are kept as set and are not recomputed
 * from the list.
 */
package com.elbevik.app.child.modules.attendance.model;

import com.elbevik.app.library.support.util.DateUtil;

import java.io.Serializable;
import java.util.List;

public class BluetoothTemperature implements Serializable {

    private int Count;
    private int ErrorCount;
    private List<BluetoothTemperatureList> List;

    public int getCount() {
        return Count;
    }

    public int getErrorCount() {
        return ErrorCount;
    }

    public List<BluetoothTemperatureList> getList() {
        return List;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setErrorCount(int errorCount) {
        ErrorCount = errorCount;
    }

    public void setList(List<BluetoothTemperatureList> list) {
        List = list;
    }

    /**
     * One person's reading. getCardNumber, getClassName and getDate return labelled text rather
     * than the stored value, so their output cannot be passed back to the matching setters to copy
     * an entry.
     */
    public static class BluetoothTemperatureList implements Serializable {
        private String ClassCode;
        private String SchoolCode;
        private int Id;
        private String TrueName;
        private String UserCode;
        private String ClassName;
        private String CardNumber;
        private String Mobile;
        private String MachineCode;
        private String Temperature;
        private String UpdateDate;
        private String CreateDate;
        private int IsError;
        private int IsUpdate;
        /**
         * Chooses what getCardNumber shows: 2 selects the user code, and any other value selects
         * the card number.
         */
        private int deviceId;

        /**
         * Device 2 gives "编号: " plus UserCode, and every other id gives "卡号: " plus CardNumber.
         * String concatenation turns a null value into the text "null".
         */
        public String getCardNumber() {
            if(deviceId == 2){
                return "编号: " + getUserCode();
            }else{
                return "卡号: " + CardNumber;
            }
        }

        public String getClassCode() {
            return ClassCode;
        }

        public String getClassName() {
            // Always prefixed with a label, so a missing class name reads "班级: null".
            return "班级: " + ClassName;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getDate() {
            // Reformats UpdateDate to year-month-day hour:minute through DateUtil. CreateDate is
            // never used here.
            String time = DateUtil.format(DateUtil.parse(getUpdateDate()), "yyyy-MM-dd HH:mm");
            // The suffix is " 修改" only when IsUpdate is exactly 1, and " 测温" for 0 or any other
            // value.
            if(isUpdate()){
                return time+" 修改";
            }
            return time+" 测温";
        }

        public int getDeviceId() {
            return deviceId;
        }

        public int getId() {
            return Id;
        }

        public int getIsError() {
            return IsError;
        }

        public int getIsUpdate() {
            return IsUpdate;
        }

        public String getMachineCode() {
            return MachineCode;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getSchoolCode() {
            return SchoolCode;
        }

        public String getTemperature() {
            return Temperature;
        }

        public String getTrueName() {
            return TrueName;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }

        public String getUserCode() {
            return UserCode;
        }

        /**
         * Only the value 1 counts; 0 or any other number is treated as no error.
         */
        public boolean isError(){
            return getIsError() == 1;
        }

        public boolean isUpdate(){
            return getIsUpdate() == 1;
        }

        public void setCardNumber(String cardNumber) {
            CardNumber = cardNumber;
        }

        public void setClassCode(String classCode) {
            ClassCode = classCode;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setIsError(int isError) {
            IsError = isError;
        }

        public void setIsUpdate(int isUpdate) {
            IsUpdate = isUpdate;
        }

        public void setMachineCode(String machineCode) {
            MachineCode = machineCode;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public void setSchoolCode(String schoolCode) {
            SchoolCode = schoolCode;
        }

        public void setTemperature(String temperature) {
            Temperature = temperature;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }

        public void setUpdateDate(String updateDate) {
            UpdateDate = updateDate;
        }

        public void setUserCode(String userCode) {
            UserCode = userCode;
        }

        /**
         * Ignores the entry's own Temperature string and judges only the argument: it returns 0
         * when the value is strictly between 35.8 and 37.4 and 1 otherwise, so 36.5 gives 0. The
         * float is widened to double for the comparison, so 35.8f (just below 35.8 as a double)
         * and 37.4f (just above 37.4) both give 1.
         */
        public int isErrorTemperature(float temperature){
            if(temperature > 35.8 && temperature < 37.4){
                return 0;
            }
            return 1;
        }

    }
}
