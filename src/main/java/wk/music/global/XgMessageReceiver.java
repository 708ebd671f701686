/*
 * Receives the push service's callbacks. The one with a lasting effect is a notification event
 * whose custom JSON has a url: the url and is_app values are saved as SP004 and SP008, and
 * App.openPendingLink later opens the link and clears both keys. A text message logs its custom
 * "key" value at debug level.
 */
package wk.music.global;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.PrefsStore;

public class XgMessageReceiver extends XGPushBaseReceiver {

	private void logMessage(Context context, String log) {
	}

	@Override
	public void onDeleteTagResult(Context context, int code, String tag) {
		if (context != null) {
			if (code == 0) {
				String text = "\"" + tag + "\"删除成功";
			} else {
				String text = "\"" + tag + "\"删除失败,错误码：" + code;
			}
		}
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// The url below is cached for every action type, not only for a click.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		logMessage(context, "广播接收到通知被点击:" + message.toString());

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Null or empty custom content skips the caching.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// 缓存url, 由页面稍后打开
				if (!obj.isNull("url")) {
					PrefsStore prefs = PrefsStore.getInstance(context);
					// When is_app is missing, getString throws after SP004 is written. The url is
					// then kept, SP008 keeps its previous value, and openPendingLink treats
					// anything but "1" as not an in-app link.
					prefs.putString("SP004",
							obj.getString("url"));
					prefs.putString("SP008",
							obj.getString("is_app"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		logMessage(context, text);
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}

		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context != null) {
			if (errorCode == 0) {
				String text = "\"" + tagName + "\"设置成功";
			} else {
				String text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
			}
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Only a non-null "key" entry is logged; malformed JSON prints a stack trace and is
		// otherwise ignored.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		logMessage(context, text);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context != null && errorCode != 0) {
			String text = "反注册失败" + errorCode;
		}
	}
}
