/*
 * Maps each content category, module entry and menu item of the app to an integer code and a
 * Chinese display label. Every constant supplies both through its own overrides of getValue and
 * getNameValue. Most labels come from the private NAME_ string fields at the bottom, while many
 * later entries return inline literals. The static get and getNameValue(int) lookups scan all
 * constants in declaration order to turn a stored code back into a constant or its label. Codes
 * are distinct across constants but not contiguous: they fall into runs of small positives, a few
 * negatives, the 200s and the 10000s.
 */
package com.elbevik.app.child.common.constant.enums;

public enum CategoryEnum {
	/**
	 * Uses -1, which no other constant uses, so get(-1) returns ALL and getNameValue(-1) returns
	 * 全部.
	 */
	ALL {
		@Override
		public String getNameValue() {
			return NAME_ALL;
		}

		@Override
		public int getValue() {
			return -1;
		}
	}, // 全部

	/**
	 * Codes 1 through 15 run without gaps from NOTICE to STUDY in declaration order, so any value
	 * in that range resolves to one of these constants.
	 */
	NOTICE {
		@Override
		public String getNameValue() {
			return NAME_NOTICE;
		}

		@Override
		public int getValue() {
			return 1;
		}
	}, // 通知
	NEWS {
		@Override
		public String getNameValue() {
			return NAME_NEWS;
		}

		@Override
		public int getValue() {
			return 2;
		}
	}, // 新闻
	ACTIVE {
		@Override
		public String getNameValue() {
			return NAME_ACTIVE;
		}

		@Override
		public int getValue() {
			return 3;
		}
	}, // 活动
	ATTENDANCE {
		@Override
		public String getNameValue() {
			return NAME_ATTENDANCE;
		}

		@Override
		public int getValue() {
			return 4;
		}
	}, // 考勤
	HOMEWORK {
		@Override
		public String getNameValue() {
			return NAME_HOMEWORK;
		}

		@Override
		public int getValue() {
			return 5;
		}
	}, // 作业
	GROWING {
		@Override
		public String getNameValue() {
			return NAME_GROWING;
		}

		@Override
		public int getValue() {
			return 6;
		}
	}, // 成长日志
	FOOD {
		@Override
		public String getNameValue() {
			return NAME_FOOD;
		}

		@Override
		public int getValue() {
			return 7;
		}
	}, // 食谱
	PLAN { // 周计划
		@Override
		public String getNameValue() {
			return NAME_PLAN;
		}

		@Override
		public int getValue() {
			return 8;
		}
	},
	LEAVE {
		@Override
		public String getNameValue() {
			return NAME_LEAVE;
		}

		@Override
		public int getValue() {
			return 9;
		}
	}, // 请假
	/**
	 * COMPOSITION through FRUIT carry no inline comment; their labels are 作文, 书法, 绘画, 摄影 and 硕果累累,
	 * taken from the NAME_ fields below.
	 */
	COMPOSITION {
		@Override
		public String getNameValue() {
			return NAME_COMPOSITION;
		}

		@Override
		public int getValue() {
			return 10;
		}
	},
	CALLIGRAPHY {
		@Override
		public String getNameValue() {
			return NAME_CALLIGRAPHY;
		}

		@Override
		public int getValue() {
			return 11;
		}
	},
	PAINTING {
		@Override
		public String getNameValue() {
			return NAME_PAINTING;
		}

		@Override
		public int getValue() {
			return 12;
		}
	},
	PHOTOGRAPH {
		@Override
		public String getNameValue() {
			return NAME_PHOTOGRAPH;
		}

		@Override
		public int getValue() {
			return 13;
		}
	},
	FRUIT {
		@Override
		public String getNameValue() {
			return NAME_FRUIT;
		}

		@Override
		public int getValue() {
			return 14;
		}
	},
	STUDY { // 学习活动
		@Override
		public String getNameValue() {
			return NAME_STUDY;
		}

		@Override
		public int getValue() {
			return 15;
		}
	},
	
	/**
	 * The code jumps from 15 to 19 here, so get(16), get(17) and get(18) find nothing and return
	 * null, and getNameValue returns an empty string for them.
	 */
	BABY_COURSE {
		@Override
		public String getNameValue() {
			return NAME_BABY_COURSE;
		}

		@Override
		public int getValue() {
			return 19;
		}
	},

	USER_HOMEWORK { // 用户作业
		@Override
		public String getNameValue() {
			return NAME_USER_HOMEWORK;
		}

		@Override
		public int getValue() {
			return 20;
		}
	},
	THOUGHTS { // 读后感
		@Override
		public String getNameValue() {
			return NAME_THOUGHTS;
		}

		@Override
		public int getValue() {
			return 21;
		}
	},
	
	SECOND_CLASS { // 第二课堂
		@Override
		public String getNameValue() {
			return NAME_SECOND_CLASS;
		}

		@Override
		public int getValue() {
			return 22;
		}
	},

	ZOUYHONOR { // 雏鹰争章
		@Override
		public String getNameValue() {
			return NAME_ZOUYHONOR;
		}

		@Override
		public int getValue() {
			return 23;
		}
	},
	STAR { // 每月创星
		@Override
		public String getNameValue() {
			return NAME_STAR;
		}

		@Override
		public int getValue() {
			return 24;
		}
	},
	CLASS_PHOTO { // 班级相册
		@Override
		public String getNameValue() {
			return NAME_CLASS_PHOTO;
		}

		@Override
		public int getValue() {
			return 25;
		}
	},
	SYN_CLASS { // 同步课堂
		@Override
		public String getNameValue() {
			return NAME_SYN_CLASS;
		}

		@Override
		public int getValue() {
			return 26;
		}
	},
	/**
	 * 分享课件
	 */
	SHARE_COURSEWARE {
		@Override
		public String getNameValue() {
			return NAME_SHARE_COURSEWARE;
		}

		@Override
		public int getValue() {
			return 27;
		}
	},

	/**
	 * 幼儿作业发布
	 */
	CHILD_TASK {
		// The label comes from NAME_XUEQU_KECHENG, whose text is 幼儿作业发布; no other constant reads
		// that field, so changing it affects only this entry.
		@Override
		public String getNameValue() {
			return NAME_XUEQU_KECHENG;
		}

		@Override
		public int getValue() {
			return 28;
		}
	},

	
	/**
	 * 宝宝在线
	 * */
	OPEN_CLASS{

		// Codes 29 to 32 are unused, so lookups of those values return null or an empty label;
		// OPEN_CLASS resumes at 33.
		@Override
		public String getNameValue() {
			return NAME_OPENCLASS;
		}

		@Override
		public int getValue() {
			return 33;
		}
		
	},
	
	VISITSIGN{

		// The label is read from NAME_VERSITSIGN, which holds 访客记录.
		@Override
		public String getNameValue() {
			return NAME_VERSITSIGN;
		}

		@Override
		public int getValue() {
			return 34;
		}
		
	},

	/**
	 * 作品
	 * **/
	YOUER_ZP{

		// Codes 35 to 38 are skipped. YOUER_ZP through GARDE_NCOURSE then run from 39 to 48
		// without gaps, and HOME, declared further down, takes 49.
		@Override
		public String getNameValue() {
			return NAME_YOUER_ZP;
		}

		@Override
		public int getValue() {
			return 39;
		}

	},

	/**
	 * 成长档案
	 * **/
	YOUER_CZDA{

		@Override
		public String getNameValue() {
			return NAME_YOUER_CZDA;
		}

		@Override
		public int getValue() {
			return 40;
		}

	},

	/**
	 * 激活考勤卡
	 * **/
	ACTIVE_KAOQING_CARD{
		@Override
		public String getNameValue() {
			return NAME_ACTIVEKAOQINGCARD;
		}

		@Override
		public int getValue() {
			return 41;
		}
	},
	/**
	 * 请假管理
	 * **/
	AUDIT_LEAVE{
		@Override
		public String getNameValue() {
			return NAME_AUDITLEAVE;
		}

		@Override
		public int getValue() {
			return 42;
		}
	},
	/**
	 * 评测
	 * **/
	APPRISE{
		@Override
		public String getNameValue() {
			return NAME_APPRISE;
		}

		@Override
		public int getValue() {
			return 43;
		}
	},

	/**
	 * 快乐伴读
	 * */
	KUAILEBANDU{
		@Override
		public String getNameValue() {
			return NAME_KUAILEBANDU;
		}

		@Override
		public int getValue() {
			return 44;
		}
	},
	
	/**
	 * 学趣亲子任务广告
	 * */
	XUEQU_AD{
		@Override
		public String getNameValue() {
			return NAME_XUEQUAD;
		}

		@Override
		public int getValue() {
			return 45;
		}
	},
	
	/**
	 * 自建分类
	 * */
	CUSTOM_CATEGORY{

		@Override
		public String getNameValue() {
			return NAME_CUSTOMCATEGORY;
		}

		@Override
		public int getValue() {
			return 46;
		}
		
	},
	
	LONG_ARTICLE{
		@Override
		public String getNameValue() {
			return NAME_LONG_ARTICLE;
		}
		
		@Override
		public int getValue() {
			return 47;
		}
	},
	/**
	 * 园本课程
	 */
	GARDE_NCOURSE{
		
		@Override
		public String getNameValue() {
			return NAME_GARDEN_COURSE;
		}
		
		@Override
		public int getValue() {
			return 48;
		}
	},
	
	/************************************************************************
	 * ==================================================================== 以下是消息类型
	 *====================================================================
	 ************************************************************************/
	MESSAGE_COMMENT_PRAISE { // 评论和赞消息
		// The message types take the negative codes -30 and -31. Together with ALL's -1, these are
		// the only negative values, so a negative code passed to get resolves to ALL, to one of
		// these two, or to null.
		@Override
		public String getNameValue() {
			return NAME_MESSAGE_COMMENT_PRAISE;
		}

		@Override
		public int getValue() {
			return -30;
		}
	},

	MESSAGE_ACTIVITY { // 活动类型的消息
		@Override
		public String getNameValue() {
			return NAME_MESSAGE_ACTIVITY;
		}

		@Override
		public int getValue() {
			return -31;
		}
	},
	
	
	/**
	 * The three space entries use 10000, 10001 and 10002, above every other code here, so they
	 * cannot collide with category or menu values.
	 */
	TRENDS_WDKJ { // 我的空间
		@Override
		public String getNameValue() {
			return NAME_TRENDS_WDKJ;
		}

		@Override
		public int getValue() {
			return 10000;
		}
	},

	TRENDS_XYKJ { // 校园空间
		@Override
		public String getNameValue() {
			return NAME_TRENDS_XYKJ;
		}

		@Override
		public int getValue() {
			return 10001;
		}
	},

	TRENDS_BJKJ { // 班级空间
		@Override
		public String getNameValue() {
			return NAME_TRENDS_BJKJ;
		}

		@Override
		public int getValue() {
			return 10002;
		}
	},

	/**
	 * Shares the label 档案管理 with CLASS_SPACE_FILEMANAGEMENT, which has code 239, while this entry
	 * has 227. The label alone therefore cannot be mapped back to a single constant; look up by
	 * code instead.
	 */
	FILE_MANAGE_TAB { // 档案管理
		@Override
		public String getNameValue() {
			return NAME_FILE_MANAGE;
		}

		@Override
		public int getValue() {
			return 227;
		}
	},
	
	MOUDLE_MORE{ //更多
		@Override
		public String getNameValue() {
			return NAME_MOUDLE_MORE;
		}
		
		// 1003 lies outside every other run of codes in this enum.
		@Override
		public int getValue() {
			return 1003;
		}
	},

	/**
	 * 家园
	 */
	HOME{
		
		// From HOME on, most constants return an inline literal instead of a NAME_ field, so
		// changing one of those labels means editing its body here. MORNING_CHECK and
		// CLASS_SPACE_FILEMANAGEMENT still read fields.
		@Override
		public String getNameValue() {
			return "家园";
		}
		
		@Override
		public int getValue() {
			// HOME is declared here, but its code 49 follows GARDE_NCOURSE's 48 numerically.
			return 49;
		}
	},
	
	/**
	 * 考勤卡录入
	 */
	RECORD_ATTENDACE_CARD{
		
		@Override
		public String getNameValue() {
			return "考勤卡录入";
		}
		
		@Override
		public int getValue() {
			// 240 sits just past CLASS_SPACE_FILEMANAGEMENT's 239, not inside the 200 to 219 run
			// that follows.
			return 240;
		}
	},
	/**
	 * 切换账号
	 */
	SWITCH_ACCOUNT {
		// SWITCH_ACCOUNT through VISITOR_MY take 200 to 219 consecutively in declaration order. An
		// entry inserted in the middle of this run needs a free code, since every number in the
		// run is taken.
		@Override
		public String getNameValue() {
			return "切换账号";
		}
		
		@Override
		public int getValue() {
			return 200;
		}
		
	},
	
	/**
	 * 排行榜
	 */
	RANKING_LIST {
		@Override
		public String getNameValue() {
			return "排行榜";
		}
		
		@Override
		public int getValue() {
			return 201;
		}
		
	},
	
	/**
	 * 邀请亲友
	 */
	INVITATION_FRIEND {
		@Override
		public String getNameValue() {
			return "邀请亲友";
		}
		
		@Override
		public int getValue() {
			return 202;
		}
		
	},
	
	/**
	 * 师生管理
	 */
	TANDS_MANAGEMENT {
		@Override
		public String getNameValue() {
			return "师生管理";
		}
		
		@Override
		public int getValue() {
			return 203;
		}
		
	},
	
	/**
	 * 消息中心
	 */
	MESSAGE_CENTER {
		@Override
		public String getNameValue() {
			return "消息中心";
		}
		
		@Override
		public int getValue() {
			return 204;
		}
		
	},
	
	/**
	 * 个人资料
	 */
	PERSONAL_PROFILE {
		@Override
		public String getNameValue() {
			return "个人资料";
		}
		
		@Override
		public int getValue() {
			return 205;
		}
		
	},
	
	/**
	 * 积分商城
	 */
	SCORE_MALL {
		@Override
		public String getNameValue() {
			return "积分商城";
		}
		
		@Override
		public int getValue() {
			return 206;
		}
		
	},

	/**
	 * 系统设置
	 */
	SYSTEM_SETUP {
		@Override
		public String getNameValue() {
			return "系统设置";
		}
		
		@Override
		public int getValue() {
			return 207;
		}
		
	},

	/**
	 * 我的VIP
	 */
	MY_VIP {
		@Override
		public String getNameValue() {
			return "我的VIP";
		}
		
		@Override
		public int getValue() {
			return 208;
		}
		
	},

	/**
	 * 上传队列
	 */
	UPLOAD_QUEUE {
		@Override
		public String getNameValue() {
			return "上传队列";
		}
		
		@Override
		public int getValue() {
			return 209;
		}
		
	},

	/**
	 * 帮助反馈
	 */
	HELP {
		@Override
		public String getNameValue() {
			return "帮助反馈";
		}
		
		@Override
		public int getValue() {
			return 210;
		}
		
	},

	/**
	 * 模拟登陆
	 */
	ANALOG_LOGIN {
		@Override
		public String getNameValue() {
			return "模拟登陆";
		}
		
		@Override
		public int getValue() {
			return 211;
		}
		
	},

	/**
	 * 收件箱
	 */
	NOTE_IN_BOX {
		@Override
		public String getNameValue() {
			return "收件箱";
		}
		
		@Override
		public int getValue() {
			return 212;
		}
		
	},

	/**
	 * 发件箱
	 */
	NOTE_OUT_BOX {
		@Override
		public String getNameValue() {
			return "发件箱";
		}
		
		@Override
		public int getValue() {
			return 213;
		}
		
	},

	/**
	 * 学生通知
	 */
	NOTE_STUDENT_BOX {
		@Override
		public String getNameValue() {
			return "学生通知";
		}
		
		@Override
		public int getValue() {
			return 214;
		}
		
	},

	/**
	 * 教师考勤
	 */
	KQ_TEACHER {
		@Override
		public String getNameValue() {
			return "教师考勤";
		}
		
		@Override
		public int getValue() {
			return 215;
		}
		
	},

	/**
	 * 学生考勤
	 */
	KQ_STUDENT {
		@Override
		public String getNameValue() {
			return "学生考勤";
		}
		
		@Override
		public int getValue() {
			return 216;
		}
		
	},

	/**
	 * 我的考勤
	 */
	KQ_MY {
		@Override
		public String getNameValue() {
			return "我的考勤";
		}
		
		@Override
		public int getValue() {
			return 217;
		}
		
	},

	/**
	 * 全部记录
	 */
	VISITOR_ALL_RECORD {
		@Override
		public String getNameValue() {
			return "全部记录";
		}
		
		@Override
		public int getValue() {
			return 218;
		}
		
	},

	/**
	 * 访问我的
	 */
	VISITOR_MY {
		@Override
		public String getNameValue() {
			return "访问我的";
		}
		
		@Override
		public int getValue() {
			return 219;
		}
		
	},

	CLASS_SPACE_FILEMANAGEMENT { // 档案管理
		@Override
		public String getNameValue() {
			return NAME_FILE_MANAGE;
		}
		
		@Override
		public int getValue() {
			return 239;
		}
		
	},
	
	// 晨检
	MORNING_CHECK {
		// Code 52 leaves 50 and 51 unused, so lookups of those return null or an empty label.
		@Override
		public String getNameValue() {
			return NAME_MORNING_CHECK;
		}
		
		@Override
		public int getValue() {
			return 52;
		}
		
	},

	// 360考评（H5 页选视频的时长配置用）
	OA_NEWEXAMINE360 {
		@Override
		public String getNameValue() {
			return "360考评";
		}

		@Override
		public int getValue() {
			// 360 also falls outside the other runs, lying between 240 and 1003.
			return 360;
		}
	};

	/**
	 * The label fields are declared after the constants because Java requires enum constants
	 * first. They are compile-time constant strings read only inside method bodies, so this order
	 * causes no initialization problem.
	 */
	private final static String NAME_NOTICE = "通知";
	private final static String NAME_NEWS = "新闻";
	private final static String NAME_ACTIVE = "活动";
	private final static String NAME_ATTENDANCE = "考勤";
	private final static String NAME_HOMEWORK = "作业";
	private final static String NAME_GROWING = "成长日志";
	private final static String NAME_FOOD = "食谱";
	private final static String NAME_PLAN = "周计划";
	private final static String NAME_LEAVE = "请假";
	private final static String NAME_COMPOSITION = "作文";
	private final static String NAME_CALLIGRAPHY = "书法";
	private final static String NAME_PAINTING = "绘画";
	private final static String NAME_PHOTOGRAPH = "摄影";
	private final static String NAME_FRUIT = "硕果累累";
	private final static String NAME_STUDY = "学习活动";
	private final static String NAME_ALL = "全部";
	private final static String NAME_BABY_COURSE ="宝宝课程";

	private final static String NAME_USER_HOMEWORK = "用户作业";
	private final static String NAME_THOUGHTS = "读后感";
	private final static String NAME_SECOND_CLASS = "第二课堂";
	private final static String NAME_ZOUYHONOR = "雏鹰争章";
	private final static String NAME_STAR = "每月创星";
	private final static String NAME_CLASS_PHOTO = "班级相册";

	private final static String NAME_MESSAGE_COMMENT_PRAISE = "评论和赞消息";
	private final static String NAME_MESSAGE_ACTIVITY = "活动类型的消息";

	private final static String NAME_TRENDS_WDKJ = "我的空间";
	private final static String NAME_TRENDS_XYKJ = "校园空间";
	private final static String NAME_TRENDS_BJKJ = "班级空间";

	private final static String NAME_SYN_CLASS = "同步课堂";
	private final static String NAME_SHARE_COURSEWARE = "分享课件";

	// 档案
	private final static String NAME_FILE_MANAGE = "档案管理";

	private final static String NAME_XUEQU_KECHENG = "幼儿作业发布";
	
	private final static String NAME_OPENCLASS = "宝宝在线";
	
	private final static String NAME_VERSITSIGN = "访客记录";
	
	/**
	 * 作品
	 * **/
	private final static String NAME_YOUER_ZP = "作品";
	/**
	 * 成长档案
	 * **/
	private final static String NAME_YOUER_CZDA = "成长档案";
	/**
	 * 激活考勤卡
	 * **/
	private final static String NAME_ACTIVEKAOQINGCARD = "激活考勤卡";
	/**
	 * 请假管理
	 * **/
	private static final String NAME_AUDITLEAVE = "请假管理";
	/**
	 * 评测
	 * **/
	private static final String NAME_APPRISE = "评测";
	/**
	 * 快乐伴读
	 * **/
	private static final String NAME_KUAILEBANDU = "快乐伴读";
	
	/**
	 * 学趣亲子任务广告
	 * */
	private static final String NAME_XUEQUAD = "学趣亲子任务广告";
	
	/**
	 * 自建分类
	 * */
	private static final String NAME_CUSTOMCATEGORY = "自建分类";
	
	/**
	 * 文章
	 * */
	private static final String NAME_LONG_ARTICLE = "文章";
	/**
	 * 园本课程
	 * */
	private static final String NAME_GARDEN_COURSE = "园本课程";
	
	// 晨检
	private static final String NAME_MORNING_CHECK = "晨检";
	
	
	// 更多 
	private static final String NAME_MOUDLE_MORE = "更多";
	
	
	/**
	 * 根据值获取{@code CategoryEnum}
	 */
	public static CategoryEnum get(int value) {
		// Scans values() in declaration order and returns the first constant whose getValue equals
		// the argument; because codes are distinct, at most one can match. For example, get(3)
		// returns ACTIVE and get(-30) returns MESSAGE_COMMENT_PRAISE. values() builds a fresh
		// array on each call, so each lookup is a linear scan over all constants.
		for (CategoryEnum ce : CategoryEnum.values()) {
			if (ce.getValue() == value) {
				return ce;
			}
		}
		// Any unmatched code, such as 16 or 50, yields null, so callers must check the result
		// before calling methods on it.
		return null;
	}

	/**
	 * 获取类型名称
	 */
	public static String getNameValue(int value) {
		// Performs the same scan as get but returns the matched constant's label;
		// getNameValue(227) and getNameValue(239) both give 档案管理.
		for (CategoryEnum ce : CategoryEnum.values()) {
			if (ce.getValue() == value) {
				return ce.getNameValue();
			}
		}
		// Unmatched codes give an empty string rather than null, so callers never receive null
		// from this method.
		return "";
	}

	/**
	 * @return 取类型名称
	 */
	public abstract String getNameValue();

	/**
	 * @return 取类型整型值
	 */
	public abstract int getValue();
}
