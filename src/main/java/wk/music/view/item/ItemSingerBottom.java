/*
 * A bar of four action buttons shown under a singer page: share, collect, comment and praise.
 * setData writes the praise and comment counts into the button labels, and swaps the top icons to
 * match the praised and collected flags. Each click is routed by onClick to the matching method of
 * the single OnBottomBtnClickListener, and is dropped when no listener is set.
 */
package wk.music.view.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.SingerInfo;
import wk.music.global.App;

public class ItemSingerBottom extends LinearLayout implements View.OnClickListener {
	private Context context;
	private App app;
	
	@ViewInject(id = R.id.singer_bottom_share, click = true)
	private TextView btnShare; // 分享按钮

	@ViewInject(id = R.id.singer_bottom_collect, click = true)
	private TextView btnCollect; // 收藏按钮
	
	@ViewInject(id = R.id.singer_bottom_comment, click = true)
	private TextView btnReview; // 评论按钮
	
	@ViewInject(id = R.id.singer_bottom_praise, click = true)
	private TextView btnPraise; // 点赞按钮
	
	private SingerInfo singerInfo;
	
	public void setData(SingerInfo singerInfo) {
		this.singerInfo = singerInfo;
		if (singerInfo != null) {
			// The count is appended directly to the label, so a praise count of 12 shows "点赞12".
			btnPraise.setText("点赞" + singerInfo.getPraiseCount());
			btnReview.setText("评论" + singerInfo.getCommentCount());
			// setHasPraise and setHasCollect can also be called on their own after a toggle, which
			// updates the icon without reloading the counts.
			setHasPraise(singerInfo.isCheckPraise());
			setHasCollect(singerInfo.isCheckCollect());
		}
	}
	
	public void setHasPraise(boolean hasPraise) {
		Drawable praise = getResources().getDrawable(hasPraise ? R.drawable.btn_singer_praised : R.drawable.btn_singer_praise);
		// setCompoundDrawables draws a drawable with the bounds it already has, so the bounds are
		// set to the drawable's minimum size first; without this the icon would not appear.
		praise.setBounds(0 , 0 , praise.getMinimumWidth() , praise.getMinimumHeight());
		btnPraise.setCompoundDrawables(null, praise, null, null);
	}
	
	public void setHasCollect(boolean hasCollect) {
		Drawable collection = getResources().getDrawable(hasCollect ? R.drawable.btn_singer_collected : R.drawable.btn_singer_collect);
		collection.setBounds(0 , 0 , collection.getMinimumWidth() , collection.getMinimumHeight());
		btnCollect.setCompoundDrawables(null, collection, null, null);
	}

	public ItemSingerBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ItemSingerBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemSingerBottom(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		app = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.item_singer_bottom, this);
		// Injection has to follow inflation so that the four button fields are non-null before the
		// listeners below are attached.
		ActivityRegistry.inject(this);
		
		btnCollect.setOnClickListener(this);
		btnPraise.setOnClickListener(this);
		btnReview.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	public TextView getBtnShare() {
		return btnShare;
	}

	public TextView getBtnCollect() {
		return btnCollect;
	}

	public TextView getBtnReview() {
		return btnReview;
	}
	
	public TextView getBtnPraise() {
		return btnPraise;
	}

	/**
	 * Only one listener is held, and a later call to setOnSingerBottomBtnClickListener replaces
	 * it.
	 */
	private OnBottomBtnClickListener listener;
	@Override
	public void onClick(View v) {
		// Matches on view identity, so only the four injected buttons trigger callbacks.
		if (v == btnShare) {
			if (listener != null) {
				listener.onShareClick();
			}
		} else if (v == btnCollect) {
			if (listener != null) {
				listener.onCollectClick();
			}
		} else if (v == btnReview) {
			if (listener != null) {
				listener.onReviewClick();
			}
		} else if (v == btnPraise) {
			if (listener != null) {
				listener.onPraiseClick();
			}
		}
	}

	public void setOnSingerBottomBtnClickListener(OnBottomBtnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 底部按钮点击回调
	 */
	public interface OnBottomBtnClickListener {
		public void onShareClick();
		public void onCollectClick();
		public void onReviewClick();
		public void onPraiseClick();
	}
}
