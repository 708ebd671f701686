/*
 * Row view for one song in a list: it inflates item_music into itself, injects the annotated child
 * views, and shows a rank, title, singer, icon and option button. Callers fill it through the
 * setters and register an OnEventListener. Clicks on the whole row raise event 1 and clicks on the
 * option button raise event 2, each carrying the row position and the attached data object. A
 * click lock drops repeat clicks for 500 ms. The transparent flag switches the background selector
 * and the title and singer text colours.
 */
package wk.music.view.item;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.base.OnEventListener;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;

public class ItemMusic extends LinearLayout implements View.OnClickListener {

	@ViewInject(id = R.id.item_music_number)
	private TextView rank;

	@ViewInject(id = R.id.item_music_name)
	private TextView musicName;

	@ViewInject(id = R.id.item_music_singer_name)
	private TextView singerName;

	@ViewInject(id = R.id.item_music_option, click = true)
	private ImageButton option;
	
	@ViewInject(id = R.id.item_music_icon)
	private ImageView icon;
	
	@ViewInject(id = R.id.layout_number)
	private RelativeLayout numberLayout;

	/**
	 * Static, so every row shares it; each initView reloads it from the dimension resource before
	 * the first setBgTransparent call reads it.
	 */
	private static int itemPadding;

	private int position = 0;

	private boolean bgTransparent = false;

	private Context context;

	/**
	 * Set by onClick and shared by the row and its option button, so a click on either blocks both
	 * until the handler clears it.
	 */
	boolean clickLocked = false;

	private Handler handler = new ItemMusicHandler(this);

	private OnEventListener callback;

	private Object data;

	public void setPosition(int position) {
		this.position = position;
	}
	
	/** 是否是歌单显示 */
	public void setPositionVisible(boolean isShow) {
		numberLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setBgTransparent(boolean tran) {
		bgTransparent = tran;
		if (tran) {
			setBackgroundResource(R.drawable.selector_btn_list_item_tran);
			musicName.setTextColor(getResources().getColor(
					R.color.new_text_music_title_tran));
			singerName.setTextColor(getResources().getColor(
					R.color.new_text_music_singer_tran));
		} else {
			setBackgroundResource(R.drawable.selector_btn_list_item);
			musicName.setTextColor(getResources().getColor(
					R.color.wg_actionbar_text));
			singerName.setTextColor(getResources().getColor(
					R.color.new_text_music_singer));
		}
		// Setting a background resource can replace the view's padding with the drawable's own, so
		// the uniform padding is applied again after every switch.
		setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
	}

	public void setmIUniversal(OnEventListener callback) {
		this.callback = callback;
	}

	public void setObject(Object data) {
		this.data = data;
	}

	public TextView getMusicName() {
		return musicName;
	}

	public TextView getSingerName() {
		return singerName;
	}

	public ImageView getIcon() {
		return icon;
	}

	public TextView getRank() {
		return rank;
	}

	public ImageView getOption() {
		return option;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_music, this);
		ActivityRegistry.inject(this);
		setOnClickListener(this);
		// Must be read before setBgTransparent below, which applies this padding.
		itemPadding = getResources().getDimensionPixelSize(R.dimen.new_20px);
		setBgTransparent(false);
	}

	public void setMusicName(String musicName) {
		this.musicName.setText(musicName);
	}

	public void setSingerName(String singerName) {
		this.singerName.setText(singerName);
	}

	@Override
	public void onClick(View v) {
		if (!clickLocked) {
			// 500ms 内屏蔽重复点击, 由 handler 解锁
			clickLocked = true;
			handler.sendEmptyMessageDelayed(0, 500L);

			if (v == option) {
				if (callback != null) {
					// Both events pass {position, data}; position stays 0 until setPosition is
					// called.
					Object[] param = { position, data};
					callback.onEvent(2, param);
				}
			} else if (v == this) {
				if (callback != null) {
					Object[] param = { position, data};
					callback.onEvent(1, param);
				}
			}
		}
	}

	public ItemMusic(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ItemMusic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemMusic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

}
