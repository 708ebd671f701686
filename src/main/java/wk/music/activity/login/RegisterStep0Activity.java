/*
 * First registration step. It collects an email or phone account and a terms-agreement toggle.
 * Next opens RegisterStep1Activity with request code 1 and the account as its only parameter. The
 * terms text opens in BrowserActivity. When result code 44 comes back, this screen sets the same
 * code and finishes, so LoginActivity receives it and closes too.
 */
package wk.music.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.StringUtils;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgSetting;
import wk.music.R;
import wk.music.activity.setting.BrowserActivity;
import wk.music.global.BaseActivity;
import wk.music.global.UrlConfig;
import wk.music.view.layout.HeaderBar;

/**
 * 注册流程第一步
 */
public class RegisterStep0Activity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener {
    @ViewInject(id = R.id.a_register_step0_header)
    private HeaderBar vHeaderBar;
    @ViewInject(id = R.id.a_register_step0_next, click = true)
    private Button vNext;
    @ViewInject(id = R.id.a_register_step0_account)
    private WgSetting vAccount;

    @ViewInject(id = R.id.a_register_step0_checkbox, click = true)
    private ImageView vCheckBox;
    @ViewInject(id = R.id.a_register_step0_read_tag, click = true)
    private TextView vReadTag;
    @ViewInject(id = R.id.a_register_step0_read, click = true)
    private TextView vRead;

    /**
     * Starts true, so Next works without touching the checkbox. Each tap on the box or its label
     * flips the flag and swaps the drawable to match.
     */
    private boolean isReaded = true;
    private String accountStr;

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setTitle("注册");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setOnHeaderBarListener(this);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_register_step_0;
    }

    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-setting 44 before finishing passes RegisterStep1Activity's success result on to
        // LoginActivity, which otherwise would not see it.
        if (resultCode == 44) {
            setResult(44);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The label shares the checkbox's toggle, so tapping either one has the same effect.
        if (v == vCheckBox || v == vReadTag) {
            isReaded = isReaded ? false : true;
            if (isReaded) {
                vCheckBox.setBackgroundResource(R.drawable.icon_checkbox_checked);
            } else {
                vCheckBox.setBackgroundResource(R.drawable.icon_checkbox_uncheck);
            }
        } else if (v == vNext) {
            // Re-read on every press, so the value passed on is whatever is in the field at that
            // moment.
            accountStr = vAccount.getText().toString();
            if (!isReaded) {
                UiUtils.showToast(mContext, "请认真阅读悟空音乐软件使用条款");
            } else if (!StringUtils.isEmail(accountStr) && !StringUtils.isPhone(accountStr)) {
                // Reached only when StringUtils.isEmail and StringUtils.isPhone both reject the
                // text. An account that passes either check goes on to the next step.
                UiUtils.showToast(mContext, "请正确输入邮箱或者手机号码");
            } else {
                goToActivity(RegisterStep1Activity.class, intentTag,
                        new Object[]{accountStr}, 1);
            }
        } else if (v == vRead) {
            // Request code 0, with the page title and UrlConfig.policyUrl as the browser's two
            // parameters.
            goToActivity(BrowserActivity.class, intentTag, new Object[]{"悟空音乐软件适用许可及服务协议", UrlConfig.policyUrl}, 0);
        }

    }

}
