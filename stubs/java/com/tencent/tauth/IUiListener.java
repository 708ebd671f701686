// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (login, user info and share results).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
