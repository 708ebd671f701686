package wk.frame.view.widget.WgWebKitBase;

/**
 * 网页加载事件，由 WgWebViewClient / WgWebChromeClient 转发
 */
public interface WgWebViewInterface {
    void onPageStarted();

    void onPageFinished();

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    /**
     * 返回 true 表示由调用方处理该地址，网页不再加载
     */
    boolean shouldOverrideUrlLoading(String url);
}
