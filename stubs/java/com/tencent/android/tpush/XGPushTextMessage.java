// Stand-in for XG push's com.tencent.android.tpush.XGPushTextMessage (Tencent push SDK).
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private String customContent;

	public XGPushTextMessage(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
