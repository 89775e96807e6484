/*
 * Integer event codes posted on the app's RxBus so that subscribers can tell which event arrived
 * and react, mostly by refreshing a list or screen after data changes elsewhere. The codes fall
 * into three ranges: small values from 1 to 38 for refreshes and state changes, 4096 upward for
 * the publish queue, and 8193 upward for push. Subscribers that filter on the code alone can tell
 * events apart only by these values.
 */
package com.elbevik.app.child.common.constant;

public class CommonConstRxBus {
    public static final int RXBUS_CODE_UPDATE_AVATAR = 1;//修改头像
    public static final int RXBUS_CODE_REFRESH_PERSONAL_TRENDS = 2;//刷新个人成长
    public static final int RXBUS_CODE_REFRESH_GROW_TRENDS_PUSH = 3;//刷新成长趋势 推送
    public static final int RXBUS_CODE_REFRESH_YOUER_GROWTH_LIST = 4;//刷新幼儿成长记录
    public static final int RXBUS_CODE_REFRESH_SCHOOL_TRENDS_GROW = 5;//刷新学校成长趋势
    public static final int RXBUS_CODE_HEART_ONLINE_STATUS = 6;//计算在线状态

    public static final int RXBUS_CODE_REFRESH_HOMEWORK_LIST = 7;//刷新家庭作业列表
    public static final int RXBUS_CODE_HOMEWORK_STATE_CHANGE = 8;//家庭作业状态改变
    public static final int RXBUS_CODE_HOMEWORK_SCORE = 9;//家庭作业给分
    public static final int RXBUS_CODE_REFRESH_INVITE_FAMILY_LIST = 16;//重邀亲属圈
    public static final int RXBUS_CODE_REFRESH_CHILD_TASK_LIST = 17;//孩子任务列表刷新
    public static final int RXBUS_CODE_REFRESH_LEAVE_MANAGE_AUDIT_LIST = 18;//请假消息中心老师审核列表刷新
    public static final int RXBUS_CODE_REFRESH_LEAVE_MANAGE_MY_APPLY_LIST = 19;//请假消息中心家长假条申请列表刷新
    public static final int RXBUS_CODE_REFRESH_LEAVE_MANAGE_STUDENT_NOTICE_LIST = 20;//请假消息中心通知列表刷新
    public static final int RXBUS_CODE_REFRESH_VACATE_LIST = 21;//请假消息中心假条列表

    public static final int RXBUS_CODE_WEEK_PLAN_DEL = 22;//清空小学周计划图片
    public static final int RXBUS_CODE_WEEK_PLAN_PUBLISH = 23;//发布小学周计划

    public static final int RXBUS_CODE_RECIPE_PUBLISH = 24;//发布幼儿园周计划
    public static final int RXBUS_CODE_RECIPE_DEL = 25;//清空幼儿园周计划图片

    /**
     * Posted after a successful payment so that listeners can return to the home page.
     */
    public static final int RXBUS_CODE_OPEN_VIP_SUCCESS = 34;//支付成功 跳转到首页

    public static final int RXBUS_CODE_REFRESH_CLASS_ALBUM_LIST=32;//刷新班级相册列表

    public static final int RXBUS_CODE_TRENDS_MESSAGE_COUNT=33;//动态消息数

    public static final int RXBUS_CODE_PHONE_DOWN_TIME = 35;

    public static final int RXBUS_CODE_REFRESH_SINGLECLASS_ATTENDANCE = 36;

    public static final int RXBUS_CODE_REFRESH_MORECLASS_ATTENDANCE = 37;

    public static final int RXBUS_CODE_REFRESH_GARDEN_COURSE = 38;//刷新幼儿园成长领域列表

    /*
     * 推送相关
     */
    public static final int RXBUS_CODE_PUSH_NOTIFICATION = 8193;

    /**
     * Push events use 8193 and 8194, which are 0x2001 and 0x2002, well above the refresh codes.
     */
    public static final int RXBUS_CODE_UNREAD_REMIND_REFRESH = 8194;
/*----------发布队列相关------------*/
    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_STATE = 4096;//列表停止/开始的状态 onStoped onStart over 调整这几个状态


    /**
     * Publish queue events use 0x1000 upward: 4096 for start and stop state, 4098 for progress,
     * 4099 for an added task and 4100 for a UI refresh.
     */
    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_PROGRESS = 4098;//进度变化

    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_ADDED = 4099;//列表添加任务

    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_REFRESH = 4100;//列表刷新UI
}
