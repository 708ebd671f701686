/*
 * Shows a web page in a WebViewFragment under a header bar with back and refresh buttons.
 * handleObject receives the title and URL, the page loads when onPageInit fires, and the right
 * button reloads it.
 */
package wk.music.activity.setting;

import android.widget.FrameLayout;

import wk.frame.base.WebViewFragment;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.global.BaseActivity;
import wk.music.view.layout.HeaderBar;

/**
 * 浏览器界面
 */

public class BrowserActivity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener {
    @ViewInject(id = R.id.a_browser_headbar)
    private HeaderBar vHeaderBar;
    @ViewInject(id = R.id.a_browser_body)
    private FrameLayout vBody;
    private WebViewFragment fmWebView;
    private String title;
    private String url;
    private boolean isNeedToUpdateTitle = false;

    @Override
    public void handleObject(String id, Object[] obs) {
        super.handleObject(id, obs);
        // obs[0] is the title and obs[1] the URL, with an optional boolean in obs[2]; fewer than
        // two values closes the activity.
        if (obs.length >= 2) {
            title = (String) obs[0];
            url = (String) obs[1];
            if (obs.length > 2)
                isNeedToUpdateTitle = (boolean) obs[2];
            vHeaderBar.setTitle(title);
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
        } else {
            this.finish();
        }
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Relies on handleObject having set url and on initView having created fmWebView.
        fmWebView.getWebView().loadUrl(url);
    }

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setOnHeaderBarListener(this);
        vHeaderBar.setRightBtn(R.drawable.btn_refresh_news_n, "");
        fmWebView = new WebViewFragment(this);
        addFm(vBody.getId(), fmWebView);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_browser;
    }

    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {
        fmWebView.getWebView().reload();
    }
}
