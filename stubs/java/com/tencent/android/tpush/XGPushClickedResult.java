// Stand-in for XG push's com.tencent.android.tpush.XGPushClickedResult (Tencent push SDK):
// a clicked or cleared notification with its custom key-value JSON.
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private long actionType;
	private String customContent;

	public XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}
}
