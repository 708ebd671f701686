/*
 * Shows one singer as a tappable card with a circular photo, a name and a remark, and opens the
 * singer's main page on a tap. initView inflates and binds the layout, makes the card its own
 * click listener and sizes the photo. setData fills the texts, loads the photo as a circle and
 * stores the singer. onClick passes that stored singer to the launched screen, so setData should
 * come first.
 */
package wk.music.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.base.BaseConstants;
import wk.frame.module.ui.AnnotateUtil;
import wk.frame.module.ui.BindView;
import wk.frame.util.ImageUtils;
import wk.frame.view.widget.WgCircle;
import wk.music.R;
import wk.music.activity.singer.StarMainPageActivity;
import wk.music.bean.SingerInfo;
import wk.music.global.App;

public class ItemColumnSingerVChild extends LinearLayout implements View.OnClickListener {
    private Context context;
    private App app;
    @BindView(id = R.id.item_column_singer_v_child_title)
    private TextView titleView;
    @BindView(id = R.id.item_column_singer_v_child_cover)
    private WgCircle coverView;
    @BindView(id = R.id.item_column_singer_v_child_detail)
    private TextView detailView;
    @BindView(id = R.id.item_column_singer_v_child_main)
    private LinearLayout mainLayout;
    private int itemSize;

    private SingerInfo singer;

    private void initView() {
        this.app = (App) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.item_column_singer_v_child, this);
        AnnotateUtil.initBindWidget(this);
        setOnClickListener(this);
        // three items per row, 30dp of total spacing
        itemSize = (int) (App.getScreenInfo()
                .getScreenWidth() - 30.0F * App.getScreenInfo().getDensity()) / 3;
        // The photo is the item width less the new_30px dimension. At a width of 1080 px and
        // density 3, itemSize is (1080 - 90) / 3 = 330 px, and the photo is a square of 330 minus
        // that padding.
        int imagePadding = getResources().getDimensionPixelSize(R.dimen.new_30px);
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        lp.width = itemSize - imagePadding;
        lp.height = lp.width;
        coverView.setLayoutParams(lp);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The argument must not be null. The photo goes through displayCircleImage, with the screen
     * info's image size for all three size arguments.
     */
    public void setData(SingerInfo singerInfo) {
        this.singer = singerInfo;
        setTitle(singerInfo.getRealName());
        setDetail(singerInfo.getRemark());
        app.displayCircleImage(
                ImageUtils
                        .buildImageUrl(singerInfo.getSingerImgUrl(),
                                0, App
                                        .getScreenInfo().getImageSize(),
                                App
                                        .getScreenInfo().getImageSize(),
                                App
                                        .getScreenInfo().getImageSize()),
                getvCover());
    }

    /**
     * Exposes the bound main layout to callers.
     */
    public LinearLayout getMain() {
        return mainLayout;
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

    public ItemColumnSingerVChild(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemColumnSingerVChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemColumnSingerVChild(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // The stored singer is passed as the single element of the argument array under
            // BaseConstants.START_KEY.
            app.launchActivity(
                    StarMainPageActivity.class, BaseConstants.START_KEY,
                    new Object[]{singer});
        }
    }
}
