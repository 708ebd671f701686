/*
 * Holds the app-wide state that activities, fragments and receivers reach through the application
 * context. onCreate opens the preference store and user DAO, reads the device id, loads the last
 * user in the background, builds the shared image options, starts the music service and sets up
 * crash reporting. The user, the current track and the play list are created empty on first
 * request, so their getters never return null. The user getter and setter lock the app object, so
 * the background load and a sign-in on another thread do not overwrite each other. The helper
 * methods turn the current user into request fields for server calls.
 */
package wk.music.global;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wk.frame.base.AppBase;
import wk.frame.base.AppPaths;
import wk.frame.base.DeviceUtils;
import wk.frame.base.PrefsStore;
import wk.frame.module.crypto.CryptoUtil;
import wk.music.R;
import wk.music.activity.WebActivity;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.UserVoInfo;
import wk.music.dao.DataCacheInfoDAO;
import wk.music.dao.UserVoInfoDAO;
import wk.music.service.ServiceMusicMng;

public class App extends AppBase {

	/**
	 * Created empty on the first getMusicList call; setMusicList may store null, which the next
	 * get replaces with a new empty list.
	 */
	private List<MusicInfo> musicList;
	public MusicInfo currentMusic;
	public DisplayImageOptions imageOptions;
	public PlayConfigInfo playConfig;
	public String deviceId = "";
	public AppConfig appConfig;

	/**
	 * Re-reads the id from DeviceUtils only while the cached value is null or empty.
	 */
	public String getDeviceId2() {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceUtils.getDeviceId(this);
		}
		return deviceId;
	}

	UserVoInfo userVo;

	/**
	 * Before any user is loaded or set, and after a successful logout, this creates and keeps an
	 * empty UserVoInfo, so later callers share that same object.
	 */
	public synchronized UserVoInfo getUserVo() {
		if (userVo == null) {
			userVo = new UserVoInfo();
		}
		return userVo;
	}

	/**
	 * The argument must be non-null, because its account and token are copied into the static
	 * AppPaths fields at once.
	 */
	public synchronized void setUserVo(UserVoInfo userVo) {
		this.userVo = userVo;
		AppPaths.account = this.userVo.getAccount();
		AppPaths.token = this.userVo.getToken();
	}

	public MusicInfo getCurrentMusic() {
		if (currentMusic == null) {
			currentMusic = new MusicInfo();
		}
		return currentMusic;
	}

	public List<MusicInfo> getMusicList() {
		if (musicList == null) {
			musicList = new ArrayList<MusicInfo>();
		}
		return musicList;
	}

	public void setMusicList(List<MusicInfo> musicList) {
		this.musicList = musicList;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	UserVoInfoDAO userDao;
	public PrefsStore prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		appTag = "WKMUSIC";
		debugMode = false;

		prefs = PrefsStore.getInstance(this, getString(R.string.app_name));

		deviceId = DeviceUtils.getDeviceId(this);

		userDao = UserVoInfoDAO.getInstance(this);

		// prefs, deviceId and userDao must be assigned before this task starts, because its
		// background step reads all three from the app.
		LoadUserTask loadUserTask = new LoadUserTask(this);
		// The user loads off the main thread. Until it finishes, userVo may still be null, and
		// getUserVo then hands out an empty UserVoInfo, which the loaded user replaces.
		loadUserTask.execute();

		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.displayer(new SimpleBitmapDisplayer());
		imageOptions = builder.build();

		Intent intent = new Intent();
		intent.setClass(this, ServiceMusicMng.class);
		startService(intent);

		initCrashReport();
	}

	private void initCrashReport() {
		com.tencent.bugly.crashreport.CrashReport.UserStrategy strategy = new
				com.tencent.bugly.crashreport.CrashReport.UserStrategy(this);
		strategy.setAppReportDelay(5000);

		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", debugMode);
		// The reported id is the account, then " - ", then the version code; for example, account
		// a1 at version 7 gives "a1 - 7". It may still be the empty user's account if the
		// background load has not finished.
		CrashReport.setUserId(getUserVo().getAccount() + " - " + getPackageInfo().versionCode);
	}

	/**
	 * Clears preference SP002 and deletes that account through the DAO. It drops the cached user,
	 * and returns true, only when at least one row was deleted. On false the cached user stays,
	 * but the preference is already cleared.
	 */
	public boolean logout() {
		boolean result = false;
		String account = prefs.getString("SP002", "");
		if (prefs == null) {
			prefs = PrefsStore.getInstance(this);
		}
		prefs.putString("SP002", "");

		if (userDao == null) {
			userDao = UserVoInfoDAO.getInstance(this);
		}
		if (userDao.deleteAccount(account) > 0) {
			result = true;
		}

		if (result) {
			userVo = null;
		}
		return result;
	}

	/**
	 * Opens a link stored by a clicked push notification, then clears it.
	 */
	public void openPendingLink(BaseActivity ctx) {
		String openCode = "";
		boolean isApp = false;
		PrefsStore prefs = PrefsStore.getInstance(this);
		openCode = prefs.getString("SP004", "");
		// Only a trimmed value of "1" marks the link as an in-app one; any other value, including
		// the default "0", leaves isApp false.
		if (prefs.getString("SP008", "0").trim().equals("1")) {
			isApp = true;
		}
		// Both keys are cleared before navigating, so a stored link opens once. When no link is
		// stored, nothing happens.
		if (!TextUtils.isEmpty(openCode)) {
			prefs.putString("SP004", "");
			prefs.putString("SP008", "");
			ctx.goToActivity(WebActivity.class, intentTag, new Object[] { WebActivity.TYPE_LINK, openCode, isApp });
		}
	}

	/**
	 * Every field begins with "&", so the result is appended to a URL that already has a query, as
	 * in "&wkperformTarget=musicApp&wkuserId=...". Only the nickname and head image are
	 * URL-encoded; the account is encrypted first.
	 */
	public String buildUrlParams() {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("&wkperformTarget=musicApp");
			String encryptedAccount = CryptoUtil.encrypt(getUserVo().getAccount(), "YOUR_AUTH_SECRET_KEY");
			sb.append("&wkuserId=" + encryptedAccount);
			sb.append("&wkschoolId=" + getUserVo().getAccountUserVo().getFacultyId());
			sb.append("&wknickName=" + URLEncoder.encode(getUserVo().getAccountUserVo().getNickName(), "utf-8"));
			sb.append("&wkheaderImg=" + URLEncoder.encode(getUserVo().getAccountUserVo().getHeadImg(), "utf-8"));
			sb.append("&wkgender=" + getUserVo().getAccountUserVo().getGender());
			sb.append("&wktoken=" + getUserVo().getToken());
			sb.append("&cVersion=" + getPackageInfo().versionCode);
			sb.append("&cOSType=1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * "?k1=v1&k2=v2"
	 */
	public String buildUrl(Map<String, String> params) {
		// The first entry gets "?" and each later one "&". For example, {a=1, b=2} gives
		// "?a=1&b=2", in the map's iteration order and without encoding. An empty map gives "".
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(sb.length() == 0 ? "?" : "&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}

	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Holds the same fields as buildUrlParams, but as unencoded RequestParams entries. Any
	 * exception stops the filling, and the fields added so far are returned.
	 */
	public RequestParams buildRequestParams() {
		RequestParams params = new RequestParams();
		try {
			params.add("wkperformTarget", "musicApp");
			String encryptedAccount = CryptoUtil.encrypt(getUserVo().getAccount(), "YOUR_AUTH_SECRET_KEY");
			params.add("wkuserId", encryptedAccount);
			params.add("wkschoolId", getUserVo().getAccountUserVo().getFacultyId() + "");
			params.add("wknickName", getUserVo().getAccountUserVo().getNickName());
			params.add("wkheaderImg", getUserVo().getAccountUserVo().getHeadImg());
			params.add("wkgender", getUserVo().getAccountUserVo().getGender() + "");
			params.add("wktoken", getUserVo().getToken());
			params.add("cVersion", getPackageInfo().versionCode + "");
			params.add("cOSType", "1");
		} catch (Exception e) {
		}
		return params;
	}

	/** 清除缓存的首页数据 */
	public void clearCacheData() {
		DataCacheInfoDAO.getInstance(this).clean();
	}
}
