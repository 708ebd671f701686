/*
 * Login screen with a password form and WeChat and QQ buttons. The form calls AccountLogic.login.
 * A successful third-party login arrives later as a WKMUSICBCR_106 broadcast, and its UserVoInfo
 * is forwarded to loginThirdParty. Both requests are answered in callBack. There a parsed
 * UserVoInfo becomes the app's user, its account is saved under "SP002" and inserted through
 * UserVoInfoDAO, WKMUSICBCR_1 is broadcast, and the screen closes. Register opens
 * RegisterStep0Activity with request code 1, and a result code of 44 coming back from that chain
 * closes this screen as well.
 */
package wk.music.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import wk.frame.base.PrefsStore;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgSetting;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.UserVoInfo;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.BaseActivity;
import wk.music.global.QqHelper;
import wk.music.global.WeChatShareHelper;
import wk.music.logic.AccountLogic;
import wk.music.logic.PlayerLogic;
import wk.music.view.layout.HeaderBar;

/**
 * 注册&登录
 */
public class LoginActivity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener {

    @ViewInject(id = R.id.a_wk_music_forget_psw, click = true)
    private TextView vBtnForgetPsw;
    @ViewInject(id = R.id.a_wk_music_register, click = true)
    private TextView vBtnRegister;
    @ViewInject(id = R.id.a_wk_music_login, click = true)
    private Button vBtnLogin;
    @ViewInject(id = R.id.a_wk_music_login_by_weixin, click = true)
    private LinearLayout vBtnWeixin;
    @ViewInject(id = R.id.a_wk_music_login_by_qq, click = true)
    private LinearLayout vBtnQq;

    @ViewInject(id = R.id.a_wk_music_login_account)
    private WgSetting vAccount;
    @ViewInject(id = R.id.a_wk_music_login_psw)
    private WgSetting vPsw;
    @ViewInject(id = R.id.a_wk_music_login_header)
    private HeaderBar vHeaderBar;


    /**
     * Set in initData. Both doLogin and onReceiveBcrMsg send their requests through it.
     */
    private AccountLogic logicAccount;

    private int loginType = 0;
    /**
     * LOGIN_ID and REGISTER_THIRD_PARTY go to AccountLogic as request ids and come back as
     * callBack's requestCode argument, which is how the two responses are told apart, so keep them
     * distinct.
     */
    private final int LOGIN_ID = 910;
    private final int REGISTER_THIRD_PARTY = 911;

    @Override
    protected void setRootView() {
        super.setRootView();
        // Assigned after the super call so that this layout is the value left in rootViewId.
        rootViewId = R.layout.a_wk_music_login;
    }

    @Override
    protected void initData() {
        super.initData();
        logicAccount = AccountLogic.getInstance(mContext);
    }

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setTitle("登录");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
        vHeaderBar.setOnHeaderBarListener(this);
        //如果有音乐正在播放，则开始转动按钮
        if (PlayerLogic.getInstance(mContext).getPlayer().isPlaying()) {
            vHeaderBar.startAnimation();
        }
    }

    /**
     * Validates before sending. An empty account, or a password that is empty or shorter than 6
     * characters, shows a toast and sends nothing. For example, "12345" (5 characters) is
     * rejected. The minimum is the literal 6 here, while RegisterStep1Activity uses
     * AppConfig.minPasswordLength.
     */
    public void doLogin() {
        String account = vAccount.getText().toString();
        String psw = vPsw.getText().toString();
        if (TextUtils.isEmpty(account)) {
            UiUtils.showToast(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(psw) || psw.length() < 6) {
            UiUtils.showToast(this, "请正确输入密码");
            return;
        }
        // The reply is handled in callBack, where LOGIN_ID identifies it.
        logicAccount.login(LOGIN_ID, account, psw, getHttpHelper());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        /**
         * 微信登录
         */
        if (v == vBtnWeixin) {
            WeChatShareHelper.loginWeChat(this);
        }
        /**
         * QQ登录
         */
        else if (v == vBtnQq) {
            QqHelper.getInstance(this).login();
        }
        /**
         * 登录
         */
        else if (v == vBtnLogin) {
            doLogin();
        }
        /**
         * 注册
         */

        else if (v == vBtnRegister) {
            // RegisterStep0Activity passes result code 44 back here when registration succeeds
            // further down the chain.
            goToActivity(RegisterStep0Activity.class, null, null, 1);
        }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 44 is the code RegisterStep1Activity sets after a successful registration, and
        // RegisterStep0Activity relays it. Finishing here leaves none of the login screens open.
        if (resultCode == 44) {
            finish();
        }
    }

    @Override
    public void callBack(int requestType, String result, JSONObject jobj,
                         int resultCode, String resultMsg, String strResult,
                         int requestCode, Object tag) {
        super.callBack(requestType, result, jobj, resultCode, resultMsg, strResult, requestCode, tag);
        if (requestType == 2) {
            if (requestCode == LOGIN_ID || requestCode == REGISTER_THIRD_PARTY) {
                // The same handling covers both a password login and a third-party login. A null
                // parse result shows the error toast and keeps the screen open.
                UserVoInfo voInfo = (UserVoInfo) logicBase.fromJson(UserVoInfo.class, strResult);
                if (voInfo != null) {
                    mApp.setUserVo(voInfo);
                    // The last account is remembered under "SP002" and also inserted through
                    // UserVoInfoDAO, just as RegisterStep1Activity does after registering.
                    PrefsStore.getInstance(mContext).putString("SP002", voInfo.getAccount());
                    UserVoInfoDAO.getInstance(mContext).insertAccount(voInfo);
                    UiUtils.showToast(mContext, "登录成功");
                    mApp.sendAppBroadcast("WKMUSICBCR_1", (Object[]) null);
                    finish();
                } else {
                    UiUtils.showToast(mContext, "登录信息有误");
                }
            }
            // This is true only when the block above has already called finish, which means a
            // third-party login parsed successfully. In that case a second success toast is shown
            // and the raw response is logged under the tag "QQ".
            if (requestCode == REGISTER_THIRD_PARTY && isFinishing()) {
                UiUtils.showToast(this, "登录成功");
                Log.e("QQ", strResult);
            }
        }
    }

    @Override
    public void onReceiveBcrMsg(String tag, Object[] params) {
        super.onReceiveBcrMsg(tag, params);
        //第三方登录成功
        if ((tag.equals("WKMUSICBCR_106") || tag.equals("WKMUSICBCR_106"))
                && params != null && params.length > 0) {
            // params[0] is cast directly to UserVoInfo. Its openType and openId, plus the
            // nickname, gender and head image from getAccountUserVo, are sent with
            // REGISTER_THIRD_PARTY, so the reply takes the same path as a password login in
            // callBack.
            UserVoInfo voInfo = (UserVoInfo) params[0];
            logicAccount.loginThirdParty(REGISTER_THIRD_PARTY, voInfo.getOpenType(),
                    voInfo.getOpenId(), voInfo.getAccountUserVo().getNickName(),
                    voInfo.getAccountUserVo().getGender(), voInfo.getAccountUserVo().getHeadImg(), getHttpHelper());
        }
        if (tag.equalsIgnoreCase("WKMUSICBCR_105")) {

        }
    }

}
