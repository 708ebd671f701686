/*
 * The cover block of a singer's home page, showing the singer image and intro text taken from a
 * SingerInfo. Tapping the intro view opens StarIntroduceActivity and passes the singer stored by
 * the most recent setData.
 */
package wk.music.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.base.BroadcastConstants;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.singer.StarIntroduceActivity;
import wk.music.bean.SingerInfo;
import wk.music.global.App;

/**
 * 歌手主页-封面
 */
public class ItemSingerCover extends LinearLayout implements View.OnClickListener {
	private Context context;
	private App app;
	private SingerInfo singerInfo;
	
	@ViewInject(id = R.id.singer_cover_img)
	private ImageView cover; // 歌手封面
	
	@ViewInject(id = R.id.singer_cover_introduce, click = true)
	private TextView introduce; // 歌手简介

	@ViewInject(id = R.id.singer_cover_introduce_layout, click = true)
	private LinearLayout infoLayout;
	
	@Override
	public void onClick(View v) {
		// The context is cast to Activity, so this view must be created with an Activity context.
		// singerInfo is still null if setData was never called.
		if (v == introduce) {
			// 歌手详情
			app.startPage((Activity) context, StarIntroduceActivity.class, BroadcastConstants.intentTag, new Object[]{singerInfo});
		}
	}
	
	/**
	 * 获取歌手主页图
	 */
	public ImageView getImageView() {
		return cover;
	}

	/**
	 * 设置歌手主页图
	 */
	public void setImageView(ImageView vImageView) {
		// This only swaps the field. The inflated image stays in the layout, and later setData
		// calls load into the view passed in here.
		this.cover = vImageView;
	}
	
	private void initView() {
		app = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.item_singer_cover, this);
		ActivityRegistry.inject(this);
		
		// Only infoLayout gets a listener here, but onClick reacts only to the introduce view.
		infoLayout.setOnClickListener(this);
	}
	
	/**
	 * 填充数据
	 */
	public void setData(SingerInfo singerInfo) {
		this.singerInfo = singerInfo;
		if (singerInfo != null) {
			// The + "" turns the remark into a String, so a null remark shows as the text "null".
			introduce.setText(singerInfo.getRemark() + "");
			app.displayImage(singerInfo.getSingerImgUrl(), cover);
		}
	}

	public ItemSingerCover(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ItemSingerCover(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemSingerCover(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
	
	public LinearLayout getInfoLayout() {
		return infoLayout;
	}
}
