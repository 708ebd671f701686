package wk.frame.utils;

/**
 * 字符串格式校验
 */
public class StringUtils {

	public static boolean isEmail(String s) {
		return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 11 位手机号 */
	public static boolean isPhone(String s) {
		// Leading "+86", spaces or dashes make a number fail.
		return s != null && s.matches("^1\\d{10}$");
	}
}
