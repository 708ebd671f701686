/*
 * Tile for a special music list: a square cover, a smaller square tag image, a title and a detail
 * line. initView sizes both images by dividing the grid width, less a margin, into thirds, and
 * setSpecialListInfo only stores the info and shows its plate name. Images and detail text are set
 * by callers through the getters and setDetail.
 */
package wk.music.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.SpecialListInfo;
import wk.music.global.App;

/**
 * 专辑:专题
 */
public class ItemSpecialMusicList extends LinearLayout{

    private App app;

    @ViewInject(id = R.id.item_special_music_list_cover)
    private ImageView vCover;

    @ViewInject(id = R.id.item_special_music_list_tag)
    private ImageView vTag;

    @ViewInject(id = R.id.item_special_music_list_title)
    private TextView title;

    @ViewInject(id = R.id.item_special_music_list_detail)
    private TextView detail;

    private int coverSize;

    private SpecialListInfo info;

    private Context context;

    private void initView(){
        // The application context is cast to App, so this view needs App as the application class.
        app = (App) context.getApplicationContext();

        LayoutInflater.from(context).inflate(R.layout.item_special_music_list, this);
        ActivityRegistry.inject(this);

        // The int cast covers only the subtraction, then integer division by 3 follows; a width of
        // 1080 at density 3 gives (1080 - 90) / 3 = 330.
        coverSize = (int) (App.getGridConfig().getWidth() - 30 * App.getGridConfig().getDensity()) / 3;
        ViewGroup.LayoutParams lp = vCover.getLayoutParams();
        lp.width = coverSize;
        lp.height = coverSize;
        vCover.setLayoutParams(lp);
        vCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        lp = vTag.getLayoutParams();
        // The tag is a third of the cover edge, 110 for a 330 cover.
        lp.width = coverSize / 3;
        lp.height = coverSize / 3;
        vTag.setLayoutParams(lp);
        vTag.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setSpecialListInfo(SpecialListInfo info) {
        this.info = info;
        setTitle(info.getPlateName());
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

    public ItemSpecialMusicList(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemSpecialMusicList(Context context, AttributeSet attrs)  {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemSpecialMusicList(Context context){
        super(context);
        this.context = context;
        initView();
    }

}
