/*
 * A profile header with three clickable sections that reports which one was tapped through a
 * single registered listener. The layout is inflated and the annotated fields injected once in
 * initView, after which onClick compares the clicked view with each field.
 */
package wk.music.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;

/**
 * 个人中心头部
 */
public class HeaderZone extends LinearLayout implements View.OnClickListener {

	@ViewInject(id = R.id.header_zone_hot, click = true)
	private LinearLayout hot;
	@ViewInject(id = R.id.header_zone_list, click = true)
	private LinearLayout list;
	@ViewInject(id = R.id.header_zone_track, click = true)
	private LinearLayout track;

	public HeaderZone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public HeaderZone(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public HeaderZone(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private Context context;

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.header_zone, this);
		ActivityRegistry.inject(this);
	}

	@Override
	public void onClick(View v) {
		// hot maps to 0, list to 1 and track to 2; setOnHeaderZoneListener must be called before
		// any of these can be tapped, since listener is used without a check.
		if (v == hot) {
			listener.onZoneSelected(0);
		} else if (v == list) {
			listener.onZoneSelected(1);
		} else if (v == track) {
			listener.onZoneSelected(2);
		}
	}

	private OnHeaderZoneListener listener;

	public void setOnHeaderZoneListener(OnHeaderZoneListener listener) {
		this.listener = listener;
	}

	public interface OnHeaderZoneListener {
		public void onZoneSelected(int index);
	}
}
