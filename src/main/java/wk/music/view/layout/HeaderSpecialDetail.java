/*
 * A detail header with a cover image, an overlay of the same size and a scrollable text block with
 * an arrow marking more text. initView sizes cover and overlay to the grid width, centers the text
 * and attaches two listener objects to the scroll view. The touch listener keeps outer containers
 * from taking the gestures, while the scroll listener and onGlobalLayout decide whether the arrow
 * shows. The package-private fields are read directly by those listener classes.
 */
package wk.music.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import wk.frame.base.UiUtils;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.widget.WgScrollView;
import wk.music.R;
import wk.music.global.App;
import wk.music.global.AppConfig;

/**
 * 专辑详情头部
 */
public class HeaderSpecialDetail extends FrameLayout implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	@ViewInject(id = R.id.header_special_detail_cover)
	private ImageView cover;

	public ImageView getCover() {
		return cover;
	}

	@ViewInject(id = R.id.header_special_detail_text_body)
	WgScrollView textBody;

	@ViewInject(id = R.id.header_special_detail_text)
	TextView text;

	public TextView getText() {
		return text;
	}

	public void setText(String text) {
		this.text.setText(text);
	}

	@ViewInject(id = R.id.header_special_detail_layout)
	private View layout;
	@ViewInject(id = R.id.header_special_detail_index)
	ImageView index;

	public HeaderSpecialDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public HeaderSpecialDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public HeaderSpecialDetail(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private Context context;
	private App app;

	private void initView() {
		app = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.header_special_detail,
				this);
		// Injection comes after inflation because the fields are found among the inflated views;
		// for a 720 grid width and a 16:9 thumb ratio, both cover and overlay become 720 by 405.
		ActivityRegistry.inject(this);
		// 设置封面大小
		UiUtils.setViewSize(cover, App.getGridConfig().getWidth(), App.getGridConfig().getWidth() * AppConfig.thumbRatio[1]
				/ AppConfig.thumbRatio[0]);
		// 设置覆盖层大小
		UiUtils.setViewSize(layout, App.getGridConfig().getWidth(), App.getGridConfig().getWidth() * AppConfig.thumbRatio[1]
				/ AppConfig.thumbRatio[0]);
		// 设置文本居中
		text.setGravity(Gravity.CENTER);
		textBody.setOnTouchListener(new SpecialDetailTouchListener(this));
		textBody.setOnWgScrollViewListener(new SpecialDetailScrollListener(this));
		// 更新箭头
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * This listener is never removed, so the check reruns on every layout pass: text 900 high in a
	 * 300 high box shows the arrow, and text 200 high hides it.
	 */
	@Override
	public void onGlobalLayout() {
		if (text.getHeight() > textBody.getHeight()) {
			index.setVisibility(View.VISIBLE);
		} else {
			index.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

	}
}
