/*
 * Card for a special-list zone: a square cover sized from the grid configuration, a tag label of
 * the same size showing the zone name, and up to three song rows of title plus singer.
 * setSpecialListInfo loads the cover through App.displayImage at the computed size, sets the name,
 * clears all three rows and then fills one row per song in order. Views must be injected in
 * initView before any setter runs, since the setters write straight to the injected fields.
 */
package wk.music.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.bean.SpecialListInfo;
import wk.music.global.App;

/**
 * 专区
 */
public class ItemSpecialList extends LinearLayout{

    private App app;
    @ViewInject(id = R.id.item_special_list_cover)
    private ImageView vCover;

    @ViewInject(id = R.id.item_special_list_tag)
    private TextView tag;

    @ViewInject(id = R.id.item_special_list_0)
    private TextView music0Name;
    @ViewInject(id = R.id.item_special_list_1)
    private TextView music1Name;
    @ViewInject(id = R.id.item_special_list_2)
    private TextView music2Name;

    @ViewInject(id = R.id.item_special_list_0_singer)
    private TextView singer0Name;
    @ViewInject(id = R.id.item_special_list_1_singer)
    private TextView singer1Name;
    @ViewInject(id = R.id.item_special_list_2_singer)
    private TextView singer2Name;

    private int coverSize;

    private SpecialListInfo info;

    private Context context;

    private int titleSize;
    private int detailSize;

    private void initView(){
        // The application context is cast to App for image loading, so this view only works where
        // the application class is App.
        app = (App) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.item_special_list, this);
        ActivityRegistry.inject(this);

        // Cover edge is the grid cover size minus 5 density units; for example a cover size of 300
        // at density 2 gives 300 - 10 = 290 pixels, truncated to an int.
        coverSize = (int) (App.getGridConfig().getCoverSize() - 5 * App.getGridConfig().getDensity());
        ViewGroup.LayoutParams lp = vCover.getLayoutParams();
        lp.width = coverSize;
        lp.height = coverSize;
        vCover.setLayoutParams(lp);
        vCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The tag reuses the very same LayoutParams object, so it gets exactly the cover's width
        // and height.
        tag.setLayoutParams(lp);
        tag.setGravity(Gravity.CENTER);

        titleSize = getResources().getDimensionPixelSize(R.dimen.new_text_30px);
        detailSize = getResources().getDimensionPixelSize(R.dimen.new_text_26px);
    }

    /** 设置专区信息 */
    public void setSpecialListInfo(SpecialListInfo info) {
        this.info = info;
        // 封面
        app.displayImage(LoadImgUtils.getImgZoomMcUrl(info.getHeadImg(), 0, coverSize, coverSize, coverSize), getvCover());

        // 设置专区title
        setListName(info.getPlateName());
        // 设置专区中三首歌; rows without a song are cleared
        this.music0Name.setText("");
        this.singer0Name.setText("");
        this.music1Name.setText("");
        this.singer1Name.setText("");
        this.music2Name.setText("");
        this.singer2Name.setText("");
        // Every entry is visited, but only indices 0 to 2 match a switch case; songs beyond the
        // third are skipped, and with fewer songs the cleared rows stay empty.
        for(int i=0; i<info.getMusicList().size(); i++) {
            String name = info.getMusicList().get(i).getMusic().getMusicName();
            String singer = info.getMusicList().get(i).getMusic().getSingerName();
            // A non-empty singer gets a leading dash, so a singer "Band" is shown as "-Band"; an
            // empty or null singer is passed through unchanged.
            String slash = "-";
            if(!TextUtils.isEmpty(singer)) {
                singer = slash + singer;
            }

            switch(i){
                case 0:
                    this.music0Name.setText(name);
                    this.singer0Name.setText(singer);
                    break;
                case 1:
                    this.music1Name.setText(name);
                    this.singer1Name.setText(singer);
                    break;
                case 2:
                    this.music2Name.setText(name);
                    this.singer2Name.setText(singer);
                    break;
            }
        }
    }

    /** 设置专区title, 例如:轻柔疗愈 */
    public void setListName(String plateName) {
        tag.setText(plateName);
    }

    public ImageView getvCover() {
        return vCover;
    }

    public ItemSpecialList(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemSpecialList(Context context, AttributeSet attrs)  {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemSpecialList(Context context){
        super(context);
        this.context = context;
        initView();
    }

}
