// Stand-in for XG push's com.tencent.android.tpush.XGPushRegisterResult (Tencent push SDK).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private String token;

	public XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
