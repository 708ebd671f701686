/*
 * Shows a video article as a list item: a cover from the title image, an optional tag icon, the
 * title and brief, and a play button. Tapping the play button opens the video player with the
 * article's video URL, while tapping elsewhere on the item opens the article page. initView, run
 * from the constructor, inflates and sizes the views, and setArtcleHotInfo binds an article to
 * them.
 */
package wk.music.view.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.base.BroadcastConstants;
import wk.frame.base.UiUtils;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.activity.WebActivity;
import wk.music.bean.ArticleInfo;
import wk.music.global.App;
import wk.video.player.VideoPlayerActivity;

/**
 * 视频类文章条目
 */
public class ArticleVideoItem extends RelativeLayout implements View.OnClickListener {

    private Activity activity;
    private App app;
    private ArticleInfo article;

    //===============================================

    @ViewInject(id = R.id.item_actcle_video_cover)
    private ImageView coverImage;
    @ViewInject(id = R.id.item_actcle_video_tag)
    private ImageView tagImage;
    @ViewInject(id = R.id.item_actcle_video_title)
    private TextView titleText;
    @ViewInject(id = R.id.item_actcle_video_body)
    private TextView bodyText;
    @ViewInject(id = R.id.item_actcle_video_play, click = true)
    private ImageView playButton;

    //===============================================
    //===============================================
    //===============================================

    public void setArtcleHotInfo(ArticleInfo article) {
        // A null article hides the item; a missing title image hides it too, but the title and
        // brief are still set.
        if (article == null) {
            setVisibility(View.GONE);
        } else {
            this.article = article;

            if (TextUtils.isEmpty(this.article.getTitleImg())) {
                setVisibility(View.GONE);
            } else {

                setVisibility(View.VISIBLE);
                // The cover is loaded at the same width and ratio-based height that initView
                // applies to coverImage.
                app.displayImage(LoadImgUtils.getImgZoomMcUrl(this.article.getTitleImg(), 0, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]), coverImage);

                if (TextUtils.isEmpty(this.article.getIconImg())) {
                    // GONE, unlike the story and music items, frees the tag's space entirely when
                    // there is no icon.
                    tagImage.setVisibility(View.GONE);
                } else {
                    tagImage.setVisibility(View.VISIBLE);
                    // The tag image is requested through getImgUrl at the grid's tag size, rather
                    // than through the zoom helper used for the cover.
                    app.displayImage(LoadImgUtils.getImgUrl(this.article.getIconImg(), App.getGridConfig().getTagSize(), 0), tagImage);
                }

            }

            titleText.setText(this.article.getTitle());
            bodyText.setText(this.article.getBrief());

        }
    }
    //===============================================================================================================
    private void initView() {
        this.app = (App) activity.getApplicationContext();
        LayoutInflater.from(activity).inflate(R.layout.item_article_video, this);

        ActivityRegistry.inject(this);

        // Only the cover is sized here; a width of 320 with thumbRatio {16, 9} gives a height of
        // 320 * 9 / 16 = 180.
        UiUtils.setViewSize(coverImage, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]);

        setOnClickListener(this);
    }

    public ArticleVideoItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public void onClick(View v) {
        // A play tap needs both an article and its video object; otherwise a toast says the video
        // data is wrong and cannot be played.
        if (v == playButton) {
            if (this.article == null || this.article.getVideo() == null)
                UiUtils.showToast(activity, "视频数据有误，无法播放");
            else {
                // The player page receives only the video URL.
                Object[] objects = new Object[]{this.article.getVideo().getVideoUrl()};
                app.startPage(activity, VideoPlayerActivity.class, BroadcastConstants.intentTag, objects);
            }
        } else if (v == this) {
            // Any other tap on the item opens the article page with the type marker and the
            // article.
            Object[] objects = new Object[]{WebActivity.TYPE_ARTICEL, this.article};
            app.startPage(activity, WebActivity.class, BroadcastConstants.intentTag, objects);
        }

    }
    //===============================================================================================================

}
