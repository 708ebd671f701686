/*
 * A plain LinearLayout that only inflates its notification layout into itself; it holds no field
 * beyond the context and binds no views, so nothing in this class fills its children.
 */
package wk.music.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import wk.music.R;

/**
 * 通知栏布局
 */
public class NoticeMusicMng extends LinearLayout {

	public NoticeMusicMng(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public NoticeMusicMng(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public NoticeMusicMng(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private Context context;

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.notice_music_mng, this);
	}

}
