package wk.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import wk.frame.base.BroadcastConstants;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.MainActivity;

/** The article video: from the hot feed into the player, its controls, drags and timers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void server() {
        Run.server();
    }

    /** Robolectric's own run of view animations (another test class switches to real ones, which
     *  move only when frames are drawn). */
    @Before
    public void animations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void hotFeedVideoPlaysWithItsControls() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView lv = (ListView) main.findViewById(R.id.fm_wk_music_main_push_lv);
        assertTrue(Run.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2));
        int row = 0;
        while (lv.getAdapter().getItemViewType(row) != 2) row++;
        lv.setSelection(row);
        Run.idle(200);
        lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(R.id.item_actcle_video_play).performClick();
        VideoPlayerActivity a = Run.next(main);
        MediaPlayer mp = prepare(a);
        assertTrue(shadowOf(a.mVideo).getVideoPath().startsWith(Run.server().base() + "/video/"));
        assertTrue(a.mVideo.isPlaying());
        assertEquals("02:05", a.mDurationTime.getText().toString());
        Run.shot(a, "video_player");

        a.mPlay.performClick();
        assertFalse(a.mVideo.isPlaying());
        assertEquals(R2.Drawable2.video_btn_down, shadowOf(a.mPlay.getDrawable()).getCreatedFromResId());
        a.mPlay.performClick();
        assertTrue(a.mVideo.isPlaying());
        assertEquals(R2.Drawable2.video_btn_on, shadowOf(a.mPlay.getDrawable()).getCreatedFromResId());

        idle(5400); // the bars hide 5 s after the start
        assertEquals(View.GONE, a.mTopView.getVisibility());
        assertEquals(View.GONE, a.mBottomView.getVisibility());
        View upper = a.findViewById(R2.Id2.upper_layout);
        touch(upper, MotionEvent.ACTION_DOWN, 100, 300);
        touch(upper, MotionEvent.ACTION_UP, 105, 300);
        idle(400);
        assertEquals(View.VISIBLE, a.mTopView.getVisibility());
        assertEquals(View.VISIBLE, a.mBottomView.getVisibility());

        // a tap a quarter along the seek bar seeks to that share of the video
        float x = a.mSeekBar.getPaddingLeft() + (a.mSeekBar.getWidth() - a.mSeekBar.getPaddingLeft() - a.mSeekBar.getPaddingRight()) / 4f;
        touch(a.mSeekBar, MotionEvent.ACTION_DOWN, x, 10);
        touch(a.mSeekBar, MotionEvent.ACTION_UP, x, 10);
        int progress = a.mSeekBar.getProgress();
        assertTrue(progress >= 24 && progress <= 26);
        assertEquals(125000 * progress / 100, a.mVideo.getCurrentPosition());

        shadowOf(a.mVideo).getOnCompletionListener().onCompletion(mp);
        assertEquals(R2.Drawable2.video_btn_down, shadowOf(a.mPlay.getDrawable()).getCreatedFromResId());
        assertEquals("00:00", a.mPlayTime.getText().toString());
        assertEquals(0, a.mSeekBar.getProgress());
        Run.shot(a, "video_player_done");
    }

    /** TouchListener: horizontal drags seek by their share of the width, vertical ones on the left
     *  half set the brightness and on the right half the volume (3 x their share of the height). */
    @Test
    public void dragsSeekAndSetBrightnessAndVolume() throws Exception {
        VideoPlayerActivity a = open();
        prepare(a);
        View upper = a.findViewById(R2.Id2.upper_layout);
        drag(upper, 100, 400, 220, 400); // right by a quarter of 480
        assertEquals(31250, a.mVideo.getCurrentPosition());
        assertEquals(25, a.mSeekBar.getProgress());
        assertEquals("00:31", a.mPlayTime.getText().toString());
        drag(upper, 300, 400, 240, 400); // left by an eighth
        assertEquals(15625, a.mVideo.getCurrentPosition());
        drag(upper, 100, 400, 110, 410); // below the threshold: no seek, and it counts as a tap
        assertEquals(15625, a.mVideo.getCurrentPosition());

        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        drag(upper, 100, 400, 100, 320); // up a tenth of 800 on the left half: +76
        assertEquals(176, BrightnessUtil.getBrightness(a));
        assertEquals(176 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        drag(upper, 100, 100, 100, 700); // down far: stops at 0, the window keeps 1/255
        assertEquals(0, BrightnessUtil.getBrightness(a));
        assertEquals(1 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        AudioManager audio = (AudioManager) a.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        drag(upper, 400, 320, 400, 400); // down a tenth on the right half
        assertEquals(max - (int) (0.1f * max * 3), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R2.Id2.volumnView));
    }

    /** formatTime gives mm:ss; the bars hide 5 s after they show, a tap that hides them stops the
     *  pending hide, and holding the seek bar holds the timer. */
    @Test
    public void formatTimeAndHideTimer() throws Exception {
        VideoPlayerActivity a = open();
        assertEquals("00:00", a.formatTime(999));
        assertEquals("01:01", a.formatTime(61000));
        assertEquals("60:00", a.formatTime(3600000));

        prepare(a);
        View upper = a.findViewById(R2.Id2.upper_layout);
        idle(1000);
        drag(upper, 100, 300, 100, 300); // a tap hides the bars at 1 s
        idle(6000);
        assertEquals(View.GONE, a.mTopView.getVisibility());
        drag(upper, 100, 300, 100, 300); // shown again
        idle(4800);
        assertEquals(View.VISIBLE, a.mTopView.getVisibility());
        idle(600);
        assertEquals(View.GONE, a.mTopView.getVisibility());

        drag(upper, 100, 300, 100, 300);
        touch(a.mSeekBar, MotionEvent.ACTION_DOWN, 100, 10);
        touch(a.mSeekBar, MotionEvent.ACTION_MOVE, 140, 10);
        idle(8000);
        assertEquals(View.VISIBLE, a.mTopView.getVisibility());
        touch(a.mSeekBar, MotionEvent.ACTION_UP, 140, 10);
        idle(5400);
        assertEquals(View.GONE, a.mTopView.getVisibility());
    }

    /** One progress timer ticks at a time; a new prepare and the close stop the running one. */
    @Test
    public void progressTimerStopsOnANewPrepareAndOnClose() throws Exception {
        Set<Thread> others = Thread.getAllStackTraces().keySet();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("key", BroadcastConstants.intentTag)
                .putExtra("values", new Object[]{Run.server().base() + "/video/5.mp4"});
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup();
        prepare(c.get());
        prepare(c.get());
        assertTrue(Run.await(() -> timers(others).size() == 1));
        c.pause().stop().destroy();
        assertTrue(Run.await(() -> timers(others).isEmpty()));
    }

    static List<Thread> timers(Set<Thread> others) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> !others.contains(t) && t.getName().startsWith("Timer")).collect(Collectors.toList());
    }

    /** The player as its handleObject expects it: values = {video URL}. */
    static VideoPlayerActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        i.putExtra("key", BroadcastConstants.intentTag);
        i.putExtra("values", new Object[]{Run.server().base() + "/video/5.mp4"});
        return Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
    }

    /** The media framework's part (Robolectric's VideoView only records): the player opens the
     *  URL, 125 s long, and the view reports it prepared. */
    static MediaPlayer prepare(VideoPlayerActivity a) throws Exception {
        ShadowVideoView video = shadowOf(a.mVideo);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getVideoPath());
        mp.prepare();
        video.setDuration(mp.getDuration());
        video.getOnPreparedListener().onPrepared(mp);
        return mp;
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
