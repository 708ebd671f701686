/*
 * Account settings screen for a logged-in user: it shows the nickname, account id and avatar, and
 * replaces the avatar. Tapping the avatar opens ImgSelecterActivity. handleSelectedImgs then
 * previews the chosen file, and uploadFace sends it through LogicUploader. FaceUploadCallBack
 * stores the returned address in faceUrl and calls updateProfile. A successful profile reply saves
 * the user and broadcasts WKMUSICBCR_1, which onReceiveBcrMsg uses to refresh the nickname.
 */
package wk.music.activity.setting;

import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgSetting;
import wk.music.R;
import wk.music.activity.ImgSelecterActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.UserVoInfo;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.AppConfig;
import wk.music.global.BaseActivity;
import wk.music.logic.AccountLogic;
import wk.music.view.layout.HeaderBar;
import wk.uploader.LogicUploader;

/**
 * 账户设置
 * 
 */
public class UserSettingActivity extends BaseActivity implements
	HeaderBarBase.OnHeaderBarListener {
	@ViewInject(id = R.id.user_setting_header_bar)
	private HeaderBar vHeaderBar;
	@ViewInject(id = R.id.user_setting_profile, click = true)
	private WgSetting vProfile;
	@ViewInject(id = R.id.user_setting_nickname, click = true)
	private WgSetting vNickName;
	@ViewInject(id = R.id.user_setting_wukong_id, click = false)
	private WgSetting vWukongId;
	// 当前用户头像url
	String faceUrl = "";
	/**
	 * Loaded in initData and refreshed on WKMUSICBCR_1; it is written back to the user along with
	 * a new avatar.
	 */
	private String nickName = "";
	private String wukongId = "";
	private String faceLocalPath = "";// 用户头像，本地地址啦
	/**
	 * Fetched lazily on the first upload.
	 */
	private LogicUploader logicUploader;// 图片上传器
	private AccountLogic logicAccount;// 帐号模块
	private final int ID_UPDATE_ACCOUNT_PROFILE = 44;

	/** 广播消息通知 */
	@Override
	public void onReceiveBcrMsg(String action, Object[] objs) {
		super.onReceiveBcrMsg(action, objs);
		// Ignores the broadcast when no account is logged in.
		if (action.equals("WKMUSICBCR_1") && !TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
			UserVoInfo u = mApp.getUserVo();
			nickName = u.getAccountUserVo().getNickName();
			vNickName.setSubTitle(nickName);
		}
	}

	@Override
	public void handleSelectedImgs(List<String> imgs) {
		super.handleSelectedImgs(imgs);
		// Only the first selected image is used.
		faceLocalPath = imgs.get(0);
		// Shows the local file before uploading so the new avatar appears at once.
		mApp.displayImage("file:/" + faceLocalPath, vProfile.getImgCenterView(), -AppConfig.faceBigSize);
		if (!TextUtils.isEmpty(faceLocalPath)) {
			uploadFace();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		vHeaderBar.setTitle("设置");
		vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
		vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
		vHeaderBar.setOnHeaderBarListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Without an account the screen shows a toast and closes, and logicAccount stays null;
		// updateProfile depends on the logged-in path having created it.
		if (mApp != null && !TextUtils.isEmpty(mApp.getUserVo().getAccount())) {// 如果用户有登录
			faceUrl = mApp.getUserVo().getAccountUserVo().getHeadImg();
			nickName = mApp.getUserVo().getAccountUserVo().getNickName();
			wukongId = mApp.getUserVo().getAccount();
			vNickName.setSubTitle(nickName);
			vWukongId.setSubTitle(wukongId);
			if (logicAccount == null) {
				logicAccount = AccountLogic.getInstance(this);
			}
			mApp.displayImage(mApp.getUserVo().getAccountUserVo().getHeadImg(),
					vProfile.getImgCenterView(), -AppConfig.faceBigSize);
		} else {
			UiUtils.showToast(this, "请先登录");
			finishPage();
		}
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_user_setting;
	}

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick() {
		goToActivity(MusicPlayerMainActivity.class);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		/** 上传头像 **/
		if (v == vProfile) {
			goToActivity(ImgSelecterActivity.class,
					intentTag,
					new Object[] { 1, 1, 1 },
					3333);
		} else if (v == vNickName) {
			goToActivity(NickNameSettingActivity.class);
		}
	}

	/**
	 * 上传个人头像
	 */
	private void uploadFace() {
		List<File> files = new ArrayList<File>();
		File f = new File(faceLocalPath);
		// A missing file is skipped silently: no progress bar and no upload.
		if (f.exists()) {
			showProcessBar();
			files.add(f);
			if (logicUploader == null) {
				logicUploader = LogicUploader.getInstance(mContext);
			}
			logicUploader.uploadImgs("file", files, null,
					new FaceUploadCallBack(this));
		}
	}

	/**
	 * 更新个人信息
	 */
	public void updateProfile() {
		// Sends only faceUrl; the reply arrives in callBack under ID_UPDATE_ACCOUNT_PROFILE.
		logicAccount.updateHeadImg(ID_UPDATE_ACCOUNT_PROFILE, faceUrl, getHttpHelper());
	}

	@Override
	public void callBack(int type, String str, JSONObject jo, int code,
			String msg, String data, int requestCode, Object object) {
		super.callBack(type, str, jo, code, msg, data, requestCode, object);
		if (type == 2) {
			// On success the user is updated in memory, marked non-visitor (isVisitor 0) and saved
			// through UserVoInfoDAO. WKMUSICBCR_1 is then broadcast so listeners such as
			// onReceiveBcrMsg refresh.
			if (requestCode == ID_UPDATE_ACCOUNT_PROFILE) {
				mApp.getUserVo().getAccountUserVo().setHeadImg(faceUrl);
				mApp.getUserVo().getAccountUserVo().setNickName(nickName);
				mApp.getUserVo().setIsVisitor(0);
				UserVoInfoDAO.getInstance(mContext).insertAccount(mApp.getUserVo());
				mApp.sendAppBroadcast("WKMUSICBCR_1", (Object[]) null);
				UiUtils.showToast(this, "修改成功");
			}
		} else {
			// A reply of any type other than 2 for this request shows a retry toast.
			if (requestCode == ID_UPDATE_ACCOUNT_PROFILE) {
				UiUtils.showToast(this, "更新失败，请重试！");
			}
		}
	}
}
