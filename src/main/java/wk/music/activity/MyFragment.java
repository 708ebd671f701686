/*
 * Shows the personal center: an account row, counts of local and current network music, a feedback
 * entry and a settings entry, with a header bar whose right button opens the player. An account
 * counts as logged in when it is non-empty and its visitor flag is 0. That test decides the row's
 * title and avatar, and whether a tap opens login or user settings. Music counts are read from
 * MusicInfoDAO on first entry and again through a delayed handler message after a broadcast. Other
 * broadcasts either go to the header bar or update or reset the account row.
 */
package wk.music.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.umeng.fb.FeedbackAgent;

import java.util.List;

import wk.frame.module.inject.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import wk.frame.utils.LoadImgUtils;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgSetting;
import wk.music.R;
import wk.music.activity.login.LoginActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.activity.setting.SettingActivity;
import wk.music.activity.setting.UserSettingActivity;
import wk.music.bean.UserVoInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.global.MusicBaseFragment;
import wk.music.view.layout.HeaderBar;

/*!
 * 个人中心
 */
public class MyFragment extends MusicBaseFragment implements HeaderBarBase.OnHeaderBarListener {
    @ViewInject(click = true, id = R.id.fm_wk_music_my_header_bar)
    private HeaderBar headerBar;

    @ViewInject(click = true, id = R.id.fm_wk_music_account)
    private WgSetting accountItem;

    @ViewInject(click = true, id = R.id.fm_wk_music_my_music)
    private WgSetting myMusicItem;

    @ViewInject(click = true, id = R.id.fm_wk_music_cur_music)
    private WgSetting curMusicItem;

    @ViewInject(click = true, id = R.id.fm_wk_music_my_contribute)
    private WgSetting contributeItem;

    @ViewInject(click = true, id = R.id.fm_wk_music_my_setting)
    private WgSetting settingItem;
    /**
     * Handler message code that starts the music count refresh in handleMsg.
     */
    private final int refreshWhat = 192;

    /**
     * 构造方法
     */
    public MyFragment() {
    }

    /**
     * Same header setup as MusicZoneFragment: title, animated right button, listener and white
     * background.
     */
    @Override
    protected void initViews() {
        super.initViews();
        headerBar.setTitle("\u6211\u7684");
        headerBar.setRightBtn(R.drawable.anim_playing_index, "");
        headerBar.setOnHeaderBarListener(this);
        headerBar.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The subtitle is set only on this branch, and the other branch changes just the title.
        if (!TextUtils.isEmpty(this.mApp.getUserVo().getAccount()) && this.mApp.getUserVo().getIsVisitor() == 0) {
            accountItem.setTitle(this.mApp.getUserVo().getAccountUserVo().getNickName());
            accountItem.setSubTitle("\u5df2\u767b\u5f55");
        } else {
            accountItem.setTitle("\u767b\u5f55");
        }
    }

    @Override
    protected void clearFirstIn() {
        super.clearFirstIn();

        if (!TextUtils.isEmpty(this.mApp.getUserVo().getAccount()) && this.mApp.getUserVo().getIsVisitor() == 0) {
            // The avatar URL is requested at the image view's current width for every size
            // argument, and the negated width is passed on to displayImage.
            this.app.displayImage(LoadImgUtils.getImgZoomMcUrl(this.mApp.getUserVo().getAccountUserVo().getHeadImg(), 0, accountItem.getImgLeftView().getWidth(), accountItem.getImgLeftView().getWidth(),
                    accountItem.getImgLeftView().getWidth()), accountItem.getImgLeftView(), -accountItem.getImgLeftView().getWidth());
        } else {
            accountItem.setImgLeft(R.drawable.icon_default_header);
        }

        // Counts type 1 entries, and a null result shows zero. For example, 12 rows gives "12"
        // followed by the fixed suffix.
        List localMusicList = MusicInfoDAO.getInstance(this.activity).findAllByType(1);
        if (localMusicList != null) {
            myMusicItem.setSubTitle((new StringBuilder()).append(localMusicList.size()).append("\u9996").toString());
        } else {
            myMusicItem.setSubTitle("0\u9996");
        }

        List curMusicList = MusicInfoDAO.getInstance(this.activity).findAllCurNetWorkMusic();
        // Unlike the local count, a null list here clears the subtitle instead of showing zero.
        if (curMusicList != null) {
            curMusicItem.setSubTitle((new StringBuilder()).append(curMusicList.size()).append("\u9996").toString());
        } else {
            curMusicItem.setSubTitle("");
        }
    }

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_wk_music_main_my;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == accountItem) {
            // An empty account or visitor flag 1 opens login; any other account opens user
            // settings.
            if (TextUtils.isEmpty(this.mApp.getUserVo().getAccount()) || this.mApp.getUserVo().getIsVisitor() == 1) {
                startPage(LoginActivity.class);
            } else {
                startPage(UserSettingActivity.class);
            }
        } else if (view == myMusicItem) {
            startPage(MusicScanActivity.class);
        } else if (view == curMusicItem) {
            startPage(CurMusicActivity.class);
        } else if (view == settingItem) {
            startPage(SettingActivity.class);
        } else if (view == contributeItem) {
            (new FeedbackAgent(activity)).startFeedbackActivity();
        }
    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {
        startPage(MusicPlayerMainActivity.class);
    }

    @Override
    protected void handleMsg(Message message) {
        super.handleMsg(message);

        // Repeats the count refresh from clearFirstIn, and the null check skips it when the row
        // view is absent.
        if (message.what == refreshWhat && myMusicItem != null) {
            List localMusicList = MusicInfoDAO.getInstance(this.activity).findAllByType(1);
            if (localMusicList != null) {
                myMusicItem.setSubTitle((new StringBuilder()).append(localMusicList.size()).append("\u9996").toString());
            } else {
                myMusicItem.setSubTitle("0\u9996");
            }

            List curMusicList = MusicInfoDAO.getInstance(this.activity).findAllCurNetWorkMusic();
            if (curMusicList != null) {
                curMusicItem.setSubTitle((new StringBuilder()).append(curMusicList.size()).append("\u9996").toString());
            } else {
                curMusicItem.setSubTitle("");
            }
        }
    }

    @Override
    public void onDataReceived(String intentAction, Object[] objs) {
        super.onDataReceived(intentAction, objs);
        // Actions 2, 3 and 4 go only to the header bar, and the rest are matched below.
        if (!intentAction.equals("WKMUSICBCR_2") && !intentAction.equals("WKMUSICBCR_3") && !intentAction.equals("WKMUSICBCR_4")) {
            if (intentAction.equals("WKMUSICBCR_1")) {
                // This branch needs only a non-empty account, without the visitor check used
                // elsewhere.
                if (app != null && !TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
                    UserVoInfo loginPerson = mApp.getUserVo();
                    accountItem.setTitle(loginPerson.getAccountUserVo().getNickName());
                    String img = LoadImgUtils.getImgZoomMcUrl(mApp.getUserVo().getAccountUserVo().getHeadImg(), 0, accountItem.getImgLeftView().getWidth(), accountItem.getImgLeftView().getWidth(), accountItem.getImgLeftView().getWidth());
                    app.displayImage(img, accountItem.getImgLeftView(), -accountItem.getImgLeftView().getWidth());
                }
            } else if (intentAction.equals("WKMUSICBCR_6")) {
                // The counts are refreshed 2 seconds later through refreshWhat in handleMsg, not
                // at once.
                handler.sendEmptyMessageDelayed(refreshWhat, 2000L);
            } else if (intentAction.equals("WKMUSICBCR_7")) {
                // Sets the same title initPresenter shows when not logged in. It then redisplays
                // the avatar view with options that fall back to the default header image, cached
                // in memory and on disk.
                accountItem.setTitle("\u767b\u5f55");
                DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.icon_default_header).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(-accountItem.getImgLeftView().getWidth())).build();
                app.displayImage("", accountItem.getImgLeftView(), -accountItem.getImgLeftView().getWidth(), app.imageListener, options);
            }
        } else if (headerBar != null) {
            headerBar.onBroadcast(intentAction);
        }
    }
}
