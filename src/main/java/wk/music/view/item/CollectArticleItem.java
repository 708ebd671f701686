/*
 * Shows one collected article as a list row with a cover, tag, title and detail text, plus an
 * option button. setCollectArcticleInfo binds the record and copies its article's title and brief
 * into the text views. A tap on the option button hands the record to the registered
 * OnEventListener as event 0, and a tap elsewhere opens the article page for the record's article.
 */
package wk.music.view.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.base.BroadcastConstants;
import wk.frame.base.OnEventListener;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.WebActivity;
import wk.music.bean.CollectArcticleInfo;
import wk.music.global.App;

public class CollectArticleItem extends LinearLayout implements View.OnClickListener {

    private Activity activity;
    private App app;
    private CollectArcticleInfo info;
    /**
     * Cover width from the inflated layout, read once in initView; the tag is sized from it.
     */
    private int itemSize;

    @ViewInject(id = R.id.item_collect_arcticle_cover)
    private ImageView cover;
    @ViewInject(id = R.id.item_collect_arcticle_tag)
    private ImageView tag;
    @ViewInject(id = R.id.item_collect_arcticle_title)
    private TextView titleText;
    @ViewInject(id = R.id.item_collect_arcticle_detail)
    private TextView detailText;
    @ViewInject(id = R.id.item_collect_arcticle_option, click = true)
    private ImageView optionButton;

    /**
     * Receives event 0 with the bound record when the option button is tapped; with no listener
     * set, the tap is ignored.
     */
    private OnEventListener universalListener;

    ///////////////////////////////////////////方法/////////////////////////////////////////////////////

    public void setmIUniversal(OnEventListener mIUniversal) {
        this.universalListener = mIUniversal;
    }

    public void setCollectArcticleInfo(CollectArcticleInfo info) {
        this.info = info;

        // When the record holds no article, the title and detail keep whatever text they held
        // before.
        if (info.getObj() != null) {
            setTitle(info.getObj().getTitle());
            setDetail(info.getObj().getBrief());
        }
    }

    private void initView() {
        this.app = (App) activity.getApplicationContext();
        LayoutInflater.from(activity).inflate(R.layout.item_collect_arcticle, this);

        ActivityRegistry.inject(this);

        setOnClickListener(this);

        // itemSize is the cover's width.
        itemSize = cover.getLayoutParams().width;
        // The tag becomes a square one third of the cover width, using integer division: a 300 px
        // cover gives 100 x 100, and a 301 px cover also gives 100.
        ViewGroup.LayoutParams ll = tag.getLayoutParams();
        ll.width = itemSize / 3;
        ll.height = itemSize / 3;
        tag.setLayoutParams(ll);
        // CENTER_CROP fills that square without distortion, cropping any overflow.
        tag.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public ImageView getvCover() {
        return cover;
    }

    public ImageView getvTag() {
        return tag;
    }

    public void setTitle(String string) {
        this.titleText.setText(string);
    }

    public void setDetail(String string) {
        this.detailText.setText(string);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public CollectArticleItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == this.optionButton) {
            if (universalListener != null) {
                // The record is wrapped in a one-element array as the event's payload.
                Object[] os = {info};
                universalListener.onEvent(0, os);
            }
        } else if (v == this) {
            // Opens the page with the record's article, which is null if the record had none.
            Object[] objects = new Object[]{WebActivity.TYPE_ARTICEL, this.info.getObj()};
            app.startPage(activity, WebActivity.class, BroadcastConstants.intentTag, objects);
        }
    }

}
