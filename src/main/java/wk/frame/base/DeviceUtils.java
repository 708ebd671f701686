/*
 * Device helpers: the SDK level, and an id cached in preferences. When no id is stored, it takes
 * TelephonyManager's device id and falls back to the current epoch milliseconds if that is
 * missing, denied or empty; it then saves the result, so later calls return it.
 */
package wk.frame.base;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Date;

public final class DeviceUtils {

	public static int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}
	public static String getDeviceId(Context context){
		PrefsStore preferences = PrefsStore.getInstance(context, AppPaths.prefsName);
		String saveId = preferences.getString(AppPaths.deviceIdKey, "");
		if(TextUtils.isEmpty(saveId)){
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
			String id = null;
			if (telephonyManager != null) {
				try {
					id = telephonyManager.getDeviceId();
				} catch (SecurityException e) {
				}
			}
			if (TextUtils.isEmpty(id)) {
				id = new Date().getTime() + "";
			}
	
			saveId = id;
			PrefsStore.getInstance(context, AppPaths.prefsName).putString(AppPaths.deviceIdKey, id);
		}
		return saveId ;
	}
}
