/*
 * Describes two external Android apps by a package name, a download address and an intent action
 * string, each returned by its own override. The constants hold no state of their own; every value
 * comes from the private string fields at the bottom.
 */
package com.elbevik.app.child.common.constant.enums;

public enum PackageEnum {

	TIANYIN_SST{
		@Override
		public String getPackageName() {
			return PACKAGE_NAME_SST;
		}
		
		@Override
		public String getDownLoadUrl() {
			return SST_DOWNLOAD_URL;
		}
		
		@Override
		public String getActionAuthorize() {
			return ACTION_AUTHORIZE_SST;
		}
	},

	TIANYIN_XUEQU{
		@Override
		public String getPackageName() {
			return PACKAGE_NAME_XUEQU;
		}
		
		@Override
		public String getDownLoadUrl() {
			return XUEQU_DOWNLOAD_URL;
		}
		
		@Override
		public String getActionAuthorize() {
			return ACTION_AUTHORIZE_XUEQU;
		}
	};
	
	public abstract String getPackageName();
	public abstract String getDownLoadUrl();
	public abstract String getActionAuthorize();

	
	private static final String ACTION_AUTHORIZE_XUEQU = "com.tianying.xuequyouer.action.Authorize";
	/**
	 * One entry uses the standard Android launcher action android.intent.action.MAIN instead of a
	 * custom action string.
	 */
	private static final String ACTION_AUTHORIZE_SST = "android.intent.action.MAIN";
	private static final String PACKAGE_NAME_XUEQU = "com.tianying.xuequyouer.activity";
	private static final String PACKAGE_NAME_SST = "com.elbevik.app.sst";
	private static final String XUEQU_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.tianying.xuequyouer.activity";
	private static final String SST_DOWNLOAD_URL = "http://downloads.example/apks/xxt/sst/sst_release.apk";

}
