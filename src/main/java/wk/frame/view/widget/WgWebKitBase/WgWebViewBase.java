/*
 * Configures a WebView for the app with JavaScript, storage, cookies, zoom and a prefixed user
 * agent, and adds loading state and reflective access to a few WebView methods. The constructors
 * apply the settings first and then run the static reflection lookup, which happens once per
 * process. loadUrl chooses between a web request, a script and inline HTML, and records what it
 * loaded. Clients are attached through setClients, which the swipe wrapper calls. progress and
 * loading change only through setProgress, startLoading and resetLoading.
 */
package wk.frame.view.widget.WgWebKitBase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import wk.frame.util.LogUtils;
import wk.frame.view.swipeRefresh.SwipeRefreshLayout;

public class WgWebViewBase extends WebView{

    private final static  String TAG = "webviewbase";
    /** WebView methods looked up by reflection once and shared by all instances.
     *  See `callOnPause` and `callOnResume` below.*/
    private static boolean reflectionLoaded = false;
    private static Method onPauseMethod = null;
    private static Method onResumeMethod = null;
    private static Method setFindIsUpMethod = null;
    private static Method notifyFindDialogDismissedMethod = null;
    private String loadedUrl;
    /**
     * Starts at 100 and returns to 100 in resetLoading. getProgress reports this field instead of
     * the engine's own progress.
     */
    private int progress = 100;
    private boolean loading = false;
    private WgWebViewClient webViewClient;
    private WgWebChromeClient chromeClient;
    private Context context;
    public WgWebViewBase(Context context) {
        super(context);
        this.context = context;
        initSettings();
        loadReflectionMethods();
    }

    public WgWebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
        loadReflectionMethods();

    }

    @SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
    public void initSettings()
    {
    	WebSettings settings = getSettings();
        // Enable javascript, required
        settings.setJavaScriptEnabled(true);

        settings.setLoadsImagesAutomatically(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
          settings.setSaveFormData(true);

        CookieManager.getInstance().setAcceptCookie(true);

        // Enabling plugin support
        if (Build.VERSION.SDK_INT > 7) {
            // Calling valueOf on ON_DEMAND's own name yields ON_DEMAND. This runs only above SDK
            // level 7.
            settings.setPluginState(WebSettings.PluginState.valueOf( WebSettings.PluginState.ON_DEMAND.toString() ));
        }

        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(true);

        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        // The prefix is joined to the default user agent with no space, so the header starts with
        // wkxy followed directly by the default value.
        settings.setUserAgentString("wkxy"+settings.getUserAgentString());
    }
    
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Built-in zoom is only enabled while more than one finger is down
		switch(ev.getAction()){
			// getAction keeps the pointer index bits, so the second and third finger downs arrive
			// as the index-coded POINTER_2 and POINTER_3 constants. A fourth finger falls to
			// default and leaves the settings unchanged.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
				// Zoom is decided on each down event from the pointers present at that moment, so
				// a single first finger switches it off.
				if(ev.getPointerCount() > 1){
					getSettings().setBuiltInZoomControls(true);
					getSettings().setSupportZoom(true);
				}else{
					getSettings().setBuiltInZoomControls(false);
					getSettings().setSupportZoom(false);
				}
				break;
			// Lifting any of the first three fingers turns zoom off even while other fingers stay
			// down. The next down event with two or more pointers turns it back on.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
				getSettings().setBuiltInZoomControls(false);
				getSettings().setSupportZoom(false);
				break;
			default:break;
		}
		
		return super.onTouchEvent(ev);
	}

    @Override
    public void loadUrl(String url) {
        // Null or empty input is ignored, and loadedUrl keeps its previous value.
        if (!TextUtils.isEmpty(url)) {
        // Script URLs run in the current page and are not recorded in loadedUrl.
        if (url.startsWith("javascript:")) {
            super.loadUrl(url);
        } else {
            // Handle both cases: HTML content and URL
            if (url.startsWith("http://") || url.startsWith("https://")) {
                super.loadUrl(url);
            } else {
                // Anything that is not an http or https URL is treated as HTML markup and rendered
                // with no base URL. For example, "<p>Hi</p>" shows that paragraph.
                this.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            }
            // Holds the last page URL or markup string from either branch, and getLoadedUrl
            // returns it until clearLoadedUrl is called.
            loadedUrl = url;
            }
        }
    }

    public void setProgress(int newProgress) {
        progress = newProgress;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public void startLoading() {
        loading = true;
    }

    public void resetLoading() {
        progress = 100;
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getLoadedUrl() {
        return loadedUrl;
    }

    public void clearLoadedUrl() {
        loadedUrl = null;
    }

    public boolean isCurrentUrl(String url) {
        // Compares case-insensitively with WebView.getUrl(). A null argument gives false instead
        // of throwing.
        return url != null && url.equalsIgnoreCase(getUrl());
    }

    /**
     * Invokes WebView.onPause through the method found in loadReflectionMethods and does nothing
     * if that lookup failed. Invocation errors are logged, not thrown.
     */
    public void callOnPause() {
        if (onPauseMethod != null) {
            try {
                onPauseMethod.invoke(this);
            } catch (IllegalArgumentException e) {
                LogUtils.error("CustomWebView", "doOnPause(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.error("CustomWebView", "doOnPause(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                LogUtils.error("CustomWebView", "doOnPause(): " + e.getMessage());
            }
        }
    }

    /**
     * Follows the same pattern as callOnPause, for WebView.onResume.
     */
    public void callOnResume() {
        if (onResumeMethod != null) {
            try {
                onResumeMethod.invoke(this);
            } catch (IllegalArgumentException e) {
                LogUtils.error("CustomWebView", "doOnResume(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.error("CustomWebView", "doOnResume(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                LogUtils.error("CustomWebView", "doOnResume(): " + e.getMessage());
            }
        }
    }

    /**
     * Calls setFindIsUp(value) only if loadReflectionMethods found that method on the platform's
     * WebView, and logs any invocation error.
     */
    public void doSetFindIsUp(boolean value) {
        if (setFindIsUpMethod != null) {
            try {
                setFindIsUpMethod.invoke(this, value);
            } catch (IllegalArgumentException e) {
                LogUtils.error("CustomWebView", "doSetFindIsUp(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.error("CustomWebView", "doSetFindIsUp(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                LogUtils.error("CustomWebView", "doSetFindIsUp(): " + e.getMessage());
            }
        }
    }

    public void doNotifyFindDialogDismissed() {
        if (notifyFindDialogDismissedMethod != null) {
            try {
                notifyFindDialogDismissedMethod.invoke(this);
            } catch (IllegalArgumentException e) {
                LogUtils.error("CustomWebView", "doNotifyFindDialogDismissed(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.error("CustomWebView", "doNotifyFindDialogDismissed(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                LogUtils.error("CustomWebView", "doNotifyFindDialogDismissed(): " + e.getMessage());
            }
        }
    }

    /**
     * The lookups are split into two groups, so a missing find method does not clear onPause and
     * onResume. A failure nulls both methods of its own group. reflectionLoaded is set even after
     * a failure, so a failed lookup is not retried.
     */
    private void loadReflectionMethods() {
        if (!reflectionLoaded) {
            try {
                onPauseMethod = WebView.class.getMethod("onPause");
                onResumeMethod = WebView.class.getMethod("onResume");
            } catch (SecurityException e) {
                LogUtils.error("CustomWebView", "loadMethods(): " + e.getMessage());
                onPauseMethod = null;
                onResumeMethod = null;
            } catch (NoSuchMethodException e) {
                LogUtils.error("CustomWebView", "loadMethods(): " + e.getMessage());
                onPauseMethod = null;
                onResumeMethod = null;
            }

            try {
                setFindIsUpMethod = WebView.class.getMethod("setFindIsUp", boolean.class);
                notifyFindDialogDismissedMethod = WebView.class.getMethod("notifyFindDialogDismissed");
            } catch (SecurityException e) {
                LogUtils.error("CustomWebView", "loadMethods(): " + e.getMessage());
                setFindIsUpMethod = null;
                notifyFindDialogDismissedMethod = null;
            } catch (NoSuchMethodException e) {
                LogUtils.error("CustomWebView", "loadMethods(): " + e.getMessage());
                setFindIsUpMethod = null;
                notifyFindDialogDismissedMethod = null;
            }

            reflectionLoaded = true;
        }
    }


    /**
     * Each client is built only on the first call and then reused, so the interface and layout
     * from that call stay in effect. context must be an Activity, or the cast for the chrome
     * client throws ClassCastException.
     */
    public void setClients(WgWebViewInterface wgInterface, SwipeRefreshLayout ptr) {

        if( webViewClient == null )
            webViewClient = new WgWebViewClient(context, wgInterface, ptr);
        if( chromeClient == null )
            chromeClient = new WgWebChromeClient((Activity) context, wgInterface);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);

    }

}
