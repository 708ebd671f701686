/*
 * Opens the folder popup just below the bottom bar and dims the whole activity window to 30%
 * opacity. DismissAlphaListener undoes the dimming when the popup closes.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.view.View;
import android.view.WindowManager;

import wk.frame.ResourceIds;

class DirPopupClickListener implements View.OnClickListener {
    final ImgSelecterBaseActivity activity;

    DirPopupClickListener(ImgSelecterBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // mListImageDirPopupWindow is assigned only in initListDirPopupWindw, which runs after the
        // scan finishes. The animation style is set before showing so it applies to this showing.
        activity.mListImageDirPopupWindow
                .setAnimationStyle(ResourceIds.Style.anim_popup_dir);
        activity.mListImageDirPopupWindow.showAsDropDown(activity.vBottomLy, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = .3f;
        activity.getWindow().setAttributes(lp);
    }
}
