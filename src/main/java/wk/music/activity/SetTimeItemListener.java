package wk.music.activity;

import android.view.View;
import android.widget.AdapterView;

import wk.frame.base.PrefsStore;

/**
 * A tapped option is stored under "SP011" and shown selected. Nothing reads SP011 to stop playback.
 */
class SetTimeItemListener implements AdapterView.OnItemClickListener {
    final SetTimeActivity activity;

    SetTimeItemListener(SetTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        PrefsStore.getInstance(activity.mContext).putInt("SP011", position);
        activity.adapter.setSelectedIndex(position);
    }
}
