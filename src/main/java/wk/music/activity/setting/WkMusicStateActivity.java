/*
 * Terms and privacy screen: it shows a bundled HTML asset in a WebView under a header bar whose
 * left button goes back.
 */
package wk.music.activity.setting;

import android.view.View;
import android.webkit.WebView;

import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.global.BaseActivity;
import wk.music.view.layout.HeaderBar;

/**
 * 服务条款界面
 * 
 */
public class WkMusicStateActivity extends BaseActivity implements
		View.OnClickListener, HeaderBarBase.OnHeaderBarListener {
	@ViewInject(id = R.id.a_wk_music_state_headerbar)
	private HeaderBar vHeaderBar;
	@ViewInject(id = R.id.a_wk_music_state_webview)
	private WebView vWebView;

	@Override
	protected void onPageInit() {
		super.onPageInit();
		// Loaded in onPageInit; the page comes from the app's assets, not from the network.
		vWebView.loadUrl("file:///android_asset/WkMusicState.html");
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_wk_music_state;
	}

	@Override
	protected void initView() {
		super.initView();
		vHeaderBar.setTitle("使用条款与隐私政策");
		vHeaderBar.setLeftBtn(0, "返回");
		vHeaderBar.setOnHeaderBarListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	/**
	 * initView sets no right button, so this does nothing.
	 */
	@Override
	public void onRightBtnClick() {

	}

}
