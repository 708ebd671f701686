/*
 * Receives item events from the collect-list adapter and opens a popup menu for the tapped
 * article, anchored on the fragment's root view with its share and uncollect entries.
 */
package wk.music.activity;

import wk.frame.base.OnEventListener;
import wk.frame.view.dlg.PopupImgMenu;
import wk.music.bean.CollectArcticleInfo;

class CollectListCallback implements OnEventListener {

    final CollectListFragment fragment;

    CollectListCallback(CollectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int eventType, Object[] params) {
        CollectArcticleInfo articleInfo = (CollectArcticleInfo) params[0];
        // The menu is created once on first use and reused after that, and the fragment handles
        // its clicks.
        if (fragment.popupMenu == null) {
            fragment.popupMenu = new PopupImgMenu(fragment.activity);
            fragment.popupMenu.setOnMenuClickListener(fragment);
        }
        fragment.popupMenu.showMenu(0, fragment.rootView, fragment.shareIcons,
                fragment.shareTitles, articleInfo);
    }
}
