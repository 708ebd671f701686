/*
 * A bottom tab button built from XML attributes, with an icon above a label. setTabStyle sets the
 * text, its appearance and the icon together, so each call replaces all three.
 */
package wk.music.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.module.inject.ViewInject;
import wk.frame.module.registry.ActivityRegistry;
import wk.music.R;

/**
 * 底部tab按钮: icon above a label.
 */
public class WgTabBtn extends LinearLayout {

	@ViewInject(id = R.id.wg_tab_btn_icon)
	private ImageView icon;
	@ViewInject(id = R.id.wg_tab_btn_text)
	private TextView text;

	public WgTabBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wg_tab_btn, this);
		// Inject must follow inflate so the icon and text ids resolve.
		ActivityRegistry.inject(this);
	}

	public void setTabStyle(String title, int textStyleRes, int iconRes) {
		text.setText(title);
		text.setTextAppearance(getContext(), textStyleRes);
		icon.setImageResource(iconRes);
	}
}
