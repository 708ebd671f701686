/*
 * A header view for an article that inflates its own layout, fills the annotated view fields by
 * injection and sizes the cover to the grid width. setArtcleInfo then loads the cover from the
 * article's music or video, depending on its type, and copies title, brief and body into the three
 * text views. Every constructor stores the context before initView, because initView reads it to
 * reach the App and the inflater.
 */
package wk.music.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.base.UiUtils;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.bean.ArticleInfo;
import wk.music.global.App;
import wk.music.global.AppConfig;

/**
 * 资讯音乐布局
 */
public class ArticleMusicMain extends RelativeLayout implements
		View.OnClickListener {

	@ViewInject(id = R.id.artcle_music_cover, click = true)
	private ImageView cover;
	@ViewInject(id = R.id.artcle_music_title)
	private TextView title;
	@ViewInject(id = R.id.artcle_music_brief)
	private TextView brief;
	@ViewInject(id = R.id.artcle_music_detail)
	private TextView detail;

	private App app;

	public void setArtcleInfo(ArticleInfo articleInfo) {
		this.articleInfo = articleInfo;
		// Type 1 takes the cover from the music entry and type 2 from the video entry; any other
		// type leaves the cover image as it was, while the three texts below are still set.
		if (articleInfo.getType() == 1) {
			app.displayImage(LoadImgUtils.getImgUrl(articleInfo.getMusic().getMusicImgUrl(), App.getGridConfig().getWidth(), 0), getCover());
		} else if (articleInfo.getType() == 2) {
			app.displayImage(LoadImgUtils.getImgUrl(articleInfo.getVideo().getVideoImgUrl(), App.getGridConfig().getWidth(), 0), getCover());
		}
		setTitle(articleInfo.getTitle());
		setBrief(articleInfo.getBrief());
		setDetail(articleInfo.getBody());
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setBrief(String brief) {
		this.brief.setText(brief);
	}

	public void setDetail(String detail) {
		this.detail.setText(detail);
	}

	public ArticleMusicMain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ArticleMusicMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ArticleMusicMain(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private Context context;
	private ArticleInfo articleInfo;

	private void initView() {
		app = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(
				R.layout.m_artcle_music_head, this);
		// Injection must follow the inflate call, since the annotated ids are looked up among the
		// views just added to this layout.
		ActivityRegistry.inject(this);
		// 设置封面大小
		cover = (ImageView) UiUtils.setViewSize(cover, App.getGridConfig().getWidth(), AppConfig.coverRatio[1] * App.getGridConfig().getWidth()
				/ AppConfig.coverRatio[0]);
		// The cover was just resized to the grid width with a height of width times coverRatio[1]
		// over coverRatio[0], so a 720 width and a 4:3 ratio give 540.
		cover.setBackgroundColor(Color.YELLOW);
	}

	public ImageView getCover() {
		return cover;
	}

	@Override
	public void onClick(View v) {

	}

}
