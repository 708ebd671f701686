/*
 * Upload and version-check endpoints; setting the wk.music.server system property replaces the
 * base address of all three at once.
 */
package wk.frame.base;

public class ServerUrls {
	// 文件上传
	public static String uploadUrl = System.getProperty("wk.music.server", "http://f.appserver.example") + "/fm/upload";
	// 图片上传
	public static String imageUploadUrl = System.getProperty("wk.music.server", "http://img.appserver.example") + "/upload";

	// 版本更新
	public static String versionUrl = System.getProperty("wk.music.server", "http://www.api.appserver.example") + "/webcard/mobile/api/user/getSysVersion.d";

}
