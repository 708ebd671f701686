/*
 * Holds every address as a static string built once, when the class is first loaded. The root
 * comes from the system property wk.music.server when it is present, else from a fixed default,
 * and the WeChat OAuth addresses follow the same property. The scheme strings are not server
 * addresses.
 */
package wk.music.global;

/**
 * 服务器接口地址。所有地址都由同一个服务器根地址拼成；系统属性 wk.music.server 可把它指向别的服务器
 * （例如本机的测试服务器）。*Scheme 是网页中的约定链接片段，WebUrlClient 用 indexOf 匹配。
 */
public class UrlConfig {
	/**
	 * Read once at class load; setting the property afterwards changes no address below, since
	 * each was concatenated at that moment.
	 */
	public static String server = System.getProperty("wk.music.server", "http://www.music-service.example/wk_base");

	// 帐号
	public static String visitorLoginUrl = server + "/user/visitorLogin.d";
	public static String registerUrl = server + "/user/register.d";
	public static String outerLoginUrl = server + "/user/outerLogin.d";
	/**
	 * With the property set to a root R, this becomes R followed by /user/login.d; every address
	 * here is built the same way.
	 */
	public static String loginUrl = server + "/user/login.d";
	public static String updateNickNameUrl = server + "/user/updateNickName.d";
	public static String updateHeadImgUrl = server + "/user/updateHeadImg.d";
	/**
	 * HeartbeatRequest posts the account and token here.
	 */
	public static String heartbeatUrl = server + "/user/heartbeat.d";
	public static String startPageUrl = server + "/sys/startPage.d";

	// 内容
	public static String columnListUrl = server + "/article/columnList.d";
	public static String articlePageUrl = server + "/article/articlePage.d";
	public static String homeArticlePageUrl = server + "/article/homeArticlePage.d";
	public static String chosenArticlePageUrl = server + "/article/chosenArticlePage.d";
	public static String platesMusicListUrl = server + "/music/platesMusicList.d";
	public static String platesMusicPageUrl = server + "/music/platesMusicPage.d";
	public static String playReportUrl = server + "/music/playReport.d";
	public static String specialListUrl = server + "/music/specialList.d";
	public static String articleListUrl = server + "/article/articleList.d";

	// 歌手、专辑、评论、视频
	public static String singerListUrl = server + "/singer/singerList.d";
	public static String singerDetailUrl = server + "/singer/singerDetail.d";
	public static String singerPraiseUrl = server + "/singer/praise.d";
	public static String singerSongListUrl = server + "/singer/singerSongList.d";
	public static String singerVideoListUrl = server + "/singer/singerVideoList.d";
	public static String albumListUrl = server + "/singer/albumList.d";
	public static String albumMusicUrl = server + "/singer/albumMusic.d";
	public static String commentListUrl = server + "/singer/commentList.d";
	public static String postCommentUrl = server + "/singer/postComment.d";

	// 收藏
	public static String collectPageUrl = server + "/collect/collectPage.d";
	public static String addCollectUrl = server + "/collect/addCollect.d";
	public static String delCollectUrl = server + "/collect/delCollect.d";

	// 网页
	public static String newsIndexUrl = server + "/h5/newsIndex.html";
	public static String submitUrl = server + "/h5/submit.html";
	public static String questionUrl = server + "/h5/question.html";
	public static String aboutUrl = server + "/h5/about.html";
	public static String policyUrl = server + "/h5/policy.html";

	// 网页中的约定链接
	public static String shareArticleScheme = "wkmusic://shareArticle";
	/**
	 * These do not use server, so they stay the same whatever root is configured.
	 */
	public static String addCollectSuccessScheme = "wkmusic://addCollectSuccess";
	public static String delCollectSuccessScheme = "wkmusic://delCollectSuccess";
	public static String playMusicScheme = "wkmusic://playMusic";
	public static String nextArticleScheme = "wkmusic://nextArticle";

	// 微信开放平台；指定了 wk.music.server 时由该服务器应答
	static String wxServer = System.getProperty("wk.music.server") == null ? "https://api.weixin.qq.com" : server;
	/**
	 * When wk.music.server is set, the WeChat token and user info requests go to that root
	 * instead, e.g. a root R gives R plus /sns/oauth2/access_token.
	 */
	public static String wxAccessTokenUrl = wxServer + "/sns/oauth2/access_token";
	public static String wxUserInfoUrl = wxServer + "/sns/userinfo";
}
