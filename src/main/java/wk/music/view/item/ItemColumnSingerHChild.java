/*
 * Shows one singer as a circular photo with a name and a tag, sized so three fit in a row.
 * initView inflates and binds the layout, then sizes three nested views from one coverSize: the
 * cover root square, the circle inside it and the tag. setData fills the name and loads the
 * singer's image into the circle.
 */
package wk.music.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.module.ui.AnnotateUtil;
import wk.frame.module.ui.BindView;
import wk.frame.view.widget.WgCircle;
import wk.music.R;
import wk.music.bean.SingerInfo;
import wk.music.global.App;

public class ItemColumnSingerHChild extends LinearLayout {
    private Context context;
    private App app;
    @BindView(id = R.id.item_column_singer_h_child_title)
    private TextView titleView;
    @BindView(id = R.id.item_column_singer_h_child_cover)
    private WgCircle coverView;
    @BindView(id = R.id.item_column_singer_h_child_tag)
    private ImageView tagView;
    @BindView(id = R.id.item_column_singer_h_child_cover_root)
    private RelativeLayout coverRootLayout;
    private RelativeLayout rootLayout;
    private int coverSize;

    private SingerInfo singer;

    /**
     * The argument must not be null. The image URL is read from the stored field after it is set,
     * and the screen info's image size is passed for all three size arguments.
     */
    public void setData(SingerInfo singerInfo) {
        this.singer = singerInfo;
        setTitle(singerInfo.getRealName());
        app.displayImage(
                wk.frame.util.ImageUtils.buildImageUrl(singer
                                .getSingerImgUrl(), 0,
                        App.getScreenInfo()
                                .getImageSize(), App
                                .getScreenInfo().getImageSize(),
                        App.getScreenInfo()
                                .getImageSize()), getvCover());
    }

    private void initView() {
        app = (App) context.getApplicationContext();

        LayoutInflater.from(context).inflate(R.layout.item_column_singer_h_child, this);
        AnnotateUtil.initBindWidget(this);
        // three covers per row, 35dp of total spacing
        coverSize = (int) (App.getScreenInfo()
                .getScreenWidth() - 35.0F * App.getScreenInfo().getDensity()) / 3;
        // The root is a full coverSize square. With a width of 1080 px at density 3, that is (1080
        // - 105) / 3 = 325 px.
        ViewGroup.LayoutParams lp = coverRootLayout.getLayoutParams();
        lp.width = coverSize;
        lp.height = coverSize;
        coverRootLayout.setLayoutParams(lp);

        lp = coverView.getLayoutParams();
        // The circle is 168/196 of the root. Multiplying before dividing keeps integer division
        // from turning the ratio into zero, so 325 * 168 / 196 = 278 px. The height copies the
        // width so the circle stays round.
        lp.width = coverSize * 168 / 196;
        lp.height = lp.width;
        coverView.setLayoutParams(lp);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        lp = tagView.getLayoutParams();
        // The tag is one third of the root, not of the circle, which gives 108 px in the example
        // above.
        lp.width = coverSize / 3;
        lp.height = coverSize / 3;
        tagView.setLayoutParams(lp);
        tagView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ImageView getvTag() {
        return tagView;
    }

    public ImageView getvCover() {
        return coverView;
    }

    public ItemColumnSingerHChild(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemColumnSingerHChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemColumnSingerHChild(Context context) {
        super(context);
        this.context = context;
        initView();
    }
}
