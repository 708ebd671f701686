/*
 * Shows a column header with a title, a more link and up to three article child rows, and routes
 * clicks on them. The constructors take an Activity, which is kept for launching screens, and they
 * inflate and bind the layout. setMusicTopicInfo stores the column and fills or hides the children
 * from its article list. setRelatedArtList is a second way to fill the children, with related
 * articles. onClick reads the stored column, so setMusicTopicInfo has to run before any click is
 * handled.
 */
package wk.music.view.item;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wk.frame.module.ui.AnnotateUtil;
import wk.frame.module.ui.BindView;
import wk.music.R;
import wk.music.activity.ArticleListActivity;
import wk.music.bean.ArticleInfo;
import wk.music.bean.ColumnInfo;
import wk.music.global.ApiUrls;
import wk.music.global.App;

public class ItemColumnArticleV extends LinearLayout implements View.OnClickListener {
    /**
     * Kept as an Activity rather than a plain Context because onClick passes it to
     * app.startActivity.
     */
    private Activity activity;
    private App app;
    @BindView(id = R.id.item_zone_v_title)
    private TextView titleView;
    @BindView(id = R.id.item_zone_v_more, click = true)
    private TextView moreView;
    @BindView(id = R.id.item_zone_v_0, click = true)
    private ItemColumnArticleVChild child0;
    @BindView(id = R.id.item_zone_v_1, click = true)
    private ItemColumnArticleVChild child1;
    @BindView(id = R.id.item_zone_v_2, click = true)
    private ItemColumnArticleVChild child2;

    private ColumnInfo column;
    /**
     * Holds the last list given to setRelatedArtList. Clicks read the column's article list, not
     * this one.
     */
    private List<ArticleInfo> articles;

    /**
     * The children are filled only when the list has exactly three entries. A null list or any
     * other size leaves them as they were, although the list is still stored.
     */
    public void setRelatedArtList(List<ArticleInfo> relatedArtList) {
        this.articles = relatedArtList;
        if (relatedArtList != null && relatedArtList.size() == 3) {
            child0.setRelatedArtInfo(relatedArtList.get(0));
            child1.setRelatedArtInfo(relatedArtList.get(1));
            child2.setRelatedArtInfo(relatedArtList.get(2));
        }
    }

    private void initView() {
        app = (App) activity.getApplicationContext();
        LayoutInflater.from(activity).inflate(R.layout.item_column_article_v, this);
        AnnotateUtil.initBindWidget(this);
    }

    public void setMusicTopicInfo(ColumnInfo columnInfo) {
        this.column = columnInfo;
        setTitle(columnInfo.getColumnName());
        // All three children are made visible first, so a view reused after showing a shorter list
        // shows them again wherever this call fills them.
        child0.setVisibility(View.VISIBLE);
        child1.setVisibility(View.VISIBLE);
        child2.setVisibility(View.VISIBLE);
        // Children are filled only for attribute 0 with a non-null list. Otherwise, or when the
        // list is empty, all three are hidden. Entries beyond the third are ignored.
        if (columnInfo.getAttribute() == 0 && columnInfo.getArtList() != null) {
            int size = columnInfo.getArtList().size();
            // For example, a list of two fills child0 and child1 and hides child2, and a list of
            // five fills all three.
            if (size >= 3) {
                child0.setMusicNewsInfo(columnInfo.getArtList().get(0));
                child1.setMusicNewsInfo(columnInfo.getArtList().get(1));
                child2.setMusicNewsInfo(columnInfo.getArtList().get(2));
            } else if (size >= 2) {
                child0.setMusicNewsInfo(columnInfo.getArtList().get(0));
                child1.setMusicNewsInfo(columnInfo.getArtList().get(1));
                child2.setVisibility(View.GONE);
            } else if (size >= 1) {
                child0.setMusicNewsInfo(columnInfo.getArtList().get(0));
                child1.setVisibility(View.GONE);
                child2.setVisibility(View.GONE);
            } else {
                child0.setVisibility(View.GONE);
                child1.setVisibility(View.GONE);
                child2.setVisibility(View.GONE);
            }
        } else {
            child0.setVisibility(View.GONE);
            child1.setVisibility(View.GONE);
            child2.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ItemColumnArticleVChild getvChild0() {
        return child0;
    }

    public ItemColumnArticleVChild getvChild1() {
        return child1;
    }

    public ItemColumnArticleVChild getvChild2() {
        return child2;
    }

    public ItemColumnArticleV(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = context;
        initView();
    }

    public ItemColumnArticleV(Activity context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        initView();
    }

    public ItemColumnArticleV(Activity context) {
        super(context);
        activity = context;
        initView();
    }

    @Override
    public void onClick(View arg0) {
        // The more link opens ArticleListActivity with the column id and the column name as its
        // arguments, in that order.
        if (arg0 == moreView) {
            app.startActivity(activity, ArticleListActivity.class,
                    "", new Object[]{
                            column
                                    .getId(),
                            column.getColumnName()
                    });
        } else if (arg0 == child0) {
            // Each child opens the article detail page. The id of the article at the same position
            // in the column's list goes into the parameter map, buildParams appends it to
            // ARTICLE_DETAIL, and the article object is passed along. Because the index matches
            // the child, a click on child1 needs at least two entries in the list.
            Map<String, String> map = new HashMap<>();
            map.put("id", "" + column.getArtList().get(0).getId());
            app.openWebView(ApiUrls.ARTICLE_DETAIL + app.buildParams(map), "星河播放器", column.getArtList().get(0));
        } else if (arg0 == child1) {
            Map<String, String> map = new HashMap<>();
            map.put("id", "" + column.getArtList().get(1).getId());
            app.openWebView(ApiUrls.ARTICLE_DETAIL + app.buildParams(map), "星河播放器", column.getArtList().get(1));
        } else if (arg0 == child2) {
            Map<String, String> map = new HashMap<>();
            map.put("id", "" + column.getArtList().get(2).getId());
            app.openWebView(ApiUrls.ARTICLE_DETAIL + app.buildParams(map), "星河播放器", column.getArtList().get(2));
        }
    }
}
