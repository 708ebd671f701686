/*
 * Refreshes its owning ArticleAdapter on any event, ignoring the event code and parameters.
 */
package wk.music.adapter;

import wk.frame.base.OnEventListener;

class ArticleListener implements OnEventListener {
    final ArticleAdapter owner;

    ArticleListener(ArticleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int eventCode, Object[] param) {
        owner.notifyDataSetChanged();
    }
}
