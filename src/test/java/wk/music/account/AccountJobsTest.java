/*
 * Drives the account, settings, feedback, push and share screens end to end under Robolectric with
 * native graphics, talking to the stub server that Run starts. Most tests begin with home(), which
 * brings up MainActivity on Wi-Fi and waits until the app holds an account. From there a test
 * either walks from screen to screen with Run.next, or starts a screen directly with start(). Each
 * test then checks the app's user state, its stored records, toasts and the pages or intents it
 * opened, and saves screenshots under target/screens as it goes. Work done on other threads is
 * always waited out with Run.await or Run.idle before anything is checked.
 */
package wk.music.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.umeng.fb.FeedbackActivity;

import wk.frame.base.AppPaths;
import wk.frame.base.BroadcastConstants;
import wk.frame.base.PrefsStore;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.MainActivity;
import wk.music.activity.WebActivity;
import wk.music.activity.login.LoginActivity;
import wk.music.activity.login.RegisterStep0Activity;
import wk.music.activity.login.RegisterStep1Activity;
import wk.music.activity.login.RegisterSucceedActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.activity.setting.BrowserActivity;
import wk.music.activity.setting.NickNameSettingActivity;
import wk.music.activity.setting.SettingActivity;
import wk.music.activity.setting.UserSettingActivity;
import wk.music.activity.setting.WkMusicStateActivity;
import wk.music.bean.MusicInfo;
import wk.music.bean.UserVoInfo;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.App;
import wk.music.global.UrlConfig;

/** The account and settings jobs (issue 7), driven as a user would against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * The running Application cast to App. It is the object on which the tests read the signed-in
     * user and send in-app broadcasts.
     */
    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * The id names a setting row, and the EditText is looked up inside it as wg_setting_input. So
     * every input the tests type into must be built from that same row layout, or the cast fails.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id).findViewById(R.id.wg_setting_input)).setText(text);
    }

    /**
     * Reads the text of a TextView inside a row view. The tests use it to check a row's title or
     * sub-title after the app refreshes it.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Home on Wi-Fi with the visitor account registered, on the My tab. */
    static MainActivity home() {
        // Setting the active network alone changes nothing until the connectivity broadcast below
        // is sent. The broadcast goes out after MainActivity is set up, so its receiver is
        // registered by then.
        Context ctx = app();
        Shadows.shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Fails the test if the app has no account within Run.await's 10 s (200 rounds of 50 ms).
        assertTrue(Run.await(() -> app().getUserVo().getAccount() != null));
        main.findViewById(R.id.wk_music_main_my_btn).performClick();
        // Gives the My tab half a second to fill its rows before callers look up
        // fm_wk_music_account.
        Run.idle(500);
        return main;
    }

    /** My -> account row -> the screen it opens (login, or the account settings once signed in). */
    static <T extends Activity> T accountRow(MainActivity main) {
        // T is inferred from the variable the caller assigns to, and the cast is unchecked. A
        // signed-out user gets a LoginActivity and a signed-in user gets UserSettingActivity, so
        // the wrong variable type fails with ClassCastException. If no activity was started, the
        // result is null.
        main.findViewById(R.id.fm_wk_music_account).performClick();
        return Run.next(main);
    }

    static void login(LoginActivity login, String account, String psw) {
        // Both fields use the shared setting-row input, so type() reaches the EditText inside each
        // of them.
        type(login, R.id.a_wk_music_login_account, account);
        type(login, R.id.a_wk_music_login_psw, psw);
        login.findViewById(R.id.a_wk_music_login).performClick();
    }

    /** Signs in with QQ (the stand-in makes a new QQ identity for each test's app). */
    static void qqSignIn() {
        // Builds the login screen on its own, without the My tab. The test is done once the login
        // screen finishes itself, which is the app's sign-in path for QQ.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.a_wk_music_login_by_qq).performClick();
        assertTrue(Run.await(login::isFinishing));
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Always the most recently shown AlertDialog. Each call looks it up again, so tap() sees a
     * dialog that replaced an earlier one.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Taps the button of the latest dialog that shows this label. */
    static void tap(String label) {
        // Only the positive and negative buttons are checked, in that order, so a label on the
        // neutral button is never found and the test fails.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
            if (label.equals(dialog().getButton(which).getText().toString())) {
                dialog().getButton(which).performClick();
                return;
            }
        fail("no button " + label);
    }

    /** Taps item i of the share menu (ShareHelper's popup). */
    static void shareMenu(int i) {
        // The popup is the latest one shown anywhere in the app. The item click passes a null
        // view, with i as both the position and the id.
        GridView grid = Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_list);
        grid.performItemClick(null, i, i);
        Run.idle(100);
    }

    /** Like Run.shot, with a dialog or a popup window's view drawn over the activity. */
    static void shot(Activity a, Object over, String name) throws Exception {
        Run.shot(a, name);
        File f = new File("target/screens/" + name + ".png");
        Bitmap b = android.graphics.BitmapFactory.decodeFile(f.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(b);
        boolean dialog = over instanceof Dialog;
        View v = dialog ? ((Dialog) over).getWindow().getDecorView() : ((PopupWindow) over).getContentView();
        // A dialog is laid out at 90% of the screen width and at most the screen height. A popup
        // fills the full width and height. For example, on a 1080-pixel-wide screen a dialog is
        // 972 wide and sits 54 pixels in from each side.
        int w = dialog ? b.getWidth() * 9 / 10 : b.getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(b.getHeight(), dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, v.getMeasuredHeight());
        // Dims the whole screenshot with black at alpha 0x66 before the overlay is drawn, much as
        // the system dims the screen behind a dialog.
        c.drawColor(0x66000000);
        // Centres the overlay both ways, using its measured height, so a short dialog lands in the
        // middle of the screen.
        c.translate((b.getWidth() - w) / 2f, (b.getHeight() - v.getMeasuredHeight()) / 2f);
        v.draw(c);
        // Writes over the PNG that Run.shot made, so only the combined picture is kept under that
        // name.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A 120×80 JPEG of one plain colour, saved in the app's external files dir. Tests use these
     * files as image files that already exist on the device.
     */
    static File jpeg(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void passwordLogin() {
        MainActivity main = home();
        LoginActivity login = accountRow(main);
        Run.shot(login, "i7-login");
        // The wrong password has to produce the error toast and leave the login screen open. Only
        // then is the right password tried.
        login(login, "13800000001", "1234567");
        assertTrue(Run.await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        login(login, "13800000001", "123456");
        assertTrue(Run.await(login::isFinishing));
        assertEquals("10001", app().getUserVo().getAccount());
        // The signed-in account must also be stored under the key SP002 in the app's preferences.
        assertEquals("10001", PrefsStore.getInstance(app()).getString("SP002", ""));
        assertEquals("小悟", UserVoInfoDAO.getInstance(app()).getLastLoginUser("10001").getAccountUserVo().getNickName());
        // Gives the My tab time to redraw before its account row is checked for the nickname.
        Run.idle(300);
        assertEquals("小悟", text(main.findViewById(R.id.fm_wk_music_account), R.id.wg_setting_title));
        Run.shot(main, "i7-login-my");
    }

    @Test
    public void register() throws Exception {
        MainActivity main = home();
        // Kept so it can be compared later: registering changes the visitor's own account instead
        // of making a new one.
        String visitor = app().getUserVo().getAccount();
        LoginActivity login = accountRow(main);
        login.findViewById(R.id.a_wk_music_register).performClick();
        RegisterStep0Activity step0 = Run.next(login);
        step0.findViewById(R.id.a_register_step0_read).performClick();
        BrowserActivity terms = Run.next(step0);
        Run.idle(600);
        // Checks that the terms link opened BrowserActivity on the policy address from UrlConfig.
        assertEquals(UrlConfig.policyUrl, Shadows.shadowOf((WebView) terms.findViewById(R.id.fm_news_detail_webview)).getLastLoadedUrl());
        type(step0, R.id.a_register_step0_account, "lin@mail.example");
        Run.shot(step0, "i7-register-0");
        step0.findViewById(R.id.a_register_step0_next).performClick();
        RegisterStep1Activity step1 = Run.next(step0);
        List<String> face = new ArrayList<>(); // what the face picker (job faceImage) hands back
        face.add(jpeg("face.jpg", 0xff3f8fd0).getPath());
        // The chosen face is sent as the broadcast that the face picker sends: an Object[] holding
        // the list of image paths.
        app().sendAppBroadcast(BroadcastConstants.handleSelectedImgsAction, new Object[]{face});
        Run.idle(100);
        type(step1, R.id.a_register_step1_nickname, "阿林");
        type(step1, R.id.a_register_step1_password, "lin123");
        Run.shot(step1, "i7-register-1");
        step1.findViewById(R.id.a_register_step1_commit).performClick();
        assertTrue(Run.await(step1::isFinishing));
        UserVoInfo user = app().getUserVo();
        // The account string stays the same and only isVisitor drops to 0.
        assertEquals("the visitor account becomes the registered one", visitor, user.getAccount());
        assertEquals(0, user.getIsVisitor());
        // The uploaded face must come back as an address under the stub server's /files/.
        assertTrue(user.getAccountUserVo().getHeadImg().startsWith(Run.server().base() + "/files/"));
        RegisterSucceedActivity done = Run.next(step1);
        Run.idle(500);
        Run.shot(done, "i7-register-done");
        done.findViewById(R.id.a_register_succeed_next).performClick();
        assertTrue(Run.next(done) instanceof MainActivity);
        // Starts a fresh login screen, so the check shows the server accepts the new account's
        // e-mail and password.
        login = start(LoginActivity.class); // the new account signs in with its e-mail
        login(login, "lin@mail.example", "lin123");
        assertTrue(Run.await(login::isFinishing));
    }

    @Test
    public void qqAndWeChatLogin() {
        MainActivity main = home();
        LoginActivity login = accountRow(main);
        login.findViewById(R.id.a_wk_music_login_by_qq).performClick();
        assertTrue(Run.await(login::isFinishing));
        // An open type of 2 and the qq_ account prefix are what the app keeps after a QQ sign-in.
        assertEquals(2, app().getUserVo().getOpenType());
        assertTrue(app().getUserVo().getAccount().startsWith("qq_"));

        LoginActivity login2 = start(LoginActivity.class);
        login2.findViewById(R.id.a_wk_music_login_by_weixin).performClick();
        // The WeChat button starts another activity. That activity and the login screen must both
        // finish, and the user's open type must become 3.
        Activity wx = Run.next(login2);
        assertTrue(Run.await(login2::isFinishing));
        assertTrue(wx.isFinishing());
        assertEquals(3, app().getUserVo().getOpenType());
        assertTrue(app().getUserVo().getAccount().startsWith("wx_union_"));
        Run.idle(300);
        // The MainActivity from home() is still alive, so its My row has to show the WeChat
        // nickname without being rebuilt.
        assertEquals("微信用户", text(main.findViewById(R.id.fm_wk_music_account), R.id.wg_setting_title));
    }

    @Test
    public void nickname() {
        MainActivity main = home();
        qqSignIn();
        // Signed in through QQ, so the account row opens the account settings rather than the
        // login screen.
        UserSettingActivity account = accountRow(main);
        Run.idle(800);
        Run.shot(account, "i7-account");
        account.findViewById(R.id.user_setting_nickname).performClick();
        NickNameSettingActivity nick = Run.next(account);
        ((EditText) nick.findViewById(R.id.edit_setting_nickname)).setText("悟空听歌");
        Run.shot(nick, "i7-nickname");
        // The header's right button saves the nickname. The test waits for the screen to close
        // before checking anything.
        nick.findViewById(R.id.header_bar_right_btn_block).performClick();
        assertTrue(Run.await(nick::isFinishing));
        assertEquals("悟空听歌", app().getUserVo().getAccountUserVo().getNickName());
        // The new nickname has to be in all four places checked here: the user in memory, the
        // stored user record, the account screen and the My tab.
        assertEquals("悟空听歌", UserVoInfoDAO.getInstance(app()).getLastLoginUser(app().getUserVo().getAccount()).getAccountUserVo().getNickName());
        assertEquals("悟空听歌", text(account.findViewById(R.id.user_setting_nickname), R.id.wg_setting_sub_title));
        assertEquals("悟空听歌", text(main.findViewById(R.id.fm_wk_music_account), R.id.wg_setting_title));
    }

    @Test
    public void aNewFaceKeepsTheNicknameChangedBefore() throws Exception {
        MainActivity main = home();
        qqSignIn();
        UserSettingActivity account = accountRow(main);
        account.findViewById(R.id.user_setting_nickname).performClick();
        NickNameSettingActivity nick = Run.next(account);
        ((EditText) nick.findViewById(R.id.edit_setting_nickname)).setText("悟空听歌");
        nick.findViewById(R.id.header_bar_right_btn_block).performClick();
        assertTrue(Run.await(nick::isFinishing));
        List<String> face = new ArrayList<>(); // what the face picker (job faceImage) hands back
        face.add(jpeg("face.jpg", 0xff3f8fd0).getPath());
        app().sendAppBroadcast(BroadcastConstants.handleSelectedImgsAction, new Object[]{face});
        assertTrue(Run.await(() -> app().getUserVo().getAccountUserVo().getHeadImg().startsWith(Run.server().base() + "/files/")));
        assertEquals("悟空听歌", app().getUserVo().getAccountUserVo().getNickName());
        assertEquals("悟空听歌", UserVoInfoDAO.getInstance(app()).getLastLoginUser(app().getUserVo().getAccount()).getAccountUserVo().getNickName());
    }

    /** The device's media store: the images under one folder. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test must set it before the provider is queried. If it is not a
         * directory, listFiles returns null and query throws.
         */
        static File dir;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File f : dir.listFiles()) c.addRow(new Object[]{f.getPath()});
            return c;
        }

        @Override
        public boolean onCreate() {
            // The other overrides do nothing, and query is the only one that returns data.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void faceImage() throws Exception {
        MainActivity main = home();
        qqSignIn();
        jpeg("a.jpg", 0xffd04f3f);
        // a.jpg and b.jpg are in the same external files dir, so the media store lists both of
        // them.
        Media.dir = jpeg("b.jpg", 0xff3fd06f).getParentFile();
        // Registers Media under the MediaStore authority and marks external storage mounted. Both
        // happen before the picker opens, because the picker reads images only through them.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSettingActivity account = accountRow(main);
        account.findViewById(R.id.user_setting_profile).performClick();
        Activity picker = Run.next(account);
        Run.idle(500);
        Run.shot(picker, "i7-face-picker");
        GridView grid = picker.findViewById(R.id.a_img_selecter_gridview);
        // Position 0 of the grid is the camera cell, so images start at position 1.
        assertEquals(3, grid.getAdapter().getCount()); // the camera cell and two images
        // The first image cell's background is checked as transparent before it is tapped.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
        grid.getChildAt(1).performClick();
        Activity crop = Run.next(picker);
        Run.shot(crop, "i7-face-crop");
        crop.findViewById(R.id.save).performClick();
        assertTrue(Run.await(() -> app().getUserVo().getAccountUserVo().getHeadImg().startsWith(Run.server().base() + "/files/")));
        // Exactly one file should be left in the crop dir after saving.
        assertTrue(new File(AppPaths.cropDir).list().length == 1);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Run.idle(800);
        Run.shot(main, "i7-face-my");
    }

    @Test
    public void settingsRows() throws Exception {
        qqSignIn();
        SettingActivity setting = start(SettingActivity.class);
        Run.idle(500);
        Run.shot(setting, "i7-settings");
        // The rows and the URL array below are matched by index, so changing the order of one
        // means changing the other.
        int[] rows = {R.id.suggestion_submit, R.id.user_guide, R.id.a_setting_about_wk_music};
        String[] urls = {UrlConfig.submitUrl, UrlConfig.questionUrl, UrlConfig.aboutUrl};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            BrowserActivity page = Run.next(setting);
            Run.idle(600);
            assertEquals(urls[i], Shadows.shadowOf((WebView) page.findViewById(R.id.fm_news_detail_webview)).getLastLoadedUrl());
        }
        // A file is placed in the cache dir so the test can prove that clearing the cache deletes
        // it.
        File cached = new File(AppPaths.cachePath, "old.tmp");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        setting.findViewById(R.id.cache_clean).performClick();
        tap("确定");
        assertTrue(Run.await(() -> "清空本地缓存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(cached.exists());
        setting.findViewById(R.id.a_setting_share_app).performClick();
        // The share menu's third item. Its toast is checked right after shareMenu's 100 ms idle.
        shareMenu(2); // QQ好友
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void update() throws Exception {
        // The stub server reports version 2 with release notes, so the settings row offers an
        // update. The finally block puts version 1 back, so later tests in this sandbox see no
        // update.
        Run.server().release(2, "1. 新的播放页#2. 修复问题");
        try {
            SettingActivity setting = start(SettingActivity.class);
            View row = setting.findViewById(R.id.a_setting_chack_update);
            assertTrue(Run.await(() -> "请更新版本".equals(text(row, R.id.wg_setting_sub_title))));
            row.performClick();
            AlertDialog ask = dialog();
            shot(setting, ask, "i7-update");
            tap("立即更新");
            Run.idle(100);
            Dialog progress = ShadowAlertDialog.getLatestDialog();
            // After the confirm button, a new progress dialog has to replace the question dialog.
            assertNotSame(ask, progress);
            shot(setting, progress, "i7-update-download");
            // The download is finished once the progress dialog hides. After that the app asks the
            // system to install the APK.
            assertTrue(Run.await(() -> !progress.isShowing()));
            Intent install = Shadows.shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file must be exactly 64 KiB, 65536 bytes, the size this test expects
            // from the stub server.
            assertEquals(64 * 1024, new File(install.getData().getPath()).length());
        } finally {
            Run.server().release(1, "当前已是最新版本");
        }
    }

    @Test
    public void logOff() {
        MainActivity main = home();
        qqSignIn();
        // Opens the settings screen from the My tab, so that MainActivity sees the log off.
        main.findViewById(R.id.fm_wk_music_my_setting).performClick();
        SettingActivity setting = Run.next(main);
        setting.findViewById(R.id.a_setting_chack_logoff).performClick();
        tap("确定");
        assertTrue(Run.await(setting::isFinishing));
        // After log off, the My row shows the login label again.
        assertEquals("登录", text(main.findViewById(R.id.fm_wk_music_account), R.id.wg_setting_title));
        Run.shot(main, "i7-logoff-my");
    }

    @Test
    public void feedback() {
        MainActivity main = home();
        String[] messages = {"希望能加上歌词", "播放页很好看"};
        for (String message : messages) {
            // Each round opens a new feedback screen from the My tab. Both screenshots use the
            // same name, so the second one overwrites the first.
            main.findViewById(R.id.fm_wk_music_my_contribute).performClick(); // 投稿
            FeedbackActivity screen = Run.next(main);
            ((EditText) screen.findViewById(android.R.id.edit)).setText(message);
            Run.shot(screen, "i17_feedback");
            screen.findViewById(android.R.id.button1).performClick();
            assertTrue(Run.await(screen::isFinishing));
            assertEquals("反馈已发送，谢谢", ShadowToast.getTextOfLatestToast());
        }
        // The stub server's list of received feedback, in the order it arrived. Each entry must
        // hold the message and the current account.
        List<com.google.gson.JsonObject> sent = Run.server().feedback;
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(messages[i], sent.get(i).get("content").getAsString());
            assertEquals(app().getUserVo().getAccount(), sent.get(i).get("account").getAsString());
        }
        main.findViewById(R.id.fm_wk_music_my_contribute).performClick();
        FeedbackActivity empty = Run.next(main);
        // Sending with nothing typed must show the empty-content toast. The screen stays open and
        // nothing reaches the server.
        empty.findViewById(android.R.id.button1).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        Run.idle(300);
        assertFalse(empty.isFinishing());
        assertEquals(2, sent.size());
    }

    @Test
    public void termsPage() {
        WkMusicStateActivity terms = start(WkMusicStateActivity.class);
        Run.idle(800);
        Run.shot(terms, "i7-terms");
        // The terms screen loads a bundled HTML asset rather than anything from the server.
        assertEquals("file:///android_asset/WkMusicState.html",
                Shadows.shadowOf((WebView) terms.findViewById(R.id.a_wk_music_state_webview)).getLastLoadedUrl());
    }

    @Test
    public void pushLink() {
        // Sends the broadcast of a tapped push message. Its custom content is JSON holding a URL
        // on the stub server and is_app "1".
        Intent click = new Intent("com.tencent.android.tpush.action.FEEDBACK");
        click.putExtra("TPUSH.FEEDBACK", 4);
        click.putExtra("custom_content", "{\"url\":\"" + Run.server().base() + "/h5/news.html\",\"is_app\":\"1\"}");
        app().sendBroadcast(click);
        Run.idle(100);
        // MainActivity is started after the broadcast. It must open WebActivity with the URL at
        // values[1] and true at values[2].
        MainActivity main = start(MainActivity.class);
        Run.idle(800);
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        Object[] values = (Object[]) web.getSerializableExtra("values");
        assertEquals(Run.server().base() + "/h5/news.html", values[1]);
        assertEquals(true, values[2]);
    }

    @Test
    public void share() throws Exception {
        List<MusicInfo> list = new ArrayList<>();
        // A one-song playlist built from JSON whose audio URL points at the stub server. The list
        // and currentMusic are set before the player starts, because the player is built from
        // them.
        list.add(new com.google.gson.Gson().fromJson("{\"id\":1,\"musicId\":1,\"musicName\":\"晨光\",\"singerName\":\"林夏\",\"musicUrl\":\""
                + Run.server().base() + "/audio/1.wav\",\"musicType\":0}", MusicInfo.class));
        app().setMusicList(list);
        app().currentMusic = list.get(0);
        MusicPlayerMainActivity player = start(MusicPlayerMainActivity.class);
        player.findViewById(R.id.a_wk_music_player_main_btn_func).performClick();
        Run.idle(600);
        shot(player, Shadows.shadowOf(app()).getLatestPopupWindow(), "i7-share-menu");
        // The first share item goes through another activity. That activity must already be
        // finishing by the time the success toast is checked.
        shareMenu(0); // 微信好友: WeChat answers through WXEntryActivity
        Activity wx = Run.next(player);
        assertTrue(wx.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Intent i = new Intent(app(), WebActivity.class);
        i.putExtra("values", new Object[]{WebActivity.TYPE_LINK, Run.server().base() + "/h5/news.html"});
        WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        Run.idle(600);
        // Clears the toasts, so the last assertion can only pass on a toast from the article
        // share.
        ShadowToast.reset();
        WebView wv = web.findViewById(R.id.fm_news_detail_webview);
        // Calls the page's WebViewClient with the share-article scheme, just as a link tap in the
        // page would. That opens the same share menu, which is then used through shareMenu.
        Shadows.shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, UrlConfig.shareArticleScheme);
        shareMenu(3); // QQ空间
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
