/*
 * Maps each popup operation to a fixed integer value and a display label, with each constant
 * overriding both abstract getters. The static lookups walk values() in declaration order and
 * return the first constant whose value matches. The five values 0 to 4 are distinct, so at most
 * one constant can match.
 */
package com.elbevik.app.child.modules.find.manager;

/**
 * 操作（复制、删除）弹窗显示项
 *
 */
public enum OperatePopupItem {

	COMMENT() {
		@Override
		public int getValue() {
			return 0;
		}

		@Override
		public String getName() {
			return "评论";
		}
	},
	UNPRAISE() {
		@Override
		public int getValue() {
			return 1;
		}

		@Override
		public String getName() {
			return "赞";
		}
	},
	PRAISED() {
		@Override
		public int getValue() {
			return 2;
		}

		@Override
		public String getName() {
			return "已赞";
		}
	},
	COPY() {
		@Override
		public int getValue() {
			return 3;
		}

		@Override
		public String getName() {
			return "复制";
		}
	}, DELETE() {
		@Override
		public int getValue() {
			return 4;
		}

		@Override
		public String getName() {
			return "删除";
		}
	};

	public abstract String getName();

	public abstract int getValue();

	/**
	 * Values run 0 to 4 in declaration order. Any other value yields null.
	 */
	public static OperatePopupItem getItem(int value) {

		OperatePopupItem[] items = OperatePopupItem.values();
		for (OperatePopupItem item : items) {
			if (item.getValue() == value) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Uses the same scan as getItem but returns the label, and an empty string instead of null
	 * when nothing matches; for example, 7 gives "".
	 */
	public static String getItemName(int value) {

		OperatePopupItem[] items = OperatePopupItem.values();
		for (OperatePopupItem item : items) {
			if (item.getValue() == value) {
				return item.getName();
			}
		}

		return "";
	}
}
