/*
 * Writes and reads the system screen brightness setting, and keeps the current window's brightness
 * in step when writing. setBrightness stores the 0–255 value in Settings.System, then scales it to
 * the 0–1 range that the window attributes use. getBrightness reads the same setting back.
 */
package wk.video.player;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class BrightnessUtil {
	/**
	 * 设置屏幕亮度
	 * @param activity
	 * @param brightness
	 */
	public static void setBrightness(Activity activity, final int brightness){
		// If putInt throws, the window attributes stay as they were and the user only sees the
		// toast.
		try{
			// 更改系统的屏幕亮度0-255
            Settings.System.putInt(activity.getContentResolver(),
           		 	Settings.System.SCREEN_BRIGHTNESS,
           		 	brightness);
            //应用需要
            WindowManager.LayoutParams  localLayoutParams = activity.getWindow().getAttributes();
	        // A zero or negative value becomes 1 before scaling, so the window gets 1/255 rather
	        // than 0; for example 128 gives 128/255, about 0.502.
	        float f = brightness <= 0 ? 1  : brightness;
	        localLayoutParams.screenBrightness = (f / 255.0f); // （0 - 255） /255.0 为0 - 1
	        activity.getWindow().setAttributes(localLayoutParams);
        }catch (Exception e) {
        	// Any exception from writing the setting or updating the window ends here, so callers
        	// never see a failure except through this toast.
        	Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Returns -1 when the setting is absent, since that is the default passed to getInt.
	 */
	public static int getBrightness(Activity activity) {
		int brightness = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
		return brightness;
	}

}
