/*
 * Shows one article as a square cover with a title and a tag image, three to a row. Each
 * constructor stores the context and calls initView, which inflates the layout, binds the
 * @BindView fields through AnnotateUtil and sizes the cover and tag from the screen info.
 * setMusicNewsInfo then fills the title, the cover and the tag's visibility from an article.
 */
package wk.music.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.module.ui.AnnotateUtil;
import wk.frame.module.ui.BindView;
import wk.music.R;
import wk.music.bean.ArticleInfo;
import wk.music.global.App;

public class ItemColumnArticleHChild extends LinearLayout {
	private Context context;
	private App app;
	@BindView(id = R.id.item_zone_h_child_title)
	private TextView titleView;
	@BindView(id = R.id.item_zone_h_child_cover)
	private ImageView coverView;
	@BindView(id = R.id.item_zone_h_child_tag)
	private ImageView tagView;
	private RelativeLayout mainLayout;
	private int coverSize;

	private ArticleInfo article;

	/**
	 * The argument must not be null, because its getters are called directly.
	 */
	public void setMusicNewsInfo(ArticleInfo musicArtcleInfo) {
		this.article = musicArtcleInfo;
		setTitle(musicArtcleInfo.getTitle());
		// The recommended image is preferred. When it is null or empty, the title image is used
		// instead.
		String imgUrl = TextUtils.isEmpty(musicArtcleInfo.getRecImg()) ?

				musicArtcleInfo.getTitleImg() : musicArtcleInfo
				.getRecImg();
		app.displayImage(
				wk.frame.util.ImageUtils.buildImageUrl(imgUrl, 0,
						App.getScreenInfo().getImageSize(), App
								.getScreenInfo().getImageSize(), App.getScreenInfo()
								.getImageSize()), getvCover());
		// An article with no icon image gets its tag removed from the layout with GONE. This
		// method does not load an image into the tag.
		if (TextUtils.isEmpty(musicArtcleInfo.getIconImg())) {
			getvTag().setVisibility(View.GONE);
		}
	}

	private void initView() {
		app = (App) context.getApplicationContext();

		// Inflation runs before AnnotateUtil.initBindWidget so the bound ids exist in this view.
		// coverView and tagView can only be used after that call.
		LayoutInflater.from(context).inflate(R.layout.item_column_article_h_child, this);
		AnnotateUtil.initBindWidget(this);
		// three covers per row, 35dp of total spacing
		coverSize = (int) (App.getScreenInfo()
				.getScreenWidth() - 35.0F * App.getScreenInfo().getDensity()) / 3;
		// For a screen 1080 px wide at density 3, coverSize is (1080 - 105) / 3 = 325 px, and the
		// tag below gets 325 / 3 = 108 px.
		ViewGroup.LayoutParams lp = coverView.getLayoutParams();
		lp.width = coverSize;
		lp.height = coverSize;
		coverView.setLayoutParams(lp);
		coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		lp = tagView.getLayoutParams();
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

	public ItemColumnArticleHChild(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ItemColumnArticleHChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemColumnArticleHChild(Context context) {
		super(context);
		this.context = context;
		initView();
	}
}
