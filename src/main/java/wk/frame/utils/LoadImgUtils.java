/*
 * Both methods return url as given and take no account of the other arguments.
 */
package wk.frame.utils;

/**
 * 图片服务器的缩放地址。服务器的尺寸语法无从得知，按原地址返回（尺寸由加载器缩放）。
 */
public class LoadImgUtils {

	public static String getImgZoomMcUrl(String url, int mode, int width, int width2, int height) {
		return url;
	}

	public static String getImgUrl(String url, int width, int height) {
		return url;
	}
}
