/*
 * Builds the header of one group in a two-level list: a column title, a more link, and up to three
 * child items showing the topic's first articles. setMusicTopicInfo resets all three children to
 * visible, fills as many as the article list allows and hides the rest, hiding the whole header
 * when the list is empty. Taps on more open the column's article list, and taps on a child open
 * the article at that child's position.
 */
package wk.music.view.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.ArticleListActivity;
import wk.music.activity.WebActivity;
import wk.music.bean.MusicTopicInfo;
import wk.music.global.App;

/**
 * 二级列表每组头部
 */
public class ZoneHeaderItem extends LinearLayout implements View.OnClickListener {

    private Activity activity;
    private App app;
    @ViewInject(id = R.id.item_zone_h_title)
    private TextView titleText;
    @ViewInject(id = R.id.item_zone_h_more, click = true)
    private TextView moreText;
    @ViewInject(id = R.id.item_zone_h_0, click = true)
    private ItemZoneHChild childFirst;
    @ViewInject(id = R.id.item_zone_h_1, click = true)
    private ItemZoneHChild childSecond;
    @ViewInject(id = R.id.item_zone_h_2, click = true)
    private ItemZoneHChild childThird;
    /**
     * The bound topic, read again in onClick to pick the tapped article.
     */
    private MusicTopicInfo topicInfo;


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initView() {
        this.app = (App) activity.getApplicationContext();
        LayoutInflater.from(activity).inflate(R.layout.item_zone_h, this);

        ActivityRegistry.inject(this);

        // Each child gets this item as its click listener, and onClick tells them apart by
        // identity.
        childFirst.setOnClickListener(this);
        childSecond.setOnClickListener(this);
        childThird.setOnClickListener(this);
    }

    public void setMusicTopicInfo(MusicTopicInfo topicInfo) {
        // 赋值
        this.topicInfo = topicInfo;

        // 设置标题
        setTitle(topicInfo.getColumnName());

        // All three children are made visible first because a reused header may have had some
        // hidden by an earlier, shorter list.
        getvChild0().setVisibility(View.VISIBLE);
        getvChild1().setVisibility(View.VISIBLE);
        getvChild2().setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        // The list size picks the branch: for example, two articles fill the first two children
        // and make the third INVISIBLE, which keeps its slot in the row.
        if (topicInfo.getArtList().size() >= 3) {
            // 填充数据
            getvChild0().setMusicNewsInfo(topicInfo.getArtList().get(0));
            getvChild1().setMusicNewsInfo(topicInfo.getArtList().get(1));
            getvChild2().setMusicNewsInfo(topicInfo.getArtList().get(2));
        } else if (topicInfo.getArtList().size() >= 2) {
            // 填充数据
            getvChild0().setMusicNewsInfo(topicInfo.getArtList().get(0));
            getvChild1().setMusicNewsInfo(topicInfo.getArtList().get(1));
            getvChild2().setVisibility(View.INVISIBLE);
        } else if (topicInfo.getArtList().size() >= 1) {
            // 填充数据
            getvChild0().setMusicNewsInfo(topicInfo.getArtList().get(0));
            getvChild1().setVisibility(View.INVISIBLE);
            getvChild2().setVisibility(View.INVISIBLE);
        } else {
            // An empty list collapses the whole header with GONE.
            setVisibility(View.GONE);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setTitle(String string) {
        titleText.setText(string);
    }

    /**
     * getvChild1 and getvChild2 return the second and third children; the first comes from
     * getvChild0.
     */
    public ItemZoneHChild getvChild1() {
        return childSecond;
    }

    public ItemZoneHChild getvChild2() {
        return childThird;
    }

    public ItemZoneHChild getvChild0() {
        return childFirst;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public ZoneHeaderItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == this.moreText) {// 更多
            // The list page gets the topic id and the column name.
            Object[] objects = new Object[]{topicInfo.getId(), topicInfo.getColumnName()};
            app.startPage(activity, ArticleListActivity.class, "", objects);

        } else if (v == this.childFirst) {// 第一个item
            // Child n opens article n of the topic's list with the article type marker; the intent
            // tag here is an empty string.
            Object[] objects = new Object[]{WebActivity.TYPE_ARTICEL, topicInfo.getArtList().get(0)};
            app.startPage(activity, WebActivity.class, "", objects);

        } else if (v == this.childSecond) {// 第2个item
            Object[] objects = new Object[]{WebActivity.TYPE_ARTICEL, topicInfo.getArtList().get(1)};
            app.startPage(activity, WebActivity.class, "", objects);

        } else if (v == this.childThird) {// 第三个Item
            Object[] objects = new Object[]{WebActivity.TYPE_ARTICEL, topicInfo.getArtList().get(2)};
            app.startPage(activity, WebActivity.class, "", objects);

        }
    }

}
