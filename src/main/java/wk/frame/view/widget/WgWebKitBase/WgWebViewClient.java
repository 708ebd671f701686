/*
 * Sends page events to both a WgWebViewBase and a WgWebViewInterface. A page start calls
 * startLoading on the view and then onPageStarted. A page finish calls resetLoading, stops the
 * SwipeRefreshLayout spinner and then calls onPageFinished. The interface decides about URL
 * loading.
 */
package wk.frame.view.widget.WgWebKitBase;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wk.frame.view.swipeRefresh.SwipeRefreshLayout;

/**
 * 把页面开始/结束与地址跳转转给 WgWebViewInterface；加载结束时收起下拉刷新
 */
public class WgWebViewClient extends WebViewClient {
    private Context context;
    private WgWebViewInterface wgInterface;
    private SwipeRefreshLayout ptr;

    public WgWebViewClient(Context context, WgWebViewInterface wgInterface, SwipeRefreshLayout ptr) {
        this.context = context;
        this.wgInterface = wgInterface;
        this.ptr = ptr;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ((WgWebViewBase) view).startLoading();
        wgInterface.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((WgWebViewBase) view).resetLoading();
        // Ends a user's pull-to-refresh when the page finishes loading, not when it starts. ptr
        // must not be null.
        ptr.setRefreshing(false);
        wgInterface.onPageFinished();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The super call is skipped, so the interface's answer alone decides.
        return wgInterface.shouldOverrideUrlLoading(url);
    }
}
