/*
 * Recommendation block with a column title, a "more" link and three ItemZoneVChild tiles.
 * setMusicTopicInfo shows the topic name and fills tiles from the topic's article list, hiding
 * tiles that have no article; setRelatedArtList instead fills all three tiles from a related list.
 * onClick opens the article list page for the topic or the web page for the clicked tile's
 * article, so setMusicTopicInfo must run before any click. The constructors take an Activity,
 * which is kept for starting pages.
 */
package wk.music.view.item;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.ArticleListActivity;
import wk.music.activity.WebActivity;
import wk.music.bean.ArticleInfo;
import wk.music.bean.MusicTopicInfo;
import wk.music.global.App;

/**
 * 推荐区label
 */
public class ItemZoneV extends LinearLayout implements View.OnClickListener {

    private App app;

    @ViewInject(id = R.id.item_zone_v_title)
    private TextView title;

    @ViewInject(id = R.id.item_zone_v_more, click = true)
    private TextView moreView;

    @ViewInject(id = R.id.item_zone_v_0, click = true)
    private ItemZoneVChild child0;

    @ViewInject(id = R.id.item_zone_v_1, click = true)
    private ItemZoneVChild child1;

    @ViewInject(id = R.id.item_zone_v_2, click = true)
    private ItemZoneVChild child2;

    private MusicTopicInfo topic;

    private List<ArticleInfo> artList;

    /**
     * Kept as an Activity because startPage is given it as the starting page for both the article
     * list and the web pages.
     */
    private Activity activity;

    /**
     * The list is stored as given, but the tiles change only when it holds exactly three articles;
     * null or any other size leaves them untouched.
     */
    public void setRelatedArtList(List<ArticleInfo> artList){
        this.artList = artList;
        if(artList == null || artList.size() != 3) {
            return;
        }
        child0.setRelatedArtInfo(artList.get(0));
        child1.setRelatedArtInfo(artList.get(1));
        child2.setRelatedArtInfo(artList.get(2));
    }

    private void initView(){
        // initView runs from every constructor after activity is set, since it needs the
        // application context and an inflater from it.
        app = (App) activity.getApplicationContext();
        LayoutInflater.from(activity).inflate(R.layout.item_zone_v, this);
        ActivityRegistry.inject(this);
    }

    public void setMusicTopicInfo(MusicTopicInfo topic) {
        this.topic = topic;
        setTitle(topic.getColumnName());
        // All tiles are made visible first so a tile hidden for a shorter earlier list shows
        // again.
        child0.setVisibility(View.VISIBLE);
        child1.setVisibility(View.VISIBLE);
        child2.setVisibility(View.VISIBLE);
        // Only the first three articles are used. An empty list hides all three children.
        if(topic.getArtList().size() >= 3){
            child0.setMusicNewsInfo(topic.getArtList().get(0));
            child1.setMusicNewsInfo(topic.getArtList().get(1));
            child2.setMusicNewsInfo(topic.getArtList().get(2));
        }else if(topic.getArtList().size() >= 2){
            child0.setMusicNewsInfo(topic.getArtList().get(0));
            child1.setMusicNewsInfo(topic.getArtList().get(1));
            child2.setVisibility(View.GONE);
        }else if(topic.getArtList().size() >= 1){
            child0.setMusicNewsInfo(topic.getArtList().get(0));
            child1.setVisibility(View.GONE);
            child2.setVisibility(View.GONE);
        }else{
            child0.setVisibility(View.GONE);
            child1.setVisibility(View.GONE);
            child2.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public ItemZoneVChild getvChild0() {
        return child0;
    }

    public ItemZoneVChild getvChild1() {
        return child1;
    }

    public ItemZoneVChild getvChild2() {
        return child2;
    }

    public ItemZoneV(Activity activity, AttributeSet attrs, int defStyle){
        super(activity, attrs, defStyle);
        this.activity = activity;
        initView();
    }

    public ItemZoneV(Activity activity, AttributeSet attrs)  {
        super(activity, attrs);
        this.activity = activity;
        initView();
    }

    public ItemZoneV(Activity activity){
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == moreView) {
            Object[] data = {topic.getId(), topic.getColumnName()};
            app.startPage(activity, ArticleListActivity.class, "", data);
        }else if(v == child0){
            Object[] data = {WebActivity.TYPE_ARTICEL, topic.getArtList().get(0)};
            app.startPage(activity, WebActivity.class, "", data);
        }else if(v == child1){
            Object[] data = {WebActivity.TYPE_ARTICEL, topic.getArtList().get(1)};
            app.startPage(activity, WebActivity.class, "", data);
        }else if(v == child2){
            Object[] data = {WebActivity.TYPE_ARTICEL, topic.getArtList().get(2)};
            app.startPage(activity, WebActivity.class, "", data);
        }
    }
}
