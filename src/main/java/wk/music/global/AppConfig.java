/*
 * Static limits shared across the app: scanned tracks must exceed 1 MiB (1,048,576 bytes) and
 * 10,000 ms; there are also password and nickname lengths and image width:height ratios.
 */
package wk.music.global;

public class AppConfig {
	public static String platformCode = "2";
	public static int minFileSize = 1 * 1024 * 1024;
	// 10秒
	public static int minDuration = 1 * 1000 * 10;
	public static int minPasswordLength = 6;
	public static int nickNameLengthLimit = 12;
	public static int minNickNameLength = 2;
	public static int faceNormalSize = 0;
	public static int faceSmallSize = 0;
	public static int faceBigSize = 0;

	public static int[] coverRatio = { 16, 9 };
	public static int[] thumbRatio = { 16, 9 };
	public static int[] playerRatio = { 2, 1 };
}
