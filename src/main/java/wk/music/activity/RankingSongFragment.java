/*
 * Lists a ranking's songs and starts playback from them. setData must store the SpecialListInfo
 * before refresh requests the songs, and callBack keeps element 1 of parseSpecialData's result as
 * songs. A row tap rewrites the app-wide music list, saves the play config, starts PlayerLogic on
 * the first entry and opens the player screen.
 */
package wk.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.AppPaths;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterRankingSong;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SpecialInfo;
import wk.music.bean.SpecialListInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.MusicBaseFragment;
import wk.music.logic.MainLogic;
import wk.music.logic.PlayerLogic;

/**
 * 榜单详情的“歌曲”页：榜单的歌，点“播放全部”或某一首即播放并打开播放页
 */
public class RankingSongFragment extends MusicBaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(id = R.id.fm_ranking_song_lv)
    ListView listView;

    AdapterRankingSong adapter;
    SpecialListInfo specialListInfo;
    /**
     * Replaced as a whole on each successful reply instead of being filled, so it is the same list
     * object the adapter was given.
     */
    List<SpecialInfo> songs = new ArrayList<>();
    private final int REQ_SONGS = 1311;

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_ranking_song;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new AdapterRankingSong(activity);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
    }

    public void setData(Bundle bundle) {
        specialListInfo = (SpecialListInfo) bundle.getSerializable("SPECIAL_LIST_INFO");
    }

    public void refresh() {
        MainLogic.getInstance(activity).loadPlateMusic(REQ_SONGS, specialListInfo.getId() + "", 1, 100, getHttpHelper(), false);
    }

    @Override
    public void callBack(int status, String url, JSONObject json, int code, String msg, String data, int reqId, Object tag) {
        super.callBack(status, url, json, code, msg, data, reqId, tag);
        if (status == 2 && reqId == REQ_SONGS) {
            Object[] detail = MainLogic.getInstance(activity).parseSpecialData(json);
            if (detail != null) {
                // Unchecked cast: element 1 is taken to be a List<SpecialInfo>.
                songs = (List<SpecialInfo>) detail[1];
                adapter.setSongs(songs);
            }
        }
    }

    /**
     * 第 0 行播放全部（替换播放列表），第 n 行把第 n 首放到列表最前并播放
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is edited in place, so every change applies to the app-wide list held by mApp.
        List<MusicInfo> list = mApp.getMusicList();
        if (position == 0) {
            list.clear();
            // When playing all, songs that have no MusicInfo are skipped.
            for (SpecialInfo s : songs)
                if (s.getMusic() != null) list.add(s.getMusic());
        } else {
            // Row n maps to songs[n-1], because row 0 is the play-all row.
            MusicInfo music = songs.get(position - 1).getMusic();
            // Walks backward so that removing an entry does not shift indexes not yet visited.
            // Every copy with the same id is dropped before the song is re-added at the front.
            // Example: tapping A with [A,B,A] gives [A,B].
            for (int i = list.size() - 1; i >= 0; i--)
                if (list.get(i).getId() == music.getId()) list.remove(i);
            list.add(0, music);
        }
        // Every entry gets type 100, including songs that were already in the list.
        for (MusicInfo m : list) m.setMusicType(100);
        mApp.currentMusic = list.get(0);
        mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
        mApp.playConfig.setPlayingIndex(0);
        PlayConfigInfoDao.getInstance(activity).updateData();
        // The local file path is the music directory plus the song id.
        PlayerLogic.getInstance(activity).playMusic(mApp.currentMusic.getId(), mApp.currentMusic.getMusicUrl(), AppPaths.musicDir + "/" + mApp.currentMusic.getId(), 0);
        // Saved under type 1, the same type LaunchTask reads when it decides whether to scan for
        // local music.
        MusicInfoDAO.getInstance(activity).insert(1, list);
        startPage(MusicPlayerMainActivity.class);
    }
}
