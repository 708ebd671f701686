/*
 * Builds and shows an AlertDialog with a title, a message and up to two buttons in one call.
 */
package wk.frame.view.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogHelper {

	public static void showAlertDialog(Context context, String title,
			String message, String negativeBtnText,
			DialogInterface.OnClickListener negativeListener,
			String positiveBtnText,
			DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// A button is added only when its text is non-empty; null or "" leaves it out. The
		// listener itself may be null.
		if (!TextUtils.isEmpty(negativeBtnText)) {
			builder.setNegativeButton(negativeBtnText, negativeListener);
		}
		if (!TextUtils.isEmpty(positiveBtnText)) {
			builder.setPositiveButton(positiveBtnText, positiveListener);
		}
		builder.create();
		// Builder.show creates and shows the dialog, so it must be called on a thread with a
		// looper, normally the UI thread.
		builder.show();
	}

}
