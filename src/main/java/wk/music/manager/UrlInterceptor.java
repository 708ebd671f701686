/*
 * Decides whether a URL from the web page is handled in the app instead of loaded. A share link
 * becomes event 10014 on the activity, and the two collect results become toasts. One shared
 * instance serves every caller, and each getInstance call rebinds it to the activity passed, so
 * intercept works with whichever activity asked last.
 */
package wk.music.manager;

import android.app.Activity;

import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.music.global.UrlConfig;

/**
 * 网页（H5PageActivity）里的约定链接：分享交给页面的事件 10014，收藏结果提示；其余地址照常由网页加载
 */
public class UrlInterceptor {

    private static UrlInterceptor instance;
    private Activity activity;

    public static UrlInterceptor getInstance(Activity activity) {
        if (instance == null) instance = new UrlInterceptor();
        instance.activity = activity;
        return instance;
    }

    /**
     * true：链接已处理，网页不再加载
     */
    public boolean intercept(String url) {
        // The checks are substring matches tried in this order. A share link from an activity that
        // is not an OnEventListener falls through to the collect checks.
        if (url.indexOf(UrlConfig.shareArticleScheme) > -1 && activity instanceof OnEventListener) {
            ((OnEventListener) activity).onEvent(10014, new Object[]{url});
        } else if (url.indexOf(UrlConfig.addCollectSuccessScheme) > -1) {
            UiUtils.showToast(activity, "收藏成功");
        } else if (url.indexOf(UrlConfig.delCollectSuccessScheme) > -1) {
            UiUtils.showToast(activity, "已取消收藏");
        } else {
            return false;
        }
        return true;
    }
}
