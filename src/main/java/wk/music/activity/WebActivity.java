/*
 * Shows a web page inside a WebViewFragment under a header bar. handleObject must run before
 * onPageInit, because onPageInit loads urlStr only when it is non-empty. params[0] selects article
 * or link, params[1] carries the ArticleInfo or the href, and an optional Boolean params[2] sets
 * isApp. Back walks the web history first, the left header button acts as back and the right one
 * opens the player.
 */
package wk.music.activity;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import wk.frame.base.UiUtils;
import wk.frame.base.WebViewFragment;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.login.LoginActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.ArticleInfo;
import wk.music.global.BaseActivity;
import wk.music.global.UrlConfig;
import wk.music.logic.PlayerLogic;
import wk.music.view.layout.HeaderBar;

public class WebActivity extends BaseActivity implements
		HeaderBarBase.OnHeaderBarListener {

	public static int TYPE_ARTICEL = 0;
	public static int TYPE_LINK=1;

	@ViewInject(id = R.id.a_article_detail_header_bar)
	HeaderBar vHeaderBar;
	@ViewInject(id = R.id.a_article_detail_body)
    private FrameLayout vBody;
	
	private  boolean isApp;
	 WebViewFragment fmWebView;
	 PopupImgMenu popupImgMenu;
	 PlayerLogic logicWkMusicPlayer;
	
	ArticleInfo articleInfo;
	int type = 0;
	String mTitle = "";
	 String urlStr;
	 boolean isErr;	
	@Override
	public void handleObject(String action, Object[] params) {
		super.handleObject(action, params);
		type = (Integer) params[0];
		// An article without a title is switched to TYPE_LINK after its URL has been built.
		if (type == TYPE_ARTICEL) {
			articleInfo = (ArticleInfo) params[1];
			urlStr = getUrlArticle(articleInfo.getId());
			if (TextUtils.isEmpty(articleInfo.getTitle())) {
				type = TYPE_LINK;
			}
		} else if (type == TYPE_LINK) {
			// isApp is read only when a third parameter is present, and in getUrl it forces user
			// parameters onto the link.
			if (params.length>2) {
				isApp = (Boolean) params[2];	
			}
			urlStr = getUrl((String) params[1]);
		} 
	}
	
	public String getUrl(String href) {
		String Url=TextUtils.isEmpty(href)?"":href;
		if (TextUtils.isEmpty(Url)) {
			return Url;
		}
		Map<String, String> map =new HashMap<String, String>();
		
		// Query pairs are split on "&" and then "=". A pair with no "=" is dropped, and for
		// "k=v=w" only "v" is kept. Example: "a?wkperformType=2&b=1" gives {wkperformType=2, b=1},
		// while a URL without "?" leaves the map empty.
		if (Url.indexOf("?")>-1) {
			if (Url.indexOf("&")>-1) {
				String[] arr= Url.substring(Url.indexOf("?")+1).split("&");
				for (int j = 0; j < arr.length; j++) {
					String[] brr= arr[j].split("=");
					if (brr.length > 1) {
						map.put(brr[0], brr[1]);
					}
				}
			} else  if(Url.indexOf("=")>-1){
				String[] arr= Url.substring(Url.indexOf("?")+1).split("=");
				if (arr.length > 1) {
					map.put(arr[0], arr[1]);
				}
			}
		}
		boolean isNeedParam=false;
		if (map.get("wkperformType") !=null ) {
			int wkperformType = Integer.parseInt(map.get("wkperformType"));
			 // Perform types 0 and 2 require user parameters. Any other value, or no such key,
			 // leaves this false unless a host marker or isApp matches.
			 isNeedParam = wkperformType == 0 || wkperformType == 2 ? true
					: false;
		}
		if (Url.indexOf("sunbird")>-1 || Url.indexOf("sunbirdclub")>-1 || Url.indexOf("sbxy")>-1 ||isNeedParam || isApp) {
			// Skipping URLs that already contain "userProperty" keeps the parameters from being
			// added twice. The separator is "&" when a query exists, otherwise "?".
			if (Url.indexOf("userProperty") == -1) {
				// 添加用户参数
				Url += Url.indexOf("?") > -1 ? "&" : "?";
				Url += mApp.buildUrlParams();
			}
		}

		return Url;
	}

    public String getUrlArticle(long articleId){
        String url = "";
        // Without an account the page closes and login opens, and the empty URL returned means
        // nothing loads.
        if (TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
            this.finishPage();
            goToActivity(LoginActivity.class);
        } else {
            // Example: id 42 gives UrlConfig.newsIndexUrl + "?id=42" followed by buildUrlParams().
            // An id of 0 or less leaves url empty, which shows a toast and closes the page.
            if (articleId > 0) {
                url = UrlConfig.newsIndexUrl + "?id=" + articleId;
                url += mApp.buildUrlParams();
            }
            if (TextUtils.isEmpty(url)) {
                UiUtils.showToast(mContext, "无法打开网络链接");
                finishPage();
            }
        }

        return url;
    }

    //设置页面root view
    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_article_detail;
    }

    @Override
    protected void initView() {
        super.initView();

        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
        vHeaderBar.setOnHeaderBarListener(this);
        vHeaderBar.setTitle("飞鸟音乐");

        fmWebView = new WebViewFragment(this);
        addFm(R.id.a_article_detail_body, fmWebView);

    }

	@Override
	protected void initData() {
		super.initData();
				
	}

	@Override
	protected void onPageInit() {
		super.onPageInit();
        logicWkMusicPlayer = PlayerLogic.getInstance(mContext);
        fmWebView.getErrorLayout().setOnClickListener(new WebRefreshClickListener(this));
        fmWebView.setTitleListener(new WebTitleListener(this));
        fmWebView.getWebView().setWebViewClient(new WebUrlClient(this));

        if (!TextUtils.isEmpty(urlStr)) {
            fmWebView.setUrl(urlStr);
            fmWebView.getWebView().loadUrl(urlStr);
        }

	}

    @Override
    public void onBackPressed() {
        // Web history takes precedence, so back leaves the activity only from the first page.
        if (fmWebView.getWebView().canGoBack()) {
            fmWebView.getWebView().goBack();
        } else {
            fmWebView.getWebView().loadUrl("");
            super.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any other orientation value leaves the header's visibility as it was.
        if (newConfig.orientation==newConfig.ORIENTATION_LANDSCAPE) {
            vHeaderBar.setVisibility(View.GONE);
        }else if (newConfig.orientation==newConfig.ORIENTATION_PORTRAIT) {
            vHeaderBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {
        goToActivity(MusicPlayerMainActivity.class);
    }

    //接收广播
    @Override
    public void onReceiveBcrMsg(String action, Object[] params) {
        super.onReceiveBcrMsg(action, params);
        // Only these three broadcast actions reach the header bar, and only while it is non-null.
        if (action.equals("WKMUSICBCR_2")
                || action.equals("WKMUSICBCR_3")
                || action.equals("WKMUSICBCR_4")) {
            if (vHeaderBar != null) {
                vHeaderBar.onBroadcast(action);
            }
        }
    }
}
