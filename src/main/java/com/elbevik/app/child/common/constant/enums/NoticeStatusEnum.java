/*
 * Gives a notice's read state a code and a label: 1 read, 2 unread, 3 client not installed, with
 * each constant overriding getValue and getNameValue. getEnum maps a code back to its constant.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 通知状态类型
 */
public enum NoticeStatusEnum {

	READ { // 已浏览
		@Override
		public String getNameValue() {
			return READ_NAME_VALUE;
		}

		@Override
		public int getValue() {
			return 1;
		}
	},
	UNREAD { // 未浏览
		@Override
		public String getNameValue() {
			return UNREAD_NAME_VALUE;
		}

		@Override
		public int getValue() {
			return 2;
		}
	},
	UNINTALL { // 未安装客户端
		@Override
		public String getNameValue() {
			return UNINTALL_NAME_VALUE;
		}

		@Override
		public int getValue() {
			return 3;
		}
	};

	private final static String READ_NAME_VALUE = "已浏览";
	private final static String UNREAD_NAME_VALUE = "未浏览";
	private final static String UNINTALL_NAME_VALUE = "未安装客户端";

	/**
	 * 根据值获取{@code NoticeStatusEnum}
	 */
	public static NoticeStatusEnum getEnum(int value) {
		// Returns the constant whose code matches, so getEnum(2) is UNREAD; anything outside 1 to
		// 3, such as 0, returns null.
		for (NoticeStatusEnum nse : NoticeStatusEnum.values()) {
			if (nse.getValue() == value) {
				return nse;
			}
		}
		return null;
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
