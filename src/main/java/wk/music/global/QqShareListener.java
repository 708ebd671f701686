/*
 * Reports a share's outcome: a toast on success, a logged error plus a toast on failure, and
 * nothing on cancel.
 */
package wk.music.global;

import android.app.Activity;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import wk.frame.base.UiUtils;

final class QqShareListener implements IUiListener {
	final Activity activity;

	QqShareListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		UiUtils.showToast(activity, "分享成功");
	}

	@Override
	public void onError(UiError error) {
		Log.e("QQ", error.toString());
		UiUtils.showToast(activity, "分享失败");
	}

	@Override
	public void onCancel() {
	}
}
