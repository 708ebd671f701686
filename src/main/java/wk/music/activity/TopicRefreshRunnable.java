/*
 * Sets the fragment's pageIndex back to 1 and asks its topicLoader for that page, using the
 * fragment's request code and HTTP helper.
 */
package wk.music.activity;

/*!
 * 刷新主题
 */
class TopicRefreshRunnable implements Runnable {
    final MusicZoneFragment owner;

    TopicRefreshRunnable(MusicZoneFragment musiczonefragment) {
        owner = musiczonefragment;
    }

    @Override
    public void run() {
        // Reloads page 1 after the cached topics are shown.
        this.owner.pageIndex = 1;
        this.owner.topicLoader.loadPageList(this.owner.topicRequestCode, this.owner.pageIndex, 100, this.owner.getHttpHelper(), false);
    }
}
