/*
 * Shows a story article as a list item: a title-image cover with an overlay, an optional tag icon,
 * and the article's title, date and brief; a tap anywhere opens the article page. The constructor
 * calls initView, which inflates the layout, fills the annotated fields and sizes the cover, and
 * setArtcleHotInfo then binds an article into those views.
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
import wk.frame.utils.DateUtil;
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.activity.WebActivity;
import wk.music.bean.ArticleInfo;
import wk.music.global.App;

/**
 * 故事类文章条目
 */
public class ArticleStoryItem extends RelativeLayout implements View.OnClickListener {

    private Activity activity;
    private App app;
    private ArticleInfo article;

    //===============================================

    @ViewInject(id = R.id.item_actcle_story_cover)
    private ImageView coverImage;
    /**
     * Overlay sized in initView to match coverImage exactly.
     */
    @ViewInject(id = R.id.item_actcle_story_cover2)
    private View coverView;
    @ViewInject(id = R.id.item_actcle_story_tag)
    private ImageView tagImage;
    @ViewInject(id = R.id.item_actcle_story_title)
    private TextView titleText;
    @ViewInject(id = R.id.item_actcle_story_time)
    private TextView timeText;
    @ViewInject(id = R.id.item_actcle_story_body)
    private TextView bodyText;

    //===============================================

    public void setArtcleHotInfo(ArticleInfo article) {
        // A null article hides the item, and an article with no title image is hidden too, yet the
        // text fields below are still filled for it.
        if (article == null) {
            setVisibility(View.GONE);
        } else {
            this.article = article;
            if (TextUtils.isEmpty(this.article.getTitleImg())) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(this.article.getIconImg())) {
                    // An empty icon URL leaves the tag INVISIBLE, keeping its space in the layout.
                    tagImage.setVisibility(View.INVISIBLE);
                } else {
                    tagImage.setVisibility(View.VISIBLE);
                    app.displayImage(this.article.getIconImg(), tagImage, null, app.imageOptions);
                }

                // The cover is requested at item width by item width times thumbRatio[1] /
                // thumbRatio[0], the same size initView gave coverImage.
                app.displayImage(LoadImgUtils.getImgZoomMcUrl(this.article.getTitleImg(), 0, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]), coverImage);
            }
            titleText.setText(this.article.getTitle());
            timeText.setText(DateUtil.getDateType0(this.article.getOperationTime()));
            bodyText.setText(this.article.getBrief());
        }
    }

    //===============================================================================================================
    private void initView() {
        // Views are inflated and injected before they are sized below.
        this.app = (App) activity.getApplicationContext();
        LayoutInflater.from(activity).inflate(R.layout.item_article_story, this);

        ActivityRegistry.inject(this);

        // The height follows the thumbnail ratio in integer math: a width of 300 with thumbRatio
        // {4, 3} gives 300 * 3 / 4 = 225.
        UiUtils.setViewSize(coverImage, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]);
        UiUtils.setViewSize(coverView, App.getGridConfig().getItemWidth(), App.getGridConfig().getItemWidth() * app.getAppConfig().thumbRatio[1] / app.getAppConfig().thumbRatio[0]);

        // Only the item itself is registered here, so onClick handles just the v == this case.
        setOnClickListener(this);
    }

    public ArticleStoryItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Passes the article type marker and the bound article; if no article was bound, null
            // is passed.
            Object[] objects = new Object[]{WebActivity.TYPE_ARTICEL, this.article};
            app.startPage(activity, WebActivity.class, BroadcastConstants.intentTag, objects);
        }

    }
    //===============================================================================================================

}
