package wk.music.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowView;

import wk.music.R;
import wk.music.Run;
import wk.music.activity.MainActivity;
import wk.music.activity.SpecialDetailActivity;
import wk.music.activity.StartActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.SpecialListInfo;
import wk.music.global.App;
import wk.music.logic.PlayerLogic;

/** Support for the player tests: the device's part (media playback, network) and the user's steps. */
final class Play {
    private Play() {
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    static PlayerLogic logic() {
        return PlayerLogic.getInstance(app());
    }

    static boolean playing() {
        return logic().getPlayer().isPlaying();
    }

    /** The device's player plays any source it is given as a track of ms milliseconds. */
    static void device(int ms) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowView.setUseRealViewAnimations(true);
    }

    /** Switches the active network (wifi or mobile) and lets the screens hear of it. */
    static void network(int type) {
        Context ctx = app();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.idle(100);
    }

    /** The start on Wi-Fi (the splash registers the visitor), then home with its play config. */
    static MainActivity home() {
        Robolectric.buildActivity(StartActivity.class).setup();
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(Run.await(() -> app().getUserVo().getAccount() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Run.await(() -> app().playConfig != null));
        return main;
    }

    /** A playlist page as the zone's playlist list opens it, with its songs loaded. */
    static SpecialDetailActivity plate(long id) {
        SpecialListInfo info = new Gson().fromJson("{\"id\":" + id + ",\"plateName\":\"歌单\"}", SpecialListInfo.class);
        Intent i = new Intent(app(), SpecialDetailActivity.class).putExtra("key", "").putExtra("values", new Object[]{info});
        SpecialDetailActivity detail = Robolectric.buildActivity(SpecialDetailActivity.class, i).setup().get();
        ListView lv = (ListView) detail.findViewById(R.id.a_special_detail_lv);
        assertTrue(Run.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount()));
        return detail;
    }

    /** Taps row n of a list (the header views not counted), as the user taps it. */
    static void tap(Activity a, int listId, int n) {
        ListView lv = (ListView) a.findViewById(listId);
        lv.getAdapter().getView(lv.getHeaderViewsCount() + n, null, lv).performClick();
    }

    /** Taps the option button of row n, then item k of the menu it opens. */
    static void menu(Activity a, int listId, int n, int k) {
        ListView lv = (ListView) a.findViewById(listId);
        lv.getAdapter().getView(lv.getHeaderViewsCount() + n, null, lv).findViewById(R.id.item_music_option).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) menu.findViewById(R.id.grid_list)).performItemClick(null, k, 0);
    }

    /** Plays a playlist from its page (row 0 plays all, row n song n) and opens the player. */
    static MusicPlayerMainActivity playPlate(long id, int row) {
        SpecialDetailActivity detail = plate(id);
        tap(detail, R.id.a_special_detail_lv, row);
        MusicPlayerMainActivity player = Run.next(detail);
        assertTrue(Run.await(Play::playing));
        return player;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
