/*
 * Shows one music article as a list item: a blurred title image as the background, an optional tag
 * icon, the song's cover, name and singer, and the article's title, date and brief, with a play
 * button that toggles playback. setArticleHotInfo binds the data and starts the image loads. The
 * background load goes through CoverLoadListener, which hands each loaded bitmap to BlurTask, and
 * BlurTask writes the blurred result back into backgroundImage. A play click rewrites the app's
 * shared music list, current music and play config, saves them through the DAOs and then drives
 * PlayerLogic. A click on the item itself opens the article page.
 */
package wk.music.view.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import wk.frame.base.AppPaths;
import wk.frame.base.BroadcastConstants;
import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import wk.frame.utils.DateUtil;
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.activity.WebActivity;
import wk.music.bean.ArticleInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.App;
import wk.music.logic.PlayerLogic;

/**
 * 音乐。
 * <p/>
 * 图文混排
 */
public class ArticleMusicItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Package-private because BlurTask reaches it through the listener's owner to get a context
     * for blurring.
     */
    Activity activity;
    private App app;
    private ArticleInfo article;
    /**
     * Fetched through PlayerLogic.getInstance in initView; its isPlaying state decides whether the
     * button shows play or pause.
     */
    private PlayerLogic player;
    /**
     * Created lazily on the first play click and reused afterwards.
     */
    private PlayConfigInfoDao playConfigDao;
    //===============================================

    @ViewInject(id = R.id.item_actcle_music_tag)
    private ImageView tagImage;
    @ViewInject(id = R.id.item_actcle_music_title)
    private TextView titleText;
    @ViewInject(id = R.id.item_actcle_story_time)
    private TextView timeText;
    /**
     * Package-private so BlurTask can set the blurred bitmap on it; its size is fixed in initView.
     */
    @ViewInject(id = R.id.item_actcle_music_bg)
    ImageView backgroundImage;
    @ViewInject(id = R.id.item_actcle_music_cover_body, click = true)
    private RelativeLayout coverLayout;
    @ViewInject(id = R.id.item_actcle_music_cover)
    private ImageView coverImage;
    @ViewInject(id = R.id.item_actcle_music_play_btn, click = true)
    private ImageView playButton;

    @ViewInject(id = R.id.item_actcle_music_name)
    private TextView nameText;

    @ViewInject(id = R.id.item_actcle_music_singer_name)
    private TextView singerNameText;

    @ViewInject(id = R.id.item_actcle_music_text_body)
    private TextView bodyText;

    /**
     * Overlay sized in initView to match backgroundImage exactly.
     */
    @ViewInject(id = R.id.item_actcle_music_bg_2)
    private View backgroundView;
    /**
     * Gets event 0 with no arguments after each handled play or pause click; may stay null.
     */
    private OnEventListener universalListener;
    //===============================================
    private CoverLoadListener imageListener;

    public ArticleMusicItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * A null article hides the item, and an article with no title image is hidden too, but its
     * title, date and brief are still written. Otherwise every image load is started and the play
     * button icon is chosen from the player's current state.
     */
    public void setArticleHotInfo(ArticleInfo article) {
        if (article == null) {
            setVisibility(View.GONE);
        } else {
            this.article = article;

            if (TextUtils.isEmpty(this.article.getTitleImg())) {
                setVisibility(View.GONE);
            } else {

                setVisibility(View.VISIBLE);
                // One listener per item, kept across rebinds so that its record of already-faded
                // URLs survives when the item is reused for another article.
                if (imageListener == null) {
                    imageListener = new CoverLoadListener();
                }
                //设置图片链接
                String albumUrl = "";
                // The cover uses the song's own image only when the song has a nonzero id and a
                // non-empty image URL; for example, an article whose music id is 0 falls back to
                // its title image.
                if (this.article.getMusic().getId() != 0 && !TextUtils.isEmpty(this.article.getMusic().getMusicImgUrl()))
                    albumUrl = this.article.getMusic().getMusicImgUrl();
                else
                    albumUrl = this.article.getTitleImg();
                //加载背景图
                app.displayImage(LoadImgUtils.getImgZoomMcUrl(this.article.getTitleImg(), 0, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]), backgroundImage, imageListener);
                //加载标签
                if (TextUtils.isEmpty(this.article.getIconImg())) {
                    // INVISIBLE rather than GONE keeps the tag's space in the layout.
                    tagImage.setVisibility(View.INVISIBLE);
                } else {
                    tagImage.setVisibility(View.VISIBLE);
                    app.displayImage(this.article.getIconImg(), tagImage, null, app.imageOptions);
                }
                // The cover is requested square at the grid's cover size, matching the size set on
                // coverImage in initView.
                app.displayImage(LoadImgUtils.getImgZoomMcUrl(albumUrl, 0, App.getGridConfig().getCoverSize(), App.getGridConfig().getCoverSize(), App.getGridConfig().getCoverSize()), coverImage, -App.getGridConfig().getCoverSize());
                nameText.setText("「" + this.article.getMusic().getMusicName() + "」");

                // When the singer name is empty, the view is cleared.
                if (!TextUtils.isEmpty(this.article.getMusic().getSingerName())) {
                    singerNameText.setText(this.article.getMusic().getSingerName());
                } else {
                    singerNameText.setText("");
                }

                // The pause icon shows only when this article's song is the app's current music
                // and the player is playing; every other case shows play.
                if (app.getCurrentMusic().getMusicId() == this.article.getMusic().getMusicId() && player.isPlaying()) {
                    this.playButton.setImageResource(R.drawable.selector_btn_pause_grey_big);
                } else {
                    this.playButton.setImageResource(R.drawable.selector_btn_play_grey_big);
                }

            }

            // These run for every non-null article, including one hidden for lacking a title
            // image.
            titleText.setText(this.article.getTitle());
            timeText.setText(DateUtil.getDateType0(this.article.getOperationTime()));
            bodyText.setText(this.article.getBrief());
        }
    }
    //===============================================================================================================
    private void initView() {
        // The sizing below uses fields marked with ViewInject, so it comes after both the inflate
        // and the inject call.
        this.app = (App) activity.getApplicationContext();
        LayoutInflater.from(activity).inflate(R.layout.item_article_music, this);

        ActivityRegistry.inject(this);

        // A click on the whole item reaches the v == this branch of onClick.
        setOnClickListener(this);

        if (player == null) player = PlayerLogic.getInstance(activity);

        // The background height keeps the configured thumbnail ratio in integer arithmetic: an
        // item width of 360 with thumbRatio {16, 9} gives 360 * 9 / 16 = 202, with the fraction
        // dropped. The multiply comes first, so precision is lost only once.
        UiUtils.setViewSize(backgroundImage, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]);
        // Same size as backgroundImage, so the overlay covers it exactly.
        UiUtils.setViewSize(backgroundView, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]);
        UiUtils.setViewSize(coverImage, App.getGridConfig().getCoverSize(), App.getGridConfig().getCoverSize());
    }

    @Override
    public void onClick(View v) {
        // coverLayout and playButton both act as the play control.
        if (v == coverLayout || v == playButton) {
            // With no bound article, or a song duration of -1 or below, nothing is played and the
            // user gets a toast instead.
            if (this.article == null || this.article.getMusic().getMusicDuration() <= -1) UiUtils.showToast(activity, "无法播放");
            else {
                //数据类型转换
                this.article.getMusic().setMusicType(MusicInfo.TYPE_CUR_NETWORK);
                //数据更新
                for (int i = 0; i < app.getMusicList().size(); i++) {
                    // Removes every entry with this song's id; i-- re-checks the index the next
                    // element slid into, so two adjacent duplicates are both caught.
                    if (article.getMusic().getId() == app.getMusicList().get(i).getId()) {
                        app.getMusicList().remove(i);
                        i--;
                    }
                }

                // Clicking the song that is already playing stops it: the underlying player is
                // paused and reset, and the play icon is shown.
                if (player.isPlaying() && app.getCurrentMusic().getMusicId() == this.article.getMusic().getMusicId()) {
                    player.getPlayer().pause();
                    player.getPlayer().reset();
                    this.playButton.setImageResource(R.drawable.selector_btn_play_grey_big);
                } else {
                    this.playButton.setImageResource(R.drawable.selector_btn_pause_grey_big);
                    //更新当前播放的数据
                    app.currentMusic = this.article.getMusic();
                    // Puts the song at the front of the shared list, which is why the playing
                    // index is set to 0 below; the earlier removal keeps it from appearing twice.
                    app.getMusicList().add(0, this.article.getMusic());
                    //插入数据库
                    MusicInfoDAO.getInstance(activity).insert(this.article.getMusic());
                    app.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
                    app.playConfig.setPlayingIndex(0);

                    if (this.playConfigDao == null) playConfigDao = PlayConfigInfoDao.getInstance(activity);
                    // Persists the play config just changed, normal mode at index 0, before
                    // playback starts.
                    this.playConfigDao.updateData();

                    // The cache file is named by the song id under the music cache directory; for
                    // example, id 42 gives musicCacheDir + "/42".
                    player.playMusic(app.getCurrentMusic().getId(), app.getCurrentMusic().getMusicUrl(), AppPaths.musicCacheDir + "/" + app.getCurrentMusic().getId(), 0);
                }
                // Runs after both the stop branch and the play branch, but not after the
                // can't-play toast.
                if (this.universalListener != null) this.universalListener.onEvent(0, null);
            }
        } else if (v == this) {
            // Passes the article type marker and the bound article to the page.
            Object[] objects = new Object[]{WebActivity.TYPE_ARTICEL, this.article};
            app.startPage(activity, WebActivity.class, BroadcastConstants.intentTag, objects);
        }
    }
    //===============================================================================================================

    public void setmIUniversal(OnEventListener mIUniversal) {
        this.universalListener = mIUniversal;
    }


    /**
     * Receives the background image load. Instead of showing the raw bitmap, it clears the view
     * and sends the bitmap to BlurTask, which puts the blurred version on backgroundImage.
     */
    public class CoverLoadListener extends SimpleImageLoadingListener {
        // 供 BlurTask 访问所属条目
        final ArticleMusicItem owner = ArticleMusicItem.this;
        /**
         * Synchronized wrapper. Entries are only added, one per distinct URL.
         */
        final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());
        private Bitmap lastBitmap;

        @Override
        public void onLoadingComplete(String loadedImageUrl, View view, Bitmap loadedImage) {
            // A null bitmap is ignored, so nothing is cleared or blurred.
            if (loadedImage != null) {
                this.lastBitmap = loadedImage;
                final ImageView imageView = (ImageView) view;
                // Clears the sharp image so that only the blurred one appears once BlurTask
                // finishes.
                imageView.setImageBitmap(null);
                boolean isFirstDisplay = !displayedUrls.contains(loadedImageUrl);

                // The fade-in runs only the first time a URL loads for this item; rebinding to an
                // article seen before skips it, though BlurTask still fades in its own result.
                if (isFirstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(loadedImageUrl);
                }

                // A new task is started for each load, so the blur runs off the UI thread.
                new BlurTask(this).execute(loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }
    }

}
