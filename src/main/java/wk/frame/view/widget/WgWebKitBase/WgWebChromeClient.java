/*
 * Passes WebView progress and title events on. Each progress change goes first to the view and
 * then to the WgWebViewInterface callback, and a title goes only to the callback. The view must be
 * a WgWebViewBase, or the cast throws.
 */
package wk.frame.view.widget.WgWebKitBase;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把加载进度与页面标题转给 WgWebViewInterface
 */
public class WgWebChromeClient extends WebChromeClient {
    private Activity activity;
    private WgWebViewInterface wgInterface;

    public WgWebChromeClient(Activity activity, WgWebViewInterface wgInterface) {
        this.activity = activity;
        this.wgInterface = wgInterface;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        ((WgWebViewBase) view).setProgress(newProgress);
        // Runs after the view's setProgress call, so the listener is told once the view has
        // already been updated.
        wgInterface.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        wgInterface.onReceivedTitle(title);
    }
}
