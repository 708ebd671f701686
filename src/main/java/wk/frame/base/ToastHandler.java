/*
 * Handler on a caller-given looper that shows a short toast of its stored text on every message;
 * UiUtils.showToast binds it to the main looper.
 */
package wk.frame.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {

	ToastHandler(final Looper looper, final Context context, final String message) {
		super(looper);
		this.context = context;
		this.message = message;
	}

	final Context context;
	final String message;


	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
	}
}
