/*
 * Holds the app-wide constants that other classes read by name: intent extra keys, Android
 * permission groups for runtime requests, request codes for activity results and network calls,
 * and the numeric or string codes for roles, states and types that are compared against data
 * values. Nothing here is computed at run time except LOGIN_TYPE_LOGOUT, which is derived from
 * LOGIN_TYPE_DEFAULT, and the permission arrays, which are built once when the class loads. The
 * same number appears in many unrelated groups, so a value only has meaning together with the
 * group and the call site that uses it.
 */
package com.elbevik.app.child.common.constant;

import android.Manifest;

/**
 * @description 通用常量
 */
public class CommonConst {

    /**
     * Keys for putting and reading extras on intents passed between activities; the sender and the
     * receiver must use the same constant, because changing the string on one side alone makes the
     * other side read nothing.
     */
    public static final String ACTION_MODULE = "action.module";// activity之间传递值 模块名称
    public static final String ACTION_DATA = "action.data";// activity之间传递值 数据

    public static final int DB_TYPE_LOCAL_ALL = 0;// 准备存本地的表的类型 0=所有人的本地表

    /**
     * Targets for navigation after login, numbered 1 to 4.
     */
    public static final int LOGIN_GO_MAINACT = 1;
    public static final int LOGIN_GO_VIPACT = 2;
    public static final int LOGIN_GO_SIMULATED_LOGINACT = 3;
    public static final int LOGIN_GO_LOGINBYPHONEACT = 4;
    /**
     * Tells the account management screen which screen opened it; this set runs 0 to 3 and reuses
     * values of the LOGIN_GO set above, so the two sets cannot be told apart if stored in one
     * field.
     */
    public static final int LOGIN_GO_ACCOUNT_MANAGE_ACT=0;
    public static final int SETTINGS_GO_ACCOUNT_MANAGE_ACT=1;
    public static final int ADDACOUNT_GO_ACCOUNT_MANAGE_ACT=2;
    public static final int PASSWORD_GO_ACCOUNT_MANAGE_ACT=3;

    /**
     * Held as a string, so it must be compared with equals against the flag text rather than as a
     * number; the other flag values listed in the comment have no constants here.
     */
    public static final String FLAG_IMPORTANT_NOTICE = "3";// flag 标识符: 0默认/1 假条批准/2假条拒绝/3重要通知/4假条申请，5消息中心，6 群聊消息


    /**
     * Relationship role codes are two-digit strings with a leading zero, so "02" matches and "2"
     * does not.
     */
    public static final String ROLE_GRANDMOTHER = "05";// 祖母
    public static final String ROLE_GRANDFATHER = "04";// 祖父
    public static final String ROLE_MATHER = "03";// 母亲
    public static final String ROLE_FATHER = "02";// 父亲
    public static final String ROLE_OTHER = "01";// 其它
    public static final String ROLE_MATERNAL_GRANDFATHER = "06";// 外祖父
    public static final String ROLE_MATERNAL_GRANDMOTHER = "07";// 外祖母

    // 隐私权限相关
    public final static String REQUEST_AUDIT = "audit";
    public final static String REQUEST_RECOMMEND = "recommend";
    /**
     * Audit states are strings too: "0" pending, "1" passed, "-1" rejected.
     */
    public final static String REQUEST_AUDIT_STATE = "0";
    public final static String REQUEST_AUDIT_PASS = "1";
    public final static String REQUEST_AUDIT_NO_PASS = "-1";
    /* 圈子动态 请求传入动态来自于个人动态/班级/学校默认个人 */
    public final static String REQUEST_FROM_MINE = "1";
    /**
     * These two sets reuse the same strings with different meanings: the FROM set marks whether a
     * post is the user's own, and the SHARE set gives the scope, 0 personal, 1 class, 2 school.
     */
    public final static String REQUEST_FROM_NO_MINE = "0";
    public final static String REQUEST_SHARE_CLASS = "1";
    public final static String REQUEST_SHARE_PERSONAL = "0";
    public final static String REQUEST_SHARE_SCHOOL = "2";
    /**
     * Same string as REQUEST_SHARE_PERSONAL, "0".
     */
    public final static String ZONE_TYPE_PERSONAL = "0";


    /**
     * Permission groups passed as one array to a single runtime permission request, so the user is
     * asked for all of them together; this group covers reading and writing external storage.
     */
    public final static String[] PERMISSION_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final static String[] PERMISSION_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO};
    /**
     * Camera plus read access to storage, for taking a photo or picking an existing one.
     */
    public final static String[] PERMISSION_CAMERA_STORAGE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public final static String[] PERMISSION_CAMERA_AUDIO_STORAGE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public final static String[] PERMISSION_CONTACTS = new String[]{
            Manifest.permission.READ_CONTACTS};
    public final static String[] PERMISSION_PHONE = new String[]{
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Four permissions in one request: write and read storage, fine location and phone state.
     */
    public final static String[] PERMISSION_STORAGE_LOACTION_PHONE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    public final static String[] PERMISSION_STORAGE_PHONE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * SYSTEM_ALERT_WINDOW is a special permission on Android that the user grants in system
     * settings rather than in the normal runtime dialog.
     */
    public final static String[] PERMISSION_SYSTEM_ALERT_WINDOW = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW};

    public final static String[] PERMISSION_AUDIO_STORAGE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Request codes handed to the permission request and matched again when its result comes back;
     * they run 1 to 9, with audio at 16.
     */
    public final static int REQUEST_CODE_PERMISSION_CALENDAR = 1;
    public final static int REQUEST_CODE_PERMISSION_CAMERA = 2;
    public final static int REQUEST_CODE_PERMISSION_CONTACTS = 3;
    public final static int REQUEST_CODE_PERMISSION_LOCATION = 4;
    public final static int REQUEST_CODE_PERMISSION_MICROPHONE = 5;
    public final static int REQUEST_CODE_PERMISSION_PHONE = 6;
    public final static int REQUEST_CODE_PERMISSION_SENSORS = 7;
    public final static int REQUEST_CODE_PERMISSION_STORAGE = 8;
    public final static int REQUEST_CODE_PERMISSION_WINDOW = 9;
    public final static int REQUEST_CODE_PERMISSION_AUDIO = 16;


    /**
     * request code,从1-10000为通用的RequestCode--老通用值
     **/
    public final static int REQEUST_CODE_OPENVIP = 278;// 打开vip页面请求code
    /**
     * Payment success follows the open-VIP code 278 as 279, so the two can be matched as a pair of
     * request and result.
     */
    public final static int REQEUST_CODE_PAY_SUCCESS = 279;// 支付成功 返回的code
    public final static int REQEUST_CODE_ONLIE_STATUS = 281;// 修改在线状态code
    public final static int REQEUST_CODE_GO_HEALTH_RECODE = 24;// 打开请假页面请求code
    public final static int REQEUST_CODE_GROWING_CATEGORY_LIST = 289;// 成长故事栏目列表
    public final static int REQEUST_CODE_QUEUE_LIST_RESEND = 290;// 发布队列列表重发
    /**
     * Request code for opening the class selection screen and reading its result.
     */
    public final static int REQUESTCODE_SELECT_CLASS = 9;// 进入选择班级页面请求code
    public final static int REQUEST_CODE_SELECT_PUBLISH_TYPE = 19;// 发布类型选择
    public final static int REQUEST_CODE_APP_NAVIGATION = 24;// 课程应用大全列表 跳转
    public final static int REQUEST_CODE_COMMENT_LIST = 25;// 评论列表

    /**
     * Request codes for the sync, collection, share, class list and user info calls, in the range
     * 16 to 57.
     */
    public final static int REQUEST_CODE_SYNC = 16;// 资源同步模块请求code
    public final static int REQUEST_CODE_SYNC_OBJECT = 48;// 第三方资源同步
    public final static int REQUEST_CODE_COLLECTION = 49;// 已收藏
    public final static int REQUEST_CODE_SHARE_IN = 51;// 内部分享
    public final static int REQUEST_CODE_SHARE_OUT = 52;// 外部分享
    public final static int REQUEST_CODE_CLASS_LIST = 55;// 班级列表
    public final static int REQUEST_CODE_PERSONAL_INFO = 56;// 获取用户个人信息
    public final static int REQUEST_CODE_UPDATE_USER_AUDIT = 57;// 用户权限修改
    public final static int REQUEST_CODE_MESSAGE = 53;// 消息中心/消息列表
    // 成长动态、成长故事相关请求code
    public final static int REQUEST_CODE_PUBLISH = 80;// 发布动态/故事
    /**
     * Image upload for posts and stories uses 82, next to publish at 80.
     */
    public final static int REQUEST_CODE_UPLODE_IMAGE = 82;// 动态/故事 图片上传
    /**
     * Comment, praise, add, delete, detail and list for posts and stories use 32 to 36, 40 and 41,
     * with praise removal at 67.
     */
    public final static int REQUEST_CODE_COMMENT_ADD = 32;// 评论
    public final static int REQUEST_CODE_COMMENT_DELETE = 33;// 删除评论
    public final static int REQUEST_CODE_PRAISE = 34;// 赞
    public final static int REQUEST_CODE_ADD_NEW = 35;// 新增动态/故事
    public final static int REQUEST_CODE_DELETE = 36;// 删除动态/故事
    public final static int REQUEST_CODE_DETAIL = 40;// 动态/故事详情
    public final static int REQUEST_CODE_LIST = 41;// 动态/故事列表
    public final static int REQUEST_CODE_PRAISE_REMOVE = 67;// 取消赞

    public final static int REQUEST_CODE_USER_INFORM = 81;// 用户资料

    /**
     * Codes for naming a class photo and for editing it.
     */
    public final static int REQUEST_CLASS_PHOTO_INPUT_NAME = 86;
    public final static int REQUEST_CLASS_PHOTO_EDIT = 87;

    /**
     * Pass and reject use separate codes, 65 and 66, so the response handler knows which audit
     * action returned.
     */
    public final static int REQUEST_CODE_AUDIT_PASS = 65;// 审核
    public final static int REQUEST_CODE_AUDIT_NOPASS = 66;// 审核

    public static final int REQUEST_CODE_ACTIVE_LIST = 64;//被激活卡列表

    public static final int REQUEST_CODE_INVITE_TXL = 116;// 邀请通讯录里的人

    public static final int REQUEST_CODE_UPDATE_CARD_ACTIVE = 115;//发送卡激活

    /**
     * Upload route read from the config info: 0 keeps the default logic, 1 uploads through the
     * server, 2 uploads through the third-party service.
     */
    public final static int CONFIGINFO_THIRDUPLOADSERVERTYPE_DEFAULT = 0;//默认（老版逻辑）

    public final static int CONFIGINFO_THIRDUPLOADSERVERTYPE_SERVER = 1;//走服务器

    public final static int CONFIGINFO_THIRDUPLOADSERVERTYPE_BAIDU = 2;//走百度

    /**
     * Request codes for push token, config, video support, audit, camera list, teacher groups and
     * permission calls, in the range 144 to 153.
     */
    public final static int REQUEST_CODE_PUSH_TOKEN = 146;// 推送tockn
    public final static int REQUEST_CODE_RESIGN = 151;// 重登出
    public final static int REQUEST_CODE_GET_CONFIG_INFO = 147;// 获取配置
    public final static int REQUEST_CODE_UPDATE_VIDEO = 148;// 配置增加是否支持视频上传
    public final static int REQUEST_SEND_AUDIT = 144;// 发送到授权界面
    public final static int REQUEST_CODE_OPEN_CAMERA_LIST = 149;// 拍摄列表
    public final static int REQUEST_CODE_GROUP_LIST = 150;// 老师分组列表
    public final static int REQUEST_CODE_USER_PERMISSION = 153;// 权限请求

    /**
     * Codes for updating the user's own features and fetching the default features.
     */
    public static final int REQUEST_CODE_PERSONALINFO_UPDATE_MYFEATURE = 112;//我的特征
    public static final int REQUEST_CODE_PERSONALINFO_DEFAULT_FEATURE = 113;//获取默认的特征、


    /***************
     * item类型
     **************/
    public final static int TYPE_ATTACHMENT_PHOTO = 1;// 照片
    /**
     * Attachment type of a list item: 1 photo, 2 audio, 3 video, 4 no media, 5 course.
     */
    public final static int TYPE_ATTACHMENT_AUDIO = 2;// 音频
    public final static int TYPE_ATTACHMENT_VIDEO = 3;// 视频
    public final static int TYPE_ATTACHMENT_NONE = 4;// 无图片
    public final static int TYPE_ATTACHMENT_COURSE = 5;// 课程


    /***************
     * 图片选择
     **************/
    public final static int REQUEST_SELECT_CONTACT = 2;
    /**
     * Request code for recording with the camera.
     */
    public final static int REQUEST_RECORD_CAMERA = 6;
    /**
     * 功能点访问
     **/
    public final static int REQUEST_OPENDATE_AUDIT = 100;// 开放审核
    /**
     * Codes 99 to 103 for access audit, adding visitors, family task list and best performance.
     */
    public final static int REQUEST_VISITORS_AUDIT = 99;// 访问审核
    public final static int REQUEST_VISITORS_ADD = 101;// 新增访客
    public final static int REQUEST_CHILD_TASK_LIST = 102;// 家庭任务列表
    public final static int REQUEST_CODE_GROWTH_ADD = 103;// 最优表现


    // 考勤
    public final static int REQUEST_CODE_SIGN_STATE = 104;
    /**
     * Attendance calls use 104 and 105 for sign state and signing, and 114 for the attendance
     * list.
     */
    public final static int REQUEST_CODE_SIGN = 105;
    public final static int REQUEST_CODE_ATTENDANCE_LIST = 114;


    // 考勤
    public final static int REQUEST_CODE_GET_DATE = 272;
    /**
     * Date, submit, order creation and order callback use 272 to 276.
     */
    public final static int REQUEST_CODE_SUBMIT = 273;
    public final static int REQUEST_CODE_CREATE_PAY_ORDER = 275;
    public final static int REQUEST_CODE_PAY_ORDER_CALLBACK = 276;// 请求支付成功 后的返回code


    /**
     * 视频播放
     **/
    public final static int REQUEST_CODE_PLAY_URL = 260;// 播放URL获取
    /**
     * Push feedback 261, password update 265 and video payment address 277 sit beside the play URL
     * request at 260.
     */
    public final static int REQUEST_CODE_PUSH_FEEDBACK = 261;// 推送反馈
    public final static int REQUEST_CODE_UPDATE_PWD = 265;
    public final static int REQUEST_CODE_PAY_URL = 277;// 视频支付地址请求

    /**
     * Family circle user calls: 120 fetch, 118 add a related person, 121 delete.
     */
    public final static int REQUEST_CODE_GET_FAMILY_USER = 120;// 获取家庭圈用户信息
    public final static int REQUEST_CODE_ADD_RELATION_USER = 118;// 新增关系人
    public final static int REQUEST_CODE_DEL_FAMILY_USER = 121;// 删除家庭圈用户信息

    /**
     * 修改头像
     **/
    public static final int REQUESTCODE_UPLOAD_FILE = 1;
    /**
     * Codes for viewing a photo and viewing details, 17 and 18, alongside file upload at 1.
     */
    public static final int REQUESTCODE_VIEW_PHOTO = 17;
    public static final int REQUESTCODE_VIEW_DETAIL = 18;

    /**
     * Intent extra naming the module whose unread reminder is being shown.
     */
    public final static String EXTRA_UNREAD_REMIND_MODULE = "extra.unread.remind.module";// 未读消息提醒模块

    /**
     * Media picking codes 4 to 8: select photo, edit photo, take video, local video, record voice.
     */
    public static final int REQUESTCODE_EDIT_PHOTO = 5;
    public static final int REQUESTCODE_SELECT_PHOTO = 4;
    public static final int REQUESTCODE_TAKE_VIDEO = 6;
    public static final int REQUESTCODE_LOCAL_VIDEO = 7;
    public static final int REQUESTCODE_TAKE_VOICE = 8;

    /**
     * A result code returned through setResult, not a request code, so it is compared with the
     * result code of the returning activity.
     */
    public static final int RESULTCODE_EDIT_COVER = 2;
    public static final int REQUESTCODE_SELECT_USERICON_PHOTO = 20;

    public static final int REQUEST_SELECT_CLASS = 1;
    public static final int REQUESTCODE_SELECT_USER = 23;

    /**
     * Resend type for a queued item: 0 batch upload in progress, 1 timeline, 2 batch upload
     * failed.
     */
    public static final int RESEND_TYPE_BATCH_UPLOAD_UPLOADING = 0;
    public static final int RESEND_TYPE_TIMELINE = 1;
    public static final int RESEND_TYPE_BATCH_UPLOAD_FAIL = 2;

    /**
     * Resend types for uploads through the third-party service: 3 in progress, then failures split
     * by media, 4 video, 5 picture, 6 other file.
     */
    public static final int RESEND_TYPE_BAIDU_UPLOAD_UPLOADING = 3;
    public static final int RESEND_TYPE_BAIDU_UPLOAD_VIDEO_FAIL = 4;
    public static final int RESEND_TYPE_BAIDU_UPLOAD_PIC_FAIL = 5;
    public static final int RESEND_TYPE_BAIDU_UPLOAD_FILE_FAIL = 6;

    //login的type，0为正常登录，100为登录超时被挤下线
    public static final int LOGIN_TYPE_DEFAULT = 0;
    /**
     * Derived as LOGIN_TYPE_DEFAULT plus 100, giving 100 while the default is 0; changing the
     * default moves this value with it.
     */
    public static final int LOGIN_TYPE_LOGOUT = LOGIN_TYPE_DEFAULT + 100;

    /**
     * Message codes for payment results: the first provider uses 1 for success and 0 for failure,
     * the second uses 2 for success and 3 for failure.
     */
    public static final int HANDLER_PAY_APILAY_SUCCESS = 1;//支付宝支付成功
    public static final int HANDLER_PAY_APILAY_ERROR = 0;//支付宝支付失败
    public static final int HANDLER_PAY_WXPAY_SUCCESS = 2;//微信支付成功
    public static final int HANDLER_PAY_WXPAY_ERROR = 3;


    /**
     * Sex codes: 0 female, 1 male.
     */
    public static final int TYPE_SEX_FEMALE = 0;    //女
    public static final int TYPE_SEX_MALE = 1;      //男


    /**
     * Attendance types are the Chinese labels for student and teacher attendance, so they are
     * matched by exact text.
     */
    public static final String TYPE_ATTENDANCE_STUDENT = "学生考勤";    //学生考勤
    public static final String TYPE_ATTENDANCE_TEACHER = "教师考勤";    //教师考勤


    /**
     * Notice sign states: 0 not signed, 1 sign, 2 signed.
     */
    public static final int NOTICE_STATE_UN_SIGN = 0;
    public static final int NOTICE_STATE_SIGN = 1;
    public static final int NOTICE_STATE_SIGNED = 2;

    /**
     * Scope codes run in reverse order of declaration: school 1, class 2, user 3.
     */
    public static final int TYPE_USER = 3;
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_SCHOOL = 1;


    /**
     * Client type sent to identify the platform, 2 for Android.
     */
    public final static int CLIENT_TYPE_ANDROID = 2;// 客户端类型

    //在线状态
    public final static int ACCOUNT_STATUS_ONLINE = 1;  //在线--可用
    /**
     * Account availability: 1 online and usable, 0 offline.
     */
    public final static int ACCOUNT_STATUS_OFFLINE = 0; //离线--不可用
    /* 用户角色*/
    public final static int ACCOUNT_ROLE_ERROR = -1;// 系统异常用户

    /**
     * 用户权限角色：
     * 1、管理员
     * 2、老师
     * 3、学生
     * 4、家长
     * 5、班长
     */
    public final static int ACCOUNT_ROLE_ADMIN = 1;// 管理员
    /**
     * Permission roles 1 to 4, matching the list above; -1 marks a user in an error state.
     */
    public final static int ACCOUNT_ROLE_TEACHER = 2;// 老师
    public final static int ACCOUNT_ROLE_STUDENT = 3;// 学生
    public final static int ACCOUNT_ROLE_PARENTS = 4;// 家长


    public final static int ACCOUNT_ROLE_CLASS_LEADER = 5;// 班长
    /**
     * Further roles beyond the list above: 5 class leader, 6 non-substitute teacher, 7 graduated
     * student.
     */
    public final static int ACCOUNT_ROLE_NO_SUBSTITUTE_TEACHER = 6;// 非替课老师
    public final static int ACCOUNT_ROLE_GRADUATE_STUDENT = 7;// 毕业学生

    // 角色为亲属圈、关系人类型（默认角色为亲属圈或关系人） 0 家庭圈 1 亲属圈 2 关系人 3 游客
    public final static int USER_ACCOUNT_TYPE_NORMAL = 0;// 家庭圈
    /**
     * Account types: 0 family circle, 1 relatives circle, 2 related person; the visitor type 3
     * from the comment above has no constant.
     */
    public final static int USER_ACCOUNT_TYPE_FAMILY = 1;// 亲属圈
    public final static int USER_ACCOUNT_TYPE_RELATION = 2;// 关系人


    /**
     * Online status error codes are negative, -4 to -1, so they never collide with the 1 and 0 of
     * ACCOUNT_STATUS.
     */
    public final static int CLOSED_ACCOUNT = -4;// 账号被暂停使用
    public final static int ONLINESTATUS_NOT_EXIST = -3;
    public final static int ONLINESTATUS_OFFLINE = -2;// 离线
    public final static int ONLINESTATUS_EXCEPTION = -1;// 在线异常

    /**
     * Appraisal sources are strings with the same digits as ACCOUNT_ROLE_TEACHER and
     * ACCOUNT_ROLE_PARENTS.
     */
    public final static String APPRAISE_TEACHER = "2";// 老师评价
    public final static String APPRAISE_FAMILY = "4";// 家庭评分

    /**
     * Display state of a growth post, 0 to 4: own post, shared, submitted for review, recommended,
     * hidden.
     */
    public static final int GROWING_TYPE_DEFAULT = 0;//最显示状态 自己的动态
    public static final int GROWING_TYPE_SHAREING = 1;//分享在孩子成长趋势 显示状态
    public static final int GROWING_TYPE_COLLECT = 2;//投集锦 待审核
    public static final int GROWING_TYPE_RECOMMEND = 3;//推荐
    public static final int GROWING_TYPE_HIDE = 4;//孩子成长已隐藏 显示状态

    /**
     * Position type: 0 ad, 1 banner, 2 both.
     */
    public static final int POSITION_TYPE_BANNER = 1;//banner类型
    public static final int POSITION_TYPE_AD = 0;//广告类型
    public static final int POSITION_TYPE_BOTH = 2;//banner类型和广告类型

    /**
     * Collection target: 1 growth path, 2 image.
     */
    public static final int COLLECT_GROW_PATH = 1;	//收藏成长轨迹
    public static final int COLLECT_IMAGE = 2;	//收藏图片

    /**
     * Score display style: 1 star, 2 heart, 3 smiling face, with flower as 4 further down.
     */
    public final static int APPRAISE_SCORE_SHOW_TYPE_SMILING_FACE = 3;      //给笑脸
    public final static int APPRAISE_SCORE_SHOW_TYPE_LOVE = 2;              //给爱心
    public final static int APPRAISE_SCORE_SHOW_TYPE_STAR = 1;              //给五角星

    /**
     * 家庭作业赞的标志
     */
    public final static int ZAN_TYPE_CHILD_WORK = 1;
    /**
     * Praise type codes: 1 for homework, 6 for education.
     */
    public final static int ZAN_TYPE_EDU = 6;

    public final static int APPRAISE_SCORE_SHOW_TYPE_FLOWER = 4;

    /***************
     * scanner 添加关注成功 催评实体类type
     **************/
    public final static int COMMENT_TYPE_TASK = 2;

    /**
     * Width and height of the expanded operation popup, 70 by 36.
     */
    public final static int WIDTH_OF_OPERATE_POP = 70;//展开的pop宽度
    public final static int HEIGHT_OF_OPERATE_POP = 36;//展开的pop高度

    /**
     * Bounds on the audio recording length, 1 to 600.
     */
    public final static int AUDIO_MIN_TIME = 1;//音频最短录制时间
    public final static int AUDIO_MAX_TIME = 600;//音频最大录制时间

    /**
     * Audio states 1 to 4 for the recorder and player: idle, recording, playing, finished.
     */
    public final static int AUDIO_STATE_IDLE = 1;//初始状态
    public final static int AUDIO_STATE_RECORDING = 2;//录制状态
    public final static int AUDIO_STATE_PLAYING = 3;//播放状态
    public final static int AUDIO_STATE_END = 4;//播放完毕

    /**
     * Network type: 0 none, 1 Wi-Fi, 2 WAP, 3 mobile data.
     */
    public final static int NET_WORK_TYPE_NO = 0;//无网络
    public final static int NET_WORK_TYPE_WIFI = 1;//Wifi网络
    public final static int NET_WORK_TYPE_WAP = 2;//wap网络
    public final static int NET_WORK_TYPE_NET = 3;//数据流量网络

    /***************
     * 是否为申请假条提交
     **************/
    public final static String EXTRA_ID = "extra.id";
    /**
     * Extras carrying the upload queue group id and group info; both keys share the
     * extra.upload.queue prefix.
     */
    public final static String EXTRA_UPLOAD_QUEUE_GROUPID = "extra.upload.queue.groupId";
    public final static String EXTRA_GROUP_INFO = "extra.upload.queue.groupInfo";


    /**
     * Type strings sent with an SMS code request, one for resetting the password and one for
     * login.
     */
    public static final String REST_PSW_GET_SMS_CODE_TYPE = "resetpwd";
    public static final String LOGIN_GET_SMS_CODE_TYPE = "login";

    /**
     * Student attendance states are not contiguous: 1 in school, 2 on leave, 3 left school, 6
     * late, 7 left early.
     */
    public static final int ATTENDANCE_STUDENT_STATE_IN_SCHOOL = 1;//在校
    public static final int ATTENDANCE_STUDENT_STATE_OUT_SCHOOL = 3;//离校
    public static final int ATTENDANCE_STUDENT_STATE_LEAVE = 2;//请假
    public static final int ATTENDANCE_STUDENT_STATE_LATE = 6;//迟到
    public static final int ATTENDANCE_STUDENT_STATE_LEAVE_EARLY = 7;//早退

    /**
     * Approval status: 0 waiting, 1 passed, 2 rejected.
     */
    public final static int STATUS_WAIT = 0;//审批状态 待审批
    public final static int STATUS_PASS = 1;//已通过
    public final static int STATUS_NOPASS = 2;//不通过

    /**
     * Contact selection type strings: student, teacher, class.
     */
    public static final String TYPE_SELECT_CONTACTS_STUDENT = "student";
    public static final String TYPE_SELECT_CONTACTS_TEACHER = "teacher";
    public static final String TYPE_SELECT_CONTACTS_CLASS = "class";

    /**
     * Attendance card state: 1 activated, 0 not activated.
     */
    public static final int ATTENDANCE_CARD_STATE_ACTIVE = 1;//考勤卡已激活
    public static final int ATTENDANCE_CARD_STATE_UNACTIVE = 0;//考勤卡未激活

    /**
     * Generic yes and no flags, 1 and 0.
     */
    public static final int FLAG_YES = 1;//是
    public static final int FLAG_NO = 0;//否

    /***************
     * 询访
     **************/
    // 访客记录(0全部 1:我的记录)
    public static final int VISITORS_ALL_RECORD = 0;
    /**
     * Visitor record filter: 0 all records, 1 my records.
     */
    public static final int VISITORS_MY_RECORD = 1;
    // 申请状态(0等待 1同意 2拒绝(名额已满)
    public static final int VISITORS_STATUS_WAIT = 0;
    /**
     * Visitor application status: 0 waiting, 1 agreed, 2 refused.
     */
    public static final int VISITORS_STATUS_AGREE = 1;
    public static final int VISITORS_STATUS_REFUSE = 2;

    /***************
     * 检查升级
     **************/
    public static final int REQUEST_CODE_CHECK_ONLINE_USER = 132;
    /**
     * Online user check and status update use 132 and 133.
     */
    public static final int REQUEST_CODE_UPDATE_ONLINE_STATUS = 133;

    /**
     * Relationship update, update, edit and clear list use 134 to 137.
     */
    public static final int REQUEST_CODE_UPDATE_RELATIONSHIP = 135;
    public static final int REQUEST_CODE_UPDATE = 136;
    public static final int REQUEST_CODE_EDIT = 137;
    public static final int REQUEST_CODE_CLEAN_LIST = 134;

    // 重邀亲属圈
    public static final int REQUEST_CODE_INVITE = 128;
    /**
     * Codes for inviting relatives and for editing a family circle user, 128 and 129.
     */
    public static final int REQUEST_CODE_UPDATE_FAMILY_USER = 129;// 编辑家庭圈用户信息

    /**
     * User info update 21, family cover photo 130 and family list 131.
     */
    public static final int REQUST_CODE_UPDATE_USER_INFORM = 21;
    public static final int REQUESTCODE_UPDATE_FAMILY_COVER_PHOTO = 130;
    public static final int REQUESTCODE_UPDATE_FAMILY_LIST = 131;

    /**
     * Comment, reply, delete and praise list calls use 288 to 293.
     */
    public static final int REQUEST_CODE_ADD_COMMENT = 293;
    public static final int REQUEST_CODE_ADD_PARENT_COMMENT = 288;
    public static final int REQUEST_CODE_LIST_COMMENT_PARENT_DEL = 289;
    public static final int REQUEST_CODE_LIST_ZAN = 290;
    public static final int REQUEST_CODE_LIST_COMMENT_REPLY = 291;
    public static final int REQUEST_CODE_LIST_COMMENT_DEL = 292;
    public static final int REQUEST_CODE_USER_UNREAD_MESSAGE = 293;// 用户未读消息


    /**
     * App list and leave deletion use 294 and 295.
     */
    public static final int REQUEST_CODE_XUEQU_APPS_LIST = 294;
    public static final int REQUEST_CODE_DELETE_LEAVE = 295;


    /**
     * Module list and QR code scan use 296 and 297.
     */
    public static final int REQUEST_CODE_MOUDLE_LIST = 296;
    public static final int REQUEST_CODE_QRCODE_SCAN = 297;

    /**
     * SMS code login is 304; QR login runs from 305 for getting the code through 307 for
     * cancelling.
     */
    public static final int REQUEST_LOGIN_BY_SMS_CODE = 304;

    public static final int REQUEST_GET_QR_CODE = 305;

    public static final int REQUEST_LOGIN_BY_SCAN_CODE = 306;

    public static final int REQUEST_CANCLE_LOGIN_BY_SCAN_CODE = 307;
    public static final int REQUEST_GET_APP_FUNCTION_MOUDLE_LIST = 308;
    public static final int REQUEST_GET_APPRAISE_ANSWER_SCORE_TYPE = 309;
    public static final int REQUEST_GET_SELECT_APPRAISE_COMMENTS_TYPE = 310;

    /**
     * Attendance lists for teachers and classes, attendance details and the calendar use 311 to
     * 313 and 320.
     */
    public final static int REQUEST_CODE_GET_TEACHER_ATTENDANCE_LIST = 311;//老师列表
    public final static int REQUEST_CODE_GET_CLASS_ATTENDANCE_LIST = 312;//班级列表
    public final static int REQUEST_CODE_GET_DATE_KAOQING_DETAIL = 313;//考勤详情
    public final static int REQUEST_CODE_GET_CALENDAR = 320;//获取日历
    /**
     * Request code for syncing analytics tracking events.
     */
    public final static int REQUEST_SYNC_KUNPENG_BURYING_POINT = 321;//昆鹏埋点请求

}
