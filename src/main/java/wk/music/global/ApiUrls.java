package wk.music.global;

/**
 * 网页地址，与 UrlConfig 同一个服务器根地址。
 */
public class ApiUrls {
	// 歌手主页
	public static String SINGER_PAGE_URL = UrlConfig.server + "/h5/singer.html";
}
