/*
 * Builds a five-part share content array from a supported item and shows an icon menu with five
 * targets; the menu hands that array back as the tag to OnPopupImgMenuClick. Collect wrappers and
 * SpecialInfo are first unwrapped to their inner item. The two WeChat entries send a web page
 * message straight through the WeChat SDK, and the three QQ entries pass every field to
 * QqHelper.share. The shared singleton keeps the last activity and context it was given, so
 * getInstance must run before share.
 */
package wk.music.global;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import wk.frame.view.dlg.PopupImgMenu;
import wk.music.R;
import wk.music.bean.ArticleInfo;
import wk.music.bean.CollectArcticleInfo;
import wk.music.bean.CollectMusicInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.ShareObject;
import wk.music.bean.SingerInfo;
import wk.music.bean.SpecialInfo;

/**
 * 分享菜单：微信好友、朋友圈（微信结果由 WXEntryActivity 处理）、QQ好友、QQ空间、QQ收藏（QqHelper.share）。
 */
public class ShareHelper implements PopupImgMenu.OnMenuClickListener {
	private static ShareHelper instance;
	private Activity activity;
	private Context context;

	/**
	 * Overwrites activity and context on every call, so the most recent caller's pair is the one
	 * used.
	 */
	public static ShareHelper getInstance(Activity activity, Context context) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		instance.activity = activity;
		instance.context = context;
		return instance;
	}

	/**
	 * item: ArticleInfo, CollectArcticleInfo, CollectMusicInfo, MusicInfo, SpecialInfo, SingerInfo 或 ShareObject
	 */
	public void share(Activity activity, View anchor, Object item) {
		// Only activity is updated here; context stays as set by getInstance and is needed for the
		// fallback title.
		this.activity = activity;
		// {标题, 摘要, 链接, 音频地址, 图片地址}
		String[] content = { "", "", "", "", "" };
		// Unwrapping comes before the type checks below, so a CollectMusicInfo is shared exactly
		// like its MusicInfo.
		if (item instanceof CollectArcticleInfo) {
			item = ((CollectArcticleInfo) item).getObj();
		} else if (item instanceof CollectMusicInfo) {
			item = ((CollectMusicInfo) item).getObj();
		} else if (item instanceof SpecialInfo) {
			item = ((SpecialInfo) item).getMusic();
		}
		if (item instanceof ArticleInfo) {
			ArticleInfo article = (ArticleInfo) item;
			content = new String[] { article.getTitle(), article.getBrief(), UrlConfig.newsIndexUrl + "?id=" + article.getId(), "", article.getTitleImg() };
		} else if (item instanceof MusicInfo) {
			MusicInfo music = (MusicInfo) item;
			// For a song the link and the audio address are both the music URL.
			content = new String[] { music.getMusicName(), music.getSingerName(), music.getMusicUrl(), music.getMusicUrl(), music.getMusicImgUrl() };
		} else if (item instanceof SingerInfo) {
			SingerInfo singer = (SingerInfo) item;
			content = new String[] { singer.getRealName(), singer.getRemark(), ApiUrls.SINGER_PAGE_URL + "?singerId=" + singer.getId(), "", singer.getSingerImgUrl() };
		} else if (item instanceof ShareObject) {
			ShareObject object = (ShareObject) item;
			content = new String[] { object.getTitle(), "", object.getUrl(), "", "" };
		}
		// An item of any type not handled above keeps all five fields empty, so only the app name
		// is shared, as the title.
		if (TextUtils.isEmpty(content[0])) {
			content[0] = context.getString(R.string.app_name);
		}
		PopupImgMenu menu = new PopupImgMenu(activity);
		menu.setOnMenuClickListener(this);
		menu.showMenu(0, anchor, new Integer[] { R.drawable.icon_share_wechat_friends, R.drawable.icon_share_wechat_moments,
				R.drawable.icon_share_qq, R.drawable.icon_share_qzone, R.drawable.icon_qq },
				new String[] { "微信好友", "朋友圈", "QQ好友", "QQ空间", "QQ收藏" }, content);
	}

	@Override
	public void OnPopupImgMenuClick(int requestCode, int index, Object tag) {
		String[] content = (String[]) tag;
		// Indexes follow the order of the icon and label arrays above: 0 is WeChat friends, 1 is
		// moments.
		if (index == 0 || index == 1) {
			IWXAPI api = WXAPIFactory.createWXAPI(activity, WeChatShareHelper.appId, true);
			api.registerApp(WeChatShareHelper.appId);
			// The WeChat message carries only the link, title and summary; the audio and image
			// entries reach QQ only.
			WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(content[2]));
			message.title = content[0];
			message.description = content[1];
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = message;
			req.scene = index == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} else {
			// 2 QQ好友, 3 QQ空间, 4 QQ收藏
			QqHelper.share(activity, index, content[0], content[1], content[2], content[3], content[4]);
		}
	}
}
