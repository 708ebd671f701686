/*
 * A title bar that styles the inherited title view and animates the icon while music plays.
 * setIcon remembers the icon's resource and starts the animation if the player is already playing,
 * and onBroadcast starts or stops it from player action strings. The running AnimationDrawable is
 * cached in animation and dropped on stop, so the next start reads the background again from the
 * icon view.
 */
package wk.music.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.logic.PlayerLogic;

/**
 * 标题栏
 */
public class HeaderBar extends HeaderBarBase {

	private Context context;

	public HeaderBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public HeaderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public HeaderBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		titleView.setTextAppearance(context, R.style.ActionBarTextView);
		this.setBackgroundColor(Color.WHITE);

	}

	private AnimationDrawable animation;
	private int backgroundResId = 0;

	public void startAnimation() {
		if (animation == null && iconView.getBackground() instanceof AnimationDrawable) {
			animation = (AnimationDrawable) iconView.getBackground();
		}
		if (animation != null) {
			animation.start();
		}
	}

	public void stopAnimation() {
		if (animation != null) {
			animation.stop();
			animation = null;
		}
		// Setting the stored resource again gives the icon a background loaded anew from that
		// resource; this is skipped while backgroundResId is still 0, that is before any setIcon
		// call.
		if (backgroundResId > 0) {
			iconView.setBackgroundColor(android.R.color.transparent);
			iconView.setBackgroundResource(backgroundResId);
		}
	}

	@Override
	public void setIcon(int animId, String str) {
		super.setIcon(animId, str);
		backgroundResId = animId;
		if (PlayerLogic.getInstance(context).getPlayer().isPlaying()) {
			startAnimation();
		}

	}

	public void onBroadcast(String action) {
		// Action 2 starts the animation, 3 and 4 both stop it, and any other action is ignored.
		if (action.equals("WKMUSICBCR_2")) {
			startAnimation();
		} else if (action.equals("WKMUSICBCR_3")) {
			stopAnimation();
		} else if (action.equals("WKMUSICBCR_4")) {
			stopAnimation();
		}
	}
}
