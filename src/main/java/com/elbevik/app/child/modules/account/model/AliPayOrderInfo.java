/*
 * Holds an app id, a private key, a signing method and a signed string as one serializable value.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

public class AliPayOrderInfo implements Serializable {
	private String AppId;
	/**
	 * Unlike AppId, these three fields are public, so they can be read or changed without going
	 * through the accessors.
	 */
	public String PrivateKey;
	public String SignMethod;
	public String SignString;
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getPrivateKey() {
		return PrivateKey;
	}
	public void setPrivateKey(String privateKey) {
		PrivateKey = privateKey;
	}
	public String getSignMethod() {
		return SignMethod;
	}
	public void setSignMethod(String signMethod) {
		SignMethod = signMethod;
	}
	public String getSignString() {
		return SignString;
	}
	public void setSignString(String signString) {
		SignString = signString;
	}

}
