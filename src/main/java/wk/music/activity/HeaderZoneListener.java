/*
 * Routes taps on MusicZoneFragment's header zone to pages. Index 0, 1 and 2 each open a different
 * activity through startPage, and any other index is ignored.
 */
package wk.music.activity;

import wk.music.view.layout.HeaderZone;

/*!
 * 头部监听类
 */
class HeaderZoneListener implements HeaderZone.OnHeaderZoneListener {
    final MusicZoneFragment owner;

    HeaderZoneListener(MusicZoneFragment musiczonefragment) {
        owner = musiczonefragment;
    }

    @Override
    public void onZoneSelected(int i) {
        if(i == 0) {
            this.owner.startPage(MusicZoneHotActivity.class);
        } else if(i == 1) {
            this.owner.startPage(SpecialListActivity.class);
        } else if(i == 2) {
            this.owner.startPage(CollectActivity.class);
        }
    }
}
