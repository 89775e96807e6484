/*
 * Holds a user account as a serializable bean: login name and password, school, class and grade
 * data, attendance time lists, the SST… and CloseSST… integers, relation-account fields, and VIP
 * fields. Most members are a private field paired with a plain getter and setter. getSchoolCode is
 * the only getter with logic: it falls back from SchoolCode to ScholCode. The static
 * getUserAvatarByRole maps a role number to a default avatar drawable. PayUtil receives an
 * instance as the value of its 276 payment callback and forwards it to its Handler in msg.obj.
 */
package com.elbevik.app.child.modules.account.model;

import com.elbevik.app.child.R;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type, including UserAccountRule and UserHealth, must
 * itself be serializable or serializing an instance fails at runtime. Getter and setter names form
 * the bean property names that getter/setter-based JSON mappers such as fastjson use, so renaming
 * one can change which key it reads or writes.
 */
public class Account implements Serializable {
    private String yhm;// 用户名
    private String mm;// 用户密码
    private String SchoolType;// 学校类型
    /**
     * Read by getSchoolCode first; when it is null, the value of ScholCode is returned instead.
     */
    private String SchoolCode;// 学校代码
    private String SchoolName;// 学校名称
    private String SchoolFunCode;
    private int Sex;// 性别
    private int UserType;// 用户类型
    private String TrueName;// 真实姓名
    private String Avatar;// 头像
    private String MailNum;// 班级邮箱
    private String MailPass;// 邮箱密码
    private String UserId;// 用户ID
    private String ClassCode;// 班级代码
    private String ClassName;// 班级名称
    private String Mobile;// 手机号
    private String XueQi;// 学期
    private String XueNian;// 学年
    private String Grade;// 年级
    /**
     * Starts with a lower-case letter unlike the neighbouring fields; the getter and setter are
     * getGradeCode and setGradeCode.
     */
    private String gradeCode;// 年级代码
    private String GradeName;// 年级名称
    /**
     * The getter returns this same array, not a copy, so a caller that edits its elements changes
     * the account too.
     */
    private String[] StudentTimeList;//学生考勤时间
    /**
     * Shared by reference the same way as StudentTimeList.
     */
    private String[] TeacherTimeList;//老师考勤时间
    private String Birthday;// 生日
    private String CreateDate;
    private String UpdateDate;
    private String Blood;

    private int SSTJsqxdtfx;
    private int SSTJsbjdtfx;
    private int SSTJzqxdtfx;
    private int SSTJzbjdtfx;
    private int SSTJzjp;
    private int Identity;//老师身份配置
    private int GrowState;
    private int CommmentState;
    /**
     * An int, kept apart from the String fields Grade, gradeCode and GradeName; none of the four
     * is derived from another here.
     */
    private int GradeGBK;//学生年级
    private String StudentAndFamilyCode;
    private int Jifen;//积分
    private String oldClassCode;//原班级代码
    /**
     * Only read directly by getScholCode and as the fallback inside getSchoolCode.
     */
    private String ScholCode;//学校代码
    private int GrowthStatus;//家长是否可以查看成长档案
    private int CloseSSTFoodDX;
    private int CloseSSTWekPlan;
    private int CloseSSTLeave;
    private int CloseSSTNote;
    private int CloseSSTWork;
    private int CloseSSTGroing;
    private boolean IsSendRecipes;//教师是否可以发布食谱
    private boolean IsSendWeekPlan;//教师是否可以发布周计划
    private int KaoqingViewDay;//考勤显示天数

    private int UserAccountType;//家长下账户类型

    private String Relationship;//与学生的关系
    private String RelationUserId;//关联用户ID

    /**
     * Starts as false for a newly constructed object and is changed only through setChecked.
     */
    private boolean isChecked=false;//是否选中
    private int KqState;//考勤状态
    private String FamilyStudentUserId;//所选孩子的用户ID
    /**
     * Public, so code can write it directly without going through setIsRelationAccount.
     */
    public int IsRelationAccount;//是否为关联账户

    private String Role;//老师角色

    private String RelationUserAccountType;//老师账号类型

    private int IsClose;
    private String VipExpTipImgUrl;
    private String SevenDayEndTipImgUrl;
    private int UserVipExpTipState;

    private String MainUserId;
    //是否已开通服务、VIP标识、开始日期、结束日期
    private int IsVip;
    private String VIP;
    private String VIP2;
    private String SExpDate;
    private String EExpDate;
    private int IsShowVip;
    /**
     * Initialised to an empty UserAccountRule, so getUserRule is non-null unless setUserRule is
     * given null.
     */
    private UserAccountRule UserRule = new UserAccountRule();
    /**
     * No initializer, so getUserHealth returns null until setUserHealth is called.
     */
    private UserHealth UserHealth;

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    /**
     * Example: SchoolCode null and ScholCode set gives ScholCode; SchoolCode set gives SchoolCode
     * even if ScholCode differs; an empty SchoolCode is still returned because only null triggers
     * the fallback.
     */
    public String getSchoolCode() {
        return SchoolCode != null ? SchoolCode : getScholCode();
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getSchoolFunCode() {
        return SchoolFunCode;
    }

    public void setSchoolFunCode(String schoolFunCode) {
        SchoolFunCode = schoolFunCode;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNum() {
        return MailNum;
    }

    public void setMailNum(String mailNum) {
        MailNum = mailNum;
    }

    public String getMailPass() {
        return MailPass;
    }

    public void setMailPass(String mailPass) {
        MailPass = mailPass;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getXueQi() {
        return XueQi;
    }

    public void setXueQi(String xueQi) {
        XueQi = xueQi;
    }

    public String getXueNian() {
        return XueNian;
    }

    public void setXueNian(String xueNian) {
        XueNian = xueNian;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getBlood() {
        return Blood;
    }

    public void setBlood(String blood) {
        Blood = blood;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        this.Grade = grade;
    }
    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        this.GradeName = gradeName;
    }

    /**
     * Returns the stored array itself; see the field note on sharing.
     */
    public String[] getStudentTimeList() {
        return StudentTimeList;
    }

    public void setStudentTimeList(String[] studentTimeList) {
        StudentTimeList = studentTimeList;
    }

    public String[] getTeacherTimeList() {
        return TeacherTimeList;
    }

    public void setTeacherTimeList(String[] teacherTimeList) {
        TeacherTimeList = teacherTimeList;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
    public int getIdentity() {
        return Identity;
    }
    public void setIdentity(int identity) {
        Identity = identity;
    }
    public int getSSTJsqxdtfx() {
        return SSTJsqxdtfx;
    }
    public void setSSTJsqxdtfx(int SSTJsqxdtfx) {
        this.SSTJsqxdtfx = SSTJsqxdtfx;
    }
    public int getSSTJsbjdtfx() {
        return SSTJsbjdtfx;
    }
    public void setSSTJsbjdtfx(int SSTJsbjdtfx) {
        this.SSTJsbjdtfx = SSTJsbjdtfx;
    }
    public int getSSTJzqxdtfx() {
        return SSTJzqxdtfx;
    }
    public void setSSTJzqxdtfx(int SSTJzqxdtfx) {
        this.SSTJzqxdtfx = SSTJzqxdtfx;
    }
    public int getSSTJzbjdtfx() {
        return SSTJzbjdtfx;
    }
    public void setSSTJzbjdtfx(int SSTJzbjdtfx) {
        this.SSTJzbjdtfx = SSTJzbjdtfx;
    }
    public int getSSTJzjp() {
        return SSTJzjp;
    }
    public void setSSTJzjp(int SSTJzjp) {
        this.SSTJzjp = SSTJzjp;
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
    public int getGradeGBK() {
        return GradeGBK;
    }
    public void setGradeGBK(int gradeGBK) {
        this.GradeGBK = gradeGBK;
    }
    public String getGradeCode() {
        return gradeCode;
    }
    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }
    public String getStudentAndFamilyCode() {
        return StudentAndFamilyCode;
    }
    public void setStudentAndFamilyCode(String studentAndFamilyCode) {
        StudentAndFamilyCode = studentAndFamilyCode;
    }
    public int getJifen() {
        return Jifen;
    }
    public void setJifen(int jifen) {
        Jifen = jifen;
    }
    public String getOldClassCode() {
        return oldClassCode;
    }
    public void setOldClassCode(String oldClassCode) {
        this.oldClassCode = oldClassCode;
    }
    /**
     * Returns the raw field with no fallback, unlike getSchoolCode.
     */
    public String getScholCode() {
        return ScholCode;
    }
    public void setScholCode(String scholCode) {
        this.ScholCode = scholCode;
    }
    public int getGrowthStatus() {
        return GrowthStatus;
    }
    public void setGrowthStatus(int growthStatus) {
        GrowthStatus = growthStatus;
    }
    public int getCloseSSTFoodDX() {
        return CloseSSTFoodDX;
    }
    public void setCloseSSTFoodDX(int closeSSTFoodDX) {
        CloseSSTFoodDX = closeSSTFoodDX;
    }
    public int getCloseSSTWekPlan() {
        return CloseSSTWekPlan;
    }
    public void setCloseSSTWekPlan(int closeSSTWekPlan) {
        CloseSSTWekPlan = closeSSTWekPlan;
    }
    public int getCloseSSTLeave() {
        return CloseSSTLeave;
    }
    public void setCloseSSTLeave(int closeSSTLeave) {
        CloseSSTLeave = closeSSTLeave;
    }
    public int getCloseSSTNote() {
        return CloseSSTNote;
    }
    public void setCloseSSTNote(int closeSSTNote) {
        CloseSSTNote = closeSSTNote;
    }
    public int getCloseSSTWork() {
        return CloseSSTWork;
    }
    public void setCloseSSTWork(int closeSSTWork) {
        CloseSSTWork = closeSSTWork;
    }
    public int getCloseSSTGroing() {
        return CloseSSTGroing;
    }
    public void setCloseSSTGroing(int closeSSTGroing) {
        CloseSSTGroing = closeSSTGroing;
    }
    /**
     * A boolean getter with an "is" prefix on a field already starting with Is, paired with
     * setIsSendRecipes; the bean property name comes from these method names.
     */
    public boolean isIsSendRecipes() {
        return IsSendRecipes;
    }
    public void setIsSendRecipes(boolean isSendRecipes) {
        IsSendRecipes = isSendRecipes;
    }
    /**
     * Named in the same pattern as isIsSendRecipes.
     */
    public boolean isIsSendWeekPlan() {
        return IsSendWeekPlan;
    }
    public void setIsSendWeekPlan(boolean isSendWeekPlan) {
        IsSendWeekPlan = isSendWeekPlan;
    }
    public int getKaoqingViewDay() {
        return KaoqingViewDay;
    }
    public void setKaoqingViewDay(int kaoqingViewDay) {
        KaoqingViewDay = kaoqingViewDay;
    }
    public int getUserAccountType() {
        return UserAccountType;
    }
    public void setUserAccountType(int userAccountType) {
        this.UserAccountType = userAccountType;
    }
    public String getRelationship() {
        return Relationship;
    }
    public void setRelationship(String relationship) {
        Relationship = relationship;
    }
    public String getRelationUserId() {
        return RelationUserId;
    }
    public void setRelationUserId(String relationUserId) {
        this.RelationUserId = relationUserId;
    }
    /**
     * Together with setChecked this gives the bean property "checked", while the field itself is
     * named isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }


    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        this.Role = role;
    }

    public String getRelationUserAccountType() {
        return RelationUserAccountType;
    }

    public void setRelationUserAccountType(String relationUserAccountType) {
        RelationUserAccountType = relationUserAccountType;
    }

    public int getKqState() {
        return KqState;
    }
    public void setKqState(int kqState) {
        this.KqState = kqState;
    }
    public String getFamilyStudentUserId() {
        return FamilyStudentUserId;
    }
    public void setFamilyStudentUserId(String familyStudentUserId) {
        FamilyStudentUserId = familyStudentUserId;
    }

    /**
     * Returns the public field, which may also have been set directly.
     */
    public int getIsRelationAccount() {
        return IsRelationAccount;
    }

    public void setIsRelationAccount(int isRelationAccount) {
        IsRelationAccount = isRelationAccount;
    }

    /**
     * Returns the stored object itself, so changes made through it change this account's rule.
     */
    public UserAccountRule getUserRule() {
        return UserRule;
    }

    public void setUserRule(UserAccountRule userRule) {
        UserRule = userRule;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public String getVIP2() {
        return VIP2;
    }

    public void setVIP2(String VIP2) {
        this.VIP2 = VIP2;
    }

    public String getSExpDate() {
        return SExpDate;
    }

    public void setSExpDate(String SExpDate) {
        this.SExpDate = SExpDate;
    }

    public String getEExpDate() {
        return EExpDate;
    }

    public void setEExpDate(String EExpDate) {
        this.EExpDate = EExpDate;
    }

    public int getIsShowVip() {
        return IsShowVip;
    }

    public void setIsShowVip(int isShowVip) {
        IsShowVip = isShowVip;
    }

    public UserHealth getUserHealth() {
        return UserHealth;
    }

    public void setUserHealth(UserHealth userHealth) {
        UserHealth = userHealth;
    }

    public int getIsClose() {
        return IsClose;
    }

    public void setIsClose(int isClose) {
        IsClose = isClose;
    }

    public String getVipExpTipImgUrl() {
        return VipExpTipImgUrl;
    }

    public void setVipExpTipImgUrl(String vipExpTipImgUrl) {
        VipExpTipImgUrl = vipExpTipImgUrl;
    }

    public String getSevenDayEndTipImgUrl() {
        return SevenDayEndTipImgUrl;
    }

    public void setSevenDayEndTipImgUrl(String sevenDayEndTipImgUrl) {
        SevenDayEndTipImgUrl = sevenDayEndTipImgUrl;
    }

    public int getUserVipExpTipState() {
        return UserVipExpTipState;
    }

    public void setUserVipExpTipState(int userVipExpTipState) {
        UserVipExpTipState = userVipExpTipState;
    }

    public String getMainUserId() {
        return MainUserId;
    }

    public void setMainUserId(String mainUserId) {
        MainUserId = mainUserId;
    }

    // 根据角色返回默认头像资源
    public static int getUserAvatarByRole(int role) {
        // The default, returned for any role that matches no case.
        int avatar = R.mipmap.circle_head_student;

        // Only roles 1, 2 and 5 change the result. Example: role 2 gives circle_head_teacher, role
        // 5 gives star_ico_graylion, and roles 3, 4, 6 and 7 reassign the same student head as the
        // default.
        switch (role) {
            case 1:
                avatar = R.mipmap.circle_head_admin;
                break;
            case 2:
                avatar = R.mipmap.circle_head_teacher;
                break;
            case 3:
                avatar = R.mipmap.circle_head_student;
                break;
            case 4:
                avatar = R.mipmap.circle_head_student;
                break;
            case 5:
                avatar = R.mipmap.star_ico_graylion;
                break;
            case 6:
                avatar = R.mipmap.circle_head_student;
                break;
            case 7:
                avatar = R.mipmap.circle_head_student;
                break;
        }

        return avatar;
    }
}
