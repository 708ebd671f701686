/*
 * Checks the account screens' input rules and side effects under Robolectric, reusing the helpers
 * imported from AccountJobsTest to start screens, sign in, type and read views. Each test drives a
 * screen by clicks or by calling its callbacks directly. It then reads the latest toast, the
 * started intent, stored preferences or the server's call counts. Reading a call count before and
 * after a refused submission shows whether any request went out.
 */
package wk.music.account;

import static org.junit.Assert.*;
import static wk.music.account.AccountJobsTest.app;
import static wk.music.account.AccountJobsTest.dialog;
import static wk.music.account.AccountJobsTest.login;
import static wk.music.account.AccountJobsTest.start;
import static wk.music.account.AccountJobsTest.text;
import static wk.music.account.AccountJobsTest.type;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import wk.frame.base.PrefsStore;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.MainActivity;
import wk.music.activity.WebActivity;
import wk.music.activity.login.LoginActivity;
import wk.music.activity.login.RegisterStep0Activity;
import wk.music.activity.login.RegisterStep1Activity;
import wk.music.activity.setting.NickNameSettingActivity;
import wk.music.activity.setting.SettingActivity;
import wk.music.dao.AppVersionInfoDAO;
import wk.music.dao.UserVoInfoDAO;
import wk.music.wxapi.WXEntryActivity;

/** The rules the account jobs rest on: input bounds, error replies, log off, update and push link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the job tests, whose ServerUrls point at the stub server
public class AccountRulesTest {

    /**
     * Calls Run.idle(100) before reading, so work queued by the click can post its toast; the
     * result is the most recent toast, which is an earlier step's if nothing new was shown.
     */
    static String toast() {
        Run.idle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Save is enabled only for a changed name of 2 to 11 characters: 1 is off, 2 and 11 are on, 12
     * is off, and the loaded name is off. The field itself caps input at 12, one above that range.
     * The register screen refuses a 1-character nickname and a 5-digit password locally, so the
     * server's register count must not move.
     */
    @Test
    public void nicknameIsSavedOnlyWhenChangedAndTwoToElevenCharacters() {
        AccountJobsTest.qqSignIn();
        NickNameSettingActivity nick = start(NickNameSettingActivity.class);
        EditText edit = nick.findViewById(R.id.edit_setting_nickname);
        View save = nick.findViewById(R.id.header_bar_right_btn);
        String old = edit.getText().toString();
        String[] names = {"悟", "悟空", "十一个字的昵称正好可以", "十二个字的昵称已经太长了", old};
        boolean[] enabled = {false, true, true, false, false};
        // names[i] and enabled[i] pair by index, and the name is the assertion message, so a
        // failure names the entry that broke.
        for (int i = 0; i < names.length; i++) {
            edit.setText(names[i]);
            assertEquals(names[i], enabled[i], save.isEnabled());
        }
        edit.setText("一二三四五六七八九十一二三");
        assertEquals("the field takes 12 characters at most", 12, edit.getText().length());

        // getOrDefault gives 0 when register was never called, so the later comparison also holds
        // on a server that has seen no registration.
        int registers = Run.server().calls.getOrDefault("register", 0);
        RegisterStep1Activity step1 = start(RegisterStep1Activity.class);
        type(step1, R.id.a_register_step1_nickname, "悟");
        type(step1, R.id.a_register_step1_password, "123456");
        step1.findViewById(R.id.a_register_step1_commit).performClick();
        assertEquals("请输入2~10个字符的昵称", toast());
        type(step1, R.id.a_register_step1_nickname, "悟空");
        type(step1, R.id.a_register_step1_password, "12345");
        step1.findViewById(R.id.a_register_step1_commit).performClick();
        assertEquals("密码长度不可小于6位数", toast());
        // The cast keeps both values primitive, so assertEquals(String, long, long) is chosen; an
        // int next to an Integer would make the overload call ambiguous.
        assertEquals("nothing was sent", registers, (int) Run.server().calls.getOrDefault("register", 0));
    }

    @Test
    public void theReportsCarryTheNicknameAsItIs() {
        AccountJobsTest.qqSignIn(); // a QQ nickname: QQ用户 and four characters
        String nick = app().getUserVo().getAccountUserVo().getNickName();
        assertTrue(app().buildRequestParams().toString().contains("wknickName=" + nick + "&"));
    }

    /**
     * A short password and an empty account are refused before any login call. An unknown account
     * reaches the server, its error toast appears, the screen stays open and no account is set.
     * Registration then refuses a malformed account, refuses to go on until the terms are read,
     * and reports a phone number that is already registered.
     */
    @Test
    public void loginAndRegisterShowTheirErrorsAndStay() {
        LoginActivity login = start(LoginActivity.class);
        int logins = Run.server().calls.getOrDefault("login", 0);
        login(login, "13800000001", "12345");
        assertEquals("请正确输入密码", toast());
        login(login, "", "123456");
        assertEquals("请输入账号", toast());
        assertEquals("short input is not sent", logins, (int) Run.server().calls.getOrDefault("login", 0));
        login(login, "nobody@mail.example", "123456");
        // This input passes the local checks, so the reply toast arrives asynchronously and is
        // awaited rather than read after a fixed idle.
        assertTrue(Run.await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertNull(app().getUserVo().getAccount());

        RegisterStep0Activity step0 = start(RegisterStep0Activity.class);
        type(step0, R.id.a_register_step0_account, "abc");
        step0.findViewById(R.id.a_register_step0_next).performClick();
        assertEquals("请正确输入邮箱或者手机号码", toast());
        // Ticking the checkbox alone is not enough: the next tap still toasts and starts nothing,
        // and only after the read tag is tapped does step 1 open.
        step0.findViewById(R.id.a_register_step0_checkbox).performClick();
        type(step0, R.id.a_register_step0_account, "13800000001");
        step0.findViewById(R.id.a_register_step0_next).performClick();
        assertEquals("请认真阅读悟空音乐软件使用条款", toast());
        assertNull(Shadows.shadowOf(step0).getNextStartedActivity());
        step0.findViewById(R.id.a_register_step0_read_tag).performClick();
        step0.findViewById(R.id.a_register_step0_next).performClick();
        RegisterStep1Activity step1 = Run.next(step0);
        type(step1, R.id.a_register_step1_nickname, "又一个");
        type(step1, R.id.a_register_step1_password, "123456");
        step1.findViewById(R.id.a_register_step1_commit).performClick();
        assertTrue("the phone is taken by account 10001", Run.await(() -> "该帐号已被注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(step1.isFinishing());
    }

    @Test
    public void thirdPartyRepliesWithoutAUserFailAloud() {
        LoginActivity login = start(LoginActivity.class);
        // Calls the login callback directly with a reply whose data is null; the screen must toast
        // an error and stay open.
        login.callBack(2, "{}", null, 200, "成功", "null", 911, null); // 911: the third-party login, its data null
        assertEquals("登录信息有误", toast());
        assertFalse(login.isFinishing());

        WXEntryActivity wx = start(WXEntryActivity.class); // 102: WeChat's user info, of a user without a face image
        wx.callBackInit(2, "{\"openid\":\"o1\",\"nickname\":\"微信用户\",\"sex\":1,\"headimgurl\":\"\"}", 102, "");
        assertEquals("获取用户信息失败，错误原因：未知", toast());
        // Each broadcast's string extra is read under a key equal to the intent's own action, so
        // the action name doubles as the extra key.
        assertTrue(Shadows.shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "WKMUSICBCR_105".equals(i.getStringExtra(i.getAction()))));
    }

    /**
     * Signs in as 10001, which stores the user in the DAO. logout returns true and empties SP002,
     * the stored user and the in-memory account; a second logout finds nothing and returns false.
     */
    @Test
    public void logOffClearsTheStoredAccountOnce() {
        LoginActivity login = start(LoginActivity.class);
        login(login, "13800000001", "123456");
        assertTrue(Run.await(login::isFinishing));
        assertNotNull(UserVoInfoDAO.getInstance(app()).getLastLoginUser("10001"));
        assertTrue(app().logout());
        // The default passed here is also empty, so the check holds whether the key was blanked or
        // removed.
        assertEquals("", PrefsStore.getInstance(app()).getString("SP002", ""));
        assertNull(UserVoInfoDAO.getInstance(app()).getLastLoginUser("10001"));
        assertNull(app().getUserVo().getAccount());
        assertFalse("nothing left to log off", app().logout());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() {
        SettingActivity setting = start(SettingActivity.class);
        View row = setting.findViewById(R.id.a_setting_chack_update);
        // The version record is written asynchronously, so the row is tapped only once it exists;
        // an earlier tap would test a missing record instead.
        assertTrue(Run.await(() -> AppVersionInfoDAO.getInstance(app()).getAppVersionInfo() != null));
        assertEquals("1.0", text(row, R.id.wg_setting_sub_title));
        row.performClick();
        Run.idle(300);
        assertNull("the server has this very version", dialog());
    }

    /**
     * A push click whose custom content lacks a url leaves SP004 empty. One with a url and is_app
     * 0 makes the next MainActivity start WebActivity, and a second MainActivity then starts
     * nothing, so the link is used once.
     */
    @Test
    public void pushLinkOpensOnceAndOnlyWithAUrl() {
        Intent click = new Intent("com.tencent.android.tpush.action.FEEDBACK");
        click.putExtra("TPUSH.FEEDBACK", 4);
        click.putExtra("custom_content", "{\"key\":\"v\"}");
        app().sendBroadcast(click);
        Run.idle(100);
        assertEquals("", PrefsStore.getInstance(app()).getString("SP004", ""));
        // The same intent is sent again; putExtra replaces custom_content, so only the content
        // differs from the first send.
        click.putExtra("custom_content", "{\"url\":\"" + Run.server().base() + "/h5/news.html\",\"is_app\":\"0\"}");
        app().sendBroadcast(click);
        Run.idle(100);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The started intent is read only after this idle, so work the screen schedules after
        // setup has run by then.
        Run.idle(800);
        Intent web = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Compared against a boxed false, so a null or non-Boolean third value fails as well.
        assertEquals(false, ((Object[]) web.getSerializableExtra("values"))[2]);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Run.idle(800);
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
    }
}
