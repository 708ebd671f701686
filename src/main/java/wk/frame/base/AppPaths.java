/*
 * Holds process-wide static strings: storage directories, the broadcast prefix, preference names
 * and the current token and account. Each field is public and writable, so readers see whatever
 * was last assigned, and the unset ones are null.
 */
package wk.frame.base;

/**
 * 应用目录、广播前缀与运行时账号信息。目录在 AppBase.onCreate/initDirectories 中设置。
 */
public class AppPaths {
	/** 外部存储根目录（SDK 35 上为 getExternalFilesDir(null)） */
	public static String baseDir;
	public static String appDir;
	public static String appName;
	public static String appRootDir;
	public static String imageDir;
	public static String cropDir;
	public static String tempDir;
	public static String musicDir;
	public static String musicCacheDir;
	public static String downloadPath;
	public static String cachePath;

	/** 广播 action 前缀 */
	public static String prefix = "wk.music.";
	/** SharedPreferences 文件名（同 app_name） */
	public static String prefsName;
	public static String deviceIdKey = "deviceId";
	public static String deviceType = "1";

	/**
	 * Stays null until some caller assigns it.
	 */
	public static String token;
	public static String account;
}
