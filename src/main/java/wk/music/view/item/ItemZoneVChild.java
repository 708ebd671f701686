/*
 * Tile for one article in a vertical zone: square cover, small tag image, title and brief. It can
 * be filled two ways: setMusicNewsInfo shows an article at thumbnail size and records it for
 * clicks, while setRelatedArtInfo shows a related article at the grid cover size through the app's
 * ImageLoader with its display options and listener. A click on the tile opens the web page for
 * the article last given to setMusicNewsInfo.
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

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.activity.WebActivity;
import wk.music.bean.ArticleInfo;
import wk.music.global.App;

/**
 * 推荐区label
 */
public class ItemZoneVChild extends LinearLayout implements View.OnClickListener {

    private App app;

    @ViewInject(id = R.id.item_zone_1_child_cover)
    private ImageView vCover;

    @ViewInject(id = R.id.item_zone_1_child_tag)
    private ImageView vTag;

    @ViewInject(id = R.id.item_zone_1_child_title)
    private TextView title;

    @ViewInject(id = R.id.item_zone_1_child_detail)
    private TextView detail;

    private int coverSize;

    private ArticleInfo info;

    /**
     * Only recorded; onClick uses info, not this field.
     */
    private ArticleInfo relatedInfo;

    private Context context;

    public void setRelatedArtInfo(ArticleInfo relatedInfo) {
        this.relatedInfo = relatedInfo;
        // A null related article leaves the previous title, brief and cover in place.
        if(relatedInfo != null) {
            title.setText(relatedInfo.getTitle());
            detail.setText(relatedInfo.getBrief());
            ImageLoader imgLoader = app.getImageLoader();
            // Here the image size is the grid cover size, unlike the thumbnail size used by
            // setMusicNewsInfo.
            imgLoader.displayImage(LoadImgUtils.getImgZoomMcUrl(relatedInfo.getTitleImg(), 0, App.getGridConfig().getCoverSize(), App.getGridConfig().getCoverSize(), App
                    .getGridConfig().getCoverSize()), getvCover(), app.getDisplayOptions(), app.getImageListener());
        }
    }

    private void initView(){
        app = (App) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.item_zone_v_child, this);
        ActivityRegistry.inject(this);
        // The tile is its own click listener, so a tap anywhere on it that a child does not
        // consume reaches onClick.
        setOnClickListener(this);

        // Same sizing as the other tiles: width 1080 at density 3 gives (1080 - 90) / 3 = 330, and
        // a tag of 110.
        coverSize = (int) (App.getGridConfig().getWidth() - 30 * App.getGridConfig().getDensity()) / 3;
        ViewGroup.LayoutParams lp = vCover.getLayoutParams();
        lp.width = coverSize;
        lp.height = coverSize;
        vCover.setLayoutParams(lp);
        vCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        lp = vTag.getLayoutParams();
        lp.width = coverSize / 3;
        lp.height = coverSize / 3;
        vTag.setLayoutParams(lp);
        vTag.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setMusicNewsInfo(ArticleInfo info) {
        this.info = info;
        setTitle(info.getTitle());
        setDetail(info.getBrief());
        // The recommendation image wins when present; otherwise the title image is used.
        String url = TextUtils.isEmpty(info.getRecImg()) ? info.getTitleImg() : info.getRecImg();
        app.displayImage(LoadImgUtils.getImgZoomMcUrl(url, 0, App.getGridConfig().getThumbSize(),  App.getGridConfig().getThumbSize(), App.getGridConfig().getThumbSize()), getvCover());

        // Rows are recycled, so the tag is shown again when the article has an icon.
        if(TextUtils.isEmpty(info.getIconImg())){
            getvTag().setVisibility(View.GONE);
        } else getvTag().setVisibility(View.VISIBLE);
    }

    public ImageView getvCover() {
        return vCover;
    }

    public ImageView getvTag() {
        return vTag;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setDetail(String detail){
        this.detail.setText(detail);
    }

    public ItemZoneVChild(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemZoneVChild(Context context, AttributeSet attrs)  {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemZoneVChild(Context context){
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            Object[] data = {WebActivity.TYPE_ARTICEL, info};
            // No starting activity is passed, so startPage receives null for it.
            app.startPage(null, WebActivity.class, "", data);
        }
    }
}
