/*
 * Fragment that shows a WebView in the fm_webview layout, with a sliding progress strip, an error
 * layout and support for fullscreen video. BaseFragment.onCreateView drives setup: initLayoutId
 * picks the layout, initViews finds the views and sets hostActivity, and initPresenter applies the
 * settings and installs CustomChromeClient. The chrome client swaps the WebView for the page's
 * custom view inside newsDetailBody while forcing landscape, and reverses this on hide.
 * Orientation changes then toggle window fullscreen through onConfigurationChanged. Page titles go
 * to the activity and an optional listener.
 */
package wk.frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.ResourceIds;

public class WebViewFragment extends BaseFragment {

    /**
     * Holds the page's custom video view while it is shown and is hidden otherwise.
     */
    private FrameLayout newsDetailBody;

    private WebView webView;
    /**
     * Non-null exactly while a custom view is shown; onShowCustomView and onHideCustomView test it
     * to decide what to do.
     */
    private View customView;
    private CustomChromeClient chromeClient;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Only stored and returned here; this class does not load it into the WebView itself.
     */
    private String url = "";
    private FrameLayout progressBarBody;
    private TextView progressBar;
    private LinearLayout errorLayout;
    private TextView errorMsg;
    private OnTitleListener titleListener;
    /**
     * The one-argument constructor sets this; initViews sets it to the attached activity, so a
     * fragment the system recreates with the no-argument constructor has it as well.
     */
    private Activity hostActivity;

    public WebViewFragment(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public WebViewFragment() {
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl(){
        return  this.url;
    }
    public void setTitleListener(OnTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Replaces any value from the constructor with the activity that BaseFragment.onCreate
        // attached.
        hostActivity = activity;
        // rootView is non-null here because onCreateView calls initViews only after a successful
        // inflate; the layout must contain all six ids.
        newsDetailBody = (FrameLayout) rootView.findViewById(ResourceIds.Id2.fm_news_detail_body);
        webView = (WebView) rootView.findViewById(ResourceIds.Id2.fm_news_detail_webview);
        progressBarBody = (FrameLayout) rootView.findViewById(ResourceIds.Id2.fm_webview_pb_body);
        progressBar = (TextView) rootView.findViewById(ResourceIds.Id2.fm_webview_pb);
        errorLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id2.fm_webview_err);
        errorMsg = (TextView) rootView.findViewById(ResourceIds.Id2.fm_webview_err_msg);
    }

    public LinearLayout getErrorLayout() {
        return errorLayout;
    }

    public WebView getWebView(){
        return webView;
    }
    @Override
    protected void initPresenter() {
        // Runs after initViews in onCreateView, so webView has already been found when the
        // settings are applied.
        super.initPresenter();
        //初始化WebView用户交互组件
        initWebSettings();
    }
    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = ResourceIds.Layout.fm_webview;
    }

    protected void initWebSettings() {
        WebSettings setting = webView.getSettings();
        setting.setAppCacheEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport together with overview mode makes pages zoom out on first load to fit
        // the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSavePassword(true);
        setting.setSaveFormData(true);
        setting.setJavaScriptEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        chromeClient = new CustomChromeClient();
        webView.setWebChromeClient(chromeClient);
        // The interface is registered as "android" only on API 17 and above. It uses the activity
        // from BaseFragment.onCreate, not hostActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JsInterface(activity), "android");
        }
    }

    public class CustomChromeClient extends WebChromeClient {

        private Bitmap defaultPoster;
        private View loadingView;

        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                // Inflated once per client with hostActivity, then reused for every video load.
                loadingView = LayoutInflater.from(hostActivity).inflate(ResourceIds.Layout.dlg_process_bar, null);
            }
            return loadingView;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (defaultPoster == null) {
                // Decoded from resources on the first request and cached for later calls.
                defaultPoster = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.bg_news_img_default);
            }
            return defaultPoster;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            hostActivity.setRequestedOrientation (ActivityInfo .SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);

            // Only one custom view is kept: a second one is dismissed at once through its own
            // callback, leaving the current one in place.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            } else {
                newsDetailBody.addView(view);
                customView = view;
                customViewCallback = callback;
                newsDetailBody.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {

            // Hiding when no custom view is shown does nothing, and the orientation stays
            // unchanged.
            if (customView == null) {
                return;
            } else {
                // If the activity handles orientation changes itself, this switch reaches
                // onConfigurationChanged, which exits fullscreen; forcing landscape in
                // onShowCustomView likewise enters it.
                hostActivity.setRequestedOrientation (ActivityInfo .SCREEN_ORIENTATION_PORTRAIT);
                // Hide the custom view.
                customView.setVisibility(View.GONE);

                // Remove the custom view from its container.
                newsDetailBody.removeView(customView);
                customView = null;
                newsDetailBody.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();

                // Show the content view.
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Every received title goes to the activity's title bar, and the listener also gets it
            // when one is set.
            hostActivity.setTitle(title);
            if (titleListener != null) {
                titleListener.onTitleReceived(title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

            // The subclass hook runs first for each update, before the strip changes.
            onWebProgress(view, newProgress);
            // The strip is shown at 0 and hidden at 100; values in between leave its visibility as
            // it was.
            if (newProgress == 0) {

                progressBarBody.setVisibility(View.VISIBLE);

            } else if (newProgress == 100) {
                progressBarBody.setVisibility(View.GONE);
            }
            // Slides the strip left by the unfinished share of the screen width. With width 1080
            // and progress 40, x = 43200/100 - 1080 = -648, so 432 pixels remain on screen if the
            // strip is as wide as the screen.
            progressBar.setX(((app.getGridConfig().getWidth() * newProgress) / 100 - app.getGridConfig().getWidth()));
        }
    }

    public void onWebProgress(WebView view, int newProgress) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logDebug("webview  =====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        // Landscape enters fullscreen and portrait exits it; any other orientation value changes
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logDebug("webview  现在是横屏1");
            enterFullscreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            logDebug("webview    现在是竖屏1");
            exitFullscreen();
        }
    }

    //进入全屏模式
    private void enterFullscreen() {
        // Passing FLAG_FULLSCREEN as both the value and the mask sets that one flag and leaves the
        // others as they are.
        hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    //退出全屏
    private void exitFullscreen() {
        final WindowManager.LayoutParams attrs = hostActivity.getWindow().getAttributes();
        // Clears only the fullscreen bit in the window attributes and applies them again, then
        // also clears FLAG_LAYOUT_NO_LIMITS.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hostActivity.getWindow().setAttributes(attrs);
        hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Registered as android in initWebSettings; it stores only the context passed there and
     * declares no methods.
     */
    public class JsInterface {

        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }
    }

    public interface OnTitleListener {
        public void onTitleReceived(String title);
    }
}
