/*
 * Shows one article row with a square cover, title, brief text and a tag, and opens the article's
 * detail page when tapped. initView inflates and binds the layout, registers this view as its own
 * click listener and sizes the cover. The row can be filled in two ways. setMusicNewsInfo stores
 * the article used by clicks and loads a standard-size cover, while setRelatedArtInfo stores a
 * separate related article and loads a small cover through the image loader. Only the article from
 * setMusicNewsInfo is read by onClick.
 */
package wk.music.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import wk.frame.module.ui.AnnotateUtil;
import wk.frame.module.ui.BindView;
import wk.music.R;
import wk.music.bean.ArticleInfo;
import wk.music.global.ApiUrls;
import wk.music.global.App;

public class ItemColumnArticleVChild extends LinearLayout implements View.OnClickListener {
    private Context context;
    private App app;
    @BindView(id = R.id.item_zone_1_child_title)
    private TextView titleView;
    @BindView(id = R.id.item_zone_1_child_cover)
    private ImageView coverView;
    @BindView(id = R.id.item_zone_1_child_tag)
    private ImageView tagView;
    @BindView(id = R.id.item_zone_1_child_detail)
    private TextView detailView;
    private int coverSize;

    /**
     * Set by setMusicNewsInfo and read by onClick to build the detail URL.
     */
    private ArticleInfo article;
    /**
     * Set by setRelatedArtInfo and used only to fill the views.
     */
    private ArticleInfo relatedArticle;

    /**
     * A null argument is stored but changes no view. The cover uses the title image only, at the
     * small image size, and goes through the App's image loader with its display options and
     * loading listener.
     */
    public void setRelatedArtInfo(ArticleInfo relatedArtInfo) {
        this.relatedArticle = relatedArtInfo;
        if (relatedArtInfo != null) {
            titleView.setText(relatedArtInfo.getTitle());
            detailView.setText(relatedArtInfo.getBrief());
            app.getImageLoader().displayImage(
                    wk.frame.util.ImageUtils.buildImageUrl(
                            relatedArtInfo.getTitleImg(), 0, App
                                    .getScreenInfo().getSmallImageSize(), App
                                    .getScreenInfo().getSmallImageSize(), App
                                    .getScreenInfo().getSmallImageSize()), getvCover(),
                    app.getDisplayOptions(), app.getLoadingListener());
        }
    }

    private void initView() {
        this.app = (App) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.item_column_article_v_child, this);
        AnnotateUtil.initBindWidget(this);
        // The whole row is its own click target, which is why onClick checks v == this.
        setOnClickListener(this);
        // three covers per row, 30dp of total spacing
        coverSize = (int) (App.getScreenInfo()
                .getScreenWidth() - 30.0F * App.getScreenInfo().getDensity()) / 3;
        // Spacing here is 30dp, so at a width of 1080 px and density 3, coverSize is (1080 - 90) /
        // 3 = 330 px. Only the cover is resized, and the tag keeps its layout size.
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        lp.width = coverSize;
        lp.height = coverSize;
        coverView.setLayoutParams(lp);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setMusicNewsInfo(ArticleInfo musicArtcleInfo) {
        this.article = musicArtcleInfo;
        setTitle(musicArtcleInfo.getTitle());
        setDetail(musicArtcleInfo.getBrief());
        String url;
        // Falls back to the title image when the recommended image is null or empty.
        if (TextUtils.isEmpty(musicArtcleInfo.getRecImg())) {
            url = musicArtcleInfo.getTitleImg();
        } else {
            url = musicArtcleInfo.getRecImg();
        }
        app.displayImage(
                wk.frame.util.ImageUtils.buildImageUrl(url, 0, App
                        .getScreenInfo().getImageSize(), App.getScreenInfo()
                        .getImageSize(), App.getScreenInfo().getImageSize()), getvCover());
        // Type 2 shows the tag and every other type hides it. Both branches set the visibility, so
        // a reused row does not keep an earlier state.
        if (musicArtcleInfo.getType() == 2) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    public ImageView getvCover() {
        return coverView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDetail(String detail) {
        detailView.setText(detail);
    }

    public ItemColumnArticleVChild(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemColumnArticleVChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemColumnArticleVChild(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            Map<String, String> map = new HashMap<>();
            // The article's id is the only parameter, so setMusicNewsInfo must have set the
            // article before the tap.
            map.put("id", "" + this.article.getId());
            app.openWebView(
                    ApiUrls.ARTICLE_DETAIL + app.buildParams(map), "星河播放器", article);
        }
    }
}
