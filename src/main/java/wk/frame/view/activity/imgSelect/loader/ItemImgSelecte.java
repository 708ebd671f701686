/*
 * Grid cell view that inflates a layout holding a cover image and a selection marker, then sizes
 * the cover as a square from the app's grid item width. ImgSelectAdapter reuses these cells and
 * sets their contents.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import wk.frame.ResourceIds;
import wk.frame.base.AppBase;
import wk.frame.base.UiUtils;

public class ItemImgSelecte extends RelativeLayout {
    private ImageView cover;
    private ImageButton marker;
    private AppBase appBase;
    private int coverMargin = 5;
    private Context context;

    public ItemImgSelecte(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public ItemImgSelecte(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    public ItemImgSelecte(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }

    public ImageView getCover() {
        return cover;
    }

    public ImageButton getMarker() {
        return marker;
    }

    private void setupViews() {
        // The application context must be an AppBase, because the grid configuration is read from
        // it.
        appBase = (AppBase) context.getApplicationContext();
        LayoutInflater.from(context).inflate(
                ResourceIds.Layout.item_img_selecter_grid, this);

        this.cover = findViewById(ResourceIds.Id2.item_img_selecter_cover);
        this.marker = findViewById(ResourceIds.Id2.item_img_selecter_marker);
        // The cover is the item width minus a 5 px margin, square, so a 200 px item gives a 195 ×
        // 195 cover.
        int width = appBase.getGridConfig().getItemWidth() - coverMargin;

        UiUtils.setViewSize(this.cover, width, width);
    }
}
