/*
 * Wraps a WgWebViewBase in a pull-to-refresh layout and forwards page loading, JavaScript,
 * lifecycle calls and back navigation to it. Both constructors build the inner web view in
 * initView, and a pull to refresh reloads it through onRefresh. Pulling stays off until
 * setRefresh(true) is called. setWgInterface must be called to attach the web view's clients, and
 * those clients also receive this layout.
 */
package wk.frame.view.widget.WgWebKitBase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import wk.frame.R;
import wk.frame.base.AppBase;
import wk.frame.base.UiUtils;
import wk.frame.view.swipeRefresh.SwipeDirection;
import wk.frame.view.swipeRefresh.SwipeRefreshLayout;

public class WgSwipeWebView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener{
	
	private final static String swipeTag = "swipelayout";
	private WgWebViewBase webView;
	private WgWebViewInterface webViewInterface;
	private Context context;
	private String currentUrl;
	
	public WgWebViewBase getWgWebViewBase()
	{
		return webView;
	}

	public WgSwipeWebView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public WgSwipeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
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
		return super.onTouchEvent(ev);
	}
	
	private AppBase app;
	private void initView()
	{
		app = (AppBase)context.getApplicationContext();
		
		setColorSchemeResources(
				R.color.theme_color_orange,  
	            R.color.default_click_orange);
		
		setOnRefreshListener(this);
		
		// The web view is built with this layout's context, and WgWebViewBase.setClients later
		// casts that context to Activity.
		webView = new WgWebViewBase(context);
		addView(webView);
		// -1 is the value of LayoutParams.MATCH_PARENT, so the web view is meant to fill the
		// layout on both sides.
		UiUtils.setViewSize(webView, -1,-1);
		setEnabled(false);
	}
	
	@Override
	public void onRefresh(SwipeDirection direction) {
		reload();
	}
	
	public void loadUrl(String url)
	{
		currentUrl = url;
	    webView.loadUrl(url);
	}
	
	public void setRefresh(boolean flag)
	{
		setEnabled(flag);
	}
	
	public String getTitle()
	{
		return webView.getTitle();
	}
	
	public void reload()
	{
		webView.reload();
	}
	
	public void setWgInterface(WgWebViewInterface wgWebViewInterface)
	{
		this.webViewInterface = wgWebViewInterface;
		// Passing this layout gives the web view client access to the refresh indicator.
		webView.setClients(this.webViewInterface, this);
	}
	
	public void loadJavascript(String script)
	{
		// WgWebViewBase.loadUrl sends "javascript:" strings straight to WebView and does not
		// record them as the loaded URL.
		String javascript = "javascript:"+script;
	    webView.loadUrl(javascript);
	}
	
	public void addJavascriptInterface(Object javascriptObj, String interfaceName)
	{
		webView.addJavascriptInterface(javascriptObj, interfaceName);
	}
	
	public void pause() {
		if(webView != null)	webView.onPause();
	}

	public void resume() {
		if(webView != null) webView.onResume();
	}

	/**
	 * Returns true when there is no history left, telling the caller to leave. Otherwise it steps
	 * back one page and returns false.
	 */
	public boolean handleBackPressed() {
		boolean exit = false;
		if (webView.canGoBack()) {
			webView.goBack();
		} else
			exit = true;

		return exit;
	}
	
	public void destroyWebView() {
		if(webView != null) webView.destroy();
	}

	public void clearHistory() {
		webView.clearHistory();
	}
}
