/*
 * Shows a titled block of up to four singers, laid out as two ItemStars rows of two. initView
 * inflates the block_stars layout into this view and then lets ActivityRegistry.inject assign the
 * annotated child views, so those fields are only usable after construction. Callers then pass a
 * kind code and a list to bindStars, which sets the title, fills the rows and hides whatever has
 * no data. The stored kind is passed on when the more link opens the full list.
 */
package wk.music.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wk.frame.base.BroadcastConstants;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.StarsListActivity;
import wk.music.bean.SingerInfo;
import wk.music.global.App;
import wk.music.view.item.ItemStars;

/**
 * 明星块
 */
public class BlockStars extends LinearLayout implements View.OnClickListener {
    private Context context;
    private App app;
    @ViewInject(id = R.id.block_stars_title)
    private TextView titleView;
    @ViewInject(click = true, id = R.id.block_stars_more)
    private TextView moreView;
    @ViewInject(id = R.id.block_stars_0)
    private ItemStars firstStars;
    @ViewInject(id = R.id.block_stars_1)
    private ItemStars secondStars;

    private List<SingerInfo> stars;
    /**
     * Kept so onClick can pass the same kind to the list page; bindStars sets a title only for 0
     * and 1 and leaves it unchanged for any other value.
     */
    private int type;// 0:草根，1：签约

    public BlockStars(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BlockStars(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BlockStars(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void bindStars(int type, List<SingerInfo> information) {
        this.stars = information;
        this.type = type;
        if (type == 1) {
            titleView.setText("星河签约明星");
        } else if (type == 0) {
            titleView.setText("草根明星");
        }

        // Three or four singers fill both rows. For example, three singers give row one items 0
        // and 1, and row two item 2 plus null. Entries past index 3 are never shown.
        if (information.size() > 2) {
            this.setVisibility(VISIBLE);
            firstStars.setVisibility(VISIBLE);
            secondStars.setVisibility(VISIBLE);
            firstStars.setData(information.get(0), information.get(1));
            secondStars.setData(information.get(2),
                    information.size() >= 4 ? information.get(3) : null);
        } else if (information.size() <= 2 && information.size() > 0) {
            this.setVisibility(VISIBLE);
            firstStars.setVisibility(VISIBLE);
            secondStars.setVisibility(GONE);
            firstStars.setData(information.get(0), information.size() >= 2 ? information.get(1)
                    : null);
        } else {
            // An empty list hides the whole block, including the title and the more link.
            this.setVisibility(GONE);
        }

    }

    private void initView() {
        app = (App) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.block_stars, this);
        ActivityRegistry.inject(this);

    }

    @Override
    public void onClick(View v) {
        if (v == moreView) {
            // The context is cast to Activity, so this view must be created from an Activity
            // context.
            app.startPage((Activity) context, StarsListActivity.class, BroadcastConstants.intentTag, new Object[] { type });
        }
    }
}
