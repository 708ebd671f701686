/*
 * Shows one web page in a swipe web view under a header bar. handleObject stores the page
 * arguments, initData decides from the title whether the header and swipe refresh are shown, and
 * onPageInit loads the stored url, so handleObject must run first. Web view callbacks put the page
 * title into the header, and link navigation is decided by UrlInterceptor. Event 10014 shares the
 * extra payload, and the activity lifecycle is passed on to the web view.
 */
package wk.music.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.util.LogUtils;
import wk.frame.view.widget.WgWebKitBase.WgSwipeWebView;
import wk.frame.view.widget.WgWebKitBase.WgWebViewInterface;
import wk.music.R;
import wk.music.activity.singer.HeaderBarClickListener;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.manager.UrlInterceptor;
import wk.music.view.layout.HeaderBar;

/**
 * Shows a URL in the web view. The URL, an optional header title and an optional share payload
 * arrive through handleObject.
 */
public class H5PageActivity extends BaseActivity implements WgWebViewInterface, OnEventListener {

    /**
     * Request code for screens started from here; onActivityResult reloads the page only when that
     * screen returns RESULT_OK with this code.
     */
    public static final int REQUEST_REFRESH = 1;
    @ViewInject(id = R.id.a_h5_header_bar)
    protected HeaderBar headerBar;
    @ViewInject(id = R.id.a_h5_webview)
    protected WgSwipeWebView webView;

    protected String url;
    protected String title;
    protected Object extra;

    @Override
    public void handleObject(String messageId, Object[] params) {
        super.handleObject(messageId, params);
        // Only messages tagged with intentTag carry page arguments. params[0] must be a String or
        // the cast throws; title needs at least 2 params and extra at least 3, otherwise they stay
        // null.
        if (messageId.equals(intentTag)) {
            url = (String) params[0];
            if (params.length >= 2)
                title = (String) params[1];
            if(params.length >= 3)
                extra = params[2];
        }
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.activity_h5_page;
    }

    @Override
    protected void initView() {
        super.initView();
        headerBar.setLeftBtn(R.drawable.selector_btn_left, "");
        headerBar.setRightBtn(R.drawable.anim_playing_index, "");
        headerBar.setOnHeaderBarListener(new HeaderBarClickListener(this));
        headerBar.setBackgroundColor(getResources().getColor(R.color.white));
        webView.setWgInterface(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored title only decides visibility. With a null or empty title the header is
        // hidden and swipe refresh is turned off; the header text itself comes later from the
        // page's own title.
        if (!TextUtils.isEmpty(title))
            headerBar.setVisibility(View.VISIBLE);
        else {
            webView.setRefresh(false);
            headerBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        webView.loadUrl(url);
        LogUtils.log("devkey", url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For BACK, a false result from handleBackPressed returns true, which consumes the key so
        // the activity stays open; a true result, or any other key, goes to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !webView.handleBackPressed())
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onPageFinished() {
        // When loading finishes, the page title is shown as a toast and also replaces the header
        // title.
        UiUtils.showToast(mContext, webView.getTitle());
        headerBar.setTitle(webView.getTitle());
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onReceivedTitle(String msg) {
        headerBar.setTitle(msg);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // The boolean comes straight from UrlInterceptor, so it alone decides whether the web view
        // skips loading this link itself.
        return UrlInterceptor.getInstance(mContext).intercept(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH: // 刷新
                    webView.reload();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the injected view may be missing if destruction happens before
        // injection.
        if (webView != null)
            webView.destroyWebView();
    }

    private void handleUrl(String url) {
        // Shares the extra from handleObject from the header bar. extra is null when fewer than
        // three params were sent.
        ShareHelper.getInstance(mContext, mContext).share(mContext, headerBar, extra);
    }

    @Override
    public void onReceiveBcrMsg(String eventId, Object[] params) {
        super.onReceiveBcrMsg(eventId, params);
        switch (eventId) {
            case "WKMUSICBCR_2":
            case "WKMUSICBCR_3":
            case "WKMUSICBCR_4":
                // 刷新头部
                headerBar.onBroadcast(eventId);
                break;
        }
    }

    @Override
    public void onEvent(int eventId, Object[] params) {
        // Only event 10014 is handled, and it expects params[0] to be a String; any other id is
        // ignored.
        switch (eventId) {
            case 10014:
                handleUrl((String) params[0]);
                break;
        }
    }
}
