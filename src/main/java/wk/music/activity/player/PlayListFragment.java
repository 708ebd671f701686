/*
 * Shows the app's shared music list in a ListView through an AdapterMusic set to a transparent
 * background and mode 4. The list is refreshed on resume, and item events go to the callback
 * supplied by the host.
 */
package wk.music.activity.player;

import android.widget.ListView;

import wk.frame.base.OnEventListener;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.adapter.AdapterMusic;
import wk.music.bean.MusicInfo;
import wk.music.global.MusicBaseFragment;

/**
 * @Description 显示播放的列表
 */
public class PlayListFragment extends MusicBaseFragment {
    @ViewInject(id = R.id.fm_wk_music_player_lv)
    private ListView listView;
    private AdapterMusic adapter;
    private OnEventListener callback;

    /**
     * Must be called before clearFirstIn runs, because that is where the callback is handed to the
     * adapter; a later call does not reach it.
     */
    public void setCallback(OnEventListener callback) {
        this.callback = callback;
    }

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_wk_music_player_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        adapter = new AdapterMusic(activity);
        adapter.setBgTransparent(true);
        adapter.setMode(4);
        listView.setAdapter(adapter);
        adapter.setMusicList(mApp.getMusicList());
    }

    @Override
    protected void clearFirstIn() {
        super.clearFirstIn();
        adapter.setUniversalListener(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initPresenter has run, so this guard skips the refresh on an
        // earlier resume.
        if (adapter != null)
            adapter.setMusicList(mApp.getMusicList());
    }

    public void removeMusic(MusicInfo info) {
        mApp.getMusicList().remove(info);
        adapter.notifyDataSetChanged();
    }

}
