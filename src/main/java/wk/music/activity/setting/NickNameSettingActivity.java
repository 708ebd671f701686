/*
 * Lets a signed-in user edit their nickname. The current name is placed in a field capped at 12
 * characters, and the header's right button sends the new name to the server through AccountLogic.
 * A successful reply is saved locally and broadcast, and the activity closes with result 44.
 */
package wk.music.activity.setting;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import org.json.JSONObject;

import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.BaseActivity;
import wk.music.logic.AccountLogic;
import wk.music.view.layout.HeaderBar;

/**
 * 修改昵称
 */
public class NickNameSettingActivity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener {
    //更新账号昵称
    private final int ID_UPDATE_ACCOUNT_NICKNAME = 45;
    @ViewInject(id = R.id.user_setting_header_bar)
    HeaderBar vHeaderBar;
    @ViewInject(id = R.id.edit_setting_nickname, click = true)
    private EditText vNickName;
    private TextWatcher mTextWatcher;
    String mOldNickName = "";
    private String mNewNickName = "";

    private AccountLogic logicAccount;

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setTitle("修改昵称");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setRightBtn(0, "保存");
        vHeaderBar.setOnHeaderBarListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A user id of 0 counts as not signed in; the activity shows a toast and closes before any
        // field is set up.
        if (mApp == null || mApp.getUserVo().get_id() == 0) {
            UiUtils.showToast(this, "请先登录");
            finish();
            return;
        }
        if (logicAccount == null) {
            logicAccount = AccountLogic.getInstance(this);
        }
        if (mTextWatcher == null) {
            mTextWatcher = new NickNameTextWatcher(this);
        }

        // The length filter is installed after setText, so the existing name is shown in full and
        // the cap applies only to later edits; selectAll lets typing replace the old name.
        mOldNickName = mApp.getUserVo().getAccountUserVo().getNickName();
        vNickName.setText(mOldNickName);
        vNickName.selectAll();
        vNickName.addTextChangedListener(mTextWatcher);
        vNickName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_user_setting_nickname;
    }

    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {
        // The typed text is kept in mNewNickName because the success callback writes that field,
        // not the field's current text, into the user record; empty text is sent unchanged.
        mNewNickName = vNickName.getText().toString();
        updateNickName(mNewNickName);
    }

    public void updateNickName(String mNewNickName) {
        logicAccount.updateNickName(ID_UPDATE_ACCOUNT_NICKNAME, mNewNickName, getHttpHelper());
    }

    @Override
    public void callBack(int type, String result, JSONObject json, int status, String desc, String data, int id, Object object) {
        super.callBack(type, result, json, status, desc, data, id, object);
        // Type 2 with this request id counts as success: the in-memory user gets the new name, the
        // record is written through UserVoInfoDAO, and WKMUSICBCR_1 is broadcast before closing.
        // Any other type for this id shows a retry toast.
        if (type == 2) {
            if (id == ID_UPDATE_ACCOUNT_NICKNAME) {
                mApp.getUserVo().getAccountUserVo().setNickName(mNewNickName);
                UserVoInfoDAO.getInstance(mContext).insertAccount(mApp.getUserVo());
                mApp.sendAppBroadcast("WKMUSICBCR_1", null);
                UiUtils.showToast(this, "修改成功");
                this.setResult(44);
                finish();
            }
        } else {
            if (id == ID_UPDATE_ACCOUNT_NICKNAME) {
                UiUtils.showToast(this, "更新失败，请重试");
            }
        }
    }
}
