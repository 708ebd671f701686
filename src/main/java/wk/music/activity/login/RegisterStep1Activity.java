/*
 * Second registration step. It takes the account from RegisterStep0Activity in handleObject, lets
 * the user pick a face image through ImgSelecterActivity, and checks the nickname and password on
 * commit. If an image was picked but has not been uploaded yet, commit uploads it first, and
 * FaceUploadCallback calls doRegister once the URL arrives. Otherwise doRegister runs immediately.
 * On a parsed reply, callBack stores the user, broadcasts WKMUSICBCR_1, sets result 44 for the
 * earlier screens and opens RegisterSucceedActivity with five strings.
 */
package wk.music.activity.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.PrefsStore;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgSetting;
import wk.music.R;
import wk.music.activity.ImgSelecterActivity;
import wk.music.bean.UserVoInfo;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.AppConfig;
import wk.music.global.BaseActivity;
import wk.music.logic.AccountLogic;
import wk.music.view.layout.HeaderBar;
import wk.uploader.LogicUploader;

public class RegisterStep1Activity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener {

    @ViewInject(id = R.id.a_register_step1_header)
    private HeaderBar vHeaderBar;
    @ViewInject(id = R.id.a_register_step1_nickname)
    private WgSetting vNickName;
    @ViewInject(id = R.id.a_register_step1_password)
    private WgSetting vPsw;
    @ViewInject(id = R.id.a_register_step1_commit, click = true)
    private Button vCommit;
    @ViewInject(id = R.id.a_register_step1_face, click = true)
    private ImageView vFace;


    private Activity firstStepActivity;
    private AccountLogic logicAccount;
    private LogicUploader logicUploader;
    private String accountStr = "";
    private String pswStr = "";
    /**
     * Package-private so that FaceUploadCallback can write it. It stays empty until an upload
     * succeeds, and once it is set, commit registers without uploading again.
     */
    String faceUrl = "";
    private String nickName = "";

    /**
     * Matched against callBack's requestCode to tell which request answered.
     */
    private final int ID_REGISTER = 91;
    private final int ID_UPDATE_ACCOUNT = 92;

    @Override
    protected void initData() {
        super.initData();
        logicAccount = AccountLogic.getInstance(mContext);
    }

    @Override
    public void handleObject(String tag, Object[] params) {
        super.handleObject(tag, params);
        if (params != null) {
            // RegisterStep0Activity sends the account as the only element, so index 0 is read as a
            // String.
            accountStr = (String) params[0];
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setTitle("注册");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setOnHeaderBarListener(this);
        UiUtils.setViewSize(vFace, AppConfig.faceBigSize, AppConfig.faceBigSize);
    }

    @Override
    public void handleSelectedImgs(List<String> selectedImgs) {
        super.handleSelectedImgs(selectedImgs);
        // Expects a non-empty list and keeps only the first path. faceUrl is left unchanged.
        faceLocalPath = selectedImgs.get(0);
        // Uses the same -AppConfig.faceBigSize argument that RegisterSucceedActivity passes when
        // it shows the uploaded face.
        mApp.displayImage("file:/" + faceLocalPath, vFace, -AppConfig.faceBigSize);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_register_step_1;
    }

    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {

    }

    /**
     * Empty until an image is picked. An empty path means commit registers without a face.
     */
    private String faceLocalPath = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == vFace) {
            goToActivity(ImgSelecterActivity.class, intentTag, new Object[]{1, 1, 1}, 3333);
        } else if (v == vCommit) {
            nickName = vNickName.getText().toString();
            pswStr = vPsw.getText().toString();
            if (TextUtils.isEmpty(nickName)) {
                UiUtils.showToast(mContext, "请输入昵称");
                return;
            }
            // The nickname length must be at least AppConfig.minNickNameLength and below
            // AppConfig.nickNameLengthLimit; any length outside that range shows the toast.
            if (nickName.length() >= AppConfig.minNickNameLength && nickName.length() < AppConfig.nickNameLengthLimit) {

            } else {
                UiUtils.showToast(mContext, "请输入2~10个字符的昵称");
                return;
            }
            // The minimum password length comes from AppConfig.minPasswordLength, and the toast shows the
            // same value.
            if (TextUtils.isEmpty(pswStr) || pswStr.length() < AppConfig.minPasswordLength) {
                UiUtils.showToast(mContext, "密码长度不可小于" + AppConfig.minPasswordLength + "位数");
                return;
            }
            // Upload happens only when a local image exists and no URL has been obtained yet. If
            // there is no image, or a URL already exists, registration uses the current faceUrl,
            // which may be empty.
            if (!TextUtils.isEmpty(faceLocalPath) && TextUtils.isEmpty(faceUrl)) {
                uploadFace();
            } else {
                doRegister();
            }
        }
    }

    /**
     * If the file no longer exists, nothing happens: no progress bar, no upload and no
     * registration request.
     */
    private void uploadFace() {
        List<File> files = new ArrayList<File>();
        File file = new File(faceLocalPath);
        if (file.exists()) {
            showProcessBar();
            files.add(file);
            // Fetched on the first upload and then reused.
            if (logicUploader == null) {
                logicUploader = LogicUploader.getInstance(mContext);
            }
            // The callback stores the first returned entry as faceUrl, then calls doRegister and
            // dismisses the progress bar.
            logicUploader.uploadImgs("file", files, null, new FaceUploadCallback(this));
        }
    }

    final void doRegister() {
        // An empty account on the app's current user becomes null. mApp.getUserVo() must be
        // non-null here.
        String accountId = TextUtils.isEmpty(mApp.getUserVo().getAccount()) ? null : mApp.getUserVo().getAccount();
        logicAccount.register(ID_REGISTER, accountId, 1, faceUrl, nickName, accountStr, pswStr, getHttpHelper());
    }

    @Override
    public void callBack(int requestType, String result, JSONObject jobj,
                         int resultCode, String resultMsg, String strResult,
                         int requestCode, Object tag) {
        super.callBack(requestType, result, jobj, resultCode, resultMsg, strResult, requestCode, tag);
        if (requestType == 2) {
            mLog(strResult);
            if (requestCode == ID_REGISTER) {
                // If the result does not parse, nothing happens and the screen stays open.
                UserVoInfo voInfo = (UserVoInfo) logicBase.fromJson(UserVoInfo.class, strResult);
                if (voInfo != null) {
                    UiUtils.showToast(mContext, "注册成功");
                    mApp.setUserVo(voInfo);
                    PrefsStore.getInstance(mContext).putString("SP002", voInfo.getAccount());
                    UserVoInfoDAO.getInstance(mContext).insertAccount(voInfo);
                    mApp.sendAppBroadcast("WKMUSICBCR_1", (Object[]) null);
                    // Set before finish so that RegisterStep0Activity receives 44 and forwards it
                    // to LoginActivity.
                    setResult(44);
                    // RegisterSucceedActivity reads these positionally: 0 face, 1 nickname, 2
                    // account, 3 password, 4 user id. The response's account fills both index 2
                    // and index 4.
                    goToActivity(RegisterSucceedActivity.class, intentTag,
                            new Object[]{voInfo.getAccountUserVo().getHeadImg(), voInfo.getAccountUserVo().getNickName()
                                    , voInfo.getAccount(), pswStr, voInfo.getAccount()}, 0);
                    finish();
                }
            } else if (requestCode == ID_UPDATE_ACCOUNT) {
                // This branch builds the user from this screen's fields rather than from the
                // response, and passes parameters in the same five-slot order as above.
                mApp.getUserVo().getAccountUserVo().setHeadImg(faceUrl);
                mApp.getUserVo().getAccountUserVo().setNickName(nickName);
                mApp.getUserVo().getAccountUserVo().setEmail(accountStr);
                UserVoInfoDAO.getInstance(mContext).insertAccount(mApp.getUserVo());
                mApp.sendAppBroadcast("WKMUSICBCR_1", (Object[]) null);
                setResult(44);
                goToActivity(RegisterSucceedActivity.class, intentTag,
                        new Object[]{faceUrl, nickName, accountStr, pswStr, mApp.getUserVo().getAccount()}, 0);
                finish();
            }
        }
    }

}
