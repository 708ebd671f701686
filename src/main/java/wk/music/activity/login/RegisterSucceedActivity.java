/*
 * Final registration screen. It shows the face, account number and password received as five
 * strings from RegisterStep1Activity. Next and the header's right button both open MainActivity
 * and close this screen.
 */
package wk.music.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.MainActivity;
import wk.music.global.AppConfig;
import wk.music.global.BaseActivity;
import wk.music.view.layout.HeaderBar;

public class RegisterSucceedActivity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener {
    @ViewInject(id = R.id.a_register_succeed_header)
    private HeaderBar vHeaderBar;
    @ViewInject(id = R.id.a_register_succeed_next, click = true)
    private Button vNext;
    @ViewInject(id = R.id.a_register_succeed_face, click = true)
    private ImageView vFace;

    @ViewInject(id = R.id.a_register_succeed_info1, click = false)
    private TextView vNickName;
    @ViewInject(id = R.id.a_register_succeed_info2, click = false)
    private TextView vPsw;

    private String accountStr = "";
    private String pswStr = "";
    private String faceUrl = "";
    private String nickName = "";
    private String userId = "";

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void handleObject(String tag, Object[] params) {
        super.handleObject(tag, params);
        // A null or short parameter array (fewer than 5 entries) closes the screen at once,
        // because the display below needs all five values.
        if (params != null && params.length >= 5) {
            faceUrl = (String) params[0];
            nickName = (String) params[1];
            accountStr = (String) params[2];
            pswStr = (String) params[3];
            userId = (String) params[4];
            mApp.displayImage(faceUrl, vFace, -AppConfig.faceBigSize);
            // The first label shows the user id from index 4, and the second shows the plain
            // password from index 3. nickName and accountStr are stored but not displayed.
            vNickName.setText("悟空号：" + userId);
            vPsw.setText("密    码：" + pswStr);
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Sized with the same AppConfig.faceBigSize value RegisterStep1Activity uses for the face
        // view.
        UiUtils.setViewSize(vFace, AppConfig.faceBigSize, AppConfig.faceBigSize);
        vHeaderBar.setTitle("注册成功");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setOnHeaderBarListener(this);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_register_succeed;
    }

    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {
        goToActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == vNext) {
            goToActivity(MainActivity.class);
            finish();
        }
    }

}
