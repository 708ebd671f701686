/*
 * Tile for one article in a horizontal zone: a square cover, a small tag image and a title.
 * initView sizes the cover to a third of the grid width less a margin and the tag to a third of
 * the cover; setMusicNewsInfo then shows the article title, loads its picture and toggles the tag.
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
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.bean.ArticleInfo;
import wk.music.global.App;

/**
 * 推荐区label
 */
public class ItemZoneHChild extends LinearLayout{

    private App app;

    @ViewInject(id = R.id.item_zone_h_child_cover)
    private ImageView vCover;

    @ViewInject(id = R.id.item_zone_h_child_tag)
    private ImageView vTag;

    @ViewInject(id = R.id.item_zone_h_child_title)
    private TextView title;

    private int coverSize;

    private ArticleInfo info;

    private Context context;

    public void setMusicNewsInfo(ArticleInfo info) {
        this.info = info;
        // info must not be null, since its getters are called without a check.
        setTitle(info.getTitle());
        // The recommendation image is preferred; the title image is used only when the
        // recommendation image is null or empty.
        String url = TextUtils.isEmpty(info.getRecImg()) ? info.getTitleImg() : info.getRecImg();
        // The image is requested at the grid thumbnail size, not at coverSize; CENTER_CROP fills
        // the square with it.
        app.displayImage(LoadImgUtils.getImgZoomMcUrl(url, 0, App.getGridConfig().getThumbSize(),  App.getGridConfig().getThumbSize(), App.getGridConfig().getThumbSize()), getvCover());

        // Rows are recycled, so the tag is shown again when the article has an icon.
        if(TextUtils.isEmpty(info.getIconImg())){
            getvTag().setVisibility(View.GONE);
        } else getvTag().setVisibility(View.VISIBLE);
    }

    private void initView(){
        app = (App) context.getApplicationContext();

        LayoutInflater.from(context).inflate(R.layout.item_zone_h_child, this);
        ActivityRegistry.inject(this);

        // A 35 density-unit margin is used here: width 1080 at density 3 gives (1080 - 105) / 3 =
        // 325, and the tag below gets 325 / 3 = 108 after integer division.
        coverSize = (int) (App.getGridConfig().getWidth() - 35 * App.getGridConfig().getDensity()) / 3;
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

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public ItemZoneHChild(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemZoneHChild(Context context, AttributeSet attrs)  {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemZoneHChild(Context context){
        super(context);
        this.context = context;
        initView();
    }

    public ImageView getvTag() {
        return vTag;
    }

    public ImageView getvCover() {
        return vCover;
    }
}
