/*
 * Holds a contact's identifiers, names, phones, avatar, mail and binding flags in two overlapping
 * sets of fields that the copy constructor merges into one normalized set. parseJsonArray2
 * normalizes each input entry through that constructor and splits the results by IsBindToken. The
 * checked flag is linked with a Department through Observable and Observer: changeChecked notifies
 * with no argument, and update accepts only a Boolean pushed from the department. getDeptcode and
 * getDepatName fall back to the class fields when the department fields are empty.
 */
package com.elbevik.app.child.modules.account.model;

import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 功能描述:员工
 */
public class Employee extends Observable implements Serializable,Observer {
    public static final int STATE_NO = 0,
            STATE_YES = 1;
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The copy constructor reads these fields only as fallbacks and never writes them. A copy
     * carries their values only through ClassCode, ClassName, TrueName, Avatar, MailNumber and
     * UserCode.
     */
    private String Deptcode;
    private String Dept;
    private String DepatName;
    private String TypeName;
    private String TypeCode;
    private String Name;
    private String Mail;
    private String Avater;
    private String VerifyCodeUtil;
    private boolean isChecked = false;//true of checked false of unchecked
    private String UserCode;
    // 家长
    private String ClassCode;
    private String ClassName;

    private String TrueName;
    private String Tel1;
    private String JzTel;
    private String MemType;
    private int UserAccountType;
    private String Avatar;
    private String MailNumber;
    private String Movetel;
    private String DepatParCode;
    private int IsBindToken;
    private int IsBindHuanXin;
    private int GrowState;
    private int CommmentState;

    private String SchoolType;
    private String StudentUserId; //学生的UserId
    private String HealthUrl; // 健康分析url
    private String HealthAddUrl; //添加健康类目url
    
    public Employee() {

    }

    /**
     * Builds a normalized copy: each target field takes the first non-empty value from a fixed
     * order of source getters. Example: a source with an empty UserCode and a VerifyCodeUtil of
     * "x" yields a UserCode of "x". isChecked and DepatParCode are not copied, so the copy starts
     * unchecked, with no observers and a null DepatParCode.
     */
    public Employee(Employee employee) {

        UserCode = (!StringUtil.isEmpty(employee.getUserCode())) ? employee
                .getUserCode() : employee.getVerifyCodeUtil();
        // ClassName tries getDepatName, which itself falls back to the source's ClassName, then
        // getClassName, then getTrueName. If all of these are empty, the last empty value,
        // possibly null, is kept.
        ClassName = employee.getDepatName();
        ClassName = (StringUtil.isEmpty(ClassName)) ? employee.getClassName(): ClassName;
        ClassName = (StringUtil.isEmpty(ClassName)) ? employee.getTrueName(): ClassName;
        // ClassCode starts from getDept, not getDeptcode, then falls back to getClassCode and then
        // getTypeCode.
        ClassCode = employee.getDept();
        ClassCode = (StringUtil.isEmpty(ClassCode)) ? employee.getClassCode()
                : ClassCode;
        ClassCode = (StringUtil.isEmpty(ClassCode)) ? employee.getTypeCode()
                : ClassCode;
        // TrueName prefers the source's TrueName and otherwise takes its Name.
        TrueName = (!StringUtil.isEmpty(employee.getTrueName())) ? employee
                .getTrueName() : employee.getName();
        TrueName = (StringUtil.isEmpty(TrueName)) ? employee.getTrueName() : TrueName;
        Tel1 = employee.getTel1();
        JzTel = employee.getJzTel();
        MemType = employee.getMemType();
        // Avatar prefers the Avatar spelling over Avater, and MailNumber below likewise prefers
        // MailNumber over Mail.
        Avatar = (!StringUtil.isEmpty(employee.getAvatar())) ? employee.getAvatar()
                : employee.getAvater();
        MailNumber = (!StringUtil.isEmpty(employee.getMailNumber())) ? employee
                .getMailNumber() : employee.getMail();
        // The remaining fields are copied as they are, including nulls and zeros.
        Movetel = employee.getMovetel();
        IsBindToken = employee.getIsBindToken();
        IsBindHuanXin = employee.getIsBindHuanXin();
        GrowState = employee.getGrowState();
        CommmentState = employee.getCommmentState();
        SchoolType = employee.getSchoolType();
        UserAccountType = employee.getUserAccountType();
        StudentUserId = employee.getStudentUserId();
        HealthUrl = employee.getHealthUrl();
        HealthAddUrl = employee.getHealthAddUrl();
    }

    /**
     * Copies each entry through the copy constructor. An IsBindToken of exactly 1 places the copy
     * under "dataList1", and any other value places it under "dataList2". Both keys are always
     * present, and a null or empty input yields two empty lists. Example: entries with flags 1, 0
     * and 2 give one copy in dataList1 and two in dataList2; the input objects themselves are left
     * untouched.
     */
    public static HashMap<String, List<Employee>> parseJsonArray2(
            List<Employee> jsonArray1) {
        HashMap<String, List<Employee>> map = new HashMap<String, List<Employee>>();
        List<Employee> dataList1 = new ArrayList<Employee>();
        List<Employee> dataList2 = new ArrayList<Employee>();
        if (jsonArray1 != null && jsonArray1.size() > 0) {
            for (int i = 0; i < jsonArray1.size(); i++) {
                Employee employee = new Employee(jsonArray1.get(i));
                if (employee.getIsBindToken() == 1) {
                    dataList1.add(employee);
                } else {
                    dataList2.add(employee);
                }
            }
        }
        map.put("dataList1", dataList1);
        map.put("dataList2", dataList2);
        return map;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String jzTel) {
        JzTel = jzTel;
    }

    public String getMemType() {
        return MemType;
    }

    public void setMemType(String memType) {
        MemType = memType;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String mailNumber) {
        MailNumber = mailNumber;
    }

    public String getMovetel() {
        return Movetel;
    }

    public void setMovetel(String movetel) {
        Movetel = movetel;
    }

    public int getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(int isBindToken) {
        IsBindToken = isBindToken;
    }

    public int getIsBindHuanXin() {
        return IsBindHuanXin;
    }

    public void setIsBindHuanXin(int isBindHuanXin) {
        IsBindHuanXin = isBindHuanXin;
    }

    public int getGrowState() {
        return GrowState;
    }

    public void setGrowState(int growState) {
        GrowState = growState;
    }

    public int getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(int commmentState) {
        CommmentState = commmentState;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Falls back to ClassCode when Deptcode is empty, so copies made by the copy constructor,
     * which fills only ClassCode, still report a code.
     */
    public String getDeptcode() {
        return StringUtil.isEmpty(Deptcode) ? ClassCode : Deptcode;
    }

    public void setDeptcode(String deptcode) {
        Deptcode = deptcode;
    }

    /**
     * Falls back to ClassName when DepatName is empty, so normalized copies still report a name.
     */
    public String getDepatName() {
        return StringUtil.isEmpty(DepatName) ? ClassName : DepatName;
    }

    public void setDepatName(String depatName) {
        DepatName = depatName;
    }

    public String getDepatParCode() {
        return DepatParCode;
    }

    public void setDepatParCode(String depatParCode) {
        DepatParCode = depatParCode;
    }

    public void setClassCode(String classCode) {
        this.ClassCode = classCode;
    }

    public void setClassName(String className) {

        this.ClassName = className;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setTel1(String tel1) {
        Tel1 = tel1;
    }

    public String getVerifyCodeUtil() {
        return VerifyCodeUtil;
    }

    public void setVerifyCodeUtil(String verifyCodeUtil) {
        VerifyCodeUtil = verifyCodeUtil;
    }

    public String getTel1() {
        return Tel1;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getDept() {
        return Dept;
    }

    public void setDept(String dept) {
        Dept = dept;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public String getHealthUrl() {
        return HealthUrl;
    }

    public void setHealthUrl(String healthUrl) {
        HealthUrl = healthUrl;
    }

    public String getHealthAddUrl() {
        return HealthAddUrl;
    }

    public void setHealthAddUrl(String healthAddUrl) {
        HealthAddUrl = healthAddUrl;
    }
    /**
     * Sends a null argument. Department.update ignores the argument and recounts all its
     * employees, while an observing Employee ignores it because it is not a Boolean.
     */
    public void changeChecked(){
        isChecked = !isChecked;
        setChanged();
        notifyObservers();
    }

    /**
     * Only a Boolean, as sent by Department.changeChecked, changes the flag. It is assigned
     * directly and no notification is sent back out.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof Boolean) {
            isChecked = (boolean) o;
        }
    }
}
