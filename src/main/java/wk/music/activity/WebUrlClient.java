/*
 * Intercepts WebView navigation for WebActivity and routes each URL by substring, checked in
 * order: share, collect and uncollect toasts, play music, next article, video fullscreen, one
 * fixed host that is just consumed, and finally ordinary links. Query parameters are parsed into a
 * map first, with values still URL-encoded, for the play and next-article handlers. An ordinary
 * link loads in place when it differs from the fragment's URL or an error is pending; otherwise it
 * acts as back. onReceivedError sets activity.isErr and hides the WebView, which
 * WebRefreshClickListener shows again on reload.
 */
package wk.music.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import wk.frame.base.AppPaths;
import wk.frame.base.BroadcastConstants;
import wk.frame.base.UiUtils;
import wk.frame.utils.JSONUtils;
import wk.frame.view.dlg.PopupImgMenu;
import wk.music.bean.ArticleInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.ShareObject;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.ShareHelper;
import wk.music.global.UrlConfig;
import wk.music.logic.PlayerLogic;

/**
 * 自定义处理url方式
 */
class WebUrlClient extends WebViewClient {

	final WebActivity activity;
	
	/**
	 * 构造方法
	 * @param activity
	 */
	WebUrlClient(WebActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写地址处理方式
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 监听url参数
		Map<String, String> params = new HashMap<String, String>();
		// Parameters are read only after a '?'. With '&' present, each pair splits on '=' and is
		// kept only with exactly two parts. So ?a=1&b=2 gives {a=1, b=2}, while c= or x=1=2 is
		// dropped.
		if (url.indexOf("?") > -1) {
			if (url.indexOf("&") > -1) {
				String[] temps = url.substring(url.indexOf("?") + 1).split("&");
				for (int i = 0; i < temps.length; i++) {
					String[] temp = temps[i].split("=");
					if (temp.length == 2) {
						params.put(temp[0], temp[1]);
					}
				}
			} else {
				// A single parameter follows the same rule, so ?a=b gives {a=b}.
				if (url.indexOf("=") > -1) {
					int start = url.indexOf("?") + 1;
					String urlTemp = url.substring(start);
					String[] temp = urlTemp.split("=");
					if(temp.length == 2) {
						params.put(temp[0], temp[1]);
					}
				}
			}
		}

		if (url.indexOf(UrlConfig.shareArticleScheme) >= 0) { // 分享
			if (activity.popupImgMenu == null) {
				activity.popupImgMenu = new PopupImgMenu(activity.mContext);
			}
			// Articles share activity.articleInfo. Links share the page title from
			// WebTitleListener together with activity.urlStr. Other types share nothing.
			if (activity.type == WebActivity.TYPE_ARTICEL) {
				ShareHelper.getInstance(activity, activity.mContext).share(activity, activity.vHeaderBar, activity.articleInfo);
			} else if (activity.type == WebActivity.TYPE_LINK) {
				ShareObject shareObject = new ShareObject();
				shareObject.setTitle(activity.mTitle);
				shareObject.setUrl(activity.urlStr);
				ShareHelper.getInstance(activity, activity.mContext).share(activity, activity.vHeaderBar, shareObject);
			}
		} else if (url.indexOf(UrlConfig.addCollectSuccessScheme) > -1) { // 收藏成功
			UiUtils.showToast(activity.mContext, "收藏成功");
		} else if (url.indexOf(UrlConfig.delCollectSuccessScheme) > -1) { // 取消收藏
			UiUtils.showToast(activity.mContext, "已取消收藏");
		} else if (url.indexOf(UrlConfig.playMusicScheme) > -1) { // 播放音乐
			String musicParam = params.get("musicDataJosn");
			// The value is URL-decoded before being parsed as a MusicInfo JSON object; a missing
			// or empty value does nothing.
			if (!TextUtils.isEmpty(musicParam)) {
				MusicInfo musicInfo = JSONUtils.fromJson(URLDecoder.decode(musicParam), MusicInfo.class);
			    if (musicInfo != null) {
			    	 // Only the first entry with the same id is removed, because of the break. The
			    	 // track is then put at index 0 and made current.
			    	 for (int i = 0; i < activity.mApp.getMusicList().size(); i++) {
				            if (musicInfo.getId() == activity.mApp.getMusicList().get(i).getId()) {
				                activity.mApp.getMusicList().remove(i);
				                break;
				            }
				        }

				        musicInfo.setMusicType(100);
				        activity.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
				        activity.mApp.getMusicList().add(0, musicInfo);
				        activity.mApp.currentMusic = musicInfo;
				        activity.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
				        activity.mApp.playConfig.setPlayingIndex(0);
				        // Play config is saved before playback starts with the track id, its URL
				        // and the file path musicDir + "/" + id.
				        PlayConfigInfoDao.getInstance(activity.mContext).updateData();
				        if (activity.logicWkMusicPlayer == null) {
				            activity.logicWkMusicPlayer = PlayerLogic.getInstance(activity.mContext);
				        }
				        activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(), activity.mApp.getCurrentMusic().getMusicUrl(),
				                AppPaths.musicDir + "/" + activity.mApp.getCurrentMusic().getId(), 0);
				        // The track is stored alone, without a type argument.
				        MusicInfoDAO.getInstance(activity.mContext).insert(musicInfo);
			    }
			}
		} else if (url.indexOf(UrlConfig.nextArticleScheme) > -1) {
			// 下一篇文章
			String articleJson = params.get("dataJson");
			// With dataJson present, the article opens in a new WebActivity. Without it, the URL
			// loads in this view and the base result is returned.
			if (!TextUtils.isEmpty(articleJson)) {
				ArticleInfo articleInfo = JSONUtils.fromJson(URLDecoder.decode(articleJson), ArticleInfo.class);
				Object[] articleParams = {WebActivity.TYPE_ARTICEL, articleInfo};
				// The extras array is the type followed by the article, passed under intentTag.
				activity.goToActivity(WebActivity.class, BroadcastConstants.intentTag, articleParams);
			} else {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		} else if (url.indexOf("videohandler://video-beginfullscreen") > -1) {
			// 播放视频时，暂停音乐
			activity.logicWkMusicPlayer.getPlayer().stop();
		} else if (url.indexOf("videohandler://video-endfullscreen") > -1) {
		} else if (url.indexOf("go.10086") > -1) {
			// Consumed: nothing loads and nothing else happens.
			return true;
		} else {
			// A new URL, or any URL after an error, is recorded in the fragment and loaded. The
			// same URL without an error acts as back, closing the activity when there is no
			// history. For example, after a failed load, following the current URL again reloads
			// it.
			if (!activity.fmWebView.getUrl().equals(url) || activity.isErr) {
				// Cleared before loading, so the next same-URL request is handled as back unless
				// another error arrives.
				activity.isErr = false;
				// webview发生跳转
				activity.fmWebView.setUrl(url);
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				// 后退
				if (activity.fmWebView.getWebView().canGoBack()) {
					activity.fmWebView.getWebView().goBack();
				} else {
					activity.finish();
				}
			}
		}
		// True tells the WebView not to load the URL itself, for every branch that reaches here.
		return true;
	}

	/**
	 * 网页完成事件
	 * 
	 * @param view
	 *            视图
	 * @param url
	 *            地址
	 */
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	} // end onPageFinished()

	/**
	 * 接收到错误
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// isErr lets the next request for the current URL reload instead of going back, and the
		// hidden view is shown again by WebRefreshClickListener.
		activity.isErr = true;
		activity.fmWebView.getWebView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 网页开始事件
	 * 
	 * @param view
	 *            视图
	 * @param url
	 *            地址
	 * @param favicon
	 *            图标
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

	} // end onPageStarted()
}
