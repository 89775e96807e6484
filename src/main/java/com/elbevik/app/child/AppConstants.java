/*
 * Gathers the child app's fixed configuration as static members: base addresses for several web
 * hosts, full request URLs built by appending paths to those bases, a long set of bare action
 * names, local file and directory names, and numeric limits for paging, media and uploads. Several
 * bases come from BuildInfo, so those values are fixed at build time and inlined into readers as
 * compile-time constants. A few static helpers read flags and ids from string resources through a
 * Context, choose where the local database file lives, and hand out one process-wide sequence
 * counter.
 */
package com.elbevik.app.child;

import android.content.Context;
import android.os.Environment;

import com.elbevik.app.library.support.BaseConstants;
import com.elbevik.app.library.support.util.FileUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用常量
 */
public class AppConstants extends BaseConstants {

    /**
     * Copied from BuildInfo.buildCode; as a constant expression it is inlined wherever it is read,
     * so a changed build code only shows up in classes that are recompiled.
     */
    public static final int BUILD_CODE = BuildInfo.buildCode;

    //======生产环境
    public static final String API_BASE_URL = BuildInfo.apiBaseUrl;
    /**
     * Taken from BuildInfo.zyBaseUrl, which has no trailing slash, so any path appended to it must
     * begin with one.
     */
    public static final String ZY_BASE_URL = BuildInfo.zyBaseUrl;
    /**
     * Unlike the bases above, this one is written here rather than read from BuildInfo; it also
     * has no trailing slash, which is why the Show paths below start with one.
     */
    public static final String FX_BASE_URL = "http://fx.edu-platform.example";

    //----启动身份验证，跟用户进行对接
    public static final String URL_OPEN_LOGIN = BuildInfo.wwwBaseUrl + "/OpenApi/OpenLogin";
    /**
     * API_BASE_URL already ends in a slash, so action names are appended directly; the two upload
     * URLs below are built the same way.
     */
    public static final String URL_EVENT_HANDLE = API_BASE_URL + "EventHandle";
    //----文件上传
    public static final String URL_UPLOAD_FILE = API_BASE_URL + "UploadFile";
    //----文件上传V2
    public static final String URL_UPLOAD_FILE_V2 = API_BASE_URL + "UploadFileV2";

    /**
     * A fixed download page for this app's package id, not built from any base URL, so changing
     * the bases in BuildInfo does not move it.
     */
    public static final String URL_APP_DOWNLOAD = "http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.child";

    /**
     * From here on most values are bare action names with no host or path attached; their exact
     * spelling and letter case are kept as written.
     */
    public static final String GET_APP_MENU_LIST = "GetAppMenuList";
    public static final String GET_APP_FUNCTION_MODULE_LIST = "GetAppFunctionModuleList";
    public static final String LOGIN = "Login";
    public static final String SET_USER_TOKEN = "SetUserToken";
    public static final String RESET_USER_PASS = "ResetUserPass";
    public static final String GET_APP_VERSION = "GetAppVersion";
    public static final String SEND_SUGGEST = "SendSuggest";
    public static final String SEND_YAOQING = "SendYaoqing";
    public static final String GET_USER_CONFIG_INFO = "GetUserConfigInfo";
    public static final String UPDATE_USER_AUDIT = "UpdateUserAudit";
    public static final String CHECK_RELATION_USER = "CheckRelationUser";
    public static final String ADD_RELATION_USER = "AddRelationUser";
    public static final String CHANGE_ACCOUNT = "ChangeAccount";
    public static final String UPDATE_MASTER_USER_RELATIONSHIP = "UpdateMasterUserRelationship";
    public static final String SEND_VERIFICATION_CODE = "SendVerificationCode";
    public static final String GET_VERIFICATION_USER_LIST = "GetVerificationUserList";
    public static final String UPDATE_USER_PASSWORD = "UpdateUserPassword";

    public static final String GET_HEARTBEAT_STATUS = "GetHeartbeatStatus";
    public static final String UPDATE_HEARTBEAT_STATUS = "UpdateHeartbeatStatus";
    public static final String SUBMIT_PUSH_VALIDATE = "SubmitPushValidate";

    //===支付
    public static final String GET_GOTO_PAY_URL = "GetGotoPayUrl";
    /**
     * Payment action names; like the others they are plain names and carry no URL.
     */
    public static final String CREATE_SST_PAY_ORDER = "CreateSSTPayOrder";
    public static final String PAY_ORDER_CALLBACK = "PayOrderCallBack";

    //===消息
    public static final String GET_USER_LAZY_STATISTICS_MESSAGE_COUNT_LIST = "GetUserLazyStatisticsMessageCountList";

    /**
     * Starts with a lowercase letter, unlike the other action names, and is kept that way.
     */
    public static final String LOGIN2 = "login2";// ===登录接口 

    //===扫码登录
    public static String GET_QRCODE_WEB_LOGIN = "GetQRCodeWebLogin";//扫码登录  
    /**
     * Paired with GET_QRCODE_WEB_LOGIN, the scan-to-login name declared just above.
     */
    public static final String UPDATE_QRCODE_WEB_LOGIN = "UpdateQRCodeWebLogin";//扫码登录结果提示

    //===埋点
    public static final String SYNC_BURYING_POINT = "SyncKunPengBuryingPoint";

    //===家校圈
    public static final String SEND_NOTE = "SendNote";            //添加短信
    /**
     * The value's spelling of the received part differs from the constant name; the value is kept
     * exactly as written.
     */
    public static final String GET_USER_SEND_AND_RECEIVED_NOTE_LIST = "GetUserSendAndRecivedNoteList";  //获取用户的短信收发箱
    public static final String GET_USER_NOTE_GROUP_LIST = "GetUserNoteGroupList";  //获取用户的短信群组
    public static final String GET_GROUP_NOTE_LIST = "GetGroupNoteList";        //获取群组的短信列表
    public static final String GET_NOTE_GROUP_USER_LIST = "GetNoteGroupUserList";  //获取短信群组的用户列表
    public static final String ADD_USER_NOTE_VIEW = "AddUserNoteView";       //添加短信已读
    public static final String REMOVE_USER_GROUP = "RemoveUserGroup";       //删除用户群
    public static final String GET_NOTE_INFO = "GetNoteInfo";        //获取短信信息
    public static final String ADD_NOTE_USER_MUST_SIGN_TX = "AddNoteUserMustSignTx";       //添加短信必签
    public static final String ADD_NOTE_VIEW_STATE = "AddNoteViewState";      //修改短信的消息状态

    //===签到
    public static final String GET_KAOQING_LIST = "GetKaoqingList";
    public static final String KAOQING_STATIS_LIST = "KaoqingStatisList";
    public static final String KAOQING_NO_CARD_LIST = "KaoqingNoCardList";
    public static final String RESET_KAOQING = "ReSetKaoqing";
    public static final String GET_HONGS_PAY_URL = "GetHongsPayUrl";
    public static final String GET_TEACHER_KAOQING_LIST = "GetTeacherKaoqingList";
    public static final String GET_CLASS_KAOQING_LIST = "GetClassKaoqingList";
    public static final String GET_CLASS_KAOQING = "GetClassKaoqing";
    public static final String DELETE_LEAVE = "DeleteLeave";
    public static final String GET_LEAVE_DETAIL = "GetLeaveDetail";
    public static final String GET_LEAVE_LIST = "GetLeaveList";
    public static final String GET_STUDENT_LEAVE_DATE_LIST = "GetStudentLeaveDateList";
    public static final String GET_TEACHER_KAOQING_STATISTICS_LIST = "GetTeacherKaoqingStatisticsList";
    public static final String GET_CLASS_KAOQING_STATISTICS_LIST = "GetClassKaoqingStatisticsList";
    public static final String GET_DATE_KAOQING_DETAIL = "GetDateKaoqingDetail";

    public static final String GET_GROWING_LIST_FOR_SCHOOL = "GetGrowingListForSchool";
    /**
     * The V2 names sit beside their originals rather than replacing them, so both versions stay
     * available.
     */
    public static final String GET_GROWING_LIST_FOR_SCHOOL_V2 = "GetGrowingListForSchoolV2";
    public static final String REMOVE_GROWING = "RemoveGrowing";
    public static final String GET_GROWING_LIST = "GetGrowingList";
    public static final String GET_GROWING_LIST_V2 = "GetGrowingListV2";
    public static final String UPDATE_GROWING = "UpdateGrowing";
    public static final String GET_GROWING_DETAIL = "GetGrowingDetail";
    public static final String GET_GROWING_DETAIL_V2 = "GetGrowingDetailV2";
    public static final String USER_ACTIVE_LIST = "UserActiveList";
    public static final String ADD_GROWING_V2 = "AddGrowingV2";
    public static final String ADD_GROWING2 = "AddGrowing2";
    public static final String GET_USER_PUSH_MESSAGE = "GetUserPushMessage";
    public static final String GET_USER_PUSH_MESSAGE_LIST = "GetUserPushMessageList";
    public static final String REMOVE_ALL_USER_PUSH_MESSAGE = "RemoveAllUserPushMessage";
    public static final String GET_GROW_STATISTICS_BY_CLASS = "GetGrowStatisticsByClass";
    public static final String ADD_GROW_NOTICE = "AddGrowNotice";
    public static final String IS_SIGN = "IsSign";
    public static final String ADD_SIGN = "AddSign";
    public static final String GET_GROWING_CATEGORY_LIST = "GetGrowingCategoryList";
    public static final String GET_SST_ZONE_IMAGE = "GetSSTZoneImage";
    /**
     * The value's letter case differs from the constant name; it is kept exactly as written.
     */
    public static final String GET_USER_INFORMATION = "GetUserInfoMation";
    /**
     * The value ends in a shortened word that does not match the constant name; it is kept exactly
     * as written.
     */
    public static final String ADD_UPDATE_USER_EXTENSION = "AddUpdateUserExtion";
    public static final String GET_USER_FAMILY_PHOTO = "GetUserFamilyPhoto";
    public static final String REMOVE_USER_FAMILY_PHOTO = "RemoveUserFamilyPhoto";
    public static final String PROFILE_LABEL_LIST = "ProfileLabelList";
    public static final String UPDATE_USER_INFO_TEDIAN = "UpdateUserInfoTeDian";
    public static final String ADD_USER_FAMILY_PHOTO = "AddUserFamilyPhoto";
    public static final String UPDATE_USER_INFO_ADDRESS = "UpdateUserInfoAddress";
    public static final String UPDATE_USER_FAMILY_PHOTO = "UpdateUserFamilyPhoto";
    public static final String GET_AREA_LIST = "GetAreaList";
    public static final String KAOQING_CARD_LIST = "KaoqingCardList";
    public static final String UPDATE_CARD_ACTIVE = "UpdateCardActive";

    public static final String GET_RELATION_USER_4ME_LIST = "GetRelationUser4MeList";
    public static final String REMOVE_RELATION_USER = "RemoveRelationUser";

    public static final String SCHOOL_CLASS_LIST = "SchoolClassList";
    /**
     * This spelling of the department part is used throughout these school-structure names, in
     * both constant names and values.
     */
    public static final String SCHOOL_DEPATH_LIST = "SchoolDepathList";
    public static final String SCHOOL_CUSTOM_DEPATH_LIST = "SchoolCustomDepathList";
    public static final String SCHOOL_CLASS_USER_LIST = "SchoolClassUserList";
    public static final String SCHOOL_DEPATH_USER_LIST = "SchoolDepathUserList";
    public static final String SCHOOL_CUSTOM_DEPATH_USER_LIST = "SchoolCustomDepathUserList";
    public static final String SCHOOL_GRADE_CLASS_LIST = "SchoolGradeClassList";
    public static final String SCHOOL_CLASS_INFO = "SchoolClassInfo";

    public static final String ADD_PRAISED = "AddPraised";
    public static final String REMOVE_PRAISED = "RemovePraised";
    public static final String GET_COMMENT_LIST = "GetCommentList";
    public static final String ADD_COMMENT = "AddComment";
    public static final String REMOVE_COMMENT = "RemoveComment";

    public static final String SCHOOL_INDEX_PAGE = "SchoolIndexPage";
    public static final String GET_SCHOOL_NEW_ADVISORY = "GetSchoolNewAdvisory";
    /**
     * The value's last word is spelled differently from the constant name; it is kept exactly as
     * written.
     */
    public static final String REMOVE_SCHOOL_NEW_ADVISORY = "RemoveSchoolNewAdvisoty";
    public static final String GET_SCHOOL_NEW_ADVISORY_COMMENT_LIST = "GetSchoolNewAdvisoryCommentList";
    public static final String ADD_NEW_ADVISORY_COMMENT = "AddNewAdvisoryComment";
    public static final String ADD_NEW_ADVISORY_ZAN = "AddNewAdvisoryZan";
    public static final String ADD_UPDATE_SCHOOL_NEW_ADVISORY = "AddUpdateSchoolNewAdvisory";

    public static final String GET_FOOD_LIST = "GetFoodList";
    public static final String REMOVE_FOOD = "RemoveFood";
    public static final String ADD_FOOD = "AddFood";
    public static final String GET_FOOD_DETAIL = "GetFoodDetail";

    public static final String ADD_LEAVE = "AddLeave";
    public static final String UPDATE_LEAVE = "UpdateLeave";
    public static final String GET_TEACHER_LEAVE_LIST = "GetTeacherLeaveList";
    public static final String GET_STUDENT_PARENT_LEAVE_LIST = "GetStudentParentLeaveList";
    /**
     * Holds the same value as GET_LEAVE_DETAIL above, so both constants name one action; they are
     * not linked, so changing one leaves the other untouched.
     */
    public static final String GET_TEACHER_LEAVE_DETAIL = "GetLeaveDetail";
    public static final String GET_STUDENT_PARENT_LEAVE_DETAIL = "GetStudentParentLeaveDetail";

    public static final String KAOQING_CALENDAR = "KaoqingCalendar";

    public static final String ADD_PLAN = "AddPlan";
    public static final String REMOVE_PLAN = "RemovePlan";
    public static final String GET_XQ_PLAN_DETAIL = "GetXQPlanDetail";
    public static final String GET_TEACHER_PLAN_LIST = "GetTeacherPlanList";
    public static final String GET_STUDENT_PARENT_PLAN_LIST = "GetStudentParentPlanList";

    public static final String CREATE_CLASS_PHOTO_ALBUM = "CreateClassPhotoAlbum";
    public static final String REMOVE_CLASS_PHOTO_ALBUM = "RemoveClassPhotoAlbum";
    public static final String EDIT_CLASS_PHOTO_ALBUM = "EditClassPhotoAlbum";
    public static final String GET_CLASS_PHOTO_ALBUM_LIST = "GetClassPhotoAlbumList";
    public static final String REMOVE_CLASS_ALBUM_PHOTO = "RemoveClassAlbumPhoto";
    public static final String GET_CLASS_ALBUM_PHOTO_LIST = "GetClassAlbumPhotoList";

    public static final String GET_EZVIZ_ACCESS_TOKEN = "GetEZVIZAccessToken";
    public static final String GET_SCHOOL_VISIT_SIGN_USER_LIST = "GetSchoolVisitSignUserList";
    public static final String UPDATE_VISIT_SIGN_USER = "UpdateVisitSignUser";
    public static final String GET_SCHOOL_OPEN_CLASS_LIST = "GetSchoolOpenClassList";
    public static final String ADD_OPEN_CLASS = "AddOpenClass";
    public static final String UPDATE_OPEN_CLASS = "UpdateOpenClass";
    public static final String GET_SCHOOL_CAMERA_LIST = "GetSchoolCameraList";
    /**
     * Same value as GET_SCHOOL_OPEN_CLASS_LIST two lines up; both constants name a single action,
     * and a change to one must be copied to the other by hand.
     */
    public static final String GET_SCHOOL_OPEN_CLASS_LIST_FOR_CAMERA = "GetSchoolOpenClassList";
    public static final String GET_OPEN_CLASS_LIST = "GetOpenClassList";
    public static final String UPDATE_CAMERA = "UpdateCamera";

    public static final String GET_USER_AUDIT_FLAG = "GetUserAuditFlag";

    //--- 学趣
    public static final String XUEQU_SST_CHECK = "XueQuSSTCheck";
    public static final String XUEQU_GET_QZJY = "XueQuGetQZJY";
    public static final String XUEQU_APPS_LIST = "XueQuAppsList";
    public static final String XUEQU_MOBILE_EDU_LIST = "XueQuMobileEduList";

    /**
     * Built on FX_BASE_URL with a slash-led path and a fixed os=1 query, so any further parameters
     * must be joined with an ampersand, not a question mark.
     */
    public static final String URL_SHOW_EDU = FX_BASE_URL + "/Show/ShowEdu?os=1";  //图文头条
    public static final String URL_SHOW_EDU_D = FX_BASE_URL + "/Show/ShowEduD?os=1";

    /**
     * Same pattern as the two Show URLs above: FX_BASE_URL, a slash-led path and the os=1 query.
     */
    public static final String URL_SHOW_ACTIVITY_S = FX_BASE_URL + "/Show/ShowActivityS?os=1";
    public static final String URL_SHOW_ACTIVITY_D = FX_BASE_URL + "/Show/ShowActivityD?os=1";

    public static final String XUEQU_MOBILE_EDU = "XueQuMobileEdu";
    public static final String XUEQU_MOBILE_EDU_COMMENT_LIST = "XueQuMobileEduCommentList";
    public static final String XUEQU_MOBILE_EDU_ADD_COMMENT = "XueQuMobileEduAddComment";
    public static final String XUEQU_MOBILE_EDU_DEL_COMMENT = "XueQuMobileEduDelComment";

    public static final String XUEQU_GET_TOPIC_DEBATE_ZAN = "XueQuGetTopicDebateZan";
    public static final String XUEQU_GET_TOPIC_MICROBLOG_ADD = "XueQuGetTopicMicroblogADD";

    public static final String XUEQU_GET_TOPIC_MICROBLOG_DEL = "XueQuGetTopicMicroblogDel";
    public static final String XUEQU_GET_ACTIVITY_LIST = "XueQuGetActivityList";
    public static final String XUEQU_DO_COMPLETION_INFO_LIST = "XueQuDoCompletionInfoList";
    public static final String XUEQU_DEL_DO_COMPLETION = "XueQuDelDoCompletion";
    public static final String XUEQU_GET_ACTIVITY_BY_ID = "XueQuGetActivityById";
    /**
     * Holds the same value as XUEQU_GET_TOPIC_MICROBLOG_ADD, so both constants name one action.
     */
    public static final String XUEQU_ACTIVITY_MICROBLOG_ADD = "XueQuGetTopicMicroblogADD";

    public static final String XUEQU_ADD_DO_COMPLETION = "XueQuAddDoCompletion";
    /**
     * Another upload endpoint on API_BASE_URL, separate from URL_UPLOAD_FILE and its V2.
     */
    public static final String URL_XUEQU_UPLOAD_FILE = API_BASE_URL + "XueQuUploadFile";

    public static final String ADD_FAMILY_USER = "AddFamilyUser";//添加家庭成员

    public static final String UPDATE_FAMILY_USER = "UpdateFamilyUser";//修改成员

    public static final String REMOVE_FAMILY_USER = "RemoveFamilyUser";//删除成员

    public static final String GET_FAMILY_USER_LIST = "GetFamilyUserList";//查询我的家庭成员列表

    public static final String ADD_GROW_QUEUE = "AddGrowQueue";//添加微成长队列

    public static final String REMOVE_GROW_QUEUE = "RemoveGrowQueue";//删除队列

    /**
     * These three H5 pages have their host written out here instead of using BuildInfo.wwwBaseUrl,
     * so changing that base does not move them.
     */
    public static final String URL_GROWTH_LIST = "http://www.edu-platform.example/preschool/apph5/GrowthList";//微成长列表

    public static final String URL_ADD_GROWTH = "http://www.edu-platform.example/preschool/apph5/addgrowth";//编辑修改微成长

    public static final String URL_GROWTH_DETAIL = "http://www.edu-platform.example/preschool/apph5/GrowthDetail";//微成长详情

    /**
     * Ends in a question mark, so query parameters are appended directly with no separator before
     * the first one.
     */
    public static final String URL_OPEN_JIFEN = "http://www.edu-platform.example/Teacher/PreSchool/Jifen/openjifen?";//积分所申请入口

    public static final String GET_APPRAISE_DATE = "GetAppraiseDate"; //获取评价统计时间列表
    /**
     * V2 of the appraisal date list; it sits beside the original rather than replacing it.
     */
    public static final String GET_APPRAISE_DATE_V2 = "GetAppraiseDateV2"; //获取评价统计时间列表
    public static final String GET_APPRAISE_USER_LIST = "GetAppraiseUserList"; //获取评价统计学生列表
    public static final String GET_GROW_REPORT_TITLE_LIST = "GetGrowReportTitleList"; //获取微成长试卷列表
    public static final String ADD_APPRAISE = "AddAppraise"; //提交评价作答
    public static final String GET_STUDENT_APPRAISE_LIST = "GetStudentAppraiseList"; //获取评价学生列表
    public static final String GET_STUDENT_APPRAISE_DETAIL = "GetStudentAppraiseDetail"; //获取学生评价详情
    public static final String GET_STUDENT_APPRAISE_DETAIL_ANSWER_LIST = "GetStudentAppraiseDetailAnswerList"; //获取学生评价详情的题目答案
    public static final String APPRAISE_REMIND = "AppraiseRemind"; //评价提醒
    public static final String EDIT_APPRAISE = "EditAppraise"; //编辑评价
    public static final String GET_APPRAISE_COMMENT_LIST = "GetAppraiseCommentList"; //获取评语列表
    public static final String GET_APPRAISE_COMMENT_GRADE_LIST = "GetAppraiseCommentGradeList"; //获取评语等级列表
    public static final String GET_APPRAISE_ANSWER_SCORE_TYPE = "GetAppraiseAnswerScoreType"; //获取评价作答分数类型

    //==========榜单===========
    public static final String GET_GROW_RANKING_LIST = "GetGrowRankingList"; //榜单列表


    //================资源================
    public static final String GET_RESOURCE_BASIC_INFO = "GetResourceBasicInfo"; //获取资源信息
    public static final String GET_RESOURCE_VISIBLE_USER_LIST = "GetResourceVisibleUserList"; //获取资源可见人信息
    public static final String ADD_RESOURCE_INFO = "AddResourceInfo"; //添加资源

    /**
     * Fixed address of the user agreement page, independent of all base URLs.
     */
    public static final String URL_USER_AGREEMENT = "http://i.school-link.example/youerclause.htm"; // 用户协议与隐私条款


    /**
     * Fixed text, distinct from getAppId below, which reads its id from a string resource.
     */
    public static final String H5_APP_ID = "Androidh5"; //H5使用的app Id
    public static final String H5_JS_CONTEXT_NAME = "AppJSContext"; //H5中访问App JS对象

    /**
     * A file name only; resolveDatabasePath below turns a name like this into a full path.
     */
    public static final String DATABASE_NAME = "school_child.db";

    //============sdcard应用子目录名===========
    public static final String DIR_SYS = "sys/"; //系统本地数据库
    public static final String DIR_CACHES = "caches/"; //网页缓存存放位置
    public static final String DIR_LOGS = "logs/";//日志记录

    //============sdcard应用子目录名===========
    public static final String DIR_STATIC = "static";
    public static final String DIR_MEDIAS = "medias/";
    public static final String DIR_MEDIAS_IMAGE = "medias/image/";
    public static final String DIR_MEDIAS_AUDIO = "medias/audio/";
    public static final String DIR_MEDIAS_VIDEO = "medias/video/";
    /**
     * Each temp folder nests under its matching media folder, e.g. medias/image/ plus temp/.
     */
    public static final String DIR_MEDIAS_IMAGE_TEMP = "medias/image/temp/";
    public static final String DIR_MEDIAS_VIDEO_TEMP = "medias/video/temp/";
    public static final String DIR_MEDIAS_AUDIO_TEMP = "medias/audio/temp/";
    public static final String DIR_UPLOAD = "upload/";
    public static final String DIR_UPLOAD_IMAGE = "upload/image/";
    public static final String DIR_UPLOAD_VIDEO = "upload/video/";

    public static final int PAGE_SIZE = 50;
    public static final int SMALL_PAGE_SIZE = 15;
    public static final int BUFFER_SIZE = 1024;
    /**
     * AUDIO_MAX_DURATION and VIDEO_MAX_DURATION share the value 120; RECORD_MAX_DURATION below
     * works out to 300.
     */
    public static final int AUDIO_MAX_DURATION = 120;
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_INPUT_LENGTH = 50;

    /**
     * Computed in int arithmetic, 1024 × 1024 × 15 = 15,728,640, which fits in an int before being
     * widened to long; that is 15 MB.
     */
    public static final long MAX_UPLOAD_SIZE = 1024 * 1024 * 15;//最大15M

    public static final int VIDEO_MAX_DURATION = 120;
    /**
     * 5 × 60 = 300, two and a half times VIDEO_MAX_DURATION.
     */
    public static final int RECORD_MAX_DURATION = 5 * 60;

    /**
     * Reads the id from a string resource on each call, so it needs a live Context and follows
     * whatever resource set the build supplies.
     */
    public static String getAppId(Context context) {
        return context.getString(R.string.app_id);
    }

    /**
     * Same resource lookup as getAppId, for the app_source string.
     */
    public static String getAppSource(Context context) {
        return context.getString(R.string.app_source);
    }

    /**
     * True only when the resource text is exactly "true"; the comparison is case-sensitive, so
     * "True" or "1" gives false.
     */
    public static boolean isQueueAutoResend(Context context) {
        return context.getString(R.string.queue_auto_resend).equals("true");
    }

    /**
     * Same exact, case-sensitive comparison, against the action_onlie_status resource.
     */
    public static boolean isActionOnlineStatus(Context context) {
        return context.getString(R.string.action_onlie_status).equals("true");
    }

    /**
     * Same exact comparison, against the navigation_debuggable resource.
     */
    public static boolean isNavigationDebuggable(Context context) {
        return context.getString(R.string.navigation_debuggable).equals("true");
    }

    /**
     * Always returns false, independent of BuildInfo.debugEnabled and of any resource.
     */
    public static boolean isDevelopment() {
        return false;
    }

    /**
     * Picks a path for the database file called name: with external storage available it uses the
     * app's external files root, creating it if missing; if storage is unavailable or the
     * directory cannot be created it falls back to Context.getDatabasePath.
     */
    public static String resolveDatabasePath(Context context, String name) {
        String target = null;
        if (FileUtil.isExternalStorageAvailable(context)) {
            String externalRootPath = null;
            try {
                // getExternalFilesDir can return null, in which case getPath throws and the catch
                // below builds the path by hand instead.
                externalRootPath = context.getExternalFilesDir("").getPath();
            } catch (Exception e) {
                // Only this fallback adds a database sub-folder under Android/data/<package>; on
                // the normal path the file sits directly in the external files root.
                externalRootPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + File.separator + "database";
            }
            File externalRootPathFile = new File(externalRootPath);
            // Example: for school_child.db, an existing root gives root + separator +
            // school_child.db; a missing root is created first, and only if mkdirs fails does the
            // file go to internal storage.
            if (!externalRootPathFile.exists()) {
                if (externalRootPathFile.mkdirs()) {
                    target = externalRootPath + File.separator + name;
                } else {
                    // mkdirs failed, so the external path is dropped rather than returned without
                    // a directory behind it.
                    target = context.getDatabasePath(name).getPath();
                }
            } else {
                target = externalRootPath + File.separator + name;
            }
        } else {
            target = context.getDatabasePath(name).getPath();
        }
        return target;
    }

    /**
     * Starts at Integer.MAX_VALUE; one incrementAndGet wraps it to Integer.MIN_VALUE, while
     * decrementAndGet counts down from Integer.MAX_VALUE - 1.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(Integer.MAX_VALUE);

    /**
     * Returns the shared instance itself, so every caller reads and advances one process-wide
     * counter.
     */
    public static AtomicInteger getSequenceCounter() {
        return sequenceCounter;
    }
}
