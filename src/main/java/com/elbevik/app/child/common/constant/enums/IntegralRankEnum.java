/*
 * Defines three counted measures with codes 1 to 3 and the labels 动态条数, 照片数 and 获赞数, returned by
 * getValue and getName; there is no lookup from a code back to a constant.
 */
package com.elbevik.app.child.common.constant.enums;

public enum IntegralRankEnum {
	DTS{ //动态
		@Override
		public String getName() {
			return NAME_DTS;
		}
		
		@Override
		public int getValue() {
			return 1;
		}	
	},
	ZPS{ //照片
		@Override
		public String getName() {
			return NAME_ZPS;
		}
		
		@Override
		public int getValue() {
			return 2;
		}	
	},
	DZS{ //点赞
		@Override
		public String getName() {
			return NAME_DZS;
		}
		
		@Override
		public int getValue() {
			return 3;
		}	
	};
	
	public abstract int getValue();
	public abstract String getName();
	
	private final static String NAME_DTS = "动态条数";
	private final static String NAME_ZPS = "照片数";
	private final static String NAME_DZS = "获赞数";
}
