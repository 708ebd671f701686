/*
 * Hosts the main screen, where four tab fragments share the wk_music_main_body container and each
 * has a WgTabBtn. initView creates the fragments and shows the music one, and initData binds the
 * buttons and highlights tab 0. onClick drives switchTab and uses tabSwitching with a delayed
 * tabSwitchDoneWhat message, so a quick second tap scrolls a page to the top instead of switching.
 * onPageInit starts the player and cache helpers, checks the stored app version or fetches it, and
 * schedules the user info heartbeat; callBack handles the login, version and heartbeat replies.
 * isNetworkOk registers a visitor when no account exists and warns before playing on a non-wifi
 * network, and broadcasts are passed on to three of the fragments.
 */
package wk.music.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

import wk.frame.base.BaseFragment;
import wk.frame.base.BroadcastConstants;
import wk.frame.base.PrefsStore;
import wk.frame.utils.DateUtil;
import wk.frame.module.inject.ViewInject;
import wk.frame.module.manager.ModuleManager;
import wk.frame.view.dlg.DialogHelper;
import wk.frame.view.dlg.DlgProcessBar;
import wk.music.R;
import wk.music.activity.MusicZoneFragment;
import wk.music.activity.MyFragment;
import wk.music.activity.PushFragment;
import wk.music.dao.AppVersionInfoDAO;
import wk.music.dao.UserVoInfoDAO;
import wk.music.bean.AppVersionInfo;
import wk.music.bean.UserVoInfo;
import wk.music.logic.AccountLogic;
import wk.music.logic.PlayerLogic;
import wk.music.manager.CacheManager;
import wk.music.manager.HeartbeatRequest;
import wk.music.global.BaseActivity;
import wk.music.view.widget.WgTabBtn;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Clicks on bodyLayout are registered only so that onClick can swallow them.
     */
    @ViewInject(click = true, id = R.id.wk_music_main_body)
    private FrameLayout bodyLayout;
    //音乐页面
    private MusicZoneFragment musicPage;
    //推荐页面
    private PushFragment recommendPage;
    //明星页面
    private StarPage starPage;
    //我的页面
    private MyFragment mePage;
    @ViewInject(click = true, id = R.id.wk_music_main_music_btn)
    private WgTabBtn musicTabButton;
    @ViewInject(click = true, id = R.id.wk_music_main_recommend_btn)
    private WgTabBtn recommendTabButton;
    @ViewInject(click = true, id = R.id.wk_music_main_star_btn)
    private WgTabBtn starTabButton;
    @ViewInject(click = true, id = R.id.wk_music_main_my_btn)
    private WgTabBtn myTabButton;
    /**
     * tabPages, tabButtons, tabTitles and both icon arrays are parallel and indexed 0 music, 1
     * recommend, 2 star, 3 me.
     */
    private BaseFragment[] tabPages = new BaseFragment[]{null, null, null, null};
    private WgTabBtn[] tabButtons = new WgTabBtn[]{null, null, null, null};
    private String[] tabTitles = new String[]{"音乐", "推荐", "明星", "我的"};
    private int[] tabIconsNormal = new int[]{R.drawable.tab_music_n, R.drawable.tab_hot_n, R.drawable.tab_star_n, R.drawable.tab_me_n};
    private int[] tabIconsPressed = new int[]{R.drawable.tab_music_p, R.drawable.tab_hot_p, R.drawable.tab_star_p, R.drawable.tab_me_p};

    //用户登陆数据接口请求号
    private final int loginRequestId = 9291;
    //版本信息接口请求号
    private final int versionRequestId = 910;
    private final int fetchRequestId = 920;
    //异步加载用户信息接口请求号
    private final int heartbeatRequestId = 12103;
    //tab页切换判断
    private final int tabSwitchDoneWhat = 1910;
    //本地音频播放管理类
    PlayerLogic playerManager;
    //cache管理类
    private CacheManager cacheManager;
    //最新版本信息
    AppVersionInfo appVersion;
    //loading对话框
    DlgProcessBar loadingDialog;
    //用户信息请求失败后的重试次数
    private int loginRetryCount = 0;
    //当前tab页index
    private int currentTab = 0;
    //tab页切换判断
    private boolean tabSwitching;

    @Override
    protected void initData() {
        super.initData();
        // updateTabStyles dereferences every tabButtons entry, so these must be set before its
        // first call below.
        tabButtons[0] = musicTabButton;
        tabButtons[1] = recommendTabButton;
        tabButtons[2] = starTabButton;
        tabButtons[3] = myTabButton;
        updateTabStyles(0);
    }

    @Override
    protected void initView() {
        super.initView();
        // The fragments are created once and reused on every switch. Only the music page is added
        // here; the others reach the container through goToFm or backToFm in switchTab.
        musicPage = new MusicZoneFragment();
        recommendPage = new PushFragment();
        starPage = new StarPage();
        mePage = new MyFragment();
        addFm(R.id.wk_music_main_body, musicPage);
        tabPages[0] = musicPage;
        tabPages[1] = recommendPage;
        tabPages[2] = starPage;
        tabPages[3] = mePage;
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_wk_music_main4;
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so this activity and its fragments stay
        // alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // tabSwitchDoneWhat arrives 300 ms after a switch and ends the window in which a further
        // tap counts as a reselect. heartbeatRequestId doubles as a message what, first posted 10
        // s into onPageInit.
        if (tabSwitchDoneWhat == msg.what) {
            //tab页切换handler机制
            tabSwitching = false;
        } else if (heartbeatRequestId == msg.what) {
            requestUserInfo();
        }
    }

    @Override
    public void handleObject(String action, Object[] args) {
        super.handleObject(action, args);
        if ("INTENT_START_LINK".equals(action)) {
            // INTENT_START_LINK is the key StartActivity attaches to the splash link.
            // DelayedLinkRunnable receives the args one second later.
            handler.postDelayed(new DelayedLinkRunnable(this,args), 1000);
        }
    }

    private void requestUserInfo() {
        // Skipped when there is no user or no account, so no heartbeat goes out before a
        // registration has filled the account.
        if (null != mApp.getUserVo() && !TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
            HeartbeatRequest.get(this).request(heartbeatRequestId, getHttpHelper());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == bodyLayout) {
            return;
        } else if (v == musicTabButton) {
            // A tap on the music, recommend or star button within 300 ms of a switch takes the
            // else branch: it clears the flag without switching, and music and recommend call
            // scrollToTop.
            if (!tabSwitching) {
                // On a first tap the flag is set, the tab switches, and the 300 ms message that
                // clears the flag is posted.
                tabSwitching = true;
                switchTab(0);
                handler.sendEmptyMessageDelayed(tabSwitchDoneWhat, 300);
            } else {
                tabSwitching = false;
                musicPage.scrollToTop();
            }
        } else if (v == recommendTabButton) {
            if (!tabSwitching) {
                tabSwitching = true;
                switchTab(1);
                handler.sendEmptyMessageDelayed(tabSwitchDoneWhat, 300);
            } else {
                tabSwitching = false;
                recommendPage.scrollToTop();
            }
        } else if (v == starTabButton) {
            if (!tabSwitching) {
                tabSwitching = true;
                switchTab(2);
                handler.sendEmptyMessageDelayed(tabSwitchDoneWhat, 300);
            } else {
                tabSwitching = false;
            }
        } else if (v == myTabButton) {
            // The me tab has no reselect action. Every tap switches, even from the me tab itself,
            // and posts another clearing message.
            tabSwitching = true;
            switchTab(3);
            handler.sendEmptyMessageDelayed(tabSwitchDoneWhat, 300);
        }
    }

    private void checkDailyReset() {
        String lastCleanDate = PrefsStore.getInstance(mContext).getString(
                "SP007", "");
        String curDate = DateUtil.getCurrentDate();
        if (!TextUtils.isEmpty("SP007")
                && !curDate.equals(lastCleanDate)) {
        }
    }


    @Override
    protected void onPageInit() {
        super.onPageInit();
        playerManager = PlayerLogic.getInstance(mContext);
        cacheManager = CacheManager.get(mContext);
        new MainLoadTask(this).execute();
        appVersion = AppVersionInfoDAO.getInstance(mContext).getAppVersionInfo();
        // A stored version newer than the installed one shows the dialog without a network
        // request. A missing or older stored version sends the version request instead, and its
        // reply is handled in callBack. Only IsMandatory values 0 and 1 bring up the dialog; other
        // values skip it.
        if (null != appVersion
                && appVersion.getVersionCode() > mApp.getPackageInfo().versionCode) {
            if (0 == appVersion.getIsMandatory() || 1 == appVersion.getIsMandatory()) {
                showUpdateDialog();
            }
        } else {
            logicBase.sendRequest(versionRequestId, 200, getHttpHelper(), false);
        }
        checkDailyReset();
        //10秒后再异步获取用户信息
        handler.sendEmptyMessageDelayed(heartbeatRequestId, 10 * 1000);
        //注册ModuleManager
        ModuleManager.get(this).register(new ModuleCallback(this));
    }

    /**
     * 改变tab样式
     */
    private void updateTabStyles(int tabIndex) {
        // The selected index gets the orange style and pressed icon, and the rest get black with
        // normal icons. Example: index 2 highlights star and resets the other three. All four
        // buttons must already be set.
        for (int j = 0; j < tabButtons.length; j++) {
            if (j == tabIndex) {
                tabButtons[j].setTabStyle(
                        tabTitles[j],
                        R.style.TEXT_ORANGE_18PX_100A, tabIconsPressed[j]);
            } else {
                tabButtons[j].setTabStyle(
                        tabTitles[j],
                        R.style.TEXT_BLACK_18PX_87A, tabIconsNormal[j]);
            }
        }
    }

    /**
     * 切换tab
     */
    private void switchTab(int tabIndex) {
        // A page is null only before initView has filled tabPages.
        if (tabPages[tabIndex] == null) {
            return;
        } else {
            updateTabStyles(tabIndex);
            // Moving to a higher index uses goToFm, and anything else uses backToFm, including
            // reselecting the current tab. Example: from 3 to 1 goes back, and from 0 to 2 goes
            // forward.
            if (tabIndex > currentTab) {
                goToFm(R.id.wk_music_main_body, tabPages[tabIndex]);
            } else {
                backToFm(R.id.wk_music_main_body, tabPages[tabIndex]);
            }
            currentTab = tabIndex;
        }
    }

    /**
     * 显示系统更新提示
     */
    private void showUpdateDialog() {
        // Each '#' in the server text starts a new line, so "a#b" shows as two lines.
        String content = appVersion.getSmark().replaceAll("#", "\n");
        DialogHelper.showAlertDialog(mContext, "版本更新", content, "立即更新",
                new UpdateConfirmListener(this),
                "以后再说", new UpdateLaterListener(this));
    }


    @Override
    public void isNetworkOk(int status) {
        super.isNetworkOk(status);
        // Status 0 does nothing. Any other status restarts the retry budget used in callBack.
        if (0 != status) {
            loginRetryCount = 0;
            // A visitor registration is sent only while no account is set.
            if (TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
                AccountLogic.getInstance(this).registerVisitor(loginRequestId,
                        mApp.deviceId, getHttpHelper());
            }
            if (status != 1) {
                // 网络为非wifi状态时
                if (playerManager == null) {
                    playerManager = PlayerLogic.getInstance(mContext);
                }
                // With status other than 1 and player state 1, the player is paused before the
                // choice is shown.
                if (playerManager.getState() == 1) {
                    playerManager.getPlayer().pause();
                    // The dialog is shown on the app's current activity, which onNewIntent sets to
                    // this activity. KeepPlayingListener and StopPlaybackListener handle its two
                    // buttons.
                    DialogHelper.showAlertDialog(mApp.getCurrentActivity(), "温馨提示",
                            "当前使用移动网络，音乐播放将消耗流量。", "我不在乎",
                            new KeepPlayingListener(this),
                            "退出播放", new StopPlaybackListener(this));
                }
            }

        }

    }


    @Override
    public void callBack(int type, String result, JSONObject json, int flag,
                         String msg, String data, int requestCode, Object param) {
        super.callBack(type, result, json, flag, msg, data, requestCode, param);
        switch (type) {
            case 1: {
                // Uses the same retry scheme as the splash screens: up to 10 resends while the
                // account is empty, with isNetworkOk resetting the count.
                if (loginRequestId == requestCode) {
                    // 向服务器请求最新用户信息
                    if (loginRetryCount < 10 && TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
                        loginRetryCount++;
                        AccountLogic.getInstance(this).registerVisitor(loginRequestId,
                                mApp.deviceId, getHttpHelper());
                    }
                }
            }
            break;
            case 2: {
                if (loginRequestId == requestCode) {
                    // A parsed user replaces the app's user, and its account goes to SP002 and
                    // UserVoInfoDAO; a null parse changes nothing.
                    UserVoInfo userInfo = (UserVoInfo) logicBase.fromJson(UserVoInfo.class,
                            data);
                    if (userInfo != null) {
                        mApp.setUserVo(userInfo);
                        PrefsStore.getInstance(mContext).putString(
                                "SP002",
                                userInfo.getAccount());
                        UserVoInfoDAO.getInstance(mContext).insertAccount(mApp.getUserVo());
                    }
                } else if (versionRequestId == requestCode) {
                    appVersion = (AppVersionInfo) logicBase.fromJson(AppVersionInfo.class,
                            data);
                    if (null != appVersion) {
                        // The fetch time is stamped before saving. The check below repeats
                        // onPageInit's, since this fetch runs only when no newer stored version was
                        // found.
                        appVersion.setDate(DateUtil.getCurrentDataStr());
                    }
                    // setInfo receives the parsed result whether or not parsing produced one.
                    AppVersionInfoDAO.getInstance(mContext).setInfo(appVersion);
                    if (null != appVersion
                            && mApp.getPackageInfo().versionCode < appVersion.getVersionCode()) {
                        if (0 == appVersion.getIsMandatory() || 1 == appVersion.getIsMandatory()) {
                            showUpdateDialog();
                        }
                    }
                } else if (heartbeatRequestId == requestCode) {
                    // The heartbeat reply data goes to UserInfoTask, whose background work runs on
                    // AsyncTask's shared thread pool rather than the serial default executor.
                    new UserInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{data});
                }
            }
            break;
        }
    }

    @Override
    public void onReceiveBcrMsg(String action, Object[] params) {
        super.onReceiveBcrMsg(action, params);
        // The star page gets no broadcasts. The other three each receive every broadcast before
        // this activity acts on it.
        if (null != mePage) {
            mePage.onDataReceived(action, params);
        }
        if (null != recommendPage) {
            recommendPage.onDataReceived(action, params);
        }
        if (null != musicPage) {
            musicPage.onDataReceived(action, params);
        }
        // action must be non-null, since equals is called on it.
        if (action.equals(BroadcastConstants.stopMusicAction)) {
            // 退出播放
            if (playerManager == null) {
                // playerManager is still null if onPageInit has not run yet.
                playerManager = PlayerLogic.getInstance(mContext);
            }
            // The player is stopped directly here, unlike the pause-and-ask path in isNetworkOk.
            playerManager.getPlayer().stop();
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Points mApp's current activity back here when an existing instance is brought forward,
        // and the mobile network warning dialog uses that activity.
        mApp.setCurrentActivity(this);
    }

}
