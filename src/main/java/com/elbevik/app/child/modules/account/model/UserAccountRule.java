/*
 * Serializable set of four integer rule flags, each with a plain accessor pair and defaulting to 0
 * when unset.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

public class UserAccountRule implements Serializable{
    /**
     * Because all four flags default to 0, an unset rule means that growth records cannot be sent
     * and no sign-in reminder is shown, following the meanings noted on those two fields below.
     */
    private int IsOnlyLookProfile;
	private int IsOnlyLookUserFamily;
	
	private int IsCanSendGrowth;// 0 不能发送成长记录 1 可以发送成长记录
	
	private int IsShowNoticeSignInMessage;// 0 不用显示签收提醒 1 显示签收提醒
	

	public int getIsOnlyLookProfile() {
		return IsOnlyLookProfile;
	}

	public void setIsOnlyLookProfile(int isOnlyLookProfile) {
		IsOnlyLookProfile = isOnlyLookProfile;
	}

	public int getIsOnlyLookUserFamily() {
		return IsOnlyLookUserFamily;
	}

	public void setIsOnlyLookUserFamily(int isOnlyLookUserFamily) {
		IsOnlyLookUserFamily = isOnlyLookUserFamily;
	}

	public int getIsCanSendGrowth() {
		return IsCanSendGrowth;
	}

	public void setIsCanSendGrowth(int isCanSendGrowth) {
		IsCanSendGrowth = isCanSendGrowth;
	}

	public int getIsShowNoticeSignInMessage() {
		return IsShowNoticeSignInMessage;
	}

	public void setIsShowNoticeSignInMessage(int isShowNoticeSignInMessage) {
		IsShowNoticeSignInMessage = isShowNoticeSignInMessage;
	}
	
	
 
}
